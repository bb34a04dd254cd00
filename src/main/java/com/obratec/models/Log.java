/*
 * A bean for one logged operation. The day is a java.sql.Date while the time is a separate String,
 * and this class never combines the two or checks either of them.
 */
package com.obratec.models;

import java.sql.Date;

/**
 * One entry of a credit's workflow log: operation, date, time and user.
 */
public class Log {

    private String operacion;
    /**
     * java.sql.Date carries the calendar day; the time of day lives only in hora, so sorting
     * entries within one day needs both fields.
     */
    private Date fecha;
    private String hora;
    private String usuario;

    public Log() {
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getOperacion() {
        return operacion;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getUsuario() {
        return usuario;
    }
}
