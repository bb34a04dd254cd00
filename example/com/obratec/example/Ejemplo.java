package com.obratec.example;

import com.obratec.beans.CDepartamentos;
import com.obratec.beans.COficinas;
import com.obratec.models.Departamento;
import com.obratec.models.Oficina;

/**
 * Lists the departments and the offices as a caller of the beans would, with the connection data
 * of the settings file.
 */
public class Ejemplo {

    public static void main(String[] args) throws Exception {
        CDepartamentos loDepartamentos = new CDepartamentos();
        for (Departamento loDep : loDepartamentos.getLstDepartamentos()) {
            System.out.println("Departamento " + loDep.getCodigo() + ": " + loDep.getNombre());
        }
        COficinas loOficinas = new COficinas();
        for (Oficina loOfi : loOficinas.getLstOficinas()) {
            System.out.println("Oficina " + loOfi.getCodOfi() + ": " + loOfi.getNombre() + " (" + loOfi.getEstado() + ")");
        }
    }
}
