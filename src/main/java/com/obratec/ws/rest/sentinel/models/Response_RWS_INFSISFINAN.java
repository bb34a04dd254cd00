package com.obratec.ws.rest.sentinel.models;

/**
 * Answer of the Sentinel RWS_INFSISFINAN service: the person's age, number of creditors, risk
 * category, unpaid-debts flag, bank-account flag and the punished/refinanced indicator.
 */
public class Response_RWS_INFSISFINAN {

    private int edad;
    private int cantAcreedores;
    private String catRiesgo;
    private String deudadImpagas;
    private String bancarizado;
    private String indCasRef;

    public int getEdad() {
        return edad;
    }

    public int getCantAcreedores() {
        return cantAcreedores;
    }

    public String getCatRiesgo() {
        return catRiesgo;
    }

    public String getDeudadImpagas() {
        return deudadImpagas;
    }

    public String getBancarizado() {
        return bancarizado;
    }

    public String getIndCasRef() {
        return indCasRef;
    }
}
