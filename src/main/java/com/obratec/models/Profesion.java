/*
 * A fixed-value bean for a profession. The constructor sets the code, name and codPro together,
 * and with no setters they cannot change afterwards.
 */
package com.obratec.models;

/**
 * A profession: numeric code, name and a text code.
 */
public class Profesion {

    private int codigo;
    private String nombre;
    private String codPro;

    public Profesion(int pnCodigo, String pcNombre, String pcCodPro) {
        this.codigo = pnCodigo;
        this.nombre = pcNombre;
        this.codPro = pcCodPro;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodPro() {
        return codPro;
    }
}
