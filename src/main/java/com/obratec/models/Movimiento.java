/*
 * A bean for one account movement, filled field by field through setters and read back through
 * getters, with no arithmetic or checks of its own.
 */
package com.obratec.models;

import java.sql.Date;

/**
 * One movement of a credit account (kardex): type, amounts, date, time and office.
 */
public class Movimiento {

    private String tipMov;
    /**
     * nroOpe and nroDoc are Strings, so leading zeros or letters in them are kept exactly as
     * given.
     */
    private String nroOpe;
    /**
     * capital, interes, mora and gastos are stored apart from total, and setTotal does not add
     * them up, so code that edits one part must also set total to keep the two consistent.
     */
    private double capital;
    private double interes;
    private double mora;
    private double gastos;
    private double total;
    /**
     * The day and the time are held separately, as a java.sql.Date and a String hora, and nothing
     * here joins them.
     */
    private Date fecha;
    private String hora;
    private String oficina;
    private String nroDoc;

    /**
     * After construction every amount reads 0 and every reference reads null until it is set.
     */
    public Movimiento() {
    }

    public void setTipMov(String tipMov) {
        this.tipMov = tipMov;
    }

    public void setNroOpe(String nroOpe) {
        this.nroOpe = nroOpe;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public void setInteres(double interes) {
        this.interes = interes;
    }

    public void setMora(double mora) {
        this.mora = mora;
    }

    public void setGastos(double gastos) {
        this.gastos = gastos;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setOficina(String oficina) {
        this.oficina = oficina;
    }

    public void setNroDoc(String nroDoc) {
        this.nroDoc = nroDoc;
    }

    public String getTipMov() {
        return tipMov;
    }

    public String getNroOpe() {
        return nroOpe;
    }

    public double getCapital() {
        return capital;
    }

    public double getInteres() {
        return interes;
    }

    public double getMora() {
        return mora;
    }

    public double getGastos() {
        return gastos;
    }

    public double getTotal() {
        return total;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getOficina() {
        return oficina;
    }

    public String getNroDoc() {
        return nroDoc;
    }
}
