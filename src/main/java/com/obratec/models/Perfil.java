/*
 * A bean for a user profile: its code, name and estado are set after the no-argument constructor,
 * and each Usuario holds one of these by reference.
 */
package com.obratec.models;

/**
 * A user profile: numeric code, name and state.
 */
public class Perfil {

    private int codigo;
    private String nombre;
    private String estado;

    public Perfil() {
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

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEstado() {
        return estado;
    }
}
