package com.obratec.models;

import java.sql.Date;

/**
 * A pending request for a risk opinion: the application and when it was made.
 */
public class SolicitudOpinionRiesgo {

    private Solicitud solicitud;
    private Date fecha;
    private String hora;

    public SolicitudOpinionRiesgo() {
    }

    public void setSolicitud(Solicitud solicitud) {
        this.solicitud = solicitud;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public Solicitud getSolicitud() {
        return solicitud;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }
}
