package com.obratec.beans;
import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.models.Log;
import com.obratec.models.SolicitudOpinionRiesgo;
import com.obratec.sql.CSql;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Bean for credit operations. Each action method opens its own connection from the inherited url,
 * user and password, calls one database function, and reports through the inherited mensaje and
 * error. It returns false when the connection cannot be opened.
 */
public class CCreditos extends CBase {

    private Credito credito;
    private String reporte; //Variable para mostrar reporte
    private String rutaReporte; //Variable para mostrar reporte
    private ArrayList<SolicitudOpinionRiesgo> lstSolicitudesOpinionRiesgo;
    private File archivo;
    private String archivoFileName;
    private String comentario;

    private ArrayList<Credito> lstCreditos;

    private String fecIni;
    private String fecFin;
    private ArrayList<Log> lstLog;

    private String codigoVenta;
    private int codigoCanal;
    
    private String resultadoENEL;
    private String resultadoSENTINEL;

    /**
     * Searches credits by account, supply, client code and document type and number. credito and
     * its cliente must be set first, or the getters below throw a NullPointerException.
     */
    public boolean mxFiltrar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cCodCta, cCodCli, cSumini, cNombre, cApePat, cApeMat, cTiDoCi, cNuDoCi, nCapSol, nCuotas, nCuota, dFecSol"
                    + " FROM fx_CRE_Sel_Filtrar(?, ?, ?, ?, ?)";

            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            ps.setString(1, this.getCredito().getCodCta());
            ps.setString(2, this.getCredito().getCliente().getSumini());
            ps.setString(3, this.getCredito().getCliente().getCodCli());
            ps.setString(4, this.getCredito().getCliente().getTipDocCiv());
            ps.setString(5, this.getCredito().getCliente().getNroDocCiv());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            Credito loCredito;
            if (rs != null) {
                // A new list replaces the previous result on every run, so an earlier search never
                // mixes with this one. When no row matches, the list is empty rather than null.
                this.setLstCreditos(new ArrayList<Credito>());
                while (rs.next()) {
                    loCredito = new Credito();
                    loCredito.setCodCta(rs.getString("cCodCta"));
                    loCredito.setCliente(new Cliente());
                    loCredito.getCliente().setCodCli(rs.getString("cCodCli"));
                    loCredito.getCliente().setSumini(rs.getString("cSumini"));
                    loCredito.getCliente().setApePat(rs.getString("cApePat"));
                    loCredito.getCliente().setApeMat(rs.getString("cApeMat"));
                    loCredito.getCliente().setNombre(rs.getString("cNombre"));
                    loCredito.getCliente().setTipDocCiv(rs.getString("cTiDoCi"));
                    loCredito.getCliente().setNroDocCiv(rs.getString("cNuDoCi"));
                    loCredito.setCapSol(rs.getDouble("nCapSol"));
                    loCredito.setCuotas(rs.getInt("nCuotas"));
                    loCredito.setCuota(rs.getDouble("nCuota"));
                    // dFecSol is read as text, so any date formatting comes from the database
                    // function, not from Java.
                    loCredito.setFecSol(rs.getString("dFecSol"));

                    this.getLstCreditos().add(loCredito);
                }
            }

        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Takes only three filters: account plus document type and number. Supply and client code on
     * the cliente are ignored here, unlike in mxFiltrar.
     */
    public boolean mxFiltrarEnviados() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cCodCta, cCodCli, cSumini, cNombre, cApePat, cApeMat, cTiDoCi, cNuDoCi, nCapSol, nCuotas, nCuota, dFecSol"
                    + " FROM fx_CRE_Sel_FiltrarEnviados(?, ?, ?)";

            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            ps.setString(1, this.getCredito().getCodCta());
            ps.setString(2, this.getCredito().getCliente().getTipDocCiv());
            ps.setString(3, this.getCredito().getCliente().getNroDocCiv());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            Credito loCredito;
            if (rs != null) {
                // Replaced on each call, as in mxFiltrar.
                this.setLstCreditos(new ArrayList<Credito>());
                while (rs.next()) {
                    loCredito = new Credito();
                    loCredito.setCodCta(rs.getString("cCodCta"));
                    loCredito.setCliente(new Cliente());
                    loCredito.getCliente().setCodCli(rs.getString("cCodCli"));
                    loCredito.getCliente().setSumini(rs.getString("cSumini"));
                    loCredito.getCliente().setApePat(rs.getString("cApePat"));
                    loCredito.getCliente().setApeMat(rs.getString("cApeMat"));
                    loCredito.getCliente().setNombre(rs.getString("cNombre"));
                    loCredito.getCliente().setTipDocCiv(rs.getString("cTiDoCi"));
                    loCredito.getCliente().setNroDocCiv(rs.getString("cNuDoCi"));
                    loCredito.setCapSol(rs.getDouble("nCapSol"));
                    loCredito.setCuotas(rs.getInt("nCuotas"));
                    loCredito.setCuota(rs.getDouble("nCuota"));
                    loCredito.setFecSol(rs.getString("dFecSol"));

                    this.getLstCreditos().add(loCredito);
                }
            }

        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Same five filters, in the same order, as mxFiltrar. Only the database function differs.
     */
    public boolean mxFiltrarAprobados() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cCodCta, cCodCli, cSumini, cNombre, cApePat, cApeMat, cTiDoCi, cNuDoCi, nCapSol, nCuotas, nCuota, dFecSol"
                    + " FROM fx_CRE_Sel_FiltrarAprobados(?, ?, ?, ?, ?)";

            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            ps.setString(1, this.getCredito().getCodCta());
            ps.setString(2, this.getCredito().getCliente().getSumini());
            ps.setString(3, this.getCredito().getCliente().getCodCli());
            ps.setString(4, this.getCredito().getCliente().getTipDocCiv());
            ps.setString(5, this.getCredito().getCliente().getNroDocCiv());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            Credito loCredito;
            if (rs != null) {
                this.setLstCreditos(new ArrayList<Credito>());
                while (rs.next()) {
                    loCredito = new Credito();
                    loCredito.setCodCta(rs.getString("cCodCta"));
                    loCredito.setCliente(new Cliente());
                    loCredito.getCliente().setCodCli(rs.getString("cCodCli"));
                    loCredito.getCliente().setSumini(rs.getString("cSumini"));
                    loCredito.getCliente().setApePat(rs.getString("cApePat"));
                    loCredito.getCliente().setApeMat(rs.getString("cApeMat"));
                    loCredito.getCliente().setNombre(rs.getString("cNombre"));
                    loCredito.getCliente().setTipDocCiv(rs.getString("cTiDoCi"));
                    loCredito.getCliente().setNroDocCiv(rs.getString("cNuDoCi"));
                    loCredito.setCapSol(rs.getDouble("nCapSol"));
                    loCredito.setCuotas(rs.getInt("nCuotas"));
                    loCredito.setCuota(rs.getDouble("nCuota"));
                    loCredito.setFecSol(rs.getString("dFecSol"));

                    this.getLstCreditos().add(loCredito);
                }
            }

        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Disburses the credit identified by the internal codigo, not by codCta, so codigo must
     * already be set. mxAsignarVenta relies on this after storing nCodigo.
     */
    public boolean mxDesembolsar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_desembolsar(?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setInt(1, this.getCredito().getCodigo());
            // The caller's IP, taken from the base bean, is sent with the operation.
            ps.setString(2, this.getIp());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            // The function answers with one row: lResultado picks whether cMensaje goes to mensaje
            // or to error. No row at all counts as a storage failure.
            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));                    
                } else {
                    this.setError(rs.getString("cMensaje"));                    
                }
            } else {
                llOk = false;
                this.setError("Error en grabaci\u00f3n de cr\u00e9dito: " + loSql.getError());
            }

        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Records a payment of monPag against the credit with internal codigo, together with the
     * caller's IP.
     */
    public boolean mxPagar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_pagar(?, ?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setInt(1, this.getCredito().getCodigo());
            ps.setDouble(2, this.getCredito().getMonPag());
            ps.setString(3, this.getIp());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                } else {
                    llOk = false;
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en grabaci\u00f3n de pago de cr\u00e9dito: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Amortizes by account code (codCta), not by internal codigo. It sends the amount monAmo and
     * the installment count cuoAmo.
     */
    public boolean mxAmortizar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_Amortizacion(?, ?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setString(1, this.getCredito().getCodCta());
            ps.setDouble(2, this.getCredito().getMonAmo());
            ps.setInt(3, this.getCredito().getCuoAmo());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                } else {
                    llOk = false;
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en grabaci\u00f3n de amortizacion: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Restructures by account code. cuoAmo is reused here as the new installment count.
     */
    public boolean mxReestructurar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_Reestructuracion(?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setString(1, this.getCredito().getCodCta());
            ps.setInt(2, this.getCredito().getCuoAmo());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                } else {
                    llOk = false;
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en grabaci\u00f3n de reestructuraci\u00f3n: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Same parameters as mxReestructurar: codCta and cuoAmo. Only the database function differs.
     */
    public boolean mxRefinanciar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_Refinanciacion(?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setString(1, this.getCredito().getCodCta());
            ps.setInt(2, this.getCredito().getCuoAmo());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                } else {
                    llOk = false;
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en grabaci\u00f3n de refinanciaci\u00f3n: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Cancels by account code alone. No amount or IP is sent.
     */
    public boolean mxCancelar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_Cancelar(?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setString(1, this.getCredito().getCodCta());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                } else {
                    llOk = false;
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en grabaci\u00f3n de cancelacion: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Inserts the credit. The client code, requested capital, product codigo, installment count
     * and payment day all come from credito, so producto and cliente must be set.
     */
    public boolean mxGrabar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje, nCodigo, cCodigo"
                    + " FROM fx_cre_ins_credito(?, ?, ?, ?, ?,?,?,?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setInt(1, this.getCredito().getCodigo());
            // This argument and the one at position 8 are fixed values, not taken from the bean.
            ps.setInt(2, 1);
            ps.setString(3, this.getCredito().getCliente().getCodCli());
            ps.setDouble(4, this.getCredito().getCapSol());
            ps.setInt(5, this.getCredito().getProducto().getCodigo());
            ps.setInt(6, this.getCredito().getCuotas());
            ps.setInt(7, this.getCredito().getDiaPag());
            ps.setString(8, "1");

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                    // The codigo and codCta returned by the database overwrite the ones sent.
                    // Later calls such as mxAprobar and mxDesembolsar then find the stored credit.
                    this.getCredito().setCodigo(rs.getInt("nCodigo"));
                    this.getCredito().setCodCta(rs.getString("cCodigo"));
                } else {
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en grabaci\u00f3n de cr\u00e9dito: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Reverts an approval by internal codigo. The comentario is sent with it, and an empty or null
     * comentario is passed through as is.
     */
    public boolean mxRevertir() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_upd_RevertirAprobacion(?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setInt(1, this.getCredito().getCodigo());
            ps.setString(2, this.getComentario());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                } else {
                    llOk = false;
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en Reversi\u00f3n de Aprobaci\u00f3n: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Starts as false so that a rejected installment check returns false without opening a
     * connection.
     */
    public boolean mxAprobar() throws SQLException, ParseException {

        boolean llOk = false;
        // Checked in Java before any database call. A cuota equal to the approved one passes. For
        // example, cuota 150 against cuotaAprobada 140 is rejected, and 140 against 140 is
        // allowed.
        if (this.getCredito().getCuota() > this.getCredito().getCuotaAprobada()) {
            this.setError("Monto de cuota NO puede ser mayor a cuota aprobada");
        } else {

            CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
            llOk = loSql.omConnect();
            if (llOk) {

                String lcSql = "SELECT lResultado, cMensaje"
                        + " FROM fx_cre_ins_Aprobacion(?, ?)";

                PreparedStatement ps;
                // The choice between the two functions depends only on the sign of codigo. A
                // codigo of 0, the int default, sends the approval through codCta instead.
                if (this.getCredito().getCodigo() > 0) {
                    ps = loSql.omPS(lcSql);
                    ps.setInt(1, this.getCredito().getCodigo());
                    ps.setString(2, this.getComentario());
                } else {
                    // Sin codigo interno: se aprueba por codigo de cuenta
                    lcSql = "SELECT lResultado, cMensaje"
                            + " FROM fx_cre_ins_AprobacionCodigo(?, ?)";
                    ps = loSql.omPS(lcSql);
                    ps.setString(1, this.getCredito().getCodCta());
                    ps.setString(2, this.getComentario());
                }

                // Whichever branch ran, ps holds a statement with both parameters bound.
                ResultSet rs = ps.executeQuery();

                loSql.omDisconnect();

                if (rs.next()) {
                    if (rs.getBoolean("lResultado")) {
                        this.setMensaje(rs.getString("cMensaje"));
                    } else {
                        llOk = false;
                        this.setError(rs.getString("cMensaje"));
                    }
                } else {
                    llOk = false;
                    this.setError("Error en Aprobaci\u00f3n: " + loSql.getError());
                }
            } else {
                this.setError(loSql.getError());
                llOk = false;
            }
        }

        return llOk;
    }

    /**
     * Links a sale code and a channel to the account and then disburses at once. The result is
     * true only if both steps succeed.
     */
    public boolean mxAsignarVenta() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje, nCodigo"
                    + " FROM fx_cre_ins_CodigoVenta(?, ?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setString(1, this.getCredito().getCodCta());
            ps.setString(2, this.getCodigoVenta());
            ps.setInt(3, this.getCodigoCanal());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                    // The returned nCodigo must be stored before calling mxDesembolsar, because
                    // disbursement looks the credit up by this internal codigo.
                    this.getCredito().setCodigo(rs.getInt("nCodigo"));
                                     
                    // mxDesembolsar opens its own connection and decides the final return value.
                    // Its message or error replaces the one just set.
                    llOk = this.mxDesembolsar();                        
                } else {
                    llOk = false;
                    this.setError(rs.getString("cMensaje"));
                }
            } else {
                llOk = false;
                this.setError("Error en Asignacion: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

}
