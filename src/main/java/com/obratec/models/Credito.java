/*
 * Holds the state of one credit: a no-argument constructor leaves numbers at zero and references
 * null, and each field has a plain getter and setter that store or return the value without
 * checks, conversion or rounding. Related objects (Cliente, Producto, Oficina, the Cuota schedule
 * and the Movimiento list) are held by reference, so edits to them are shared with whoever else
 * holds them. Getters for many fields sit in a block after all the setters rather than beside
 * them. Because the class has no equals or hashCode, instances compare by identity.
 */
package com.obratec.models;

import java.sql.Date;
import java.util.List;

/**
 * A credit: account and internal codes, client, product, office, amounts and rates, schedule,
 * movements, contract data and the operation inputs (payment, amortization) the beans send.
 */
public class Credito {

    /**
     * An int that stays 0 until setCodigo runs, so 0 cannot be told apart from an unset code.
     */
    private int codigo;
    private String codCta;
    private Cliente cliente;
    private Producto producto;
    private Oficina oficina;
    /**
     * The request and disbursement dates are strings, while fecVen is a java.sql.Date; the three
     * are never compared or converted here, and the string format is whatever the setter receives.
     */
    private String fecSol;
    private String fecDes;
    private Date fecVen;
    /**
     * Amounts are doubles, so binary rounding applies: 0.1 + 0.2 yields 0.30000000000000004, and
     * this class does no rounding to currency units.
     */
    private double capSol;
    /**
     * cuotas counts instalments and cuota holds an instalment amount; they are independent, and
     * nothing ties cuota to capSol, tasa or cuotas.
     */
    private int cuotas;
    private double cuota;
    /**
     * cuotaAprobada is separate from cuota; setting one leaves the other untouched.
     */
    private double cuotaAprobada;
    /**
     * Any int is accepted; no check keeps it within the days of a month.
     */
    private int diaPag;
    private String nomAna;
    private String nomSup;
    private String nomEva;
    private String nomVen;
    private String moneda;
    private String condic;
    private String estado;
    /**
     * tasa and tcea are independent doubles; no method derives one from the other, and their
     * scale, fraction or percentage, is set by whoever fills them.
     */
    private double tasa;
    private double tcea;
    private double cosEfe;
    private double capDes;
    private double salCap;
    private double interes;
    private double morAtr;
    private double comision;
    private double monTot;
    private double itf;
    private double igv;
    /**
     * cuoAct is kept as a String, unlike the int cuoAmo, so no numeric range applies to it.
     */
    private String cuoAct;
    private double capCuo;
    private double intCuo;
    private double morCuo;
    private double gasCuo;
    private double itfCuo;
    /**
     * cuoTot is a separate field, not computed from capCuo, intCuo, morCuo, gasCuo and itfCuo, so
     * it only matches their sum if the caller sets it so.
     */
    private double cuoTot;
    /**
     * monPag and monAmo default to 0.0 until set, so 0 also stands for no amount given.
     */
    private double monPag;
    private double monAmo;
    private int cuoAmo;
    private double capAmo;
    private double intAmo;
    private double gasAmo;
    private double nueCap;
    /**
     * Both lists are kept and returned as the same reference; a null stays null, and adding to the
     * returned list changes this credit's schedule or kardex.
     */
    private List<Cuota> planPagos;
    private List<Movimiento> kardex;
    private String nroVen;
    private double preVen;
    private double preVenSinIGV;
    private double preContado;
    private String codPro;
    private String desPro;
    private String nroPin;
    private String pagare;
    private String cuenta;
    private String desBan;
    private String cci;
    private String convenio;
    /**
     * usuario and passwd are plain strings, stored and returned exactly as set.
     */
    private String usuario;
    private String passwd;

    public Credito() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCodCta() {
        return codCta;
    }

    public void setCodCta(String codCta) {
        this.codCta = codCta;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Producto getProducto() {
        return producto;
    }

    public void setProducto(Producto producto) {
        this.producto = producto;
    }

    public Oficina getOficina() {
        return oficina;
    }

    public void setOficina(Oficina oficina) {
        this.oficina = oficina;
    }

    public void setFecSol(String fecSol) {
        this.fecSol = fecSol;
    }

    public void setFecDes(String fecDes) {
        this.fecDes = fecDes;
    }

    /**
     * java.sql.Date is mutable and the same instance is kept and returned by getFecVen, so calling
     * setTime on it from outside changes this credit's due date.
     */
    public void setFecVen(Date fecVen) {
        this.fecVen = fecVen;
    }

    public double getCapSol() {
        return capSol;
    }

    public void setCapSol(double capSol) {
        this.capSol = capSol;
    }

    public int getCuotas() {
        return cuotas;
    }

    public void setCuotas(int cuotas) {
        this.cuotas = cuotas;
    }

    public double getCuota() {
        return cuota;
    }

    public void setCuota(double cuota) {
        this.cuota = cuota;
    }

    public double getCuotaAprobada() {
        return cuotaAprobada;
    }

    public void setCuotaAprobada(double cuotaAprobada) {
        this.cuotaAprobada = cuotaAprobada;
    }

    public int getDiaPag() {
        return diaPag;
    }

    public void setDiaPag(int diaPag) {
        this.diaPag = diaPag;
    }

    public void setNomAna(String nomAna) {
        this.nomAna = nomAna;
    }

    public void setNomSup(String nomSup) {
        this.nomSup = nomSup;
    }

    public void setNomEva(String nomEva) {
        this.nomEva = nomEva;
    }

    public void setNomVen(String nomVen) {
        this.nomVen = nomVen;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setCondic(String condic) {
        this.condic = condic;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public double getTasa() {
        return tasa;
    }

    public void setTasa(double tasa) {
        this.tasa = tasa;
    }

    /**
     * Under JavaBeans naming, getTCEA and setTCEA form a property called TCEA rather than tcea,
     * because names beginning with two capitals keep their case; the same holds for ITF, IGV and
     * CCI.
     */
    public void setTCEA(double tcea) {
        this.tcea = tcea;
    }

    public double getCosEfe() {
        return cosEfe;
    }

    public void setCosEfe(double cosEfe) {
        this.cosEfe = cosEfe;
    }

    public void setCapDes(double capDes) {
        this.capDes = capDes;
    }

    public double getSalCap() {
        return salCap;
    }

    public void setSalCap(double salCap) {
        this.salCap = salCap;
    }

    public double getInteres() {
        return interes;
    }

    public void setInteres(double interes) {
        this.interes = interes;
    }

    public double getMorAtr() {
        return morAtr;
    }

    public void setMorAtr(double morAtr) {
        this.morAtr = morAtr;
    }

    public double getComision() {
        return comision;
    }

    public void setComision(double comision) {
        this.comision = comision;
    }

    public double getMonTot() {
        return monTot;
    }

    public void setMonTot(double monTot) {
        this.monTot = monTot;
    }

    /**
     * Pairs with getITF further down to form the ITF property.
     */
    public void setITF(double itf) {
        this.itf = itf;
    }

    public void setIGV(double igv) {
        this.igv = igv;
    }

    public void setCuoAct(String cuoAct) {
        this.cuoAct = cuoAct;
    }

    public double getCapCuo() {
        return capCuo;
    }

    public void setCapCuo(double capCuo) {
        this.capCuo = capCuo;
    }

    public double getIntCuo() {
        return intCuo;
    }

    public void setIntCuo(double intCuo) {
        this.intCuo = intCuo;
    }

    public double getMorCuo() {
        return morCuo;
    }

    public void setMorCuo(double morCuo) {
        this.morCuo = morCuo;
    }

    public double getGasCuo() {
        return gasCuo;
    }

    public void setGasCuo(double gasCuo) {
        this.gasCuo = gasCuo;
    }

    public double getItfCuo() {
        return itfCuo;
    }

    public void setItfCuo(double itfCuo) {
        this.itfCuo = itfCuo;
    }

    public double getCuoTot() {
        return cuoTot;
    }

    public void setCuoTot(double cuoTot) {
        this.cuoTot = cuoTot;
    }

    public double getMonPag() {
        return monPag;
    }

    public void setMonPag(double monPag) {
        this.monPag = monPag;
    }

    public double getMonAmo() {
        return monAmo;
    }

    public void setMonAmo(double monAmo) {
        this.monAmo = monAmo;
    }

    public int getCuoAmo() {
        return cuoAmo;
    }

    public void setCuoAmo(int cuoAmo) {
        this.cuoAmo = cuoAmo;
    }

    public void setCapAmo(double capAmo) {
        this.capAmo = capAmo;
    }

    public void setIntAmo(double intAmo) {
        this.intAmo = intAmo;
    }

    public void setGasAmo(double gasAmo) {
        this.gasAmo = gasAmo;
    }

    public void setNueCap(double nueCap) {
        this.nueCap = nueCap;
    }

    public List<Cuota> getPlanPagos() {
        return planPagos;
    }

    public void setPlanPagos(List<Cuota> planPagos) {
        this.planPagos = planPagos;
    }

    public List<Movimiento> getKardex() {
        return kardex;
    }

    public void setKardex(List<Movimiento> kardex) {
        this.kardex = kardex;
    }

    public void setNroVen(String nroVen) {
        this.nroVen = nroVen;
    }

    public void setPreVen(double preVen) {
        this.preVen = preVen;
    }

    public void setPreVenSinIGV(double preVenSinIGV) {
        this.preVenSinIGV = preVenSinIGV;
    }

    public void setPreContado(double preContado) {
        this.preContado = preContado;
    }

    public void setCodPro(String codPro) {
        this.codPro = codPro;
    }

    public void setDesPro(String desPro) {
        this.desPro = desPro;
    }

    public String getNroPin() {
        return nroPin;
    }

    public void setNroPin(String nroPin) {
        this.nroPin = nroPin;
    }

    public String getPagare() {
        return pagare;
    }

    public void setPagare(String pagare) {
        this.pagare = pagare;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getDesBan() {
        return desBan;
    }

    public void setDesBan(String desBan) {
        this.desBan = desBan;
    }

    /**
     * Together with setCCI, forms the CCI property; the field itself is named cci.
     */
    public String getCCI() {
        return cci;
    }

    public void setCCI(String cci) {
        this.cci = cci;
    }

    public String getConvenio() {
        return convenio;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    /**
     * The getters from here on belong to fields whose setters appear earlier; each returns the
     * stored value unchanged.
     */
    public String getFecSol() {
        return fecSol;
    }

    public String getFecDes() {
        return fecDes;
    }

    /**
     * Returns the stored Date instance itself, not a copy.
     */
    public Date getFecVen() {
        return fecVen;
    }

    public String getNomAna() {
        return nomAna;
    }

    public String getNomSup() {
        return nomSup;
    }

    public String getNomEva() {
        return nomEva;
    }

    public String getNomVen() {
        return nomVen;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getCondic() {
        return condic;
    }

    public String getEstado() {
        return estado;
    }

    public double getTCEA() {
        return tcea;
    }

    public double getCapDes() {
        return capDes;
    }

    public double getITF() {
        return itf;
    }

    public double getIGV() {
        return igv;
    }

    public String getCuoAct() {
        return cuoAct;
    }

    public double getCapAmo() {
        return capAmo;
    }

    public double getIntAmo() {
        return intAmo;
    }

    public double getGasAmo() {
        return gasAmo;
    }

    /**
     * nueCap is only what setNueCap stored; it is not recalculated from salCap or capAmo.
     */
    public double getNueCap() {
        return nueCap;
    }

    public String getNroVen() {
        return nroVen;
    }

    /**
     * preVen, preVenSinIGV and preContado are independent; no code here derives the price without
     * IGV from preVen.
     */
    public double getPreVen() {
        return preVen;
    }

    public double getPreVenSinIGV() {
        return preVenSinIGV;
    }

    public double getPreContado() {
        return preContado;
    }

    public String getCodPro() {
        return codPro;
    }

    /**
     * codPro and desPro are separate strings; nothing checks them against the Producto held in
     * producto.
     */
    public String getDesPro() {
        return desPro;
    }
}
