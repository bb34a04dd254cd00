package com.obratec.models;

/**
 * A province, known here by its name.
 */
public class Provincia {

    private String nombre;

    public Provincia() {
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }
}
