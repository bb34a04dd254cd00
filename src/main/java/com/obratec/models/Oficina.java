/*
 * A bean for an office with two identifiers, the int codigo and the String codOfi, plus a name and
 * an estado. All four have a setter and a getter, and none is validated.
 */
package com.obratec.models;

/**
 * An office: numeric code, office code, name and state.
 */
public class Oficina {

    /**
     * codigo defaults to 0 when it is never set, so a 0 may mean either an unset field or a stored
     * 0.
     */
    private int codigo;
    private String codOfi;
    private String nombre;
    private String estado;

    public Oficina() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCodOfi() {
        return codOfi;
    }

    public void setCodOfi(String codOfi) {
        this.codOfi = codOfi;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

}
