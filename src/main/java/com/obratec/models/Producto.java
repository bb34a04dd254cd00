/*
 * A bean for a product's code and name. A Solicitud refers to one of these, and neither value is
 * checked when it is set.
 */
package com.obratec.models;

/**
 * A credit product: numeric code and name.
 */
public class Producto {

    private int codigo;
    private String nombre;

    public Producto() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }
}
