/*
 * A plain bean for a department's code and name, filled through setters after the no-argument
 * constructor, with neither value checked.
 */
package com.obratec.models;

/**
 * A department: numeric code and name.
 */
public class Departamento {

    private int codigo;
    private String nombre;

    public Departamento() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

}
