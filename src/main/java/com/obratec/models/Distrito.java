/*
 * A bean for a district. It is either built empty and filled through setters, or given its code,
 * name and text code all at once, and the province is attached only through setProvincia.
 */
package com.obratec.models;

/**
 * A district: numeric code, name, a text code, and the province it belongs to.
 */
public class Distrito {

    private int codigo;
    private String nombre;
    private String codDis;
    private Provincia provincia;

    public Distrito() {
    }

    /**
     * This form leaves provincia null. codigo and codDis have no setters, so they are fixed here
     * or otherwise stay 0 and null.
     */
    public Distrito(int pnCodigo, String pcNombre, String pcCodDis) {
        this.codigo = pnCodigo;
        this.nombre = pcNombre;
        this.codDis = pcCodDis;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Provincia getProvincia() {
        return provincia;
    }

    public void setProvincia(Provincia provincia) {
        this.provincia = provincia;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodDis() {
        return codDis;
    }
}
