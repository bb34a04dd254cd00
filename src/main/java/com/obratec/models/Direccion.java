/*
 * A bean that pairs free address text with a Distrito held by reference, so the province is
 * reached through getDistrito().getProvincia().
 */
package com.obratec.models;

/**
 * A client address: the address text and its district.
 */
public class Direccion {

    private String direccion;
    private Distrito distrito;

    public Direccion() {
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public Distrito getDistrito() {
        return distrito;
    }

    public void setDistrito(Distrito distrito) {
        this.distrito = distrito;
    }

}
