/*
 * A mutable bean for one row of a payment schedule. It is built empty, filled one field at a time
 * through its setters and read back through its getters, and it never validates or derives any
 * value.
 */
package com.obratec.models;

/**
 * One installment of a payment schedule, with the paid amounts used by the account statement.
 */
public class Cuota {

    private int numero;
    /**
     * fecha and fechaPago are kept as plain text, so this class neither parses nor checks their
     * format; a caller that compares or orders dates must convert them itself.
     */
    private String fecha;
    private String fechaPago;
    private int atraso;
    private String tipo;
    /**
     * The schedule amounts are set independently, and nothing here makes cuota equal capital plus
     * interes plus gastos, so any such total has to be computed by whoever fills the object.
     */
    private double capital;
    private double interes;
    private double gastos;
    private double cuota;
    /**
     * The paid amounts are also stored as given: setTotPag does not add up capPag, intPag, morPag
     * and gasPag, so code that changes one of them must set totPag and deuTot as well.
     */
    private double capPag;
    private double intPag;
    private double morPag;
    private double gasPag;
    private double totPag;
    private double deuTot;

    /**
     * Leaves every number at 0 and every String at null until the setters run, so an unset amount
     * reads as 0.
     */
    public Cuota() {
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setFechaPago(String fechaPago) {
        this.fechaPago = fechaPago;
    }

    public void setAtraso(int atraso) {
        this.atraso = atraso;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public void setInteres(double interes) {
        this.interes = interes;
    }

    public void setGastos(double gastos) {
        this.gastos = gastos;
    }

    public void setCuota(double cuota) {
        this.cuota = cuota;
    }

    public void setCapPag(double capPag) {
        this.capPag = capPag;
    }

    public void setIntPag(double intPag) {
        this.intPag = intPag;
    }

    public void setMorPag(double morPag) {
        this.morPag = morPag;
    }

    public void setGasPag(double gasPag) {
        this.gasPag = gasPag;
    }

    public void setTotPag(double totPag) {
        this.totPag = totPag;
    }

    public void setDeuTot(double deuTot) {
        this.deuTot = deuTot;
    }

    public int getNumero() {
        return numero;
    }

    public String getFecha() {
        return fecha;
    }

    public String getFechaPago() {
        return fechaPago;
    }

    public int getAtraso() {
        return atraso;
    }

    public String getTipo() {
        return tipo;
    }

    public double getCapital() {
        return capital;
    }

    public double getInteres() {
        return interes;
    }

    public double getGastos() {
        return gastos;
    }

    public double getCuota() {
        return cuota;
    }

    public double getCapPag() {
        return capPag;
    }

    public double getIntPag() {
        return intPag;
    }

    public double getMorPag() {
        return morPag;
    }

    public double getGasPag() {
        return gasPag;
    }

    public double getTotPag() {
        return totPag;
    }

    public double getDeuTot() {
        return deuTot;
    }
}
