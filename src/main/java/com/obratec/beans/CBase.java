package com.obratec.beans;

import com.obratec.utils.Config;

/**
 * Base of every bean: the connection data a caller may set (an empty value takes the settings'
 * one), the caller's IP, the upload folder and the outcome of the last call (mensaje or error).
 */
public class CBase {

    private String url;
    private String user;
    private String passwd;
    private String ip;
    private String rutaArchivos = Config.get("rutaArchivos");
    private String error;
    private String mensaje;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRutaArchivos() {
        return rutaArchivos;
    }

    public void setRutaArchivos(String rutaArchivos) {
        this.rutaArchivos = rutaArchivos;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
