/*
 * A country value whose only constructor sets the code, name and codPai together. There are no
 * setters, so each instance keeps those values for life.
 */
package com.obratec.models;

/**
 * A country: numeric code, name and text code.
 */
public class Pais {

    private int codigo;
    private String nombre;
    private String codPai;

    public Pais(int pnCodigo, String pcNombre, String pcCodPai) {
        this.codigo = pnCodigo;
        this.nombre = pcNombre;
        this.codPai = pcCodPai;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodPai() {
        return codPai;
    }
}
