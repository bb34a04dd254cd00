/*
 * Holds a channel code and name, both set once by the constructor; with no setters, they never
 * change afterwards.
 */
package com.obratec.models;

/**
 * A sales channel: numeric code and name.
 */
public class Canal {

    private int codigo;
    private String nombre;

    public Canal(int pnCodigo, String pcNombre) {
        this.codigo = pnCodigo;
        this.nombre = pcNombre;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }
}
