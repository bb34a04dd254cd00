package com.obratec.models;

/**
 * A department: numeric code and name.
 */
public class Departamento {

    private int codigo;
    private String nombre;

    public Departamento() {
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

}
