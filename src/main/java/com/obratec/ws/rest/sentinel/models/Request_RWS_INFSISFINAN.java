package com.obratec.ws.rest.sentinel.models;

/**
 * Request of the Sentinel RWS_INFSISFINAN service: the person's document type ("D" for DNI, "4"
 * otherwise) and number.
 */
public class Request_RWS_INFSISFINAN {

    private String tipoDoc;
    private String nroDoc;

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public String getNroDoc() {
        return nroDoc;
    }

    public void setNroDoc(String nroDoc) {
        this.nroDoc = nroDoc;
    }
}
