/*
 * A bean that links one application to its analyst Usuario, its Cliente and its Producto, all held
 * by reference, together with the requested amount monSol.
 */
package com.obratec.models;

/**
 * A credit application: account code, analyst, client, product and requested amount.
 */
public class Solicitud {

    /**
     * codigo is a String here, unlike the int codes of the other beans, so no numeric form is
     * enforced on it.
     */
    private String codigo;
    private Usuario analista;
    private Cliente cliente;
    private Producto producto;
    /**
     * monSol is a plain double with no range check, so zero or negative values are stored as
     * given.
     */
    private double monSol;

    public Solicitud() {
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setAnalista(Usuario analista) {
        this.analista = analista;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setProducto(Producto producto) {
        this.producto = producto;
    }

    public void setMonSol(double monSol) {
        this.monSol = monSol;
    }

    public String getCodigo() {
        return codigo;
    }

    public Usuario getAnalista() {
        return analista;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public Producto getProducto() {
        return producto;
    }

    public double getMonSol() {
        return monSol;
    }
}
