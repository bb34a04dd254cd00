/*
 * A bean for one row of a code table: a String code and its description, both null until they are
 * set one by one.
 */
package com.obratec.models;

/**
 * One code/description pair of a general code table (fx_SIS_Sel_Tabla).
 */
public class Tabla {

    private String codigo;
    private String descripcion;

    public Tabla() {
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
