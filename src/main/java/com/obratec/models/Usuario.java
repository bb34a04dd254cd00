/*
 * A mutable bean for a system user that gathers identity, contact, office, profile, registration
 * audit data and session counters in one object. Oficina and Perfil are held by reference, so a
 * change made through either getter is seen by every holder of the same instance. The class has
 * accessors only and computes or validates nothing.
 */
package com.obratec.models;

import java.sql.Date;

/**
 * A system user: identity, contact, office and profile, audit data and the session counters set at
 * login.
 */
public class Usuario {

    /**
     * codigo is the int key, while codUsu is a separate String identifier; the two are set
     * independently and never checked against each other.
     */
    private int codigo;
    private String codUsu;
    private String correo;
    private String passwd;
    private String nombre;
    private String apePat;
    private String apeMat;
    /**
     * tiDoCi and nuDoCi are both Strings, so a document number with leading zeros keeps them.
     */
    private String tiDoCi;
    private String nuDoCi;
    private String estado;
    private Oficina oficina;
    private Perfil perfil;
    /**
     * Neither constructor fills fecReg or usuReg; they stay null until their setters are called.
     */
    private Date fecReg;
    private String usuReg;
    /**
     * The three counters are plain ints that default to 0. This class never increments them, so
     * each setter call replaces the count outright.
     */
    private int pedidos;
    private int alertas;
    private int mensajes;
    /**
     * Nothing here keeps the ultimo* texts consistent with the counters; for example, alertas may
     * be 0 while ultimaAlerta still holds text from an earlier setter call.
     */
    private String ultimoPedido;
    private String ultimaAlerta;
    private String ultimoMensaje;

    public Usuario() {
    }

    /**
     * Fills only codigo, nombre and correo, leaving every other field null or 0, so oficina and
     * perfil must be set before code calls methods on them.
     */
    public Usuario(int pnCodigo, String pcNombre, String pcCorreo) {
        this.codigo = pnCodigo;
        this.nombre = pcNombre;
        this.correo = pcCorreo;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCodUsu() {
        return codUsu;
    }

    public void setCodUsu(String codUsu) {
        this.codUsu = codUsu;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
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

    public String getTiDoCi() {
        return tiDoCi;
    }

    public void setTiDoCi(String tiDoCi) {
        this.tiDoCi = tiDoCi;
    }

    public String getNuDoCi() {
        return nuDoCi;
    }

    public void setNuDoCi(String nuDoCi) {
        this.nuDoCi = nuDoCi;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Oficina getOficina() {
        return oficina;
    }

    public void setOficina(Oficina oficina) {
        this.oficina = oficina;
    }

    public Perfil getPerfil() {
        return perfil;
    }

    public void setPerfil(Perfil perfil) {
        this.perfil = perfil;
    }

    public void setFecReg(Date fecReg) {
        this.fecReg = fecReg;
    }

    public void setUsuReg(String usuReg) {
        this.usuReg = usuReg;
    }

    public void setPedidos(int pedidos) {
        this.pedidos = pedidos;
    }

    public void setAlertas(int alertas) {
        this.alertas = alertas;
    }

    public void setMensajes(int mensajes) {
        this.mensajes = mensajes;
    }

    public void setUltimoPedido(String ultimoPedido) {
        this.ultimoPedido = ultimoPedido;
    }

    public void setUltimaAlerta(String ultimaAlerta) {
        this.ultimaAlerta = ultimaAlerta;
    }

    public void setUltimoMensaje(String ultimoMensaje) {
        this.ultimoMensaje = ultimoMensaje;
    }

    public Date getFecReg() {
        return fecReg;
    }

    public String getUsuReg() {
        return usuReg;
    }

    public int getPedidos() {
        return pedidos;
    }

    public int getAlertas() {
        return alertas;
    }

    public int getMensajes() {
        return mensajes;
    }

    public String getUltimoPedido() {
        return ultimoPedido;
    }

    public String getUltimaAlerta() {
        return ultimaAlerta;
    }

    public String getUltimoMensaje() {
        return ultimoMensaje;
    }
}
