/*
 * Carries one client's data as strings, plus a Direccion object, through a no-argument constructor
 * and one getter and setter per field. Every field starts as null, and nothing is checked or
 * converted on set, so empty strings, nulls and ill-formed dates or document numbers pass through
 * unchanged. The class does not override equals or hashCode, so two instances with the same codCli
 * still compare unequal.
 */
package com.obratec.models;

/**
 * A credit client: identity, supply number, contact data, descriptive data and address.
 */
public class Cliente {

    private String codCli;
    private String sumini;
    private String nombre;
    private String apePat;
    private String apeMat;
    private String tipDocCiv;
    private String nroDocCiv;
    /**
     * sexo and desSex are separate fields set independently, and nothing keeps the description in
     * line with the value.
     */
    private String sexo;
    private String desSex;
    /**
     * The date of birth is a plain string, so its format is whatever the caller supplies and no
     * parsing happens here.
     */
    private String fecNac;
    private String telefono;
    private String celular;
    private String correo;
    private String desOcu;
    private String desEstCiv;
    /**
     * Stored and returned by reference, so changes made through the returned Direccion show up in
     * this client as well.
     */
    private Direccion direccion;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Cliente() {
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public String getSumini() {
        return sumini;
    }

    public void setSumini(String sumini) {
        this.sumini = sumini;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApePat() {
        return apePat;
    }

    public void setApePat(String apePat) {
        this.apePat = apePat;
    }

    public String getApeMat() {
        return apeMat;
    }

    public void setApeMat(String apeMat) {
        this.apeMat = apeMat;
    }

    public String getTipDocCiv() {
        return tipDocCiv;
    }

    public void setTipDocCiv(String tipDocCiv) {
        this.tipDocCiv = tipDocCiv;
    }

    public String getNroDocCiv() {
        return nroDocCiv;
    }

    public void setNroDocCiv(String nroDocCiv) {
        this.nroDocCiv = nroDocCiv;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getDesSex() {
        return desSex;
    }

    public void setDesSex(String desSex) {
        this.desSex = desSex;
    }

    public String getFecNac() {
        return fecNac;
    }

    public void setFecNac(String fecNac) {
        this.fecNac = fecNac;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getDesOcu() {
        return desOcu;
    }

    public void setDesOcu(String desOcu) {
        this.desOcu = desOcu;
    }

    public String getDesEstCiv() {
        return desEstCiv;
    }

    public void setDesEstCiv(String desEstCiv) {
        this.desEstCiv = desEstCiv;
    }

    public Direccion getDireccion() {
        return direccion;
    }

    public void setDireccion(Direccion direccion) {
        this.direccion = direccion;
    }

    public String getSexo() {
        return sexo;
    }
}
