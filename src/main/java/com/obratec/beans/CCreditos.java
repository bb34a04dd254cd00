/*
 * Runs the credit side of a lending application: searches, single-credit operations and their
 * previews, evaluation, bulk upload, closing jobs, spreadsheet and PDF reports, contracts and
 * notification mails. Most methods open their own CSql connection with settings inherited from
 * CBase, call one database function with values from the shared credito bean, and copy the answer
 * into that bean or one of its lists. They report through mensaje or error plus a boolean. Order
 * matters because state persists between calls: mxGrabar or mxAplicar fills the codes later
 * operations need. Report files are named from LibFunc.getFechaActual(), and the mailers rebuild
 * the same names to attach them.
 */
package com.obratec.beans;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.models.Cuota;
import com.obratec.models.Direccion;
import com.obratec.models.Distrito;
import com.obratec.models.Log;
import com.obratec.models.Movimiento;
import com.obratec.models.Oficina;
import com.obratec.models.Producto;
import com.obratec.models.Provincia;
import com.obratec.models.Solicitud;
import com.obratec.models.SolicitudOpinionRiesgo;
import com.obratec.models.Usuario;
import com.obratec.sql.CSql;
import com.obratec.utils.LibFunc;
import com.obratec.utils.Mail;
import com.obratec.ws.rest.sentinel.RWS_INFSISFINAN;
import com.obratec.ws.rest.sentinel.models.Request_RWS_INFSISFINAN;
import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Each instance holds one credit plus the lists, report title and file name its methods produce.
 * No method in this class clears mensaje or error before it starts, so a caller should read the
 * one that matches the returned boolean. The connection settings, the caller IP, getRutaArchivos
 * and the mensaje and error pair all come from CBase, since none of them is declared here.
 */
public class CCreditos extends CBase {

    /**
     * The credit that every single-credit method reads its inputs from and writes its results
     * into. It and its cliente must be set before calling the filters, mxGrabar, mxAprobar or
     * mxEvaluar, which call getCliente() or compare amounts without a null check, so a missing
     * object throws NullPointerException instead of returning false.
     */
    private Credito credito;
    /**
     * Set to a readable title by each report method that receives a CSql, for example "Reporte de
     * Provisiones". The date-range reports that fill lstCreditos leave it untouched, so after one
     * of those it still shows the last spreadsheet title.
     */
    private String reporte; //Variable para mostrar reporte
    /**
     * Holds only the file name of the last spreadsheet written, for example CARTERA_TOTAL_
     * followed by the LibFunc.getFechaActual() text and .xls. The folder the file was saved in is
     * not part of the value, so a reader must prepend it.
     */
    private String rutaReporte; //Variable para mostrar reporte
    /**
     * Rebuilt by mxVerSolicitudesOpinonRiesgo after a successful connection. The class has a
     * getter but no setter for it, so it stays null until that method has run once.
     */
    private ArrayList<SolicitudOpinionRiesgo> lstSolicitudesOpinionRiesgo;
    /**
     * The uploaded file that mxCargar copies under getRutaArchivos() with a random name before
     * reading it as CSV. When it is null, mxCargar returns false with LibFunc's error.
     */
    private File archivo;
    /**
     * The upload's original name. mxCargar keeps everything from its first dot onward as the
     * extension part, so the name must contain a dot and must be set even when no file was
     * uploaded, because it is read before the file is checked.
     */
    private String archivoFileName;
    /**
     * Free text sent as the second argument to the approval and reversal database functions,
     * together with the credit's code.
     */
    private String comentario;

    /**
     * Replaced with a new list by a filter call whose query returned a result set, and by the
     * three date-range reports after a successful connection. Each such call discards the rows of
     * the previous one.
     */
    private ArrayList<Credito> lstCreditos;

    /**
     * Start of the date range as text. mxGenerarReporteCartera and the two other range reports
     * convert it with LibFunc.fxStrToDate before binding, so it must be written in the form that
     * helper parses.
     */
    private String fecIni;
    /**
     * End of the same range, converted the same way and bound as the second argument of the range
     * functions.
     */
    private String fecFin;
    /**
     * Operation history filled by mxWorkFlow, one Log per row of fx_cre_sel_log.
     */
    private ArrayList<Log> lstLog;

    /**
     * Sale code that mxAsignarVenta binds next to the account code before it disburses.
     */
    private String codigoVenta;
    /**
     * Channel number bound by mxAsignarVenta and used as the third filter of the three date-range
     * reports. Being an int, it is 0 when it was never set, and 0 is then what those queries
     * receive.
     */
    private int codigoCanal;
    
    /**
     * First of the two evaluation result texts written by mxEvaluar. It changes only when the
     * evaluation query returns a row; otherwise it keeps its older value.
     */
    private String resultadoENEL;
    /**
     * Second evaluation result text, set together with the first one and kept unchanged under the
     * same conditions.
     */
    private String resultadoSENTINEL;

    /**
     * Looks up credits by the account code, supply number, client code, document type and document
     * number held in credito, bound in that order to fx_CRE_Sel_Filtrar. How empty values combine
     * is decided by the database function. This method maps each returned row to a new Credito
     * with a nested Cliente holding code, supply number, names and identity document, plus
     * requested capital, instalment count, instalment amount and request date, and stores them in
     * lstCreditos.
     */
    public boolean mxFiltrar() throws SQLException, ParseException {
        // A new CSql is built on every call from the inherited url, user and password, so no
        // connection is shared between calls or between methods.
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cCodCta, cCodCli, cSumini, cNombre, cApePat, cApeMat, cTiDoCi, cNuDoCi, nCapSol, nCuotas, nCuota, dFecSol"
                    + " FROM fx_CRE_Sel_Filtrar(?, ?, ?, ?, ?)";

            // The statement is prepared directly on the JDBC connection instead of through omPS.
            // The placeholders carry the filter values separately from the SQL text, so quotes
            // inside a name or code cannot change the query.
            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            // getCredito().getCliente() must be non-null here; the screen is expected to have set
            // both the credit and its client before calling the filter.
            ps.setString(1, this.getCredito().getCodCta());
            ps.setString(2, this.getCredito().getCliente().getSumini());
            ps.setString(3, this.getCredito().getCliente().getCodCli());
            ps.setString(4, this.getCredito().getCliente().getTipDocCiv());
            ps.setString(5, this.getCredito().getCliente().getNroDocCiv());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            Credito loCredito;
            // When rs is null, lstCreditos keeps whatever an earlier call left. The method still
            // returns true, because llOk only reflects whether the connection opened.
            if (rs != null) {
                // A fresh list is created before the loop, so a query that matches nothing leaves
                // lstCreditos empty rather than null.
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
                    // getDouble and getInt return 0 for SQL nulls, as JDBC defines, so a missing
                    // amount or count shows as zero in the list.
                    loCredito.setCapSol(rs.getDouble("nCapSol"));
                    loCredito.setCuotas(rs.getInt("nCuotas"));
                    loCredito.setCuota(rs.getDouble("nCuota"));
                    // The request date is copied as text, so its format is whatever the database
                    // renders for that column.
                    loCredito.setFecSol(rs.getString("dFecSol"));

                    this.getLstCreditos().add(loCredito);
                }
            }

        } else {
            // A connection failure copies the CSql error into the bean and returns false without
            // touching lstCreditos.
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Same row mapping as mxFiltrar, but fx_CRE_Sel_FiltrarEnviados takes only three filters: the
     * account code, the document type and the document number. The supply number and client code
     * held in credito are ignored by this search, so filling them has no effect on the rows
     * returned.
     */
    public boolean mxFiltrarEnviados() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cCodCta, cCodCli, cSumini, cNombre, cApePat, cApeMat, cTiDoCi, cNuDoCi, nCapSol, nCuotas, nCuota, dFecSol"
                    + " FROM fx_CRE_Sel_FiltrarEnviados(?, ?, ?)";

            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            // Parameter order must match the function signature: account code first, then document
            // type, then document number.
            ps.setString(1, this.getCredito().getCodCta());
            ps.setString(2, this.getCredito().getCliente().getTipDocCiv());
            ps.setString(3, this.getCredito().getCliente().getNroDocCiv());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            Credito loCredito;
            // As in mxFiltrar, a null result keeps the previous list and the method still returns
            // true; an empty one leaves an empty list.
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
     * Same five filters and row mapping as mxFiltrar, sent to fx_CRE_Sel_FiltrarAprobados. Only
     * the database function differs, so a change to the selected columns or to the mapping has to
     * be repeated in all three filter methods to keep lstCreditos consistent.
     */
    public boolean mxFiltrarAprobados() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cCodCta, cCodCli, cSumini, cNombre, cApePat, cApeMat, cTiDoCi, cNuDoCi, nCapSol, nCuotas, nCuota, dFecSol"
                    + " FROM fx_CRE_Sel_FiltrarAprobados(?, ?, ?, ?, ?)";

            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            // Bound in the same order as mxFiltrar: account code, supply number, client code,
            // document type, document number.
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
     * Asks fx_cre_pro_desembolsar to disburse the credit identified by its internal numeric code,
     * passing the caller IP from CBase. The code must already be in credito, either loaded by
     * mxAplicar, returned by mxGrabar, or assigned by mxAsignarVenta just before it calls this
     * method.
     */
    public boolean mxDesembolsar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_desembolsar(?, ?)";

            // omPS is the CSql helper that prepares a statement on the connection just opened; the
            // single-credit operations from here on use it instead of getConn().prepareStatement.
            PreparedStatement ps = loSql.omPS(lcSql);

            // The integer codigo, not the account text, selects the credit. A Credito whose codigo
            // was never filled sends 0, and what happens then is decided by the database function.
            ps.setInt(1, this.getCredito().getCodigo());
            ps.setString(2, this.getIp());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            // The function answers with one row: lResultado picks whether cMensaje goes to mensaje
            // or to error (and false). No row at all counts as a storage failure.
            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));                    
                } else {
                    this.setError(rs.getString("cMensaje"));                    
                    llOk = false;
                }
            } else {
                llOk = false;
                // The CSql error is appended to the fixed text, so a missing answer still names
                // the operation even when CSql has no error text of its own.
                this.setError("Error en grabaci\u00f3n de cr\u00e9dito: " + loSql.getError());
            }

        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Registers a payment of credito.getMonPag() against the credit's numeric code through
     * fx_cre_pro_pagar, also passing the caller IP. mxAplicar presets monPag to the current
     * instalment total, so loading the credit with mxAplicar and then calling this method pays one
     * full instalment unless the caller changes the amount in between.
     */
    public boolean mxPagar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_pagar(?, ?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setInt(1, this.getCredito().getCodigo());
            // The amount goes as a double with no rounding in this method; any rounding to cents
            // happens in the database function.
            ps.setDouble(2, this.getCredito().getMonPag());
            ps.setString(3, this.getIp());

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            // Same single-row contract as the disbursement: lResultado chooses between mensaje and
            // error, and no row at all is treated as a failure to store the payment.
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
     * Applies a prepayment: the account code, the amount monAmo and the instalment count cuoAmo go
     * to fx_cre_pro_Amortizacion. mxVerAmortizacion previews the same operation with the same
     * three values, so they should stay unchanged between preview and commit for the stored result
     * to match what was shown.
     */
    public boolean mxAmortizar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_Amortizacion(?, ?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            // Unlike payment and disbursement, this operation identifies the credit by its account
            // code rather than its numeric code, and no IP is sent.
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
                // The fixed prefix names the amortization so the screen can tell this failure from
                // the other operations, which use their own prefixes.
                this.setError("Error en grabaci\u00f3n de amortizacion: " + loSql.getError());
            }
        } else {
            this.setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Commits a restructuring of the credit named by its account code into cuoAmo instalments,
     * through fx_cre_pro_Reestructuracion. mxVerReestructuracion shows the schedule that the same
     * count produces, and the result row follows the same lResultado and cMensaje rule as the
     * other operations.
     */
    public boolean mxReestructurar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_Reestructuracion(?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setString(1, this.getCredito().getCodCta());
            // cuoAmo serves as the new instalment count here; it is the same field mxAmortizar
            // sends as its instalment argument, so one screen value feeds both kinds of operation.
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
     * Commits a refinancing with the same two inputs as the restructuring, account code and
     * cuoAmo, through fx_cre_pro_Refinanciacion. Its preview is mxVerRefinanciacion, which sends
     * the same pair to a schedule function.
     */
    public boolean mxRefinanciar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje"
                    + " FROM fx_cre_pro_Refinanciacion(?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            ps.setString(1, this.getCredito().getCodCta());
            // The count is bound as an int, so a value typed with decimals must already have been
            // converted by the caller.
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
     * Closes the credit named by its account code through fx_cre_pro_Cancelar. codCta is the only
     * input, and the answer row is read with the same lResultado and cMensaje rule as the other
     * operations.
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
     * Saves a credit request through fx_cre_ins_credito and, on success, writes back both
     * identifiers the database returns: the numeric nCodigo and the account text cCodigo. Later
     * calls rely on them: mxDesembolsar, mxPagar and mxRevertir use the number, while the
     * amortization, restructuring, refinancing and cancellation methods use the account code.
     */
    public boolean mxGrabar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {

            String lcSql = "SELECT lResultado, cMensaje, nCodigo, cCodigo"
                    + " FROM fx_cre_ins_credito(?, ?, ?, ?, ?,?,?,?)";

            PreparedStatement ps = loSql.omPS(lcSql);

            // The current numeric code is sent first, so a brand-new Credito goes with whatever
            // its default code is; what the function does with an existing code is decided in the
            // database.
            ps.setInt(1, this.getCredito().getCodigo());
            // The second and eighth arguments are fixed literals, 1 and the text "1", and are not
            // taken from the bean.
            ps.setInt(2, 1);
            ps.setString(3, this.getCredito().getCliente().getCodCli());
            ps.setDouble(4, this.getCredito().getCapSol());
            // getProducto() must be set; a Credito without a product throws NullPointerException
            // here, before the query runs and before anything is stored.
            ps.setInt(5, this.getCredito().getProducto().getCodigo());
            ps.setInt(6, this.getCredito().getCuotas());
            // The payment day is sent as an int; its valid range is checked by the database
            // function, not here.
            ps.setInt(7, this.getCredito().getDiaPag());
            ps.setString(8, "1");

            ResultSet rs = ps.executeQuery();

            loSql.omDisconnect();

            if (rs.next()) {
                if (rs.getBoolean("lResultado")) {
                    this.setMensaje(rs.getString("cMensaje"));
                    // Both codes are copied only when lResultado is true, so a rejected save
                    // leaves the previous codes in credito.
                    this.getCredito().setCodigo(rs.getInt("nCodigo"));
                    this.getCredito().setCodCta(rs.getString("cCodigo"));
                } else {
                    this.setError(rs.getString("cMensaje"));
                    llOk = false;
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
     * Reverts an approval for the credit with the given numeric code through
     * fx_cre_upd_RevertirAprobacion, sending comentario as the second argument. The answer row is
     * read with the usual lResultado and cMensaje rule, and a missing row reports a reversal
     * failure with the CSql error appended.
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
     * Approves the credit only if the requested instalment does not exceed the approved one:
     * getCuota() is compared with getCuotaAprobada() before any connection is opened. A cuota of
     * 150.00 against an approved 120.00 is refused with an error, while 120.00 against 120.00 goes
     * through. When the bean holds a numeric code above zero the approval is keyed on it;
     * otherwise the account code is used.
     */
    public boolean mxAprobar() throws SQLException, ParseException {

        // llOk starts false so the refused branch returns false without any database work.
        boolean llOk = false;
        // The test is strictly greater, so equal amounts pass. Both values are doubles, so an
        // amount carrying rounding noise such as 120.0000001 against 120.0 is refused.
        if (this.getCredito().getCuota() > this.getCredito().getCuotaAprobada()) {
            this.setError("Monto de cuota NO puede ser mayor a cuota aprobada");
        } else {

            CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
            llOk = loSql.omConnect();
            if (llOk) {

                String lcSql = "SELECT lResultado, cMensaje"
                        + " FROM fx_cre_ins_Aprobacion(?, ?)";

                PreparedStatement ps;
                // Both branches send comentario as the second argument; only the database function
                // and the key of the first argument differ.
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

                ResultSet rs = ps.executeQuery();

                // The connection is closed before the row is read, the same order the other
                // operations use.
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
     * Links a sale code and channel to the credit's account through fx_cre_ins_CodigoVenta and,
     * when that succeeds, disburses at once by calling mxDesembolsar. The function returns the
     * credit's numeric code, which is stored first because the disbursement keys on it. The final
     * result and message are those of the disbursement, so a successful link followed by a failed
     * disbursement returns false with the disbursement's error.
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
                    // Must come before the disbursement call; without it mxDesembolsar would send
                    // whatever codigo the bean held before, possibly none at all.
                    this.getCredito().setCodigo(rs.getInt("nCodigo"));
                                     
                    // mxDesembolsar opens its own connection, and its mensaje replaces the one
                    // just set from the link step.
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


    /**
     * Loads the full state of one credit by account code from fx_cre_sel_credito into credito,
     * replacing its cliente, address, district, province and product objects. It also derives
     * three totals: monTot from the outstanding balances, cuoTot from the current instalment
     * parts, and monPag preset to cuoTot for mxPagar. It is the only method here that fills
     * cuotaAprobada, which mxAprobar checks, and mxWorkFlow calls it first.
     */
    public boolean mxAplicar() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nMonSol, nCodPro, nCuotas, nDiaPag, cNomAna, nCuota, "+
                         "nCodigo, dFecSol, cSuministro, cSexo, dNacimi, cTipDoc, cNroDoc, cTelefo, cCelula, cCorreo, cDireccion, cDistrito, "+
                         "cProvincia, cProducto, nTEA, nTCEA, nCuoApr, dFecDes, cMoneda, cCondic, cEstado, cNomSup, nCapDes, nSalCap, nInteres, nMora, "+
                         "nGastos, cCuoAct, nCapCuo, nIntCuo, nMorCuo, nGasCuo, nITFCuo "+
                         "FROM fx_cre_sel_credito(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            // Only the account code is needed as input; every other field of credito is
            // overwritten from the row.
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            if (rs.next()) {
                // A new Cliente is built, so any client data the caller had set is discarded once
                // a row is found.
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().getCliente().setSumini(rs.getString("cSuministro"));
                getCredito().getCliente().setSexo(rs.getString("cSexo"));
                getCredito().getCliente().setFecNac(rs.getString("dNacimi"));
                getCredito().getCliente().setTipDocCiv(rs.getString("cTipDoc"));
                getCredito().getCliente().setNroDocCiv(rs.getString("cNroDoc"));
                getCredito().getCliente().setTelefono(rs.getString("cTelefo"));
                getCredito().getCliente().setCelular(rs.getString("cCelula"));
                getCredito().getCliente().setCorreo(rs.getString("cCorreo"));
                // The address is created level by level, Direccion, then Distrito, then Provincia,
                // so each setter has an object to write into; only the names are filled.
                getCredito().getCliente().setDireccion(new Direccion());
                getCredito().getCliente().getDireccion().setDireccion(rs.getString("cDireccion"));
                getCredito().getCliente().getDireccion().setDistrito(new Distrito());
                getCredito().getCliente().getDireccion().getDistrito().setNombre(rs.getString("cDistrito"));
                getCredito().getCliente().getDireccion().getDistrito().setProvincia(new Provincia());
                getCredito().getCliente().getDireccion().getDistrito().getProvincia().setNombre(rs.getString("cProvincia"));
                getCredito().setFecSol(rs.getString("dFecSol"));
                getCredito().setCapSol(rs.getDouble("nMonSol"));
                getCredito().setProducto(new Producto());
                getCredito().getProducto().setCodigo(rs.getInt("nCodPro"));
                getCredito().getProducto().setNombre(rs.getString("cProducto"));
                getCredito().setCuotas(rs.getInt("nCuotas"));
                getCredito().setDiaPag(rs.getInt("nDiaPag"));
                getCredito().setNomAna(rs.getString("cNomAna"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                // The numeric code comes from the same row, which is how a screen that only knows
                // the account code can then call mxPagar, mxDesembolsar or mxRevertir.
                getCredito().setCodigo(rs.getInt("nCodigo"));
                getCredito().setTasa(rs.getDouble("nTEA"));
                getCredito().setTCEA(rs.getDouble("nTCEA"));
                getCredito().setFecDes(rs.getString("dFecDes"));
                // The approved instalment is loaded alongside the requested cuota, so mxAprobar
                // compares two values from the same read.
                getCredito().setCuotaAprobada(rs.getDouble("nCuoApr"));
                getCredito().setMoneda(rs.getString("cMoneda"));
                getCredito().setCondic(rs.getString("cCondic"));
                getCredito().setEstado(rs.getString("cEstado"));
                getCredito().setNomSup(rs.getString("cNomSup"));
                getCredito().setCapDes(rs.getDouble("nCapDes"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                // monTot, computed just above, adds capital balance, interest, mora and charges:
                // 1000.00 + 45.50 + 12.00 + 5.00 gives 1062.50. The five instalment parts read
                // here are summed the same way into cuoTot, for example 200.00 + 30.00 + 0.00 +
                // 5.00 + 0.02 = 235.02, and that sum becomes monPag.
                getCredito().setCapCuo(rs.getDouble("nCapCuo"));
                getCredito().setIntCuo(rs.getDouble("nIntCuo"));
                getCredito().setMorCuo(rs.getDouble("nMorCuo"));
                getCredito().setGasCuo(rs.getDouble("nGasCuo"));
                getCredito().setItfCuo(rs.getDouble("nItfCuo"));
                // Calculo del monto de la cuota 
                getCredito().setCuoTot(getCredito().getCapCuo()+getCredito().getIntCuo()+getCredito().getMorCuo()+getCredito().getGasCuo()+getCredito().getItfCuo());
                // Calculo del monto a pagar
                getCredito().setMonPag(getCredito().getCuoTot());
            }
            else {
                // No row means the account code matched nothing; credito keeps whatever it held
                // before and false is returned with the not-found text.
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }

    /**
     * Previews a prepayment whose commit is mxAmortizar. fx_cre_sel_Amortizacion returns the
     * client names, balances and how monAmo would split into capital, interest and charges plus
     * the resulting balance; fx_cre_sel_PPGAmortizacion returns the schedule that would follow.
     * Both queries get the same account code, amount and instalment count on one connection,
     * closed after the second query or in the not-found branch.
     */
    public boolean mxVerAmortizacion() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nCuota, nSalCap, nInteres, nMora, nGastos, cCuoAct, nCapAmo, nIntAmo, nGasAmo, nNueSal "+
                         "FROM fx_cre_sel_Amortizacion(?, ?, ?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            // The same amount and count go to both queries, so the summary and the schedule
            // describe one scenario; change them together.
            ps.setDouble(2, getCredito().getMonAmo());
            ps.setInt(3, getCredito().getCuoAmo());
            ResultSet rs=ps.executeQuery();
            // Only when the summary row exists is the schedule requested, so an unknown account
            // skips the second query entirely.
            if (rs.next()) {
                // The client is replaced by one holding only code and names, so address and
                // contact data loaded earlier by mxAplicar are lost after a preview.
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                getCredito().setCapAmo(rs.getDouble("nCapAmo"));
                getCredito().setIntAmo(rs.getDouble("nIntAmo"));
                getCredito().setGasAmo(rs.getDouble("nGasAmo"));
                // The resulting balance goes into nueCap, a field distinct from salCap, so the
                // current and the resulting capital are both kept on the bean.
                getCredito().setNueCap(rs.getDouble("nNueSal"));
                // Obtener el plan de pagos para la amortizacion 
                lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                      "FROM fx_cre_sel_PPGAmortizacion(?, ?, ?)";
                // The second statement runs on the same connection, which is still open because
                // the disconnect comes only after this query.
                ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                ps.setDouble(2, getCredito().getMonAmo());
                ps.setInt(3, getCredito().getCuoAmo());
                rs=ps.executeQuery();
                loSql.omDisconnect();
                // planPagos is replaced with a new list, dropping any schedule loaded earlier by
                // mxPlanPagos, mxEstadoCuenta or another preview.
                getCredito().setPlanPagos(new ArrayList<Cuota>());
                while (rs.next()) {
                    Cuota loCuota=new Cuota();
                    loCuota.setFecha(rs.getString("dFecha"));
                    loCuota.setTipo(rs.getString("cTipOpe"));
                    loCuota.setNumero(rs.getInt("nNumero"));
                    loCuota.setCapital(rs.getDouble("nCapita"));
                    loCuota.setInteres(rs.getDouble("nIntere"));
                    loCuota.setGastos(rs.getDouble("nGastos"));
                    loCuota.setCuota(rs.getDouble("nCuota"));
                    getCredito().getPlanPagos().add(loCuota);
                }
            }
            else {
                // This branch closes the connection itself because the success branch only closes
                // it after the second query.
                loSql.omDisconnect();
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Previews a restructuring whose commit is mxReestructurar. It reads the summary from
     * fx_cre_sel_Credito, which is the same function mxAplicar calls since unquoted SQL names are
     * not case-sensitive, computes monTot, then fetches the schedule
     * fx_cre_sel_PPGReestructuracion gives for cuoAmo instalments. Only client names, balances and
     * the current instalment are refreshed, unlike mxAplicar.
     */
    public boolean mxVerReestructuracion() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nCuota, nSalCap, nInteres, nMora, nGastos, cCuoAct "+
                         "FROM fx_cre_sel_Credito(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            if (rs.next()) {
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                // Obtener el plan de pagos para la reestructuración 
                lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                      "FROM fx_cre_sel_PPGReestructuracion(?, ?)";
                ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                // cuoAmo here is the requested number of instalments, the same value
                // mxReestructurar will commit.
                ps.setInt(2, getCredito().getCuoAmo());
                rs=ps.executeQuery();
                loSql.omDisconnect();
                // The preview schedule replaces planPagos, so the current schedule has to be
                // reloaded with mxPlanPagos afterwards if it is needed again.
                getCredito().setPlanPagos(new ArrayList<Cuota>());
                while (rs.next()) {
                    Cuota loCuota=new Cuota();
                    loCuota.setFecha(rs.getString("dFecha"));
                    loCuota.setTipo(rs.getString("cTipOpe"));
                    loCuota.setNumero(rs.getInt("nNumero"));
                    loCuota.setCapital(rs.getDouble("nCapita"));
                    loCuota.setInteres(rs.getDouble("nIntere"));
                    loCuota.setGastos(rs.getDouble("nGastos"));
                    loCuota.setCuota(rs.getDouble("nCuota"));
                    getCredito().getPlanPagos().add(loCuota);
                }
            }
            else {
                // As in the amortization preview, the not-found branch closes the connection
                // itself.
                loSql.omDisconnect();
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Previews a refinancing with the same steps as the restructuring preview: the summary row,
     * the recomputed monTot, then the schedule from fx_cre_sel_PPGRefinanciacion for cuoAmo
     * instalments. mxRefinanciar commits with the same account code and count.
     */
    public boolean mxVerRefinanciacion() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nCuota, nSalCap, nInteres, nMora, nGastos, cCuoAct "+
                         "FROM fx_cre_sel_Credito(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            if (rs.next()) {
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                // Obtener el plan de pagos para la refinanciación 
                lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                      "FROM fx_cre_sel_PPGRefinanciacion(?, ?)";
                ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                // Account code and instalment count, in that order, are the only inputs of the
                // schedule function.
                ps.setInt(2, getCredito().getCuoAmo());
                rs=ps.executeQuery();
                loSql.omDisconnect();
                // planPagos is replaced here too, so the list always reflects the last
                // schedule-producing call.
                getCredito().setPlanPagos(new ArrayList<Cuota>());
                while (rs.next()) {
                    Cuota loCuota=new Cuota();
                    loCuota.setFecha(rs.getString("dFecha"));
                    loCuota.setTipo(rs.getString("cTipOpe"));
                    loCuota.setNumero(rs.getInt("nNumero"));
                    loCuota.setCapital(rs.getDouble("nCapita"));
                    loCuota.setInteres(rs.getDouble("nIntere"));
                    loCuota.setGastos(rs.getDouble("nGastos"));
                    loCuota.setCuota(rs.getDouble("nCuota"));
                    getCredito().getPlanPagos().add(loCuota);
                }
            }
            else {
                loSql.omDisconnect();
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Evaluación del crédito
     * Obtiene los datos SENTINEL desde el WS SENTINEL y los evalúa en la base de datos
     */
    public boolean mxEvaluar() throws SQLException, ParseException {
        // Obtener datos SENTINEL desde WS SENTINEL
        RWS_INFSISFINAN loWS=new RWS_INFSISFINAN();
        // The web-service request carries only the document type and number. A document type of
        // exactly "DNI" is sent as "D" and every other value as "4", so a lowercase "dni" takes
        // the second branch. getTipDocCiv() must be non-null, or equals throws
        // NullPointerException before the request is sent.
        loWS.setRequest(new Request_RWS_INFSISFINAN());
        if (getCredito().getCliente().getTipDocCiv().equals("DNI"))
            loWS.getRequest().setTipoDoc("D");
        else
            loWS.getRequest().setTipoDoc("4");
        loWS.getRequest().setNroDoc(getCredito().getCliente().getNroDocCiv());
        // If the web-service call fails, no database work is done and false is returned; its error
        // text is not copied into this bean.
        boolean llOk=loWS.mxProcesar();
        if (llOk) {
            CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
            llOk=loSql.omConnect();
            if (llOk) {
                String lcSql="SELECT lResultado, cResultadoENEL, cResultadoSENTINEL "+
                             "FROM fx_cre_sel_evaluar(?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps=loSql.omPS(lcSql);
                // The account code is followed by six values from the web-service response in a
                // fixed order: getEdad, getCantAcreedores, getCatRiesgo, getDeudadImpagas,
                // getBancarizado and getIndCasRef. The rules that turn them into results live in
                // fx_cre_sel_evaluar, so this order must match that function's signature.
                ps.setString(1, getCredito().getCodCta());
                ps.setInt(2, loWS.getResponse().getEdad());
                ps.setInt(3, loWS.getResponse().getCantAcreedores());
                ps.setString(4, loWS.getResponse().getCatRiesgo());
                ps.setString(5, loWS.getResponse().getDeudadImpagas());
                ps.setString(6, loWS.getResponse().getBancarizado());
                ps.setString(7, loWS.getResponse().getIndCasRef());
                ResultSet rs=ps.executeQuery();
                loSql.omDisconnect();
                // A returned row stores the two result texts whatever they say; only a missing row
                // is turned into a failure here.
                if (rs.next()) {
                    setResultadoENEL(rs.getString("cResultadoENEL"));
                    setResultadoSENTINEL(rs.getString("cResultadoSENTINEL"));
                }
                else {
                    llOk=false;
                    setError("Error en evaluación");
                }
            }
            else {
                setError(loSql.getError());
                llOk=false;
            }                
        }
        return llOk;
    }
    
    /**
     * Shows a credit's history. mxAplicar reloads the credit first, so an unknown account code
     * stops here with its not-found error and no history query is run. Then fx_cre_sel_log
     * supplies one Log per recorded operation with operation text, date, time text and user.
     */
    public boolean mxWorkFlow() throws SQLException, ParseException {
        boolean llOk=mxAplicar();
        if (llOk) {
            CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
            llOk=loSql.omConnect();
            if (llOk) {
                String lcSql="SELECT cOperacion, dFecha, cHora, cUsuario "+
                             "FROM fx_cre_sel_log(?)";
                PreparedStatement ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                ResultSet rs=ps.executeQuery();
                loSql.omDisconnect();
                // lstLog is replaced only after a successful connection, so a failed call leaves
                // the previous history in place.
                setLstLog(new ArrayList<Log>());
                while (rs.next()) {
                    Log log=new Log();
                    log.setOperacion(rs.getString("cOperacion"));
                    // The date is read as a SQL date while the time stays as text.
                    log.setFecha(rs.getDate("dFecha"));
                    log.setHora(rs.getString("cHora"));
                    log.setUsuario(rs.getString("cUsuario"));
                    getLstLog().add(log);
                }
            }
            else {
                setError(loSql.getError());
                llOk=false;
            }
        }
        return llOk;
    }
    
    /**
     * Loads the current payment schedule for the account code into credito.planPagos: one Cuota
     * per row with date, operation type, number and the capital, interest, charges and instalment
     * amounts. An empty result leaves an empty list; a failed connection leaves the old list and
     * returns false.
     */
    public boolean mxPlanPagos() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                         "FROM fx_cre_sel_planpagos(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            // The list is replaced before reading, so rows from an earlier preview never mix with
            // the current schedule.
            getCredito().setPlanPagos(new ArrayList<Cuota>());
            while (rs.next()) {
                Cuota loCuota=new Cuota();
                loCuota.setFecha(rs.getString("dFecha"));
                loCuota.setTipo(rs.getString("cTipOpe"));
                loCuota.setNumero(rs.getInt("nNumero"));
                loCuota.setCapital(rs.getDouble("nCapita"));
                loCuota.setInteres(rs.getDouble("nIntere"));
                loCuota.setGastos(rs.getDouble("nGastos"));
                loCuota.setCuota(rs.getDouble("nCuota"));
                getCredito().getPlanPagos().add(loCuota);
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Fills planPagos with the account statement rather than the plain schedule. Besides the
     * scheduled amounts, each Cuota carries its payment date, days late, the amounts paid per
     * component, total paid and total debt. It shares planPagos with mxPlanPagos and the previews,
     * so whichever ran last defines what the list means.
     */
    public boolean mxEstadoCuenta() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT dFecha, dFechaPago, nAtraso, cTipOpe, nNumero, nCapita, nCapPag, nIntere, nIntPag, nMora, "+
                         "nMorPag, nGastos, nGasPag, nTotPag, nDeuTot, nCuota "+
                         "FROM fx_cre_sel_EstadoCuenta(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            getCredito().setPlanPagos(new ArrayList<Cuota>());
            while (rs.next()) {
                Cuota loCuota=new Cuota();
                loCuota.setFecha(rs.getString("dFecha"));
                loCuota.setFechaPago(rs.getString("dFechaPago"));
                // A SQL null arrives as 0 through getInt, as JDBC defines, so a null and a zero
                // day count look the same here.
                loCuota.setAtraso(rs.getInt("nAtraso"));
                loCuota.setTipo(rs.getString("cTipOpe"));
                loCuota.setNumero(rs.getInt("nNumero"));
                loCuota.setCapital(rs.getDouble("nCapita"));
                loCuota.setInteres(rs.getDouble("nIntere"));
                loCuota.setGastos(rs.getDouble("nGastos"));
                loCuota.setCuota(rs.getDouble("nCuota"));
                // The paid amounts are read after the scheduled ones, so each Cuota holds both
                // sides for the same instalment.
                loCuota.setCapPag(rs.getDouble("nCapPag"));
                loCuota.setIntPag(rs.getDouble("nIntPag"));
                loCuota.setMorPag(rs.getDouble("nMorPag"));
                loCuota.setGasPag(rs.getDouble("nGasPag"));
                loCuota.setTotPag(rs.getDouble("nTotPag"));
                loCuota.setDeuTot(rs.getDouble("nDeuTot"));
                getCredito().getPlanPagos().add(loCuota);
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Lists the movements returned by fx_cre_sel_kardex for the account into credito.kardex:
     * movement type, operation number, the capital, interest, mora, charges and total amounts,
     * date, office, document number and time.
     */
    public boolean mxKardex() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cTipMov, cNroOpe, nCapital, nInteres, nMora, nGastos, nTotal, dFecha, cOficina, cNroDoc, cHora "+
                         "FROM fx_cre_sel_kardex(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            // kardex is replaced before reading, so an account with no movements ends with an
            // empty list.
            getCredito().setKardex(new ArrayList<Movimiento>());
            while (rs.next()) {
                Movimiento loMovimiento=new Movimiento();
                loMovimiento.setTipMov(rs.getString("cTipMov"));
                loMovimiento.setNroOpe(rs.getString("cNroOpe"));
                loMovimiento.setCapital(rs.getDouble("nCapital"));
                loMovimiento.setInteres(rs.getDouble("nInteres"));
                loMovimiento.setMora(rs.getDouble("nMora"));
                loMovimiento.setGastos(rs.getDouble("nGastos"));
                loMovimiento.setTotal(rs.getDouble("nTotal"));
                // The date is kept as a SQL date and the time as separate text, the same split as
                // the operation history.
                loMovimiento.setFecha(rs.getDate("dFecha"));
                loMovimiento.setOficina(rs.getString("cOficina"));
                loMovimiento.setNroDoc(rs.getString("cNroDoc"));
                loMovimiento.setHora(rs.getString("cHora"));
                getCredito().getKardex().add(loMovimiento);
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }

    /**
     * Bulk-loads credits from an uploaded semicolon-separated file. The upload is copied to a
     * random ten-character name under getRutaArchivos(), checked to stay in that folder, then read
     * row by row with OpenCSV into a batch of fx_cre_lot_cargaCredito calls sent with one
     * executeBatch. The message reports how many rows were queued.
     */
    public boolean mxCargar() throws IOException, SQLException, ParseException
    {
        boolean llOk;
        String lcNombre;
        String lcAleatorio;
        
        // The stored copy's name depends on LibFunc.fxCadenaAleatoria(10), not on the user's file
        // name; only the extension part of that name is carried over.
        lcAleatorio = getRutaArchivos() + LibFunc.fxCadenaAleatoria(10);
        // indexOf finds the first dot and substring keeps it. For report.final.csv the suffix is
        // .final.csv, and the target becomes the random path, a dot, then .final.csv, so two dots
        // appear in a row. A name with no dot makes indexOf return -1 and substring throws
        // StringIndexOutOfBoundsException.
        lcNombre = lcAleatorio + "." + getArchivoFileName().substring(getArchivoFileName().indexOf("."));

        llOk =  false;

        // Refuses the upload before anything is written when the target's normalized parent folder
        // differs from the random base's parent. For example, an extension part carrying /sub/
        // puts the file one folder deeper and is refused.
        if(!fxMismaCarpeta(lcAleatorio, lcNombre))
        {
            setError("Nombre de archivo no válido");
            return false;
        }

        // With no uploaded file llOk stays false, and the error comes from LibFunc.getError(),
        // whatever that last held.
        if(getArchivo()!=null)
        {
            llOk =  LibFunc.mxCrearArchivo(getArchivo(), lcNombre);
        }

        if(!llOk)
        {
            setError(LibFunc.getError());
        }
        else
        {
            // This connection uses the two-argument CSql constructor with only user and password,
            // unlike the single-credit methods, which also pass getUrl().
            CSql loSql = new CSql(getUser(), getPasswd());
            llOk = loSql.omConnect();
            if (llOk)
            {
                try
                {
                    // JDBC call escape with 18 placeholders, one per CSV column. The third is cast
                    // to DATE and the fourth and fifth to NUMERIC, matching the date and the two
                    // doubles bound below.
                    String lcSql = "{call fx_cre_lot_cargaCredito(?, ?, ?::DATE, ?::NUMERIC, ?::NUMERIC, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";
                    CallableStatement cs = loSql.getConn().prepareCall(lcSql);
                    int lnContador;
                    // try-with-resources closes the reader even when a row fails. Any exception
                    // from a short row, a bad number or a bad date leaves the loop before
                    // executeBatch, so no row of the file is sent.
                    try (CSVReader csvReader = new CSVReader(new FileReader(lcNombre),';')) 
                    {
                        String[] fila;
                        lnContador = 0;
                        while ((fila = csvReader.readNext()) != null)
                        {
                            // Parameters are cleared before each row is bound, so each queued call
                            // carries only that row's values.
                            cs.clearParameters();
                        
                            // Columns map by position: fields 0, 1, 7 to 15 and 17 as text, field
                            // 2 as a date through LibFunc.fxStrToDate, fields 3 and 4 as decimals,
                            // fields 5, 6 and 16 as integers. A row with fewer than 18 fields
                            // throws ArrayIndexOutOfBoundsException, and a text header line throws
                            // NumberFormatException at field 3.
                            cs.setString(1, fila [0]);
                            cs.setString(2, fila [1]);
                            cs.setDate(3, LibFunc.fxStrToDate(fila [2]));
                            cs.setDouble(4, Double.valueOf(fila[3]));
                            cs.setDouble(5, Double.valueOf(fila[4]));
                            cs.setInt(6, Integer.valueOf(fila[5]));
                            cs.setInt(7, Integer.valueOf(fila[6]));
                            cs.setString(8, fila[7]);
                            cs.setString(9, fila[8]);
                            cs.setString(10, fila[9]);
                            cs.setString(11, fila[10]);
                            cs.setString(12, fila[11]);
                            cs.setString(13, fila[12]);
                            cs.setString(14, fila[13]);
                            cs.setString(15, fila[14]);
                            cs.setString(16, fila[15]);
                            cs.setInt(17, Integer.valueOf(fila[16]));
                            cs.setString(18, fila[17]);
                            cs.addBatch();
                            // The counter counts rows queued, not rows the database accepted; the
                            // counts returned by executeBatch are not inspected.
                            lnContador ++;
                        } 
                    }
                    // All rows go in one batch. A driver failure here throws BatchUpdateException,
                    // a SQLException, out of the method after finally has disconnected.
                    cs.executeBatch();
                    setMensaje("Se registraron "+ lnContador +" creditos");
                }
                finally
                {
                    // finally disconnects on success and on any exception from reading, binding or
                    // executing.
                    loSql.omDisconnect();
                }
            }
            else
            {
                setError(loSql.getError());
            }
        }

        return llOk;
    }    

    /**
     * Returns true only when both paths, made absolute and normalized so that . and .. segments
     * are resolved, have the same non-null parent folder. A base R/x1 and a name R/x1..csv share
     * R, because x1..csv is a single segment, while R/x1../sub/a has parent R/x1../sub and is
     * refused.
     */
    private static boolean fxMismaCarpeta(String p_cBase, String p_cNombre)
    {
        // toAbsolutePath resolves a relative folder against the working directory before
        // normalizing, so both sides are compared in the same absolute form.
        Path loBase = Paths.get(p_cBase).toAbsolutePath().normalize().getParent();
        Path loNombre = Paths.get(p_cNombre).toAbsolutePath().normalize().getParent();
        // The null check covers a base that resolves to the file-system root, which has no parent.
        return loBase != null && loBase.equals(loNombre);
    }
    
    /**
     * Lists risk-opinion requests from fx_CRE_sel_SolicitudOpinionRiesgo. Each row becomes a
     * SolicitudOpinionRiesgo wrapping a Solicitud with its account code, analyst, client name,
     * product name and requested amount, plus the request date and time. A failed connection sets
     * the error and leaves the list as it was.
     */
    public boolean mxVerSolicitudesOpinonRiesgo() throws SQLException
    {
        SolicitudOpinionRiesgo loSolOpiRie;
        Solicitud loSolicitud;
        Cliente loCliente;
        Producto loProducto;
        Usuario loUsuario;
        boolean llOk;
        ResultSet rs;
        PreparedStatement ps;
        CSql loSql;
        String lcSql;

        // Uses the two-argument CSql constructor, not the bean's url, user and password.
        loSql = new CSql("","");
        llOk = loSql.omConnect();
        if (llOk)
        {
            lcSql = "SELECT cCodCta, cNomUsu, cNomCli, cTipPrd, nMonSol, dFecha, cHora FROM fx_CRE_sel_SolicitudOpinionRiesgo()";
            ps = loSql.getConn().prepareStatement(lcSql);
            rs = ps.executeQuery();
            ps.getConnection().close();

            // The list is replaced before reading, so no rows leaves it empty. The if plus
            // do-while pair reads the first row only after next() has confirmed it exists.
            lstSolicitudesOpinionRiesgo = new ArrayList<>();
            if (rs != null) 
            {
                if (rs.next())
                {
                    do {
                        loSolOpiRie = new SolicitudOpinionRiesgo();
                        loSolicitud = new Solicitud();
                        loSolicitud.setCodigo(rs.getString("cCodCta"));
                        // Only the analyst name from cNomUsu is filled; the numeric argument is
                        // fixed at 0.
                        loUsuario = new Usuario(0, rs.getString("cNomUsu"),"");
                        loSolicitud.setAnalista(loUsuario);

                        loCliente = new Cliente();
                        loCliente.setNombre(rs.getString("cNomCli"));
                        loSolicitud.setCliente(loCliente);

                        loProducto = new Producto();
                        loProducto.setNombre(rs.getString("cTipPrd"));
                        loSolicitud.setProducto(loProducto);

                        loSolicitud.setMonSol(rs.getDouble("nMonSol"));

                        loSolOpiRie.setSolicitud(loSolicitud);
                        // The date is kept as a SQL date and the time as text, as in the other
                        // history lists.
                        loSolOpiRie.setFecha(rs.getDate("dFecha"));
                        loSolOpiRie.setHora(rs.getString("cHora"));

                        lstSolicitudesOpinionRiesgo.add(loSolOpiRie);
                    } while (rs.next());
                }
            }            
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }
    
    /**
     * Runs fx_CRE_Pro_CalculosDiarios and reports to the log rather than to mensaje. Success text
     * goes through LibFunc.mxLog, a false lResult sets error and returns false, and a failed
     * connection is only logged: it returns false from omConnect without setting error.
     */
    public boolean mxCalculosDiarios() throws SQLException, IOException 
    {
        String lcSql;
        CSql loSql;
        boolean llOk;
        ResultSet loRs;
        // Uses the two-argument CSql constructor, like the other batch methods.
        loSql = new CSql("", "");
        llOk = loSql.omConnect();
        if (llOk) 
        {
            lcSql = "SELECT lResult, cMensaj FROM fx_CRE_Pro_CalculosDiarios()";
            // omExecRS runs plain SQL text without parameters; the function takes none.
            loRs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            if (loRs != null) 
            {
                // The result set is read without calling next(). A false lResult records the error
                // and returns false.
                if (loRs.getBoolean("lResult")) 
                {
                    LibFunc.mxLog(loRs.getString("cMensaj"));
                } 
                else 
                {
                    setError(loRs.getString("cMensaj"));
                    llOk = false;
                }
            } 
            else 
            {
                setError(loSql.getError());
                llOk = false;
            }
        } 
        else 
        {
            LibFunc.mxLog(loSql.getError());
        }
        return llOk;
    }     
    
    /**
     * Calls fx_CRE_Upd_Desistir for the account code held in credito and reports its message. It
     * uses the bean's full connection settings, and the result handling is shared with mxRechazar
     * and mxEnviar.
     */
    public boolean mxDesistir() throws SQLException
    {
        CSql    loSql;
        ResultSet rs;
        String  lcSql;
        boolean llOk;
        PreparedStatement ps;

        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if(llOk)
        {
            lcSql = "SELECT lResultado, cMensaje FROM fx_CRE_Upd_Desistir(?)";

            ps = loSql.omPS(lcSql);

            ps.setString(1, getCredito().getCodCta());

            rs = ps.executeQuery();
            loSql.omDisconnect();

            // A null result set is handled apart from an empty one: when CSql has no error text it
            // counts as nothing to process and succeeds with that message; with an error text it
            // fails with it.
            if(rs!=null)
            {
                // When the function returns no row, no message or error is set and the method
                // still returns true. A false lResultado sets the error and returns false.
                if(rs.next())
                {
                    if(rs.getBoolean("lResultado"))
                    {
                        setMensaje(rs.getString("cMensaje"));
                    }
                    else
                    {
                        setError(rs.getString("cMensaje"));
                        llOk = false;
                    }
                }
            }
            else
            {
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            // On a failed connection llOk is already false from omConnect, so only the error needs
            // setting.
            setError(loSql.getError());
        }

        return llOk;
    }

    /**
     * Calls fx_CRE_Upd_Rechazar for the account code with the same connection, binding and result
     * handling as mxDesistir.
     */
    public boolean mxRechazar() throws SQLException
    {
        CSql    loSql;
        ResultSet rs;
        String  lcSql;
        boolean llOk;
        PreparedStatement ps;

        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if(llOk)
        {
            lcSql = "SELECT lResultado, cMensaje FROM fx_CRE_Upd_Rechazar(?)";

            ps = loSql.omPS(lcSql);

            // Same rules as mxDesistir: no row means no message, and a false lResultado sets the
            // error and returns false.
            ps.setString(1, getCredito().getCodCta());

            rs = ps.executeQuery();
            loSql.omDisconnect();
            
            // A null set with no CSql error is reported as nothing to process and succeeds; with
            // an error text it fails.
            if(rs!=null)
            {
                if(rs.next())
                {
                    if(rs.getBoolean("lResultado"))
                    {
                        setMensaje(rs.getString("cMensaje"));
                    }
                    else
                    {
                        setError(rs.getString("cMensaje"));
                        llOk = false;
                    }
                }
            }
            else
            {
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

    /**
     * Calls fx_CRE_Upd_Enviar for the account code, following the same pattern as mxDesistir and
     * mxRechazar.
     */
    public boolean mxEnviar() throws SQLException
    {
        CSql    loSql;
        ResultSet rs;
        String  lcSql;
        boolean llOk;
        PreparedStatement ps;

        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if(llOk)
        {
            lcSql = "SELECT lResultado, cMensaje FROM fx_CRE_Upd_Enviar(?)";

            ps = loSql.omPS(lcSql);

            // Same rules as mxDesistir: no row means no message, and a false lResultado sets the
            // error and returns false.
            ps.setString(1, getCredito().getCodCta());

            rs = ps.executeQuery();
            loSql.omDisconnect();
            
            // As in the two methods above, null with no CSql error means nothing to process and
            // returns true.
            if(rs!=null)
            {
                if(rs.next())
                {
                    if(rs.getBoolean("lResultado"))
                    {
                        setMensaje(rs.getString("cMensaje"));
                    }
                    else
                    {
                        setError(rs.getString("cMensaje"));
                        llOk = false;
                    }
                }
            }
            else
            {
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

    /**
     * Produces the accounting-entries PDF for credits. fx_CNT_Pro_CntCreditos is called with null
     * as its first argument and 1 as its second, and the rows go to mxArchivoContable, which
     * writes the PDF and mails it. The start, the end with its result, and any error text are
     * written to the log around that call.
     */
    public boolean mxContabilizar() throws IOException
    {
        CSql loSql;
        String lcSql;
        boolean llOk;
        ResultSet rs;

        loSql = new CSql("","");
        llOk = loSql.omConnect();
        if (llOk)
        {            
            // The selected columns are exactly those mxArchivoContable reads by name; renaming one
            // here requires the same change there.
            lcSql = "SELECT cComprobante, cDocumento, cGlosa, cCtaCnt, cDesCta, nDebe_ME, nHaber_ME, nDebe_MN, nHaber_MN, dFecPro FROM fx_CNT_Pro_CntCreditos(null, 1)";
            rs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            // A non-null set is handed over on its current row, because mxArchivoContable reads
            // the first row before calling next().
            if(rs != null)
            {
                LibFunc.mxLog("Inicio Archivo Contable");
                llOk = mxArchivoContable(rs);
                LibFunc.mxLog("Fin Archivo Contable. Resultado: "+ llOk);
                if (!llOk)
                {
                    LibFunc.mxLog(getError());
                }
            }
            else
            {
                // Null with no CSql error means nothing to post: the message says so and the
                // method succeeds.
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

    /**
     * Runs fx_CRE_Pro_Provisiones and copies its cMensaj into mensaje or into error according to
     * lResult. It uses the two-argument CSql constructor like the other batch methods, and a
     * failed connection returns false with the CSql error.
     */
    public boolean mxProvisionar() throws IOException, SQLException
    {
        String lcSql;
        CSql loSql;
        boolean llOk;
        ResultSet rs;

        loSql = new CSql("","");
        llOk = loSql.omConnect();
        if (llOk)
        {
            lcSql = "SELECT lResult, cMensaj FROM fx_CRE_Pro_Provisiones()";
            rs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            // The three outcomes are exclusive: a null result fails with the CSql error, a true
            // lResult succeeds with its message, and a false lResult fails with the same message
            // as error.
            if(rs == null)
            {
                setError(loSql.getError());
                llOk = false;
            }
            else if(rs.getBoolean("lResult"))
            {
                setMensaje(rs.getString("cMensaj"));
                llOk = true;
            }
            else
            {
                setError(rs.getString("cMensaj"));
                llOk = false;
            }
        }
        else
        {
            setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Writes the accounting PDF from a result set positioned on its first row, then mails it. Rows
     * are grouped by consecutive cComprobante values: each new voucher opens with a full-width
     * cell showing the voucher and its gloss, each row adds account, description and four amount
     * cells, and a TOTAL row closes the group. Any exception, including I/O or a null column,
     * becomes error and false.
     */
    public boolean mxArchivoContable(ResultSet p_oRs)
    {
        boolean llOk;
        llOk = true;

        try
        {
            Date ldFecPro;
            // The file name uses dFecPro from the first row only, and all groups go into that one
            // file. mxEnviarCorreoReportes looks for a name built from LibFunc.getFechaActual()
            // instead, so it finds this PDF only when both produce the same text.
            ldFecPro = p_oRs.getDate("dFecPro");            

            //Preparamos el archivo
            FileOutputStream loArchivo = new FileOutputStream("/ftia/files/cierres/CNT_CRE_"+ ldFecPro + ".pdf");

            //Creamos el documento
            Document loDoc = new Document(PageSize.A4, 50, 50, 50, 50); 
            // The writer must be attached before open(), otherwise nothing added to the document
            // reaches the file.
            PdfWriter.getInstance(loDoc, loArchivo);
            loDoc.open();

            Paragraph loTitulo;
            Paragraph loCabecera;
            Paragraph loParrafo;
            Font fontContenido; 
            Font fontDetalle; 
            Font fontTitulos;
            Font fontTituloDetalle;

            // Four fonts: 11-point normal and bold for the heading text, 8-point normal and bold
            // for the table body and for its column titles and totals.
            fontContenido = FontFactory.getFont(FontFactory.TIMES_ROMAN,11, Font.NORMAL, BaseColor.BLACK);
            fontDetalle = FontFactory.getFont(FontFactory.TIMES_ROMAN,8, Font.NORMAL, BaseColor.BLACK);
            fontTitulos = FontFactory.getFont(FontFactory.TIMES_ROMAN,11, Font.BOLD, BaseColor.BLACK);
            fontTituloDetalle = FontFactory.getFont(FontFactory.TIMES_ROMAN,8, Font.BOLD, BaseColor.BLACK);

            loCabecera = new Paragraph(); 
            loCabecera.add(new Phrase("EMPRESA DEMO", fontContenido));
            loDoc.add(loCabecera);

            loTitulo = new Paragraph(); 
            // The printed title date comes from LibFunc.getFechaActual(), while the file name uses
            // dFecPro, so the two can differ.
            loTitulo.add(new Phrase("ASIENTOS CONTABLES: "+ LibFunc.getFechaActual(), fontTitulos));
            loTitulo.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(loTitulo);

            loParrafo = new Paragraph();   
            loParrafo.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
            // The run of spaces inside the phrase separates the label from the date; with
            // justified-all alignment the line is stretched across the full width.
            loParrafo.add(new Phrase("CREDITOS                                                                             "+ LibFunc.getFechaActual(), fontContenido));
            loDoc.add(loParrafo);

            // Relative widths 2:4:2:2:2:2 add up to 14, so the description column takes 4/14,
            // about 29 percent of the table, and each other column about 14 percent.
            float[] columnas = new float[]{2f, 4f, 2f, 2f, 2f, 2f};  

            PdfPTable tabla = new PdfPTable(columnas);        
            tabla.setWidthPercentage(100);        
            // Six title cells fill the first row, so every later row must also add exactly six
            // cells to keep the columns aligned.
            tabla.addCell(new Paragraph("CUENTA", fontTituloDetalle));
            tabla.addCell(new Paragraph("DESCRIPCIÓN", fontTituloDetalle));
            tabla.addCell(new Paragraph("DEBE ME", fontTituloDetalle));
            tabla.addCell(new Paragraph("HABER ME", fontTituloDetalle));
            tabla.addCell(new Paragraph("DEBE MN", fontTituloDetalle));
            tabla.addCell(new Paragraph("HABER MN", fontTituloDetalle));       

            double lnDebeME=0;
            double lnHaberME=0;
            double lnDebeMN=0;
            double lnHaberMN=0;
            // The "*" marker stands for no voucher seen yet: the first row always opens a group,
            // and no TOTAL row is printed before it.
            String lcComprobante = "*";

            do {                                                         
                // Both sides are trimmed, so codes that differ only by padding count as one
                // voucher, and a null cComprobante throws into the catch below. Only consecutive
                // rows are grouped, so the query must return them ordered by voucher. Vouchers A,
                // A, B print header A, two rows, TOTAL A, header B, one row, TOTAL B.
                if (!lcComprobante.trim().equals(p_oRs.getString("cComprobante").trim()))
                {                    
                    if (!lcComprobante.equals("*"))
                    {
                        tabla.addCell(new Paragraph("TOTAL", fontTituloDetalle));
                        // The empty description cell keeps the TOTAL row at six cells.
                        tabla.addCell("");  
                        tabla.addCell(new Paragraph(String.valueOf(lnDebeME), fontTituloDetalle));
                        tabla.addCell(new Paragraph(String.valueOf(lnHaberME), fontTituloDetalle));
                        tabla.addCell(new Paragraph(String.valueOf(lnDebeMN), fontTituloDetalle));
                        tabla.addCell(new Paragraph(String.valueOf(lnHaberMN), fontTituloDetalle));
                        // The sums reset after the previous group's TOTAL is written, so each
                        // total covers only its own voucher.
                        lnDebeME=0;
                        lnHaberME=0;
                        lnDebeMN=0;
                        lnHaberMN=0;
                    }
                    // The header cell spans all six columns, so it counts as one full row.
                    PdfPCell celdaInicial = new PdfPCell(new Paragraph("COMPROBANTE: "+p_oRs.getString("cComprobante") +" / "+ p_oRs.getString("cGlosa"), fontDetalle));                
                    celdaInicial.setColspan(6);        
                    tabla.addCell(celdaInicial);
                }
                // The sums are doubles printed with String.valueOf, so 0.1 plus 0.2 shows as
                // 0.30000000000000004. The detail cells instead show the text the database returns
                // for each amount.
                lnDebeME +=p_oRs.getDouble("nDebe_ME");
                lnHaberME +=p_oRs.getDouble("nHaber_ME");
                lnDebeMN +=p_oRs.getDouble("nDebe_MN");
                lnHaberMN +=p_oRs.getDouble("nHaber_MN");

                tabla.addCell(new Paragraph(p_oRs.getString("cCtaCnt"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("cDesCta"), fontDetalle));               
                tabla.addCell(new Paragraph(p_oRs.getString("nDebe_ME"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("nHaber_ME"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("nDebe_MN"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("nHaber_MN"), fontDetalle));
                // The raw value is remembered, but the comparison above trims both sides, so
                // padding does not start a new group.
                lcComprobante = p_oRs.getString("cComprobante");

            } while (p_oRs.next()); 

            // The last group's TOTAL is written after the loop, because no following row can
            // trigger it.
            tabla.addCell(new Paragraph("TOTAL", fontTituloDetalle));
            tabla.addCell("");  
            tabla.addCell(new Paragraph(String.valueOf(lnDebeME), fontTituloDetalle));
            tabla.addCell(new Paragraph(String.valueOf(lnHaberME), fontTituloDetalle));
            tabla.addCell(new Paragraph(String.valueOf(lnDebeMN), fontTituloDetalle));
            tabla.addCell(new Paragraph(String.valueOf(lnHaberMN), fontTituloDetalle));            
            loDoc.add(tabla);
            //Escribimos y cerramos el documento
            loDoc.close();
            
            // The PDF is mailed only after close() has flushed it. The mail result is not checked:
            // a mail failure sets error through mxEnviarCorreoCierre while this method still
            // returns true.
            mxEnviarCorreoCierre("/ftia/files/cierres/CNT_CRE_"+ ldFecPro + ".pdf","soporte@sistemas.example");
        }
        catch(Exception loErr)
        {
            setError(loErr.getMessage());
            llOk = false;
        }

        return llOk;
    }

    /**
     * Closing batch for the spreadsheet reports: cartera total, desembolsos del mes, operaciones
     * del día, provisiones and operaciones de cierre are generated in that order, each only if the
     * previous returned true. All five share one CSql that each report connects and disconnects
     * itself. Then the report mail goes to four recipients in turn, each only if the previous send
     * returned true.
     */
    public boolean mxGenerarReportes() throws SQLException, IOException, ParseException
    {
        CSql loSql;
        boolean llOk;

        loSql = new CSql("","");

        // The CSql object is created once and reused; each report calls omConnect and omDisconnect
        // on it, so the reports run strictly one after another on the same object.
        llOk = mxGenerarReporteCarteraTotal(loSql);

        if(llOk)
        {
            llOk = mxGenerarReporteDesembolsosMes(loSql);
            if(llOk)
            {
                llOk = mxGenerarReporteOperacionesDia(loSql);
                if(llOk)
                {
                    llOk = mxGenerarReporteProvisiones(loSql);
                    if(llOk)
                    {
                        llOk = mxGenerarReporteOperacionesCierre(loSql);
                    }
                }
            }
        }        
        // Los correos se envían aunque haya fallado algún reporte
        llOk = mxEnviarCorreoReportes("soporte@sistemas.example");
        // The value returned is the outcome of the mail chain alone, because llOk was just
        // reassigned from the first send. A report that throws SQLException or IOException leaves
        // the method before any mail is sent, while one that only returns false does not stop the
        // mails.
        if (llOk)
        {
            llOk = mxEnviarCorreoReportes("gerencia@cliente.example");
            if (llOk)
            {                
                llOk = mxEnviarCorreoReportes("contacto@cliente.example");                            
                if (llOk)
                {                
                    llOk = mxEnviarCorreoReportes("reportes@correo.example");
                }    
            }    
        }

        return llOk;
    }

    /**
     * Fills lstCreditos with the portfolio between fecIni and fecFin for channel codigoCanal, from
     * fx_CRE_Sel_Cartera called with three arguments. Each row becomes a Credito with office,
     * evaluator and seller names, client identity and contact data, address and district, status,
     * receipt number, prices with and without IGV, cash price, instalment count and amount, and
     * product code and description. No file is written; the caller reads the list.
     */
    public boolean mxGenerarReporteCartera() throws SQLException, IOException, ParseException
    {
        String lcSql;
        CSql loSql;
        boolean llOk;
        ResultSet loRs;
        Credito loCre;
        
        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if (llOk)
        {
            lcSql = "SELECT dFecDes, cOficina, cNomEva, cNomVen, cNroSum, cTipDoc,\tcNroDoc, cNombres, cApePat, cApeMat, cDirecc,\tcDistrito, cTelefono, cCorreo, cTipVen, cEstado, cCodigo, cBoleta, nPreVen, nPreVenSinIGV, nPreCon, nCuotas, nCuota, cCodPro, cDesPro FROM fx_CRE_Sel_Cartera(?, ?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);
            // Both dates pass through LibFunc.fxStrToDate, so fecIni and fecFin must be in the
            // format that helper parses.
            ps.setDate(1, LibFunc.fxStrToDate(getFecIni()));
            ps.setDate(2, LibFunc.fxStrToDate(getFecFin()));
            ps.setInt(3, getCodigoCanal());            
            
            loRs = ps.executeQuery();
            loSql.omDisconnect();     
            
            // The list is replaced only after the query has run; a failed connection leaves the
            // previous list and returns false.
            setLstCreditos(new ArrayList<>());

            while (loRs.next()) 
            {
                loCre = new Credito();
                // The account code comes from cCodigo and the disbursement date from dFecDes, both
                // kept as text.
                loCre.setCodCta(loRs.getString("cCodigo"));
                loCre.setFecDes(loRs.getString("dFecDes"));
                loCre.setOficina(new Oficina());
                loCre.getOficina().setNombre(loRs.getString("cOficina"));
                loCre.setNomEva(loRs.getString("cNomEva"));
                loCre.setNomVen(loRs.getString("cNomVen"));

                loCre.setCliente(new Cliente());
                loCre.getCliente().setSumini(loRs.getString("cNroSum"));
                loCre.getCliente().setTipDocCiv(loRs.getString("cTipDoc"));
                loCre.getCliente().setNroDocCiv(loRs.getString("cNroDoc"));
                loCre.getCliente().setNombre(loRs.getString("cNombres"));
                loCre.getCliente().setApePat(loRs.getString("cApePat"));
                loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
                loCre.getCliente().setTelefono(loRs.getString("cTelefono"));
                loCre.getCliente().setCorreo(loRs.getString("cCorreo"));
                loCre.setEstado(loRs.getString("cEstado"));
                loCre.setNroVen(loRs.getString("cBoleta"));
                loCre.setPreVen(loRs.getDouble("nPreVen"));
                loCre.setPreVenSinIGV(loRs.getDouble("nPreVenSinIGV"));
                loCre.setPreContado(loRs.getDouble("nPreCon"));
                loCre.setCuotas(loRs.getInt("nCuotas"));
                loCre.setCuota(loRs.getDouble("nCuota"));
                loCre.setCodPro(loRs.getString("cCodPro"));
                loCre.setDesPro(loRs.getString("cDesPro"));
                
                // The address is built in two levels, Direccion then Distrito, because only the
                // street text and district name are selected.
                loCre.getCliente().setDireccion(new Direccion());
                loCre.getCliente().getDireccion().setDireccion(loRs.getString("cDirecc"));
                loCre.getCliente().getDireccion().setDistrito(new Distrito());
                loCre.getCliente().getDireccion().getDistrito().setNombre(loRs.getString("cDistrito"));
                getLstCreditos().add(loCre);
            }             
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

  /**
   * Same columns and mapping as mxGenerarReporteCartera, but the rows come from
   * fx_CRE_Sel_CreditosOtorgados for the same date range and channel. A change to the mapping has
   * to be repeated in all three range reports to keep their lists comparable.
   */
  public boolean mxGenerarReporteCreditosOtorgados()
    throws SQLException, IOException, ParseException {
    CSql loSql = new CSql(getUrl(), getUser(), getPasswd());
    boolean llOk = loSql.omConnect();
    if (llOk) {
      // The tab characters inside the SQL text are only whitespace to the parser.
      String lcSql
        = "SELECT dFecDes, cOficina, cNomEva, cNomVen, cNroSum, cTipDoc,"
        + "\tcNroDoc, cNombres, cApePat, cApeMat, cDirecc,"
        + "\tcDistrito, cTelefono, cCorreo, cTipVen, cEstado, cCodigo, "
        + "cBoleta, nPreVen, nPreVenSinIGV, nPreCon, nCuotas, nCuota, "
        + "cCodPro, cDesPro "
        + "FROM fx_CRE_Sel_CreditosOtorgados(?, ?, ?)";
      PreparedStatement ps = loSql.omPS(lcSql);
      // Start date, end date and channel, in that order, as in the portfolio report.
      ps.setDate(1, LibFunc.fxStrToDate(getFecIni()));
      ps.setDate(2, LibFunc.fxStrToDate(getFecFin()));
      ps.setInt(3, getCodigoCanal());
      ResultSet loRs = ps.executeQuery();

      loSql.omDisconnect();
      // The list is replaced after the query, so an empty range leaves an empty list.
      setLstCreditos(new ArrayList<>());

      while (loRs.next()) {
        Credito loCre = new Credito();
        loCre.setCodCta(loRs.getString("cCodigo"));
        loCre.setFecDes(loRs.getString("dFecDes"));

        loCre.setOficina(new Oficina());
        loCre.getOficina().setNombre(loRs.getString("cOficina"));

        loCre.setNomEva(loRs.getString("cNomEva"));
        loCre.setNomVen(loRs.getString("cNomVen"));
        
        loCre.setCliente(new Cliente());
        loCre.getCliente().setSumini(loRs.getString("cNroSum"));
        loCre.getCliente().setTipDocCiv(loRs.getString("cTipDoc"));
        loCre.getCliente().setNroDocCiv(loRs.getString("cNroDoc"));
        loCre.getCliente().setNombre(loRs.getString("cNombres"));
        loCre.getCliente().setApePat(loRs.getString("cApePat"));
        loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
        loCre.getCliente().setTelefono(loRs.getString("cTelefono"));
        loCre.getCliente().setCorreo(loRs.getString("cCorreo"));

        loCre.setEstado(loRs.getString("cEstado"));

        loCre.setNroVen(loRs.getString("cBoleta"));
        loCre.setPreVen(loRs.getDouble("nPreVen"));
        loCre.setPreVenSinIGV(loRs.getDouble("nPreVenSinIGV"));
        loCre.setPreContado(loRs.getDouble("nPreCon"));
        loCre.setCuotas(loRs.getInt("nCuotas"));
        loCre.setCuota(loRs.getDouble("nCuota"));
        loCre.setCodPro(loRs.getString("cCodPro"));
        loCre.setDesPro(loRs.getString("cDesPro"));

        loCre.getCliente().setDireccion(new Direccion());
        loCre.getCliente().getDireccion().setDireccion(loRs.getString("cDirecc"));

        loCre.getCliente().getDireccion().setDistrito(new Distrito());
        loCre.getCliente().getDireccion().getDistrito().setNombre(loRs.getString("cDistrito"));

        getLstCreditos().add(loCre);
      }
    } else {
      setError(loSql.getError());
    }
    return llOk;
  }

  /**
   * Third range report with the same columns and mapping, reading
   * fx_CRE_Sel_SolicitudesPresentadas; only the source function differs from the other two.
   */
  public boolean mxGenerarReporteSolicitudesPresentadas()
    throws SQLException, IOException, ParseException {
    CSql loSql = new CSql(getUrl(), getUser(), getPasswd());
    boolean llOk = loSql.omConnect();
    if (llOk) {
      String lcSql
        = "SELECT dFecDes, cOficina, cNomEva, cNomVen, cNroSum, cTipDoc,"
        + "\tcNroDoc, cNombres, cApePat, cApeMat, cDirecc,"
        + "\tcDistrito, cTelefono, cCorreo, cTipVen, cEstado, cCodigo, "
        + "cBoleta, nPreVen, nPreVenSinIGV, nPreCon, nCuotas, nCuota, "
        + "cCodPro, cDesPro "
        + "FROM fx_CRE_Sel_SolicitudesPresentadas(?, ?, ?)";
      PreparedStatement ps = loSql.omPS(lcSql);
      // Same three arguments in the same order: start date, end date, channel.
      ps.setDate(1, LibFunc.fxStrToDate(getFecIni()));
      ps.setDate(2, LibFunc.fxStrToDate(getFecFin()));
      ps.setInt(3, getCodigoCanal());
      ResultSet loRs = ps.executeQuery();

      loSql.omDisconnect();
      setLstCreditos(new ArrayList<>());

      while (loRs.next()) {
        Credito loCre = new Credito();
        loCre.setCodCta(loRs.getString("cCodigo"));
        loCre.setFecDes(loRs.getString("dFecDes"));

        loCre.setOficina(new Oficina());
        loCre.getOficina().setNombre(loRs.getString("cOficina"));

        loCre.setNomEva(loRs.getString("cNomEva"));
        loCre.setNomVen(loRs.getString("cNomVen"));
        
        loCre.setCliente(new Cliente());
        loCre.getCliente().setSumini(loRs.getString("cNroSum"));
        loCre.getCliente().setTipDocCiv(loRs.getString("cTipDoc"));
        loCre.getCliente().setNroDocCiv(loRs.getString("cNroDoc"));
        loCre.getCliente().setNombre(loRs.getString("cNombres"));
        loCre.getCliente().setApePat(loRs.getString("cApePat"));
        loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
        loCre.getCliente().setTelefono(loRs.getString("cTelefono"));
        loCre.getCliente().setCorreo(loRs.getString("cCorreo"));

        loCre.setEstado(loRs.getString("cEstado"));

        loCre.setNroVen(loRs.getString("cBoleta"));
        loCre.setPreVen(loRs.getDouble("nPreVen"));
        loCre.setPreVenSinIGV(loRs.getDouble("nPreVenSinIGV"));
        loCre.setPreContado(loRs.getDouble("nPreCon"));
        loCre.setCuotas(loRs.getInt("nCuotas"));
        loCre.setCuota(loRs.getDouble("nCuota"));
        loCre.setCodPro(loRs.getString("cCodPro"));
        loCre.setDesPro(loRs.getString("cDesPro"));

        loCre.getCliente().setDireccion(new Direccion());
        loCre.getCliente().getDireccion().setDireccion(loRs.getString("cDirecc"));

        loCre.getCliente().getDireccion().setDistrito(new Distrito());
        loCre.getCliente().getDireccion().getDistrito().setNombre(loRs.getString("cDistrito"));

        getLstCreditos().add(loCre);
      }
    } else {
      setError(loSql.getError());
    }
    return llOk;
  }

  /**
   * Writes the whole-portfolio spreadsheet CARTERA_TOTAL: a header row, then one row per credit
   * from fx_cre_sel_creditosTotal. It records the title and file name in reporte and rutaReporte.
   * The caller supplies the CSql and this method connects and disconnects it. mxGenerarReportes
   * runs it first, and mxEnviarCorreoReportes attaches the file by rebuilding the same name.
   */
  public boolean mxGenerarReporteCarteraTotal(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      // cApellidos joins cApeMat, a space and cApePat, and nCapDes is computed as nCapSol +
      // nComisi, so 1000 plus 50 gives 1050. Columns are read by position below, so the select
      // order must match the cell order.
      ResultSet loRs = p_oSql.omExecRS("SELECT cNroDoc, cNombre, cApeMat || '"
        + " ' || cApePat AS cApellidos, dFecDes, nCapSol, nCapSol + nComisi AS "
        + "nCapDes, nCuotas, dFecVen, nDiaAtr, cDepart, cProvin, nEdad, "
        + "cDesSex, nNroHij, cDesTipTra, nNroCre  FROM fx_cre_sel_creditosTotal()");
      p_oSql.omDisconnect();

      // The workbook is built in memory in the legacy .xls format of Apache POI's HSSF classes and
      // written to disk only once, at the end.
      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("CARTERA_TOTAL");
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("DNI");
      loRowHead.createCell(1).setCellValue("Nombres");
      loRowHead.createCell(2).setCellValue("Apellidos");
      loRowHead.createCell(3).setCellValue("Fecha_Desembolso");
      loRowHead.createCell(4).setCellValue("Monto_Aprobado");
      loRowHead.createCell(5).setCellValue("Monto_Desembolso");
      loRowHead.createCell(6).setCellValue("Cuotas");
      loRowHead.createCell(7).setCellValue("Fecha_Vencimiento");
      loRowHead.createCell(8).setCellValue("Atraso");
      loRowHead.createCell(9).setCellValue("Departamento");
      loRowHead.createCell(10).setCellValue("Provincia");
      loRowHead.createCell(11).setCellValue("Edad");
      loRowHead.createCell(12).setCellValue("Sexo");
      loRowHead.createCell(13).setCellValue("Nro_Hijos");
      loRowHead.createCell(14).setCellValue("Dependiente_Independiente");
      loRowHead.createCell(15).setCellValue("Nro_Credito");

      // Data rows start at index 1 because row 0 holds the headers; index grows by one per result
      // row.
      int index = 1;
      // With a null result set only the header row is written and the file is still saved. The
      // do-while reads before next(), so a non-null set must arrive on its first row.
      if (loRs != null)
      do {
        HSSFRow loRow = loSheet.createRow(index);
        loRow.createCell(0).setCellValue(loRs.getString(1));
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        // Dates are written as text through java.sql.Date.toString(), in yyyy-mm-dd form; a null
        // date throws NullPointerException, which this method does not catch.
        loRow.createCell(3).setCellValue(loRs.getDate(4).toString());
        loRow.createCell(4).setCellValue(loRs.getDouble(5));
        loRow.createCell(5).setCellValue(loRs.getDouble(6));
        loRow.createCell(6).setCellValue(loRs.getInt(7));
        loRow.createCell(7).setCellValue(loRs.getDate(8).toString());
        loRow.createCell(8).setCellValue(loRs.getInt(9));
        loRow.createCell(9).setCellValue(loRs.getString(10));
        loRow.createCell(10).setCellValue(loRs.getString(11));
        loRow.createCell(11).setCellValue(loRs.getInt(12));
        loRow.createCell(12).setCellValue(loRs.getString(13));
        loRow.createCell(13).setCellValue(loRs.getInt(14));
        loRow.createCell(14).setCellValue(loRs.getString(15));
        loRow.createCell(15).setCellValue(loRs.getString(16));
        index++;
      } while (loRs.next());

      // The folder is fixed and the date part comes from LibFunc.getFechaActual();
      // try-with-resources closes the stream after the write.
      try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/CARTERA_TOTAL_" + LibFunc.getFechaActual() + ".xls")) {
        loWB.write(fileOut);
      }

      LibFunc.mxLog("CARTERA TOTAL GENERADA.");

      setReporte("Reporte de Cartera Total");
      // Only the bare file name is kept, without the folder.
      setRutaReporte("CARTERA_TOTAL_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }

  /**
   * Writes the DEUDA spreadsheet of credits whose nDiaAtr is above 8, from fx_CRE_Sel_Cartera
   * called with no arguments. Several columns are literals produced by the query itself, such as
   * the database date, an empty code, fixed type codes and a fixed currency code. Names and
   * addresses have their accented capitals replaced.
   */
  public boolean mxGenerarReporteDeuda(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      // Only the five uppercase accented vowels are replaced, so PÉREZ becomes PEREZ while a
      // lowercase é stays. The alias cTipDoc appears twice, which is harmless because every value
      // below is read by position, not by name. nDiaAtr > 8 is strict: 9 days and over qualify.
      ResultSet loRs = p_oSql.omExecRS("SELECT now()::date AS dFecRep, '' AS cCodEnt, "
        + "cPagare, '1' AS cTipDoc, cNroDoc, '1' AS cTipPer, '1' AS cTipDeu, "
        + "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(CAPEPAT || ' ' || "
        + "CAPEMAT || ' ' || CNOMBRE, 'Á', 'A'), 'É', 'E'), 'Í', 'I'), "
        + "'Ó', 'O'), 'Ú', 'U') AS nombre, "
        + "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(CDIRECC, 'Á', 'A'), "
        + "'É', 'E'), 'Í', 'I'), 'Ó', 'O'), 'Ú', 'U') AS cDirecc,"
        + "cDistri, cDepart, dFecVen, 'BV' AS cTipDoc, '01' AS cMOneda, "
        + "nMonPag, cCondic, cCorreo, 'S' AS cTipCob "
        + "FROM fx_CRE_Sel_Cartera() WHERE nDiaAtr > 8");
      p_oSql.omDisconnect();

      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("DEUDA");
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("Fecha del Reporte");
      loRowHead.createCell(1).setCellValue("Código Entidad");
      loRowHead.createCell(2).setCellValue("# del Documento Impago reportado");
      loRowHead.createCell(3).setCellValue("Tipo Documento Identidad");
      loRowHead.createCell(4).setCellValue("N° Documento Identidad");
      loRowHead.createCell(5).setCellValue("Tipo de Persona");
      loRowHead.createCell(6).setCellValue("Tipo de Deudor");
      loRowHead.createCell(7).setCellValue("Apellidos y Nombres");
      loRowHead.createCell(8).setCellValue("Dirección");
      loRowHead.createCell(9).setCellValue("Nombre del Distrito");
      loRowHead.createCell(10).setCellValue("Nombre del Departamento");
      loRowHead.createCell(11).setCellValue("Fecha de Vencimiento");
      loRowHead.createCell(12).setCellValue("Tipo de Documento");
      loRowHead.createCell(13).setCellValue("Tipo de Moneda");
      loRowHead.createCell(14).setCellValue("Monto Deuda Actual");
      loRowHead.createCell(15).setCellValue("Condición de la deuda");
      loRowHead.createCell(16).setCellValue("Email del deudor");
      loRowHead.createCell(17).setCellValue("Indicador de Cobranza Blanca");

      int index = 1;
      if (loRs != null)
      do {
        HSSFRow loRow = loSheet.createRow(index);
        // Column 1 is now()::date, so the report date is the database server's date, written as
        // yyyy-mm-dd text.
        loRow.createCell(0).setCellValue(loRs.getDate(1).toString());
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        loRow.createCell(3).setCellValue(loRs.getString(4));
        loRow.createCell(4).setCellValue(loRs.getString(5));
        loRow.createCell(5).setCellValue(loRs.getString(6));
        loRow.createCell(6).setCellValue(loRs.getString(7));
        loRow.createCell(7).setCellValue(loRs.getString(8));
        loRow.createCell(8).setCellValue(loRs.getString(9));
        loRow.createCell(9).setCellValue(loRs.getString(10));
        loRow.createCell(10).setCellValue(loRs.getString(11));
        loRow.createCell(11).setCellValue(loRs.getDate(12).toString());
        loRow.createCell(12).setCellValue(loRs.getString(13));
        loRow.createCell(13).setCellValue(loRs.getString(14));
        // The amount is written as a number cell, while the codes around it stay text.
        loRow.createCell(14).setCellValue(loRs.getDouble(15));
        loRow.createCell(15).setCellValue(loRs.getString(16));
        loRow.createCell(16).setCellValue(loRs.getString(17));
        loRow.createCell(17).setCellValue(loRs.getString(18));
        index++;
      } while (loRs.next());

      // The DEUDA file is not among the attachments mxEnviarCorreoReportes builds, and
      // mxGenerarReportes does not run this method.
      try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/DEUDA_" + LibFunc.getFechaActual() + ".xls")) {
        loWB.write(fileOut);
      }

      LibFunc.mxLog("REPORTE DEUDA GENERADA.");

      setReporte("Reporte de Deuda");
      setRutaReporte("DEUDA_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }

  /**
   * Writes the OPE_MES spreadsheet from fx_CRE_Sel_Operacionesmes: date, pagare, client, document,
   * disbursed capital, the capital, commission, interest and late-commission parts, type, IGV,
   * total, sex and age. mxGenerarReporteOperacionesCierre writes to the same OPE_MES file name, so
   * whichever runs later on a day replaces the other, and that name is what mxEnviarCorreoReportes
   * attaches.
   */
  public boolean mxGenerarReporteOperacionesMes(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      ResultSet loRs = p_oSql.omExecRS("SELECT dFecpro, cPagare, cNomCli, "
        + "cNuDoCi, nCapDes, nCapita, nComisi, nIntere, nComAtr, cTipo, "
        + "nMonIGV, nMonTot, cSexo, nEdad FROM fx_CRE_Sel_Operacionesmes()");
      p_oSql.omDisconnect();

      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("OPERACIONES");
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("Fecha");
      loRowHead.createCell(1).setCellValue("Pagare");
      loRowHead.createCell(2).setCellValue("Cliente");
      loRowHead.createCell(3).setCellValue("DNI");
      loRowHead.createCell(4).setCellValue("Desembolso");
      loRowHead.createCell(5).setCellValue("Capital");
      loRowHead.createCell(6).setCellValue("Comision");
      loRowHead.createCell(7).setCellValue("Interes");
      loRowHead.createCell(8).setCellValue("Comision Atraso");
      loRowHead.createCell(9).setCellValue("Tipo");
      loRowHead.createCell(10).setCellValue("IGV");
      loRowHead.createCell(11).setCellValue("Total");
      loRowHead.createCell(12).setCellValue("Sexo");
      loRowHead.createCell(13).setCellValue("Edad");

      int index = 1;
      // Fourteen columns are read by position 1 to 14 into cells 0 to 13; the date is text and the
      // amounts are number cells.
      if (loRs != null)
      do {
        HSSFRow loRow = loSheet.createRow(index);
        loRow.createCell(0).setCellValue(loRs.getDate(1).toString());
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        loRow.createCell(3).setCellValue(loRs.getString(4));
        loRow.createCell(4).setCellValue(loRs.getDouble(5));
        loRow.createCell(5).setCellValue(loRs.getDouble(6));
        loRow.createCell(6).setCellValue(loRs.getDouble(7));
        loRow.createCell(7).setCellValue(loRs.getDouble(8));
        loRow.createCell(8).setCellValue(loRs.getDouble(9));
        loRow.createCell(9).setCellValue(loRs.getString(10));
        loRow.createCell(10).setCellValue(loRs.getDouble(11));
        loRow.createCell(11).setCellValue(loRs.getDouble(12));
        loRow.createCell(12).setCellValue(loRs.getString(13));
        loRow.createCell(13).setCellValue(loRs.getInt(14));
        index++;
      } while (loRs.next());

      try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/OPE_MES_" + LibFunc.getFechaActual() + ".xls")) {
        loWB.write(fileOut);
      }

      LibFunc.mxLog("REPORTE OPERACIONES MES GENERADA.");

      setReporte("Reporte de Operaciones Mes");
      setRutaReporte("OPE_MES_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }

  /**
   * Writes the NO_RENOVADOS spreadsheet from fx_cre_sel_ClientesNoRenovados with document, name,
   * phone, address, age, disbursement date, payment day, days late and sex. It is not part of
   * mxGenerarReportes, and its file is not among the attachments of mxEnviarCorreoReportes.
   */
  public boolean mxGenerarReporteNoRenovados(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      ResultSet loRs = p_oSql.omExecRS("SELECT cNroDoc, cNombre, cTelefo, cDirecc, "
        + "nEdad, dFecDes, cDiaPag, nDiaAtr, cSexo "
        + "FROM fx_cre_sel_ClientesNoRenovados()");
      p_oSql.omDisconnect();

      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("NO_RENOVADOS");
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("DNI");
      loRowHead.createCell(1).setCellValue("Nombre");
      loRowHead.createCell(2).setCellValue("Telefono");
      loRowHead.createCell(3).setCellValue("Direccion");
      loRowHead.createCell(4).setCellValue("Edad");
      loRowHead.createCell(5).setCellValue("Fecha_Desembolso");
      loRowHead.createCell(6).setCellValue("Pago");
      loRowHead.createCell(7).setCellValue("Atraso");
      loRowHead.createCell(8).setCellValue("Sexo");

      int index = 1;
      if (loRs != null)
      do {
        HSSFRow loRow = loSheet.createRow(index);
        loRow.createCell(0).setCellValue(loRs.getString(1));
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        loRow.createCell(3).setCellValue(loRs.getString(4));
        loRow.createCell(4).setCellValue(loRs.getInt(5));
        loRow.createCell(5).setCellValue(loRs.getDate(6).toString());
        // cDiaPag is written as text, unlike the numeric age and days-late columns beside it.
        loRow.createCell(6).setCellValue(loRs.getString(7));
        loRow.createCell(7).setCellValue(loRs.getInt(8));
        loRow.createCell(8).setCellValue(loRs.getString(9));
        index++;
      } while (loRs.next());

      try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/NO_RENOVADOS_" + LibFunc.getFechaActual() + ".xls")) {
        loWB.write(fileOut);
      }

      LibFunc.mxLog("REPORTE CLIENTE NO RENOVADOS GENERADO.");

      setReporte("Reporte de Clientes No renovados");
      setRutaReporte("NO_RENOVADOS_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }


    /**
     * Crea el REPORTE de las operaciones del mes
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteOperacionesCierre(CSql p_oSql) throws SQLException, IOException{
        // Reads twelve columns from fx_CRE_Sel_OperacionesCierre, the same first twelve as the
        // monthly operations report without sex and age; mxGenerarReportes runs this one last. It
        // saves under the same OPE_MES name, title and log text as the monthly report, so the two
        // cannot coexist for one date.
        boolean llOk=p_oSql.omConnect();
        if(llOk){
            String lsSql="SELECT dFecpro,"
                         + "cPagare,"
                         + "cNomCli,"
                         + "cNuDoCi,"
                         + "nCapDes,"
                         + "nCapita,"
                         + "nComisi,"
                         + "nIntere,"
                         + "nComAtr,"
                         + "cTipo,"
                         + "nMonIGV,"
                         + "nMonTot "
                 + "FROM fx_CRE_Sel_OperacionesCierre()";
            ResultSet loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("OPERACIONES");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Fecha");
            loRowHead.createCell(1).setCellValue("Pagare");
            loRowHead.createCell(2).setCellValue("Cliente");
            loRowHead.createCell(3).setCellValue("DNI");
            loRowHead.createCell(4).setCellValue("Desembolso");
            loRowHead.createCell(5).setCellValue("Capital");
            loRowHead.createCell(6).setCellValue("Comision");
            loRowHead.createCell(7).setCellValue("Interes");
            loRowHead.createCell(8).setCellValue("Comision Atraso");
            loRowHead.createCell(9).setCellValue("Tipo");
            loRowHead.createCell(10).setCellValue("IGV");
            loRowHead.createCell(11).setCellValue("Total");
            int index=1;
            // As in the other reports, a null set leaves only the header row, and a non-null one
            // must already be on its first row.
            if(loRs!=null)
            do{
                HSSFRow loRow=loSheet.createRow(index);
                loRow.createCell(0).setCellValue(loRs.getDate(1).toString());
                loRow.createCell(1).setCellValue(loRs.getString(2));
                loRow.createCell(2).setCellValue(loRs.getString(3));
                loRow.createCell(3).setCellValue(loRs.getString(4));
                loRow.createCell(4).setCellValue(loRs.getDouble(5));
                loRow.createCell(5).setCellValue(loRs.getDouble(6));
                loRow.createCell(6).setCellValue(loRs.getDouble(7));
                loRow.createCell(7).setCellValue(loRs.getDouble(8));
                loRow.createCell(8).setCellValue(loRs.getDouble(9));
                loRow.createCell(9).setCellValue(loRs.getString(10));
                loRow.createCell(10).setCellValue(loRs.getDouble(11));
                loRow.createCell(11).setCellValue(loRs.getDouble(12));
                index++;
            }while(loRs.next());
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/OPE_MES_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("REPORTE OPERACIONES MES GENERADA.");
            setReporte("Reporte de Operaciones Mes");
            setRutaReporte("OPE_MES_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de la GESTION DE CARTERAS
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteGestionCartera(CSql p_oSql) throws SQLException, IOException{
        boolean llOk=p_oSql.omConnect();
        if(llOk){
            String lsSql="SELECT "
                         + "cPagare,"/*1*/
                         + "cNomCli,"
                         + "cDesSubPrd,"
                         + "nDiaAtr,"
                         + "nSalCap,"
                         + "cTelefo,"/*6*/
                         + "cDepart,"
                         + "cProvin,"
                         + "cDistri,"
                         + "nTasInt,"
                         + "cScore,"/*11*/
                         + "nEdad,"
                         + "cDesSex,"
                         + "nNroCre "
                 + "FROM fx_CRE_Sel_Cartera()";
            ResultSet loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("CARTERA");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Pagare");
            loRowHead.createCell(1).setCellValue("Nombre");
            loRowHead.createCell(2).setCellValue("Sub-Producto");
            loRowHead.createCell(3).setCellValue("Atraso");
            loRowHead.createCell(4).setCellValue("Saldo");
            loRowHead.createCell(5).setCellValue("Teléfono");
            loRowHead.createCell(6).setCellValue("Departamento");
            loRowHead.createCell(7).setCellValue("Provincia");
            loRowHead.createCell(8).setCellValue("Distrito");
            loRowHead.createCell(9).setCellValue("Tasa_Interes");
            loRowHead.createCell(10).setCellValue("Score");
            loRowHead.createCell(11).setCellValue("Edad");
            loRowHead.createCell(12).setCellValue("Sexo");
            loRowHead.createCell(13).setCellValue("Nro_Credito");
            int index=1;
            // A null result writes only the header; the file is still saved and the method returns
            // true.
            if(loRs!=null)
            do{
                HSSFRow loRow=loSheet.createRow(index);
                loRow.createCell(0).setCellValue(loRs.getString(1));
                loRow.createCell(1).setCellValue(loRs.getString(2));
                loRow.createCell(2).setCellValue(loRs.getString(3));
                loRow.createCell(3).setCellValue(loRs.getInt(4));
                loRow.createCell(4).setCellValue(loRs.getDouble(5));
                loRow.createCell(5).setCellValue(loRs.getString(6));
                loRow.createCell(6).setCellValue(loRs.getString(7));
                loRow.createCell(7).setCellValue(loRs.getString(8));
                loRow.createCell(8).setCellValue(loRs.getString(9));
                loRow.createCell(9).setCellValue(loRs.getDouble(10));
                loRow.createCell(10).setCellValue(loRs.getString(11));
                loRow.createCell(11).setCellValue(loRs.getInt(12));
                loRow.createCell(12).setCellValue(loRs.getString(13));
                loRow.createCell(13).setCellValue(loRs.getInt(14));
                index++;
            }while(loRs.next());
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/GESTION_CARTERA_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("GESTION DE CARTERA GENERADA.");
            setReporte("Reporte de Gestión de Cartera");
            setRutaReporte("GESTION_CARTERA_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de la GESTION DE COBRANZA TEMPRANA (atraso entre -3 y 0 dias)
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteGestionCobranzaTemprana(CSql p_oSql) throws SQLException, IOException{
        // BETWEEN is inclusive at both ends, so rows with nDiaAtr of -3, -2, -1 and 0 are included
        // and 1 is not. The corrective report takes the values above 0, so a credit appears in at
        // most one of the two, and those below -3 in neither. Thirty-one columns are read by
        // position, 1 to 31 into cells 0 to 30.
        boolean llOk=p_oSql.omConnect();
        if(llOk){
            String lsSql="SELECT "
                                 + "cPagare,"
                                 + "dFecDes,"
                                 + "cNombre,"
                                 + "cApePat,"
                                 + "cApeMat,"
                                 + "cNroDoc,"/*6*/
                                 + "nSalCap,"
                                 + "nDeuda,"
                                 + "nDiaAtr,"
                                 + "cTelefo,"
                                 + "cCelula,"
                                 + "cCorreo,"
                                 + "cDistri,"
                                 + "cProvin,"
                                 + "cDepart,"/*15*/
                                 + "cDesSex,"
                                 + "nEdad,"
                                 + "cDesEstCiv,"
                                 + "nNroHij,"
                                 + "nMonIng,"
                                 + "cDesOcu,"
                                 + "dFecVen,"
                                 + "cDesTra,"
                                 + "cNomEmp,"
                                 + "cRucEmp,"
                                 + "cDesAct,"
                                 + "cTelEmp,"
                                 + "cDesCar,"
                                 + "nNroCre,"
                                 + "nMonSol,"
                                 + "cDesSit "
                         + "FROM fx_CRE_Sel_Cartera() WHERE nDiaAtr BETWEEN -3 AND 0";
            ResultSet loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("COBRANZA_TEMPRANA");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Crédito");
            loRowHead.createCell(1).setCellValue("Desembolso");
            loRowHead.createCell(2).setCellValue("Nombres");
            loRowHead.createCell(3).setCellValue("Apellido_Paterno");
            loRowHead.createCell(4).setCellValue("Apellido_Materno");
            loRowHead.createCell(5).setCellValue("DNI");
            loRowHead.createCell(6).setCellValue("Saldo_Capital");
            loRowHead.createCell(7).setCellValue("Monto_Pagar");
            loRowHead.createCell(8).setCellValue("Días_Atraso");
            loRowHead.createCell(9).setCellValue("Teléfonos");
            loRowHead.createCell(10).setCellValue("Celulares");
            loRowHead.createCell(11).setCellValue("Correo");
            loRowHead.createCell(12).setCellValue("Distrito");
            loRowHead.createCell(13).setCellValue("Provincia");
            loRowHead.createCell(14).setCellValue("Departamento");
            loRowHead.createCell(15).setCellValue("Sexo");
            loRowHead.createCell(16).setCellValue("Edad");
            loRowHead.createCell(17).setCellValue("Estado Civil");
            loRowHead.createCell(18).setCellValue("Hijos");
            loRowHead.createCell(19).setCellValue("Ingreso");
            loRowHead.createCell(20).setCellValue("Ocupacion");
            loRowHead.createCell(21).setCellValue("Vencimiento");
            loRowHead.createCell(22).setCellValue("Tipo de Trabajo");
            loRowHead.createCell(23).setCellValue("Empresa");
            loRowHead.createCell(24).setCellValue("RUC");
            loRowHead.createCell(25).setCellValue("Actividad");
            loRowHead.createCell(26).setCellValue("Teléfono");
            loRowHead.createCell(27).setCellValue("Cargo");
            loRowHead.createCell(28).setCellValue("Nro_Credito");
            loRowHead.createCell(29).setCellValue("Monto_Solicitado");
            loRowHead.createCell(30).setCellValue("Situación");
            int index=1;
            if(loRs!=null)
                do{
                    HSSFRow loRow=loSheet.createRow(index);
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    // Both date columns, disbursement and due date, are written as text and throw
                    // on a null value.
                    loRow.createCell(1).setCellValue(loRs.getDate(2).toString());
                    loRow.createCell(2).setCellValue(loRs.getString(3));
                    loRow.createCell(3).setCellValue(loRs.getString(4));
                    loRow.createCell(4).setCellValue(loRs.getString(5));
                    loRow.createCell(5).setCellValue(loRs.getString(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    loRow.createCell(7).setCellValue(loRs.getDouble(8));
                    loRow.createCell(8).setCellValue(loRs.getInt(9));
                    loRow.createCell(9).setCellValue(loRs.getString(10));
                    loRow.createCell(10).setCellValue(loRs.getString(11));
                    loRow.createCell(11).setCellValue(loRs.getString(12));
                    loRow.createCell(12).setCellValue(loRs.getString(13));
                    loRow.createCell(13).setCellValue(loRs.getString(14));
                    loRow.createCell(14).setCellValue(loRs.getString(15));
                    loRow.createCell(15).setCellValue(loRs.getString(16));
                    loRow.createCell(16).setCellValue(loRs.getInt(17));
                    loRow.createCell(17).setCellValue(loRs.getString(18));
                    loRow.createCell(18).setCellValue(loRs.getInt(19));
                    loRow.createCell(19).setCellValue(loRs.getDouble(20));
                    loRow.createCell(20).setCellValue(loRs.getString(21));
                    loRow.createCell(21).setCellValue(loRs.getDate(22).toString());
                    loRow.createCell(22).setCellValue(loRs.getString(23));
                    loRow.createCell(23).setCellValue(loRs.getString(24));
                    loRow.createCell(24).setCellValue(loRs.getString(25));
                    loRow.createCell(25).setCellValue(loRs.getString(26));
                    loRow.createCell(26).setCellValue(loRs.getString(27));
                    loRow.createCell(27).setCellValue(loRs.getString(28));
                    loRow.createCell(28).setCellValue(loRs.getInt(29));
                    loRow.createCell(29).setCellValue(loRs.getDouble(30));
                    loRow.createCell(30).setCellValue(loRs.getString(31));
                    index++;
                }while(loRs.next());
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/GESTION_COBRANZA_TEMPRANA_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("GESTION DE COBRANZA TEMPRANA GENERADA.");
            setReporte("Reporte de Cobranza Temprana");
            setRutaReporte("GESTION_COBRANZA_TEMPRANA_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de la GESTION DE COBRANZA CORRECTIVA (creditos con atraso)
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteGestionCobranzaCorrectiva(CSql p_oSql) throws SQLException, IOException{
        // Same thirty-one columns and cell mapping as the early-collection report, restricted to
        // nDiaAtr > 0. The numbered comments in the select and the header mark positions, 1-based
        // in the select and written next to cell n-1 in the header, to keep the two lists aligned.
        boolean llOk=p_oSql.omConnect();
        if(llOk){
            String lsSql="SELECT "
                                 + "cPagare,"
                                 + "dFecDes,"
                                 + "cNombre,"
                                 + "cApePat,"
                                 + "cApeMat,"/*5*/
                                 + "cNroDoc,"
                                 + "nSalCap,"
                                 + "nDeuda,"
                                 + "nDiaAtr,"
                                 + "cTelefo,"/*10*/
                                 + "cCelula,"
                                 + "cCorreo,"
                                 + "cDistri,"
                                 + "cProvin,"
                                 + "cDepart,"/*15*/
                                 + "cDesSex,"
                                 + "nEdad,"
                                 + "cDesEstCiv,"
                                 + "nNroHij,"
                                 + "nMonIng,"/*20*/
                                 + "cDesOcu,"
                                 + "dFecVen,"
                                 + "cDesTra,"
                                 + "cNomEmp,"
                                 + "cRucEmp,"/*25*/
                                 + "cDesAct,"
                                 + "cTelEmp,"
                                 + "cDesCar,"
                                 + "nNroCre,"
                                 + "nMonSol,"/*30*/
                                 + "cDesSit "
                         + "FROM fx_CRE_Sel_Cartera() WHERE nDiaAtr > 0";
            ResultSet loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("COBRANZA_CORRECTIVA");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Crédito");/*1*/
            loRowHead.createCell(1).setCellValue("Desembolso");
            loRowHead.createCell(2).setCellValue("Nombres");
            loRowHead.createCell(3).setCellValue("Apellido_Paterno");
            loRowHead.createCell(4).setCellValue("Apellido_Materno");
            loRowHead.createCell(5).setCellValue("DNI");/*6*/
            loRowHead.createCell(6).setCellValue("Saldo_Capital");
            loRowHead.createCell(7).setCellValue("Monto_Pagar");
            loRowHead.createCell(8).setCellValue("Días_Atraso");
            loRowHead.createCell(9).setCellValue("Teléfonos");
            loRowHead.createCell(10).setCellValue("Celulares");/*11*/
            loRowHead.createCell(11).setCellValue("Correo");
            loRowHead.createCell(12).setCellValue("Distrito");
            loRowHead.createCell(13).setCellValue("Provincia");
            loRowHead.createCell(14).setCellValue("Departamento");
            loRowHead.createCell(15).setCellValue("Sexo");/*16*/
            loRowHead.createCell(16).setCellValue("Edad");/*17*/
            loRowHead.createCell(17).setCellValue("Estado Civil");
            loRowHead.createCell(18).setCellValue("Hijos");
            loRowHead.createCell(19).setCellValue("Ingreso");
            loRowHead.createCell(20).setCellValue("Ocupacion");
            loRowHead.createCell(21).setCellValue("Vencimiento");/*22*/
            loRowHead.createCell(22).setCellValue("Tipo de Trabajo");/*23*/
            loRowHead.createCell(23).setCellValue("Empresa");
            loRowHead.createCell(24).setCellValue("RUC");
            loRowHead.createCell(25).setCellValue("Actividad");
            loRowHead.createCell(26).setCellValue("Teléfono");
            loRowHead.createCell(27).setCellValue("Cargo");/*28*/
            loRowHead.createCell(28).setCellValue("Nro_Credito");/*29*/
            loRowHead.createCell(29).setCellValue("Monto_Solicitado");
            loRowHead.createCell(30).setCellValue("Situación");
            int index=1;
            // Positions are read exactly as in the early-collection report, so a column added to
            // one select must be added to both loops.
            if(loRs!=null)
            do{
                HSSFRow loRow=loSheet.createRow(index);
                loRow.createCell(0).setCellValue(loRs.getString(1));
                loRow.createCell(1).setCellValue(loRs.getDate(2).toString());
                loRow.createCell(2).setCellValue(loRs.getString(3));
                loRow.createCell(3).setCellValue(loRs.getString(4));
                loRow.createCell(4).setCellValue(loRs.getString(5));
                loRow.createCell(5).setCellValue(loRs.getString(6));
                loRow.createCell(6).setCellValue(loRs.getDouble(7));
                loRow.createCell(7).setCellValue(loRs.getDouble(8));
                loRow.createCell(8).setCellValue(loRs.getInt(9));
                loRow.createCell(9).setCellValue(loRs.getString(10));
                loRow.createCell(10).setCellValue(loRs.getString(11));
                loRow.createCell(11).setCellValue(loRs.getString(12));
                loRow.createCell(12).setCellValue(loRs.getString(13));
                loRow.createCell(13).setCellValue(loRs.getString(14));
                loRow.createCell(14).setCellValue(loRs.getString(15));
                loRow.createCell(15).setCellValue(loRs.getString(16));
                loRow.createCell(16).setCellValue(loRs.getInt(17));
                loRow.createCell(17).setCellValue(loRs.getString(18));
                loRow.createCell(18).setCellValue(loRs.getInt(19));
                loRow.createCell(19).setCellValue(loRs.getDouble(20));
                loRow.createCell(20).setCellValue(loRs.getString(21));
                loRow.createCell(21).setCellValue(loRs.getDate(22).toString());
                loRow.createCell(22).setCellValue(loRs.getString(23));
                loRow.createCell(23).setCellValue(loRs.getString(24));
                loRow.createCell(24).setCellValue(loRs.getString(25));
                loRow.createCell(25).setCellValue(loRs.getString(26));
                loRow.createCell(26).setCellValue(loRs.getString(27));
                loRow.createCell(27).setCellValue(loRs.getString(28));
                loRow.createCell(28).setCellValue(loRs.getInt(29));
                loRow.createCell(29).setCellValue(loRs.getDouble(30));
                loRow.createCell(30).setCellValue(loRs.getString(31));
                index++;
            }while(loRs.next());
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/GESTION_COBRANZA_CORRECTIVA_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("GESTION DE COBRANZA CORRECTIVA GENERADA.");
            setReporte("Reporte de Cobranza Correctiva");
            setRutaReporte("GESTION_COBRANZA_CORRECTIVA_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de los desembolsos del mes
     */
    public boolean mxGenerarReporteDesembolsosMes(CSql p_oSql) throws SQLException, IOException{
        // Writes DESEMBOLSOS_MES from fx_CRE_Sel_DesembolsosMes with pagare, client name,
        // sub-product, disbursed amount and date. It is the second report mxGenerarReportes runs,
        // and its file is one of the mail attachments.
        boolean llOk=p_oSql.omConnect();
        if(llOk){
            String lsSql="SELECT "
                                 + "cPagare,"
                                 + "cNomCli,"
                                 + "cDesSubPrd,"
                                 + "nCapDes,"
                                 + "dFecDes "
                         + "FROM fx_CRE_Sel_DesembolsosMes();";
            ResultSet loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("DESEMBOLSOS");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Pagare");
            loRowHead.createCell(1).setCellValue("Nombre");
            loRowHead.createCell(2).setCellValue("Sub-Producto");
            loRowHead.createCell(3).setCellValue("Desembolso");
            loRowHead.createCell(4).setCellValue("Fecha");
            int index=1;
            if(loRs!=null)
            do{
                HSSFRow loRow=loSheet.createRow(index);
                loRow.createCell(0).setCellValue(loRs.getString(1));
                loRow.createCell(1).setCellValue(loRs.getString(2));
                loRow.createCell(2).setCellValue(loRs.getString(3));
                loRow.createCell(3).setCellValue(loRs.getDouble(4));
                // The date is the fifth selected column and is written as yyyy-mm-dd text.
                loRow.createCell(4).setCellValue(loRs.getDate(5).toString());
                index++;
            }while(loRs.next());
            try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/DESEMBOLSOS_MES_"+LibFunc.getFechaActual()+".xls")) {
                loWB.write(fileOut);
            }
            LibFunc.mxLog("DESEMBOLSOS GENERADOS.");
            setReporte("Reporte de Desembolsos del Mes");
            setRutaReporte("DESEMBOLSOS_MES_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }


    /**
     * Writes OPERACIONES_DIA from fx_CRE_Sel_OperacionesDia: document, pagare, disbursed capital,
     * capital balance, then the capital, interest, mora and charges parts, total, client and type.
     * It is the third step of mxGenerarReportes.
     */
    public boolean mxGenerarReporteOperacionesDia(CSql p_oSql) throws SQLException,IOException{
        boolean llOk = p_oSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cNroDoc, cPagare, nCapDes, nSalCap, nCapita, nIntere, nIntMor, nGastos, nMonTot, cNomCli, cTipo "
                    + "FROM fx_CRE_Sel_OperacionesDia();";        
            ResultSet loRs = p_oSql.omExecRS(lcSql);
            p_oSql.omDisconnect();
            
            HSSFWorkbook loWB = new HSSFWorkbook();
            HSSFSheet loSheet = loWB.createSheet("OPERACIONES");
            HSSFRow loRowHead = loSheet.createRow(0);
            HSSFRow loRow = null;
            loRowHead.createCell(0).setCellValue("Documento");
            loRowHead.createCell(1).setCellValue("Pagare");
            loRowHead.createCell(2).setCellValue("Cap_Desemb");
            loRowHead.createCell(3).setCellValue("Saldo_Cap");
            loRowHead.createCell(4).setCellValue("Capital");
            loRowHead.createCell(5).setCellValue("Interes");
            loRowHead.createCell(6).setCellValue("Mora");
            loRowHead.createCell(7).setCellValue("Gastos");
            loRowHead.createCell(8).setCellValue("Total");
            loRowHead.createCell(9).setCellValue("Cliente");
            loRowHead.createCell(10).setCellValue("Tipo");
            int index = 1;
            // Unlike the earlier reports, the do-while sits inside braces, but it behaves the
            // same: null gives only the header row.
            if (loRs != null) {
                do {
                    loRow = loSheet.createRow(index);
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    loRow.createCell(1).setCellValue(loRs.getString(2));
                    loRow.createCell(2).setCellValue(loRs.getDouble(3));
                    loRow.createCell(3).setCellValue(loRs.getDouble(4));
                    loRow.createCell(4).setCellValue(loRs.getDouble(5));
                    loRow.createCell(5).setCellValue(loRs.getDouble(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    loRow.createCell(7).setCellValue(loRs.getDouble(8));
                    loRow.createCell(8).setCellValue(loRs.getDouble(9));
                    loRow.createCell(9).setCellValue(loRs.getString(10));
                    loRow.createCell(10).setCellValue(loRs.getString(11));
                    index++;
                } while (loRs.next());
            }
            try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls")) {
                loWB.write(fileOut);
            }
            LibFunc.mxLog("OPERACIONES GENERADAS.");
            setReporte("Reporte de Operaciones");
            setRutaReporte("OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
        } else {
            setError(p_oSql.getError());
        }
        return llOk;
    }
    
    /**
     * Identical to mxGenerarReporteOperacionesDia except for the source function
     * fx_CRE_Sel_OperacionesHoy. It writes the same OPERACIONES_DIA file name and sets the same
     * title, so running both on one day keeps only the later file.
     */
    public boolean mxGenerarReporteOperacionesHoy(CSql p_oSql) throws SQLException,IOException{
        boolean llOk = p_oSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cNroDoc, cPagare, nCapDes, nSalCap, nCapita, nIntere, nIntMor, nGastos, nMonTot, cNomCli, cTipo "
                    + "FROM fx_CRE_Sel_OperacionesHoy();";        
            ResultSet loRs = p_oSql.omExecRS(lcSql);
            p_oSql.omDisconnect();
            
            HSSFWorkbook loWB = new HSSFWorkbook();
            HSSFSheet loSheet = loWB.createSheet("OPERACIONES");
            HSSFRow loRowHead = loSheet.createRow(0);
            HSSFRow loRow = null;
            loRowHead.createCell(0).setCellValue("Documento");
            loRowHead.createCell(1).setCellValue("Pagare");
            loRowHead.createCell(2).setCellValue("Cap_Desemb");
            loRowHead.createCell(3).setCellValue("Saldo_Cap");
            loRowHead.createCell(4).setCellValue("Capital");
            loRowHead.createCell(5).setCellValue("Interes");
            loRowHead.createCell(6).setCellValue("Mora");
            loRowHead.createCell(7).setCellValue("Gastos");
            loRowHead.createCell(8).setCellValue("Total");
            loRowHead.createCell(9).setCellValue("Cliente");
            loRowHead.createCell(10).setCellValue("Tipo");
            int index = 1;
            if (loRs != null) {
                do {
                    loRow = loSheet.createRow(index);
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    loRow.createCell(1).setCellValue(loRs.getString(2));
                    loRow.createCell(2).setCellValue(loRs.getDouble(3));
                    loRow.createCell(3).setCellValue(loRs.getDouble(4));
                    loRow.createCell(4).setCellValue(loRs.getDouble(5));
                    loRow.createCell(5).setCellValue(loRs.getDouble(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    loRow.createCell(7).setCellValue(loRs.getDouble(8));
                    loRow.createCell(8).setCellValue(loRs.getDouble(9));
                    loRow.createCell(9).setCellValue(loRs.getString(10));
                    loRow.createCell(10).setCellValue(loRs.getString(11));
                    index++;
                } while (loRs.next());
            }
            try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls")) {
                loWB.write(fileOut);
            }
            LibFunc.mxLog("OPERACIONES GENERADAS.");
            setReporte("Reporte de Operaciones");
            setRutaReporte("OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
        } else {
            setError(p_oSql.getError());
        }
        return llOk;
    }
    
    /**
     * Writes PROVISIONES from fx_CRE_Sel_Provisiones with pagare, name, sub-product, balance,
     * provision, nProAnt and nProMes in the sixth and seventh cells, and the disbursement date. It
     * is the fourth step of mxGenerarReportes.
     */
    public boolean mxGenerarReporteProvisiones(CSql p_oSql) throws SQLException,IOException{
        boolean llOk = p_oSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cPagare, cNomCli, cDesSubPrd, nSalCap, nProvis, nProAnt, nProMes, dFecDes "
                    + "FROM fx_CRE_Sel_Provisiones();";        
            ResultSet loRs = p_oSql.omExecRS(lcSql);
            p_oSql.omDisconnect();
            
            HSSFWorkbook loWB = new HSSFWorkbook();
            HSSFSheet loSheet = loWB.createSheet("PROVISIONES");
            HSSFRow loRowHead = loSheet.createRow(0);
            HSSFRow loRow = null;
            loRowHead.createCell(0).setCellValue("Pagare");
            loRowHead.createCell(1).setCellValue("Nombre");
            loRowHead.createCell(2).setCellValue("Sub-Producto");
            loRowHead.createCell(3).setCellValue("Saldo");
            loRowHead.createCell(4).setCellValue("Provision");
            loRowHead.createCell(5).setCellValue("Prov_Dia_Ant");
            loRowHead.createCell(6).setCellValue("Prov_Mes_Ant");
            loRowHead.createCell(7).setCellValue("Desembolso");
            int index = 1;
            if (loRs != null) {
                do {
                    loRow = loSheet.createRow(index);
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    loRow.createCell(1).setCellValue(loRs.getString(2));
                    loRow.createCell(2).setCellValue(loRs.getString(3));
                    loRow.createCell(3).setCellValue(loRs.getDouble(4));
                    loRow.createCell(4).setCellValue(loRs.getDouble(5));
                    loRow.createCell(5).setCellValue(loRs.getDouble(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    // The disbursement date is the eighth column and is written as text; a null
                    // date throws out of the method.
                    loRow.createCell(7).setCellValue(loRs.getDate(8).toString());
                    index++;
                } while (loRs.next());
            }
            try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/PROVISIONES_" + LibFunc.getFechaActual() + ".xls")) {
                loWB.write(fileOut);
            }
            LibFunc.mxLog("PROVISIONES GENERADAS.");
            setReporte("Reporte de Provisiones");
            setRutaReporte("PROVISIONES_" + LibFunc.getFechaActual() + ".xls");
        } else {
            setError(p_oSql.getError());
        }
        return llOk;
    }
    
    /**
     * Generates and mails contracts for each credit returned by fx_CRE_Sel_Contratos, on one
     * connection for the whole loop. Each row becomes a Credito with client, amount, rate, cost
     * and bank-account data. Its schedule comes from fx_CRE_Sel_PlanPagos, both go to mxContrato,
     * and after a successful run the credit is marked through fx_CRE_Upd_ImprimeContrato. The
     * method returns true only if no contract failed.
     */
    public boolean mxGenerarContratos() throws SQLException,IOException {
        CSql loSql = new CSql("","");
        boolean llOk = loSql.omConnect(); 
        if (llOk) {
            String lcSql = "SELECT nCodigo, cApePat, cApeMat, cNombre, cNroPin, cMaiCli, cMaiUsu, cPagare, cNroDoc, cDirecc, cNroCel, cCorreo, dFecNac, nCapSol, nComisi, nTasInt, nIntere, nCosEfe, nMonTot, dFecVen, nMonITF, nMonIGV, cCuenta, cDesBan, nCuotas, cDesSex, cTelFij, cDesOcu, cCCI, cDesEstCiv, cRucEmp, cNomEmp FROM fx_CRE_Sel_Contratos()";
            ResultSet loRs = loSql.omExecRS(lcSql);            
            // The do-while reads the current row first, so a non-null result set is taken to be on
            // its first contract already.
            if (loRs != null) {
                boolean llFallo = false;
                do {
                    Credito loCre = new Credito();
                    loCre.setCliente(new Cliente());
                    loCre.setCodigo(loRs.getInt("nCodigo"));                                        
                    loCre.getCliente().setNombre(loRs.getString("cNombre"));
                    loCre.getCliente().setApePat(loRs.getString("cApePat"));
                    loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
                    loCre.getCliente().setNroDocCiv(loRs.getString("cNroDoc"));
                    loCre.setNroPin(loRs.getString("cNroPin"));
                    loCre.setPagare(loRs.getString("cPagare"));                    
                    loCre.getCliente().setCelular(loRs.getString("cNroCel"));                    
                    loCre.getCliente().setCorreo(loRs.getString("cCorreo"));                                        
                    loCre.getCliente().setFecNac(loRs.getString("dFecNac"));
                    loCre.setCapSol(loRs.getDouble("nCapSol"));
                    loCre.setComision(loRs.getDouble("nComisi"));
                    loCre.setTasa(loRs.getDouble("nTasInt"));                    
                    loCre.setInteres(loRs.getDouble("nIntere"));                    
                    loCre.setCosEfe(loRs.getDouble("nCosEfe"));
                    loCre.setMonTot(loRs.getDouble("nMonTot"));
                    loCre.setFecVen(loRs.getDate("dFecVen"));
                    loCre.setITF(loRs.getDouble("nMonITF"));
                    loCre.setIGV(loRs.getDouble("nMonIGV"));                    
                    loCre.setCuenta(loRs.getString("cCuenta"));                    
                    loCre.setDesBan(loRs.getString("cDesBan"));
                    loCre.setCuotas(loRs.getInt("nCuotas"));                    
                    loCre.getCliente().setDesSex(loRs.getString("cDesSex"));
                    loCre.getCliente().setDesOcu(loRs.getString("cDesOcu"));
                    loCre.getCliente().setTelefono(loRs.getString("cTelFij"));
                    loCre.setCCI(loRs.getString("cCCI"));
                    loCre.getCliente().setDesEstCiv(loRs.getString("cDesEstCiv"));
                    loCre.getCliente().setDireccion(new Direccion());
                    loCre.getCliente().getDireccion().setDireccion(loRs.getString("cDirecc"));
                    // convenio is always "NO" here, and the summary sheet prints it as is.
                    loCre.setConvenio("NO");
                    String lcSQLPpg = "SELECT nNumero, dFecha, nSalCap, nCapita,nIntere, nMonIgv, nMonItf, nMonCuo FROM fx_CRE_Sel_PlanPagos(" 
                            + loCre.getCodigo() + ")";                    
                    // The schedule query runs on the same connection while the contracts set is
                    // still being walked.
                    ResultSet loRsPpg = loSql.omExecRS(lcSQLPpg);
                    if (loRsPpg != null) {
                        // llOk holds this contract's result; a failed one leaves llFallo set, so
                        // the method answers false even when a later contract succeeds.
                        llOk = mxContrato(loCre,loRs.getString("cMaiCli"),loRs.getString("cMaiUsu"),loRsPpg);
                        if (llOk) {
                            LibFunc.mxLog("CONTRATO " + loCre.getPagare() + " OK.");
                            // The mark is set only after mxContrato succeeded, and a rejected mark
                            // turns llOk false, so that contract also counts as failed.
                            PreparedStatement ps = loSql.getConn().prepareStatement("SELECT lResult, cMensaj FROM fx_CRE_Upd_ImprimeContrato(?)");
                            ps.setInt(1, loCre.getCodigo());
                            ResultSet rs = ps.executeQuery();
                            rs.next();
                            if (rs.getBoolean("lResult")) {
                                setMensaje(rs.getString("cMensaj"));                                
                            } else {
                                setError(rs.getString("cMensaj"));
                                llOk = false;
                            }                        
                            ps.close();
                        } else {
                            LibFunc.mxLog("CONTRATO " + loCre.getPagare() + " error: " + getError());
                        }                        
                        llFallo = llFallo || !llOk;
                        
                    } else {
                        // A missing schedule is only logged when CSql has no error text; in either
                        // case llFallo is unchanged and the loop moves to the next contract.
                        if (LibFunc.fxEmpty(loSql.getError())) {
                            LibFunc.mxLog("NO hay contratos por enviar");                            
                        }                        
                    }                    
                } while (loRs.next());                                 
                llOk = !llFallo;
            } else {
                if (LibFunc.fxEmpty(loSql.getError())) {
                    LibFunc.mxLog("NO hay contratos por enviar");
                } else {
                    setError(loSql.getError());
                    llOk = false;
                }                
            }            
            // The connection is closed once, after the loop, because each iteration still issues
            // queries on it.
            loSql.omDisconnect();            
        } else {
            setError(loSql.getError());
        }
        return llOk;
    }  
    
    /**
     * Builds the receipts PDF from two queries on one connection: fx_CRE_Sel_DetalleBoleta for the
     * detail lines and fx_CRE_Sel_ResumenBoleta for the summary, both with the same seven columns.
     * They are passed to mxBoleta with a fixed recipient, and the connection is closed only after
     * mxBoleta has read both result sets.
     */
    public boolean mxGenerarBoletas() throws SQLException,IOException {
        CSql loSql = new CSql("","");
        boolean llOk = loSql.omConnect(); 
        if (llOk) {
            String lcSql = "SELECT dFecPro, cSerie, cNroBol, cNomCli, nMonInt, nMonMor, nMonTot FROM fx_CRE_Sel_DetalleBoleta()";
            ResultSet loRsDet = loSql.omExecRS(lcSql);            
            if (loRsDet != null) {
                lcSql = "SELECT dFecPro, cSerie, cNroBol, cNomCli, nMonInt, nMonMor, nMonTot FROM fx_CRE_Sel_ResumenBoleta()";
                ResultSet loRsRes = loSql.omExecRS(lcSql);
                // When the summary query fails, its error is kept and false is returned without a
                // PDF.
                if (loRsRes != null) {
                    llOk = mxBoleta(loRsDet, loRsRes, "usuario.reportes@empresa.example");
                } else if (!LibFunc.fxEmpty(loSql.getError())) {
                    setError(loSql.getError());
                    llOk = false;
                }
                // If the summary comes back null with no CSql error, neither branch changes llOk,
                // so the method logs BOLETAS OK. and returns true without writing a PDF.
                if (llOk) {
                    LibFunc.mxLog("BOLETAS OK.");
                }
            } else {
                // A null detail set with no CSql error is logged as nothing to send and returns
                // true.
                if (LibFunc.fxEmpty(loSql.getError())) {
                    LibFunc.mxLog("NO hay BOLETAS por enviar");
                } else {
                    setError(loSql.getError());
                    llOk = false;
                }                
            }
            loSql.omDisconnect();            
        } else {
            setError(loSql.getError());
        }
        return llOk;
    }
    
    /**
     * Writes BOLETAS_ plus the date as a PDF with a detail and a summary section, each a
     * seven-column table of issue date, series, number, client, interest, mora and total taken by
     * position. It then mails the file to the given recipient and two fixed ones. Both result sets
     * must be on their first row, since each loop reads before next().
     */
    public boolean mxBoleta(ResultSet p_oRSDet, ResultSet p_oRSRes, String p_cMaiUsu) {
        boolean llOk = true;
        try {
            // The date in the name comes from LibFunc.getFechaActual(), the same text
            // mxEnviarCorreoBoletas uses to find the attachment.
            FileOutputStream loArchivo = new FileOutputStream("/ftia/files/cierres/BOLETAS_" + LibFunc.getFechaActual() + ".pdf");
            Document loDoc = new Document(PageSize.A4, 50f, 50f, 50f, 50f);
            PdfWriter.getInstance(loDoc, loArchivo);    
            loDoc.open(); 
            Font fontTitulos = FontFactory.getFont(FontFactory.TIMES_ROMAN, 11, Font.BOLD, BaseColor.BLACK);
            // Detalle Boleta
            Paragraph paragraph = new Paragraph();
            // The section title carries the generation date, not a date taken from the rows.
            paragraph.add(new Phrase("DETALLE BOLETA " + LibFunc.getFechaActual(),fontTitulos));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(paragraph);
            paragraph = new Paragraph(); 
            paragraph.add(new Phrase(Chunk.NEWLINE)); 
            paragraph.add(new Phrase(Chunk.NEWLINE));
            loDoc.add(paragraph);
            // PdfPTable(7) gives seven equal columns; cells fill left to right and wrap to a new
            // row after every seventh.
            PdfPTable tabla = new PdfPTable(7);
            tabla.setWidthPercentage(100.0F);
            tabla.addCell(new Phrase("FECHA DE EMISION",fontTitulos));
            tabla.addCell(new Phrase("SERIE BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NRO BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NOMBRE CLIENTE", fontTitulos));
            tabla.addCell(new Phrase("INTERES",fontTitulos));
            tabla.addCell(new Phrase("MORA",fontTitulos));
            tabla.addCell(new Phrase("TOTAL",fontTitulos));
            do {
                // Values go in as plain strings in the default font, so amounts show exactly as
                // the database text.
                tabla.addCell(p_oRSDet.getString(1));
                tabla.addCell(p_oRSDet.getString(2));
                tabla.addCell(p_oRSDet.getString(3));                
                tabla.addCell(p_oRSDet.getString(4));
                tabla.addCell(p_oRSDet.getString(5));
                tabla.addCell(p_oRSDet.getString(6));
                tabla.addCell(p_oRSDet.getString(7));
            } while(p_oRSDet.next());
            loDoc.add(tabla);
            paragraph = new Paragraph(); 
            paragraph.add(new Phrase(Chunk.NEWLINE)); 
            paragraph.add(new Phrase(Chunk.NEWLINE));
            loDoc.add(paragraph);
            // Resumen Boleta
            paragraph = new Paragraph();
            paragraph.add(new Phrase("RESUMEN BOLETA " + LibFunc.getFechaActual(),fontTitulos));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(paragraph);
            paragraph = new Paragraph(); 
            paragraph.add(new Phrase(Chunk.NEWLINE)); 
            paragraph.add(new Phrase(Chunk.NEWLINE));
            loDoc.add(paragraph);
            tabla = new PdfPTable(7);
            tabla.setWidthPercentage(100.0F);
            tabla.addCell(new Phrase("FECHA DE EMISION",fontTitulos));
            tabla.addCell(new Phrase("SERIE BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NRO BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NOMBRE CLIENTE", fontTitulos));
            tabla.addCell(new Phrase("INTERES",fontTitulos));
            tabla.addCell(new Phrase("MORA",fontTitulos));
            tabla.addCell(new Phrase("TOTAL",fontTitulos));
            do {
                tabla.addCell(p_oRSRes.getString(1));
                tabla.addCell(p_oRSRes.getString(2));
                tabla.addCell(p_oRSRes.getString(3));                
                tabla.addCell(p_oRSRes.getString(4));
                tabla.addCell(p_oRSRes.getString(5));
                tabla.addCell(p_oRSRes.getString(6));
                tabla.addCell(p_oRSRes.getString(7));
            } while(p_oRSRes.next());
            loDoc.add(tabla);
            loDoc.close();
            // Mail results are ignored: a failed send sets error through mxEnviarCorreoBoletas,
            // but this method still returns true.
            mxEnviarCorreoBoletas(p_cMaiUsu);
            mxEnviarCorreoBoletas("usuario.cierre@cliente.example");
            mxEnviarCorreoBoletas("info@cliente.example");
                        
        } catch(Exception loErr) {
            setError(loErr.getMessage());
            llOk = false;
        }
        return llOk;
    }

    /**
     * Produces two PDFs for one credit, named from its pagare with _C and _HR suffixes in the
     * contracts folder. The first holds the contract clauses with the client's data and
     * signatures; the second is the summary sheet with client and credit data, the schedule from
     * p_rsPPG, the account and fixed conditions. Both are then mailed through
     * mxEnviarCorreoDesembolso. Any exception becomes error and false.
     */
    public boolean mxContrato(Credito p_oCredito, String p_cMaiCli, String p_cMaiUsu, ResultSet p_rsPPG) {
        boolean llOk = true;

        try {
            // The stream is handed to PdfWriter and is closed along with the document at close().
            FileOutputStream loArchivo = new FileOutputStream("/ftia/files/contratos/" + p_oCredito.getPagare() + "_C.pdf");
            
            Document loDoc = new Document(PageSize.A4, 50, 50, 50, 50);
            PdfWriter.getInstance(loDoc, loArchivo);
            loDoc.open();
            
            Font fontContenido = FontFactory.getFont(FontFactory.TIMES_ROMAN, 11, Font.NORMAL, BaseColor.BLACK);
            Font fontTitulos = FontFactory.getFont(FontFactory.TIMES_ROMAN, 11, Font.BOLD, BaseColor.BLACK);
            
            
            Paragraph loTitulo = new Paragraph();
            loTitulo.add(new Phrase("CONTRATO DE CRÉDITO", fontTitulos));
            loTitulo.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(loTitulo);
            
            Paragraph loParrafo = new Paragraph();
            loParrafo.setAlignment(Element.ALIGN_JUSTIFIED);
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The clauses are literal text; only the client data lines, bank data and PIN further
            // down are filled from p_oCredito.
            loParrafo.add(new Phrase("Conste por el presente documento el Contrato de Crédito (en adelante el \"Contrato\"), que celebran de una parte "
                    + "ANDESUR CREDITOS S.A.C., con RUC No 20000000000., con domicilio para efectos del presente Contrato en AV. LOS EJEMPLOS NRO. 100 URB. EL SOL "
                    + "distrito de La Molina, provincia y departamento de Lima, debidamente representada por su Gerente   General,   señor Luis Ramos "
                    + "Vega    identificado con DNI No. 40000000, "
                    + "(en adelante “ANDESUR CREDITOS \") y de la otra parte, el Cliente que suscribe este Contrato, así como la Hoja Resumen (la \"Hoja Resumen\"). "
                    + "La Hoja Resumen forma parte integrante de este Contrato, se incorpora por referencia y cualquier referencia al Contrato se entenderá referida a este Contrato "
                    + "incluyendo la Hoja Resumen. Este Contrato se regula de acuerdo a los términos y condiciones siguientes:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Primera. - Antecedentes", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Las Partes reconocen y acuerdan que el Crédito materia de este Contrato es otorgado con recursos propios de ANDESUR CREDITOS, no es "
                    + "originado en una relación de intermediación financiera (tal como dicho término se encuentra definido en la Ley 26702) y que ANDESUR CREDITOS "
                    + "no está sujeta a la supervisión de la Superintendencia de Banca, Seguros y AFP.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("ANDESUR CREDITOS acuerda otorgar el Crédito materia de este Contrato en función a una solicitud de crédito que el Cliente efectuó a través "
                    + "de la plataforma electrónica de ANDESUR CREDITOS (la \"Solicitud de Crédito\"). Sobre la base de las garantías y declaraciones del Cliente otorgadas bajo este "
                    + "Contrato, ANDESUR CREDITOS acuerda conceder el Crédito materia de este Contrato en los términos y condiciones establecidos en este Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Segunda. - Declaraciones del Cliente", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente declara bajo juramento y garantiza a ANDESUR CREDITOS que:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("a) Es una persona natural de nacionalidad peruana con residencia en el Perú y en pleno ejercicio y goce de sus derechos civiles y que no tiene "
                    + "antecedentes penales, judiciales, policiales por delitos que generen ganancias ilícitas, requisitoria por procesos penales iniciados en su contra en el Perú y en el extranjero.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            
            loParrafo.add(new Phrase("b) No ser y no haber sido persona políticamente expuesta dentro del territorio nacional o el extranjero en los últimos cinco años.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            
            loParrafo.add(new Phrase("c) Su información personal en adelante los \"Datos del cliente\" es la siguiente:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The name prints first name, then getApePat and getApeMat; a null part prints as the
            // word null, because Java string concatenation turns null into that text.
            loParrafo.add(new Phrase("Nombres y apellidos: " + p_oCredito.getCliente().getNombre() + " " 
                            + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Estado Civil: " + p_oCredito.getCliente().getDesEstCiv(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Fecha de Nacimiento: " + p_oCredito.getCliente().getFecNac(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Nacionalidad: Peruana", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Sexo: " + p_oCredito.getCliente().getDesSex(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Profesión o actividad principal: " + p_oCredito.getCliente().getDesOcu(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Teléfono Fijo: " + p_oCredito.getCliente().getTelefono(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Celular: " + p_oCredito.getCliente().getCelular(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // getDireccion() must be set on the client; mxGenerarContratos always creates it
            // before calling.
            loParrafo.add(new Phrase("Domicilio: " + p_oCredito.getCliente().getDireccion().getDireccion(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Dirección electrónica: " + p_oCredito.getCliente().getCorreo(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            
            loParrafo.add(new Phrase("d) La cuenta abierta en el sistema financiero es de su titularidad y  es la que autoriza a  Andesur Creditos  SAC realizar del "
                    + "abono del importe del crédito solicitado:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // Bank, account and CCI come from the contracts query; the currency line is fixed
            // text.
            loParrafo.add(new Phrase("Entidad Bancaria: " + p_oCredito.getDesBan(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Moneda: Soles", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Número de cuenta: " + p_oCredito.getCuenta(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Código de cuenta interbancaria (CCI): " + p_oCredito.getCCI(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));

            loParrafo.add(new Phrase("e) Todos los datos, información y documentación contenidos en la Solicitud de Crédito (o que pudieran haber sido proporcionados a ANDESUR "
                    + "CREDITOS con relación a la Solicitud de Crédito) son ciertos, verdaderos y exactos. Y se obliga a comunicar en forma inmediata cualquier cambio en la "
                    + "información proporcionada a ANDESUR CREDITOS y asumirá responsabilidad de su falta de actualización.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("f) Los fondos del Crédito tendrán una finalidad lícita y los recursos con los cuales pagará el Crédito tendrá fuentes y procedencia lícita. "
                    + "En caso se detecte que la información proporcionada por El Cliente sea falsa o inexacta, éste reconoce que su conducta podrá ser calificada dentro de los alcances "
                    + "del artículo 438 del Código Penal (Falsedad Genérica) cuyo ilícito penal será puesto en conocimiento de la autoridad competente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));

            loParrafo.add(new Phrase("Sin perjuicio de lo expresado en el párrafo anterior, ANDESUR CREDITOS está facultada, para "
                    + "suspender el desembolso del préstamo y resolver de pleno derecho el presente contrato, de conformidad con "
                    + "dispuesto en el artículo 1430 del Código Civil, o dar por vencidos todos los plazos pactados, procediendo a "
                    + "exigir el íntegro del saldo adeudado.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));

            loParrafo.add(new Phrase("g) Que, libera expresamente a Andesur Creditos S.A.C.  de cualquier responsabilidad de índole administrativo,"
                    + " civil o penal que pudiera derivarse de la inexactitud o falsedad de la presente declaración, o de actos que conlleven a delitos "
                    + "de lavado de activos, del financiamiento del terrorismo y todos aquellos que generen ganancias ilícitas; no encontrándose directa o indirectamente "
                    + "relacionado a personas comprometidas con algún ilícito penal, en especial lavado de activos o el financiamiento del terrorismo.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En consecuencia, declara que responderá por todos aquellos daños y perjuicios patrimoniales y extra patrimoniales que pudiese sufrir Andesur "
                    + "Creditos, directa o indirectamente, con ocasión de la celebración del presente contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Tercera. - Objeto del Contrato", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("ANDESUR CREDITOS aprueba y otorga al Cliente el crédito materia de la Solicitud de Crédito (el \"Crédito\") por la cantidad de que se indica en "
                    + "la Hoja Resumen (\"Principal\") y el Cliente, luego de haber sido debida y oportunamente instruido sobre las condiciones y el contenido del presente Contrato y del "
                    + "Crédito, declara que tiene conocimiento y comprende a cabalidad las obligaciones que adquiere bajo este Contrato y acepta los términos y condiciones del Crédito, "
                    + "obligándose al pago del Principal , la Comisión de Cierre, más los intereses compensatorios, la penalidad por pago tardío, comisiones, gastos, seguros, tributos, "
                    + "que se encuentran detallados en este Contrato (el \"Monto Total del Crédito\").", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Cuarta. - Desembolsos del Crédito", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("4.1 Forma del desembolso. ANDESUR CREDITOS realizará el desembolso del Principal mediante (i) transferencia electrónica a una cuenta bancaria "
                    + "del Cliente. (ii)) cualquier otro medio que para estos fines habilite ANDESUR CREDITOS y que será oportunamente comunicado al Cliente; y de acuerdo a las "
                    + "instrucciones impartidas por el Cliente en la Solicitud de Crédito.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("4.2 Plazo del desembolso. El desembolso del Principal será dentro del día hábil siguiente de suscrito este Contrato, pudiendo prolongarse en el "
                    + "eventual caso que se produzcan problemas técnicos en la plataforma de ANDESUR CREDITOS, pero en ningún caso en un plazo mayor a cinco (5) días hábiles desde "
                    + "la suscripción de este Contrato. Cuando el desembolso del Crédito se realice en cualquiera de las modalidades descritas en el literal (ii) de la subcláusula 4.1 "
                    + "de este Contrato, el Cliente deberá cobrar y/o acceder a los fondos del Crédito en un plazo máximo de siete (7) días calendarios, caso contrario, se entenderá "
                    + "que el Cliente ha renunciado al Crédito, en cuyo caso, ANDESUR CREDITOS podrá anular desembolso al Cliente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Quinta. - Del Plazo del Crédito", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El inicio del plazo del Crédito se cuenta desde la fecha en que (i) los fondos hayan sido remitidos a la cuenta bancaría del Cliente tratándose de "
                    + "desembolsos mediante transferencia electrónica de dinero; (ii) de cualquier otra forma en que los fondos se encuentren a disposición del Cliente en los demás casos.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Sexta. - Del Pago", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.1 Monto a pagar y forma de pago. El Cliente se compromete irrevocable e incondicionalmente a pagar el Monto Total del Crédito conforme a las cuotas "
                    + "y fechas establecidas en el cronograma de pago de la Hoja Resumen (cada fecha de Pago una, \"Fecha de Pago de la Cuota\" y conjuntamente \"Fechas de Pago de las Cuotas\"); "
                    + "es decir, el Principal( que incluye Monto desembolsado , Comisión de Cierre, y los intereses (compensatorios y moratorios que resulten aplicables), comisiones, gastos, seguros, "
                    + "costos, tributos, o penalidades que se encuentra detallado en este Contrato y la Hoja Resumen. Los medios de pago autorizados se detallan en la Hoja Resumen.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.2 Intereses. El Cliente reconoce y acepta que el Crédito concedido devengará intereses compensatorios según las tasas que figuran en la Hoja Resumen.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.3 Penalidad por Pago Tardío. En el eventual caso que el Cliente no pague íntegramente cualquier cuota en la Fecha de Pago de la Cuota aplicable (incluyendo Principal y Prorrata "
                    + "de Comisión de Cierre); el Cliente estará automáticamente constituido en mora respecto del importe vencido, y desde el día siguiente de la Fecha de Pago de la Cuota hasta la fecha de "
                    + "pago efectivo, se aplicarán adicionalmente a los intereses compensatorios devengados, una penalidad por pago tardío detallada en la Hoja Resumen y acuerda reembolsar a ANDESUR CREDITOS "
                    + "todos los gastos y costos de cobranza (incluyendo sin limitarse a gastos de abogados) en que pudiera incurrir ANDESUR CREDITOS en los esfuerzos de cobranza.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.4 Pagos anticipados y prelación de pagos. El Cliente podrá prepagar, ya sea una parte o la totalidad del Monto Total del Crédito, en cualquier momento antes de las "
                    + "Fechas de Vencimiento de las Cuotas, sin penalidad alguna, debiendo (a) dar aviso a ANDESUR CREDITOS a través del correo electrónico registrado por el Cliente en la plataforma de ANDESUR CREDITOS "
                    + "y a la cuenta de correo de ANDESUR CREDITOS  info@credisur.example y (b) cancelar el monto del Principal, la prorrata respectiva de la Comisión de Cierre y los intereses compensatorios devengados hasta "
                    + "la fecha efectiva de pago.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.5 Prelación de pagos. En cualquier caso en que el Cliente realice un pago (ya sea que se trate de un prepago o un pago luego de la Fecha de Pago de la Cuota) los pagos serán imputados en "
                    + "el siguiente orden y forma: (i) impuestos (incluyendo el impuesto general a las ventas y el impuesto a las transacciones financieras); (ii) intereses compensatorios devengados (y penalidad por pago "
                    + "tardío luego); (iii) comisiones devengadas; (iv) gastos reembolsables (incluyendo sin limitarse a los detallados en el cláusula séptima) y (iv) Principal.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.6 Prorroga de Fecha de Pago de la Cuota. El Cliente podrá prorrogar cualquier Fecha de Pago de la Cuota, para lo cual deberá pagar, antes de la Fecha de Pago de la Cuota "
                    + "que desea prorrogar, el 25% del capital, el íntegro de los intereses compensatorios, la prorrata de la Comisión de Cierre devengados o por devengarse hasta la Fecha de Pago de la Cuota que desea prorrogar, "
                    + "las penalidades por pago tardío, y los impuestos (IGV) correspondientes; en cuyo caso la Fecha de Pago de la Cuota que resulte aplicable se prorrogará automáticamente por un plazo adicional de treinta (30) "
                    + "días calendarios, y sin que se devenguen penalidad alguna a partir del día siguiente de la Fecha de Pago de la Cuota prorrogada.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Séptima. - Gastos y costos", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En el eventual caso que ANDESUR CREDITOS incurra en gastos o costos de cobranza ante la falta de pago de cualquier monto adeudado por el Cliente a ANDESUR CREDITOS con razón "
                    + "de este Contrato, como podría ser el caso de gastos de gestión de cobranza, notariales, legales, prejudiciales, judiciales, administrativos, entre otros, el Cliente acuerda asumir, pagar y reembolsar dichos "
                    + "gastos y costos debidamente acreditados en los que ANDESUR CREDITOS haya incurrido (incluyendo gastos de abogados), los cuales tendrán que ser pagados y reembolsados dentro del plazo de cinco (5) días hábiles "
                    + "desde la presentación de los mismos al Cliente; caso contrario, dichos gastos y costos serán adicionados al Crédito (incluyendo intereses compensatorios devengados y penalidad por pago tardío) y se les aplicarán "
                    + "los intereses compensatorios y penalidad por pago tardío que resulten aplicables al Crédito.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Octava. - Cesión de Derechos", fontTitulos)); 
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente acepta en forma anticipada, incondicional e irrevocable y sin mayor formalidad que la firma de este Contrato, que ANDESUR CREDITOS podrá ceder sus derechos y obligaciones "
                    + "derivados del presente Contrato, ya sea en forma total o parcial, a favor de cualquier tercero. De otro lado, el Cliente no podrá ceder, ya sea en forma total o parcial, sus derechos y obligaciones en este "
                    + "Contrato sin la aprobación previa y por escrito de ANDESUR CREDITOS.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Novena. - Vigencia del Contrato", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El presente Contrato entrará en vigencia desde su suscripción, y permanecerá vigente hasta que el Cliente haya cancelado, a satisfacción de ANDESUR CREDITOS, el íntegro de "
                    + "cualquier monto adeudado a ANDESUR CREDITOS por concepto del Crédito; incluyendo sin limitarse al principal, intereses, penalidad, comisiones, tributos, y demás que resulten aplicables de acuerdo a "
                    + "este Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décima. - Vencimiento Anticipado", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Las Partes acuerdan que el Cliente incurrirá en un evento de incumplimiento (\"Evento de Incumplimiento\") cuando se configure cualquiera de los siguientes supuestos:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("a) Si el Cliente dejara de pagar una o más cuotas en los plazos establecidos en el Cronograma de Pagos;", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("b) Incumplimiento del Cliente de cualquier obligación asumida en este Contrato (distinta de aquellas bajo el literal a) precedente);", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("c) Si ANDESUR CREDITOS detecta que cualquier declaración del Cliente hecha en este Contrato resultase falsa o inexacta;", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("d) Si mantener vigente el Crédito implica el incumplimiento de las políticas corporativas de ANDESUR CREDITOS o de alguna disposición legal, en "
                    + "especial aquellas referidas al lavado de activos y financiamiento del terrorismo.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En el eventual caso que se configure un Evento de Incumplimiento, ANDESUR CREDITOS queda facultada para (i) dar por vencidas la(s) cuota(s) de pago y "
                    + "acelerar la(s) Fechas de Vencimiento de Cuotas; (ii) requerir al Cliente el pago del total de los montos adeudados a dicha fecha (ya sea por la vía judicial o extrajudicial); y, "
                    + "(iii) ANDESUR CREDITOS quedará liberada de sus obligaciones bajo este Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Primera. - Defectos de transacciones", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En caso el Cliente advierta alguno de los siguientes defectos: (i) interrupción del servicio o por otra falla relativa al buen funcionamiento de las "
                    + "instalaciones y plataformas virtuales; o (ii) por errores en la correcta asignación de cargos o abonos en sus cuentas, deberá comunicárselo inmediatamente a "
                    + "ANDESUR CREDITOS, a través de los canales de atención al Cliente señalados en el Hoja Resumen, para su pronta atención.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Segunda. - Modificaciones del Contrato", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Queda expresamente convenido entre las partes que ANDESUR CREDITOS podrá variar la tasa de interés a que se refiere la cláusula sexta (del Pago), "
                    + "en los siguientes supuestos: (i) la novación de la obligación considerando para tal efecto lo dispuesto en el Código Civil y, (ii) en caso exista negociación efectiva "
                    + "al momento de contratar y en cada oportunidad en que se realicen modificaciones.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente autoriza que las condiciones, las comisiones, los gastos y la penalidad pactadas en este contrato, podrán ser modificadas unilateralmente por "
                    + "ANDESUR CREDITOS, de acuerdo con lo dispuesto por el artículo 93 del Código de Protección y Defensa del Consumidor (Ley N° 29571), debiendo comunicar ello al "
                    + "Cliente con una anticipación no menor a 45 días calendario, a la fecha de entrada en vigencia de las mismas y/o a la fecha en la que regirán las nuevas condiciones "
                    + "del Contrato, o cualquier otro plazo que las disposiciones legales establezcan.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("ANDESUR CREDITOS se reserva el derecho de modificar en cualquier momento las condiciones contractuales cuando, a criterio de ANDESUR CREDITOS, "
                    + "se presente alguno de los siguientes supuestos: (i) ocurra un incremento del crédito aceptado expresamente por el Cliente, (ii) modifique el régimen tributario, legal y "
                    + "político vigente de forma tal que ello genere un efecto adverso o costo adicional a ANDESUR CREDITOS en relación con las operaciones comerciales, (iii) modificaciones "
                    + "en la legislación vigente que cambien las condiciones actuales del mercado financiero, del mercado de capitales, política monetaria y/o del país y que por ello se cambien las "
                    + "condiciones económicas, financieras, bancarias de manera interna y/o externa; (iv) variación en la calidad crediticia del Cliente; (v) funcionamiento o tendencia del mercado; y/o "
                    + "(vi) encarecimiento de los servicios prestados por terceros, cuyos costos son trasladados al Cliente, o de los costos de prestación de los productos y servicios ofrecidos por ANDESUR "
                    + "CREDITOS. Las modificaciones serán informadas al Cliente en la oportunidad establecida en la legislación vigente y por los medios que determina la ley aplicable en el siguiente orden: "
                    + "(i) comunicaciones al domicilio señalado en la Solicitud, correo electrónico y/o domicilio del Cliente, (ii) llamadas telefónicas y; de manera complementaria, se podrá informar mediante: iii) vía portal "
                    + "de internet (www.credisur.example), (iv) publicaciones en las oficinas de ANDESUR CREDITOS, y/o a través de los demás medios que ANDESUR CREDITOS ponga a disposición del Cliente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En caso el Cliente no esté de acuerdo con las modificaciones podrá optar por resolver el contrato dentro de dicho plazo, y el Cliente tendrá 45 días calendario, "
                    + "contados a partir de la fecha en que manifestó a ANDESUR CREDITOS su disconformidad por escrito, para efectuar el pago total del Crédito, sus intereses compensatorios, "
                    + "penalidad por pago tardío (según corresponda), comisiones y gastos, en forma previa a la resolución del contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("La negativa del Cliente a la incorporación de servicios no relacionados directamente al crédito, no implica la resolución del contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Tercera. - Protección de Datos Personales", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("ANDESUR CREDITOS informa al Cliente que, de acuerdo a la Ley N° 29733 - Ley de Protección de Datos Personales, su Reglamento aprobado mediante Decreto Supremo N° 003-2013-JUS "
                    + "y las demás disposiciones complementarias, ANDESUR CREDITOS está legalmente autorizado para tratar la información que el Cliente le entrega sobre su situación personal, financiera y crediticia "
                    + "(la \"Información\") con la finalidad de ejecutar la relación contractual que origina este contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Asimismo, ANDESUR CREDITOS informa al Cliente que para dar cumplimiento a las obligaciones y/o requerimientos que se generen en virtud de las normas vigentes en el ordenamiento "
                    + "jurídico peruano y/o en normas internacionales que le sean aplicables, incluyendo pero sin limitarse a las vinculadas al sistema de prevención de lavado de activos y financiamiento del terrorismo "
                    + "y normas prudenciales, ANDESUR CREDITOS podrá dar tratamiento y eventualmente transferir su Información a autoridades y terceros autorizados por ley.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente reconoce que estarán incluidos dentro de su Información todos aquellos datos, operaciones y referencias a los que ANDESUR CREDITOS pudiera acceder en el "
                    + "curso normal de sus operaciones, ya sea por haber sido proporcionados por el Cliente o por terceros o por haber sido desarrollados por ANDESUR CREDITOS, tanto en forma física, "
                    + "oral o electrónica y que pudieran calificar como \"Datos Personales\" conforme a la legislación de la materia.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En virtud de lo señalado, el Cliente autoriza expresamente a ANDESUR CREDITOS a incorporar su Información al banco de datos personales de responsabilidad de "
                    + "ANDESUR CREDITOS, almacenar, dar tratamiento, procesar y transferir su Información a las centrales de riesgos, sus subsidiarias, afiliadas, y socios comerciales, (los \"Terceros\") "
                    + "conforme a los procedimientos que ANDESUR CREDITOS determine en el marco de sus operaciones habituales.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Asimismo, el Cliente autoriza a ANDESUR CREDITOS a utilizar su Información a efectos de: (i) ofrecerle, a través de cualquier medio escrito, verbal, electrónico "
                    + "y/o informático, cualquiera de los productos o servicios del activo que ANDESUR CREDITOS brinda, (ii) ofrecerle, a través de cualquier medio escrito, verbal, electrónico "
                    + "y/o informático, cualquier otro producto o servicio de ANDESUR CREDITOS y, (iii) transferirla a los \"Terceros\" a efectos de que cada una de ellos pueda ofrecerle sus productos "
                    + "o servicios, a través de cualquier medio escrito, verbal, electrónico y/o informático.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente reconoce haber sido informado que su Información podrá ser conservada, tratada y transferida por ANDESUR CREDITOS a los \"Terceros\" hasta diez años "
                    + "después de que finalice su relación contractual con ANDESUR CREDITOS.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente puede ejercer sus derechos de acceso, rectificación, cancelación y oposición, siempre que cumpla con los requisitos exigidos por las normas aplicables, "
                    + "dirigiéndose a ANDESUR CREDITOS de forma presencial en cualquiera de sus oficinas a nivel nacional en el horario establecido para la atención al público, vía correo electrónico "
                    + "info@credisur.example , vía el portal de internet www.credisur.example ó vía telefónica 999888777.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente se obliga a mantener permanentemente actualizada su Información durante la vigencia de este contrato, especialmente en cuanto se refiere a su nacionalidad, "
                    + "lugar de residencia, teléfonos de contacto ó situación fiscal.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Cuarta. - Autorización para grabar Conversaciones", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente autoriza a ANDESUR CREDITOS a grabar cualquier tipo de conversación, solicitud, autorización, instrucción, adquisición y en general cualquier otro tipo de orden o "
                    + "manifestación de voluntad, relacionado con el Crédito, comprometiéndose a mantener absoluta reserva de las mismas.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Quinta. - Autorización para Gestión de Cobranza", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El cliente faculta irrevocablemente a Andesur Creditos S.A.C. para efectuar las gestiones de cobranza que estime conveniente, en forma verbal o escrita, "
                    + "pudiendo efectuarse ésta de forma directa o a través de empresas de cobranza contratadas para tal fin. De igual forma el cliente faculta a Andesur Creditos S.A.C."
                    + "a trasladar información a la(s) empresa(s) de cobro contratadas, tales como:  dirección de domicilio, dirección de lugar de trabajo, dirección de correo electrónico, "
                    + "teléfonos, información relevante sobre la obligación de crédito como fechas de vencimiento, fechas recordatorias, valores a cancelar y demás información de ubicabilidad "
                    + "o condiciones de crédito necesarias para desarrollar la gestión de cobranzas.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Sexta. - Domicilio, legislación y jurisdicción aplicable.", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente señala como su domicilio el indicado en la Hoja Resumen y ANDESUR CREDITOS el que señala en la parte introductoria del presente Contrato. "
                    + "Las comunicaciones entre las partes deberán ser hechas por escrito y con cargo de recepción a los domicilios de cada parte. Cualquier cambio de domicilio del Cliente "
                    + "será oponible a ANDESUR CREDITOS en la medida que el mismo haya sido comunicado con treinta días calendarios de anticipación.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente acepta que para todo lo no previsto en el presente Contrato se aplicará lo dispuesto en las disposiciones normativas vigentes y "
                    + "aplicables a las operaciones que involucra el presente Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Para todo lo relativo a la interpretación, cumplimiento y ejecución del presente Contrato, las partes se someten a la jurisdicción de los "
                    + "Jueces y Tribunales competentes del Distrito Judicial de Lima-Cercado, por lo que renuncian expresamente al fuero que les corresponda en razón de su domicilio presente o futuro.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Séptima. - Validez y eficacia de los documentos electrónicos", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Las partes acuerdan que este Contrato será firmado por medio de documento electrónico. De tal manera, aceptan y consienten que están obligadas a cumplir con todo lo "
                    + "estipulado en el presente Contrato desde su fecha de suscripción.", fontContenido));            
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("De igual modo, las partes acuerdan que el medio utilizado para la suscripción del presente Contrato, tiene la misma validez y eficacia "
                    + "jurídica que el uso de una firma manuscrita.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Firmas electrónicas de ANDESUR CREDITOS S.A.C.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The signature image is loaded once and reused in the summary sheet's signature
            // table; a missing file throws and the whole contract fails.
            Image imagen = Image.getInstance("/ftia/img/firma_GG.png");
            imagen.scalePercent(50);
            loParrafo.add(imagen);
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Nombre: Luis Ramos Vega", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Cargo: Gerente General", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Firma electrónica del Cliente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Nombre y Apellidos: " + p_oCredito.getCliente().getNombre() + " " 
                            + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("PIN del Cliente: " + p_oCredito.getNroPin(), fontContenido));
            
            // All clauses sit in one justified Paragraph added at the end, so the contract body is
            // laid out as one continuous flow.
            loDoc.add(loParrafo);
            // Closing here finishes the contract file before the summary sheet starts, so if the
            // summary part then fails, the contract file is already on disk.
            loDoc.close();
            
            /*------------------------- HOJA RESUMEN ---------------------------------*/
            FileOutputStream loArchivoHR = new FileOutputStream("/ftia/files/contratos/" + p_oCredito.getPagare() + "_HR.pdf");
            Document loDocHR = new Document(PageSize.A4, 50, 50, 50, 50);
            PdfWriter.getInstance(loDocHR, loArchivoHR);
            loDocHR.open();
            
            Paragraph loTituloHR = new Paragraph();
            loTituloHR.add(new Phrase("Hoja Resumen", fontTitulos));
            loTituloHR.setAlignment(Element.ALIGN_CENTER);
            loDocHR.add(loTituloHR);
            
            Paragraph loParrafoHR = new Paragraph();
            loParrafoHR.setAlignment(Element.ALIGN_JUSTIFIED);
            loParrafoHR.add(new Phrase("Esta Hoja Resumen (la \"Hoja Resumen\") forma parte integrante del Contrato de Crédito (el \"Contrato\"). "
                    + " entre ANDESUR CREDITOS SAC y el Cliente Los términos que no se encuentren definidos en esta Hoja Resumen tendrán el "
                    + "significado que se le atribuye a los mismos en el Contrato. La Persona natural que suscriba esta Hoja Resumen en calidad de \"Cliente\", se adhiere a los términos y condiciones "
                    + "del Contrato, ratificando los términos del Contrato y aceptando expresamente todos los roles, derechos y responsabilidades que les correspondan en calidad de Cliente bajo el Contrato.", fontContenido));
            
            loDocHR.add(loParrafoHR);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            // Two-column tables pair a label cell with its value; each addCell fills the next free
            // cell, so one unpaired cell shifts every later pair by one position.
            PdfPTable tablaDatos = new PdfPTable(2); // 2 columnas
            tablaDatos.setWidthPercentage(100);
            Paragraph titTabDat = new Paragraph("DATOS DEL CLIENTE", fontTitulos);
            PdfPCell celdaTituloDatos = new PdfPCell(titTabDat);
            celdaTituloDatos.setColspan(2); // Combinar las columnas
            celdaTituloDatos.setHorizontalAlignment(Element.ALIGN_CENTER); // Centrar el título
            tablaDatos.addCell(celdaTituloDatos);

            tablaDatos.addCell(new Phrase("Nombres y Apellidos Completos", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getNombre() + " " + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat(), fontContenido));
            tablaDatos.addCell(new Phrase("Nº DNI", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getNroDocCiv(), fontContenido));
            tablaDatos.addCell(new Phrase("Nacionalidad", fontContenido));
            tablaDatos.addCell(new Phrase("Peruana", fontContenido));
            tablaDatos.addCell(new Phrase("Sexo", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getDesSex(), fontContenido));
            tablaDatos.addCell(new Phrase("Domicilio", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getDireccion().getDireccion(), fontContenido));
            tablaDatos.addCell(new Phrase("Teléfono fijo", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getTelefono(), fontContenido));
            tablaDatos.addCell(new Phrase("Teléfono celular", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getCelular(), fontContenido));
            tablaDatos.addCell(new Phrase("Correo Electrónico", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getCorreo(), fontContenido));
            tablaDatos.addCell(new Phrase("Profesión o actividad principal", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getDesOcu(), fontContenido));
            tablaDatos.addCell(new Phrase("Empleador", fontContenido));
            tablaDatos.addCell(new Phrase("RUC del Empleador", fontContenido));
            tablaDatos.addCell(new Phrase("Convenio con Andesur Creditos", fontContenido));
            
            tablaDatos.addCell(new Phrase(p_oCredito.getConvenio(), fontContenido));
            tablaDatos.addCell(new Phrase("Fecha de nacimiento", fontContenido));
            // getFecNac() is followed by toString(); a null birth date throws NullPointerException
            // and fails the whole contract.
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getFecNac().toString(), fontContenido));

            loDocHR.add(tablaDatos);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            
            
            PdfPTable tablaCredito = new PdfPTable(2); // 2 columnas
            tablaCredito.setWidthPercentage(100);
            Paragraph titTabCre = new Paragraph("DATOS DEL CRÉDITO", fontTitulos);
            PdfPCell celdaTituloCreditos = new PdfPCell(titTabCre);
            celdaTituloCreditos.setColspan(2); // Combinar las columnas
            celdaTituloCreditos.setHorizontalAlignment(Element.ALIGN_CENTER); // Centrar el título
            tablaCredito.addCell(celdaTituloCreditos);
            
            tablaCredito.addCell(new Phrase("Tipo de Crédito", fontContenido));
            tablaCredito.addCell(new Phrase("Crédito Consumo", fontContenido));
            tablaCredito.addCell(new Phrase("Número de crédito", fontContenido));
            tablaCredito.addCell(new Phrase(p_oCredito.getPagare(), fontContenido));
            tablaCredito.addCell(new Phrase("Fecha de Contrato", fontContenido));
            // The contract date is the generation date from LibFunc.getFechaActual(), not a stored
            // date.
            tablaCredito.addCell(new Phrase(LibFunc.getFechaActual(), fontContenido));
            tablaCredito.addCell(new Phrase("Moneda", fontContenido));
            tablaCredito.addCell(new Phrase("SOLES", fontContenido));
            tablaCredito.addCell(new Phrase("Plazo del crédito", fontContenido));
            // The term assumes 30 days per instalment, so 6 cuotas print as 180 días; the figure
            // is not taken from the schedule dates.
            tablaCredito.addCell(new Phrase(String.valueOf(p_oCredito.getCuotas() * 30) + " días", fontContenido));
            tablaCredito.addCell(new Phrase("Monto solicitado",fontContenido));
            tablaCredito.addCell(new Phrase("S/ " + String.valueOf(p_oCredito.getCapSol()),fontContenido));
            
            Paragraph loParDet = new Paragraph();
            loParDet.add(new Phrase("Monto a Financiar incluye", fontContenido));
            loParDet.add(new Phrase(Chunk.NEWLINE));
            loParDet.add(new Phrase("- Monto desembolsado", fontContenido));
            loParDet.add(new Phrase(Chunk.NEWLINE));
            loParDet.add(new Phrase("- Comisión de cierre", fontContenido));
            loParDet.add(new Phrase(Chunk.NEWLINE));
            loParDet.add(new Phrase("- Total monto a financiar (Principal)", fontContenido));
            loParDet.add(new Phrase(Chunk.NEWLINE));
            
            // The label paragraph and the amounts paragraph form one row. The amounts start with a
            // blank line, so each amount sits beside its label and the heading line stays alone.
            tablaCredito.addCell(loParDet);
            
            
            Paragraph loParDetMontos = new Paragraph();
            loParDetMontos.add(new Phrase(Chunk.NEWLINE));
            loParDetMontos.add(new Phrase("S/ " + p_oCredito.getCapSol(), fontContenido));
            loParDetMontos.add(new Phrase(Chunk.NEWLINE));
            loParDetMontos.add(new Phrase("S/ " + p_oCredito.getComision(), fontContenido));
            loParDetMontos.add(new Phrase(Chunk.NEWLINE));
            // The principal is capSol + comision, so 1000.0 plus 50.0 prints S/ 1050.0; doubles
            // are printed without rounding or thousands separators.
            loParDetMontos.add(new Phrase("S/ " + (p_oCredito.getCapSol() + p_oCredito.getComision()), fontContenido));
            
            tablaCredito.addCell(loParDetMontos);
            
            tablaCredito.addCell(new Phrase("Tasa de Interés Efectiva Anual Compensatoria (TEA) (*)", fontContenido));
            // The rate is printed as stored with a percent sign appended; no conversion from a
            // fraction is applied.
            tablaCredito.addCell(new Phrase(String.valueOf(p_oCredito.getTasa()) + " %", fontContenido));
            tablaCredito.addCell(new Phrase("Monto total de intereses compensatorios a pagar", fontContenido));
            tablaCredito.addCell(new Phrase("S/ "+ String.valueOf(p_oCredito.getInteres()), fontContenido));
            tablaCredito.addCell(new Phrase("Tasa IGV vigente", fontContenido));
            // The IGV rate and the ITF rate are fixed text here, not read from getIGV() or
            // getITF().
            tablaCredito.addCell(new Phrase("18 %", fontContenido));
            
            tablaCredito.addCell(new Phrase("ITF (Impuesto a las Transacciones Financieras)", fontContenido));
            tablaCredito.addCell(new Phrase("0.005%  del valor de la operación afecta.", fontContenido));
            
            tablaCredito.addCell(new Phrase("Comisión de Cierre", fontContenido));
            // The closing-commission percentage is comision divided by capSol times 100, so 50 /
            // 1000 * 100 gives 5.0 %. A capSol of 0 prints Infinity or NaN, since double division
            // does not throw.
            tablaCredito.addCell(new Phrase(String.valueOf(((p_oCredito.getComision() / p_oCredito.getCapSol())*100.0)) + " %", fontContenido));
            tablaCredito.addCell(new Phrase("Tasa de Costo Efectiva Anual (TCEA) inc. IGV", fontContenido));
            tablaCredito.addCell(new Phrase(String.valueOf(p_oCredito.getCosEfe()) + " %", fontContenido));
            tablaCredito.addCell(new Phrase("Penalidad por Pago Tardío", fontContenido));
            
            Paragraph loParDetPenalidad = new Paragraph();
            // The late-payment tiers are fixed text and are repeated in the conditions table
            // further down, so a change to one has to be made in both.
            loParDetPenalidad.add(new Phrase("De 1 a 7 días de vencido = 15 soles", fontContenido));
            loParDetPenalidad.add(new Phrase(Chunk.NEWLINE));
            loParDetPenalidad.add(new Phrase("De 8 a 15 días de vencido = 25 soles", fontContenido));
            loParDetPenalidad.add(new Phrase(Chunk.NEWLINE));
            loParDetPenalidad.add(new Phrase("De 16 a 30 días de vencido = 50 soles", fontContenido));
            loParDetPenalidad.add(new Phrase(Chunk.NEWLINE));
            loParDetPenalidad.add(new Phrase("> a 30 días de vencido = 75 soles", fontContenido));
            
            tablaCredito.addCell(loParDetPenalidad);
            
            
            tablaCredito.addCell(new Phrase("MONTO TOTAL A PAGAR: (No incluye  ITF)", fontContenido));
            // monTot here is the nMonTot column from the contracts query, not the sum mxAplicar
            // computes.
            tablaCredito.addCell(new Phrase("S/ " + String.valueOf(p_oCredito.getMonTot()), fontContenido));
        
            loDocHR.add(tablaCredito);
            
            loDocHR.add(new Paragraph(new Phrase("(*) La TEA compensatoria es fija; por lo que no será materia de variación."
                    + " Para el cálculo de las mismas se considera un año de 360 días.", fontContenido)));
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));

            
            // Seven columns: number, date, capital, interest, IGV, ITF and instalment, each read
            // by column name from the schedule set.
            PdfPTable tablaPPG = new PdfPTable(7); // 7 columnas
            tablaPPG.setWidthPercentage(100);
            PdfPCell celdaTituloPPG = new PdfPCell(new Paragraph("CRONOGRAMA DE PAGOS EXPRESADO EN SOLES (S/)", fontTitulos));
            celdaTituloPPG.setColspan(7); // Combinar las columnas
            celdaTituloPPG.setHorizontalAlignment(Element.ALIGN_CENTER); // Centrar el título
            tablaPPG.addCell(celdaTituloPPG);
            
            tablaPPG.addCell(new Phrase("Cuota", fontContenido));
            tablaPPG.addCell(new Phrase("Fecha", fontContenido));
            tablaPPG.addCell(new Phrase("Capital", fontContenido));
            tablaPPG.addCell(new Phrase("Interés", fontContenido));
            tablaPPG.addCell(new Phrase("IGV", fontContenido));
            tablaPPG.addCell(new Phrase("ITF", fontContenido));
            tablaPPG.addCell(new Phrase("Cuota", fontContenido));
            
            // El cursor llega ya posicionado en la primera cuota
            do {
                tablaPPG.addCell(new Phrase(String.valueOf(p_rsPPG.getInt("nNumero")), fontContenido));
                tablaPPG.addCell(new Phrase(p_rsPPG.getDate("dFecha").toString(), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nCapita")), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nIntere")), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nMonIGV")), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nMonITF")), fontContenido));
                // Each amount is printed with a currency prefix and String.valueOf, so trailing
                // zeros are dropped: 35.5 shows as S/ 35.5.
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nMonCuo")), fontContenido));
            } while (p_rsPPG.next());

            loDocHR.add(tablaPPG);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            
            PdfPTable tablaCuenta = new PdfPTable(2); 
            tablaCuenta.setWidthPercentage(100);
            PdfPCell celdaTituloCuenta = new PdfPCell(new Paragraph("CUENTA DEL CLIENTE", fontTitulos));
            celdaTituloCuenta.setColspan(2); 
            celdaTituloCuenta.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCuenta.addCell(celdaTituloCuenta);
            
            tablaCuenta.addCell(new Phrase("Entidad Bancaria",fontContenido));
            tablaCuenta.addCell(new Phrase(p_oCredito.getDesBan(),fontContenido));
            tablaCuenta.addCell(new Phrase("Moneda",fontContenido));
            tablaCuenta.addCell(new Phrase("Soles",fontContenido));
            tablaCuenta.addCell(new Phrase("Número de cuenta",fontContenido));
            tablaCuenta.addCell(new Phrase(p_oCredito.getCuenta(),fontContenido));
            tablaCuenta.addCell(new Phrase("Código de cuenta interbancario (CCI)",fontContenido));
            tablaCuenta.addCell(new Phrase(p_oCredito.getCCI(),fontContenido));
            
            PdfPCell celdaPieCuenta = new PdfPCell(new Paragraph("La cuenta del cliente , es la cuenta abierta en el sistema financiero y que el cliente declara  es de su titularidad y  es la que autoriza a  Andesur Creditos  SAC realizar del abono del importe del crédito solicitado.", fontContenido));
            celdaPieCuenta.setColspan(2); 
            celdaPieCuenta.setHorizontalAlignment(Element.ALIGN_JUSTIFIED); 
            tablaCuenta.addCell(celdaPieCuenta);
            
            loDocHR.add(tablaCuenta);
            
            // A one-column table holds every condition section as a title cell followed by a text
            // cell, plus the nested payment table.
            PdfPTable tablaCondiciones = new PdfPTable(1);
            tablaCondiciones.setWidthPercentage(100);
            /*DESEMBOLSO*/
            PdfPCell celdaTituloDesembolso = new PdfPCell(new Paragraph("DESEMBOLSO DEL CRÉDITO", fontTitulos));
            celdaTituloDesembolso.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloDesembolso);
            
            Paragraph desembolso = new Paragraph("El desembolso del Monto a Financiar (Principal) se realizará mediante: \n\n"
                                        + "(i) transferencia electrónica a una cuenta bancaria del Cliente.\n"
                                        + "(ii) cualquier otro medio que para estos fines habilite ANDESUR CREDITOS SAC y que será oportunamente comunicado al Cliente.\n\n"
                                        + "Importante: Si la cuenta bancaria no corresponde al titular del préstamo la transferencia electrónica no será procesada, siendo "
                                        + "responsable el cliente por la demora que ello implique en desembolso.", fontContenido);                       
            
            PdfPCell celdaDesembolso = new PdfPCell(desembolso);
            celdaDesembolso.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaDesembolso);
            
            /*FORMAS DE PAGO*/
            PdfPCell celdaTituloForma = new PdfPCell(new Paragraph("FORMAS DE PAGO", fontTitulos));
            celdaTituloForma.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloForma);
            
            
            // tablaPago is nested as a single cell of tablaCondiciones, so its two columns live
            // inside the outer single column.
            PdfPTable tablaPago = new PdfPTable(2);
            PdfPCell celda = new PdfPCell(new Paragraph("Los pagos bajo el Contrato deberán hacerse en cualquiera de los siguientes sistemas de recaudación:", fontContenido));
            celda.setColspan(2);
            celda.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaPago.addCell(celda);
            
            PdfPCell celdaBanco = new PdfPCell(new Paragraph("Banco de Crédito del Perú – BCP", fontContenido));
            celdaBanco.setColspan(2);
            celdaBanco.setHorizontalAlignment(Element.ALIGN_CENTER);
            tablaPago.addCell(celdaBanco);
            
            tablaPago.addCell(new Paragraph("Banca Electrónica  \nwww.viabcp.com.pe", fontContenido));
            tablaPago.addCell(new Paragraph("Transferencia a  la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            tablaPago.addCell(new Paragraph("Cajero Automático BCP(*)", fontContenido));
            tablaPago.addCell(new Paragraph("Transferencia entre cuentas BCP o depósito en efectivo  a  la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            tablaPago.addCell(new Paragraph("Agencia BCP(*)", fontContenido));
            tablaPago.addCell(new Paragraph("Depósito en efectivo la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            tablaPago.addCell(new Paragraph("Agente BCP(*)", fontContenido));
            tablaPago.addCell(new Paragraph("Depósito en efectivo la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            
            PdfPCell celdaIdentificacion = new PdfPCell(new Paragraph("Para todos los casos la identificación es el DNI del cliente", fontContenido));
            celdaIdentificacion.setColspan(2);
            celdaIdentificacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            tablaPago.addCell(celdaIdentificacion);
            
            Paragraph notaPago = new Paragraph("(*) Para depósitos en efectivo realizados desde sedes de provincia el cliente deberá asumir el importe de comisión interplaza que el BCP cobre, debiendo ingresar a la cuenta de Andesur Creditos SAC "
                    + "el monto exacto de la deuda. \n\nPara todos los casos el cliente deberá cumplir el siguiente procedimiento: \n"
                    + "1) Ingresa a la Plataforma web Credisur con tu usuario y clave, elige la opción “Mis Solicitudes” y visualiza tu deuda a la fecha o llama al 999 888 777, ten presente que el saldo de deuda se actualiza diariamente.\n"
                    + "2) Con el monto exacto de deuda, abona a la cuenta corriente en soles N° 000-0000000-0-00, a través de los canales disponibles en BCP.\n"
                    + "3) Recuerda que debes enviar el voucher o constancia de abono a info@credisur.example o como Imagen al WhatsApp 999 888 777, siempre colocando tu nombre y apellido en la parte superior del voucher para reconocer tu pago.\n\n"
                    + "ANDESUR CREDITOS SAC se reserva el derecho a incorporar medios alternativos de pago, ya sea, depósitos o transferencias en cuentas bancarias alternas y/o el pago directo en establecimientos autorizados u otros, que serán "
                    + "notificados oportunamente al Cliente ya sea por: comunicado enviado a domicilio, vía correo electrónico, vía el portal de internet, y de manera complementaria, se podrá informar en las instalaciones de "
                    + "ANDESUR CREDITOS SAC u otro medio alternativo usado previamente por las partes como medio de comunicación.", fontContenido);
            PdfPCell celdaNotaPago = new PdfPCell(notaPago);
            celdaNotaPago.setColspan(2);
            celdaNotaPago.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaPago.addCell(celdaNotaPago);
            
            tablaCondiciones.addCell(tablaPago);
            
            
            /*PENALIDAD POR PAGO TARDIO*/
            PdfPCell celdaTituloPenalidad = new PdfPCell(new Paragraph("PENALIDAD POR PAGO TARDÍO", fontTitulos));
            celdaTituloPenalidad.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloPenalidad);
            
            Paragraph penalidad = new Paragraph("Penalidad por Pago Tardío. La penalidad por cuota vencida por día calendario es según detalle:\n"
                    + "De 1 a 7 días de vencido = 15 soles\n"
                    + "De 8 a 15 días de vencido = 25 soles\n"
                    + "De 16 a 30 días de vencido = 50 soles\n"
                    + "> a 30 días de vencido = 75 soles\n\n"
                    + "El importe de la Penalidad por Pago Tardío se calcula sobre el rango de los días en exceso a la fecha de pago de cada cuota. En el eventual caso que el Cliente incumpla con sus obligaciones de pago, "
                    + "ANDESUR CREDITOS SAC se reserva el derecho de reportarlo a las centrales de riesgo y derivará su caso a una agencia de cobranzas.", fontContenido);
                    
            PdfPCell celdaPenalidad = new PdfPCell(penalidad);
            celdaPenalidad.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaPenalidad);
            
            
            /*COMISIÓN DE CIERRE*/
            PdfPCell celdaTituloComision = new PdfPCell(new Paragraph("COMISIÓN DE CIERRE", fontTitulos));
            celdaTituloComision.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloComision);
            
            Paragraph comision = new Paragraph("En la fecha del desembolso del Crédito, ANDESUR CREDITOS SAC cobrará una comisión de cierre al Cliente, la cual tiene por finalidad cubrir los gastos y costos "
                    + "incurridos por ANDESUR CREDITOS SAC en el análisis crediticio del Cliente y demás asociados con el otorgamiento del Crédito. El monto de la Comisión de Cierre se describe en la sección "
                    + "Datos del Crédito de esta Hoja Resumen. La Comisión de Cierre forma parte del Principal conjuntamente con el Monto desembolsado , "
                    + "de acuerdo al cronograma de pago incluida en la Hoja Resumen", fontContenido);
                    
            PdfPCell celdaComision = new PdfPCell(comision);
            celdaComision.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaComision);
            
            
            /*ITF*/
            PdfPCell celdaTituloITF = new PdfPCell(new Paragraph("ITF", fontTitulos));
            celdaTituloITF.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloITF);
            
            Paragraph itf = new Paragraph("a) Operaciones por importe menor a S/ 1,000.00 el monto de ITF se redondea a S/0.00. \nb) Operaciones por importes igual o mayor a S/ 1,000.00, el monto de ITF forma parte de la cuota que pagara el cliente. "
                    + "\nc) Desembolso de crédito y pago de cuota, son operaciones afectas al ITF.", fontContenido);
                    
            PdfPCell celdaITF = new PdfPCell(itf);
            celdaITF.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaITF);
            
            
            /*GASTOS REEMBOLSABLE*/
            PdfPCell celdaTituloGR = new PdfPCell(new Paragraph("GASTOS REEMBOLSABLES", fontTitulos));
            celdaTituloGR.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloGR);
            
            Paragraph gr = new Paragraph("En el eventual caso que ANDESUR CREDITOS SAC incurra en gastos o costos de cobranza ante la falta de pago de cualquier monto adeudado por el "
                    + "Cliente, el Cliente acuerda asumir, pagar y reembolsar dichos gastos y costos de cobranza debidamente acreditados en los que ANDESUR CREDITOS SAC haya incurrido "
                    + "(incluyendo gastos de abogados), los cuales tendrán que ser pagados y reembolsados a  ANDESUR CREDITOS SAC dentro del plazo de cinco (5) días hábiles desde la "
                    + "presentación de los mismos al Cliente; caso contrario, dichos gastos y costos serán adicionados al Crédito (incluyendo los intereses compensatorios devengados) y se les "
                    + "aplicarán los intereses compensatorios que resulten aplicables al Crédito.", fontContenido);
                    
            PdfPCell celdaGR = new PdfPCell(gr);
            celdaGR.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaGR);
            
            
            /*PAGOS ANTICIPADOS*/
            PdfPCell celdaTituloPA = new PdfPCell(new Paragraph("PAGOS ANTICIPADOS", fontTitulos));
            celdaTituloPA.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloPA);
            
            Paragraph pa = new Paragraph("El Cliente podrá prepagar, ya sea una parte o la totalidad del Monto Total del Crédito, en cualquier momento "
                    + "antes de las Fechas de Pago, sin penalidad alguna, debiendo (a) dar aviso a ANDESUR CREDITOS  de acuerdo a lo indicado en "
                    + "Formas de Pago (b) cancelar el monto del Principal, la prorrata respectiva de la Comisión de Cierre y los intereses compensatorios "
                    + "devengados hasta la fecha efectiva de pago.", fontContenido);
                    
            PdfPCell celdaPA = new PdfPCell(pa);
            celdaPA.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaPA);
            
            
            /*PRORROGA DE FECHA DE PAGO DE LA CUOTA O PAGO*/
            PdfPCell celdaTituloProrroga = new PdfPCell(new Paragraph("PRORROGA DE FECHA DE PAGO DE LA CUOTA O PAGO", fontTitulos));
            celdaTituloProrroga.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloProrroga);
            
            Paragraph prorroga = new Paragraph("El Cliente podrá prorrogar cualquier Fecha de Pago de la Cuota, para lo cual deberá pagar, "
                    + "antes de la Fecha de Pago de la Cuota que desea prorrogar, el 25% del capital, el íntegro de los intereses compensatorios, "
                    + "la prorrata de la Comisión de Cierre devengados o por devengarse hasta la Fecha de Pago de la Cuota que desea prorrogar, las "
                    + "penalidades por pago tardío, y los impuestos (IGV) correspondientes; en cuyo caso la Fecha de Pago de la Cuota que resulte "
                    + "aplicable se prorrogará automáticamente por un plazo adicional de treinta (30) días calendarios, y sin que se devenguen penalidad alguna "
                    + "a partir del día siguiente de la Fecha de Pago de la Cuota prorrogada.", fontContenido);
                    
            PdfPCell celdaProrroga = new PdfPCell(prorroga);
            celdaProrroga.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaProrroga);
            
            
            /*ATENCIÓN AL CLIENTE*/
            PdfPCell celdaTituloAtencion = new PdfPCell(new Paragraph("ATENCIÓN AL CLIENTE", fontTitulos));
            celdaTituloAtencion.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloAtencion);
            
            Paragraph atencion = new Paragraph("Nos encontramos a su disposición para cualquier consulta con relación al "
                    + "Contrato y al Crédito en: \n"
                    + "Teléfonos: 999888777 \n"
                    + "Horario de Atención: Lunes a Viernes de 8.30am a 6.30pm \n"
                    + "Correo electrónico: info@credisur-peru.example \n"
                    + "Página Web: www.credisur.example", fontContenido);
                    
            PdfPCell celdaAtencion = new PdfPCell(atencion);
            celdaAtencion.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaAtencion);
            
            loDocHR.add(tablaCondiciones);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            Paragraph loParrafoFinal = new Paragraph("El Cliente declara que tiene conocimiento de todo lo incorporado en esta Hoja Resumen, que incluye: el monto total "
                    + "a pagar, así como la forma y condiciones de pago, el cronograma de pago, la tasa de costo efectiva anual (TCEA) y la Tasa de interés efectiva anual compensatoria "
                    + "(TEA) y el monto total a pagar en razón de lo mismo, la penalidad por pago tardío, las comisiones, gastos y tributos aplicables al crédito, el derecho de efectuar "
                    + "el pago anticipado o prepago de los saldos, y cualquier otra información relevante vinculada al Contrato. Finalmente, el Cliente deja constancia que esta Hoja Resumen, "
                    + "así como el Contrato fueron entregados para su lectura, que se absolvieron sus dudas y que firma con pleno conocimiento de las condiciones establecidas en la Hoja Resumen "
                    + "y el Contrato. A los " + LibFunc.getFechaLargaActual() + ", en señal de conformidad y aceptación de los términos de esta Hoja Resumen y el Contrato suscriben "
                    + "la presente Hoja Resumen:", fontContenido);
            // The acceptance paragraph embeds LibFunc.getFechaLargaActual(), so the printed date
            // is the generation date.
            loParrafoFinal.setAlignment(Element.ALIGN_JUSTIFIED);
            
            loDocHR.add(loParrafoFinal);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            PdfPTable firmas = new PdfPTable(2);
            // Only default cells lose their borders; every cell in this table is added through the
            // default cell, so none of them shows a border.
            firmas.getDefaultCell().setBorder(Rectangle.NO_BORDER); 
            
            firmas.addCell(new Phrase("ANDESUR CREDITOS SAC   debidamente representada por", fontContenido));
            firmas.addCell(new Phrase("En calidad de Cliente bajo esta Hoja Resumen y el Contrato," , fontContenido));
            
            // The same Image used in the contract is added as a cell; the empty string keeps the
            // client column blank on that row.
            firmas.addCell(imagen);
            firmas.addCell("");
            
            firmas.addCell(new Phrase("Nombre: Luis Ramos Vega \nCargo: Gerente General\nDNI: 40000000", fontContenido));
            
            firmas.addCell(new Phrase("Nombre: " + p_oCredito.getCliente().getNombre() + " " 
                            + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat()
                            + "\nPIN del cliente: " + p_oCredito.getNroPin()+ "\nDomicilio: "
                            + p_oCredito.getCliente().getDireccion().getDireccion(),fontContenido));
            
            loDocHR.add(firmas);
            
            // Both PDFs are closed before the mail is sent, since the mail attaches the two files
            // by path.
            loDocHR.close();
    
            // The mail result is not checked: a send failure sets error through
            // mxEnviarCorreoDesembolso while mxContrato still returns true, so mxGenerarContratos
            // goes on to mark the contract.
            mxEnviarCorreoDesembolso(p_oCredito.getPagare(), p_oCredito.getDesBan(), p_oCredito.getCuenta(), p_oCredito.getCliente().getNombre()
                    ,p_cMaiCli, p_cMaiUsu);
            
        } catch (Exception loErr) {
            setError(loErr.getMessage());
            llOk = false;
        }
        return llOk;
    }

// Notification e-mails for a credit: the disbursement notice and the day-closing notice,
// reporting any failure through setError.

	private boolean mxEnviarCorreoDesembolso(String p_cPagare, String p_cBanco,
			String p_cCuenta, String p_cNombre, String p_cMaiCli,
			String p_cMaiUsu) {
		// Builds one HTML body and sends it twice: first to the client with both contract PDFs
		// attached, then to the user without attachments. The client name, account and bank are
		// placed in the text as given, and p_cMaiCli appears in the footer. If the first send
		// throws, the second is skipped, and the error carries the solicitud prefix.
		boolean llOk = true;
		Mail correo = new Mail();
		try {

			String cabecera = "";

			String cuerpo = "<body id=\"ac-designer\" class=\"body\" style=\"font-family: Arial; line-height: 1.1; margin: 0px; background-color: #FFFFFF; width: 100%; text-align: center;\">\n" + 
					"  <div class=\"divbody\" style=\"margin: 0px; outline: none; padding: 0px; color: #5D5D5D; font-family: arial; line-height: 1.1; width: 100%; background-color: #FFFFFF; background: #FFFFFF; text-align: center;\">\n" + 
					"    <table class=\"template-table\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=\"left\" style=\"font-size: 13px; min-width: auto; mso-table-lspace: 0pt; mso-table-rspace: 0pt; background-color: #FFFFFF; background: #FFFFFF;\">\n" + 
					"      <tr>\n" + 
					"        <td align=\"center\" valign=\"top\" width=\"100%\">\n" + 
					"          <table class=\"template-table\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"650\" bgcolor=\"#FFFFFF\" style=\"font-size: 13px; min-width: auto; mso-table-lspace: 0pt; mso-table-rspace: 0pt; max-width: 650px;\">\n" + 
					"            <tr>\n" + 
					"              <td id=\"layout_table_109b9d3c53850181ac3f146d0af2dc033c75a8c0\" valign=\"top\" align=\"center\" width=\"650\">\n" + 
					"                <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"layout layout-table root-table\" width=\"650\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin149\" valign=\"top\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                        <tr id=\"layout-row149\" class=\"layout layout-row widget _widget_picture \" align=\"center\">\n" + 
					"                          <td id=\"layout-row-padding149\" valign=\"top\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td class=\"image-td\" align=\"center\" valign=\"top\" width=\"650\">\n" + 
					"                                  <img src=\"https://novacred.example/desembolso.png\" alt=\"\" width=\"548\" style=\"display: block; border: none; outline: none; width: 548px; opacity: 1; max-width: 100%;\">\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin148\" valign=\"top\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                        <tr id=\"layout-row148\" class=\"layout layout-row widget _widget_picture \" align=\"center\">\n" + 
					"                          <td id=\"layout-row-padding148\" valign=\"top\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td class=\"image-td\" align=\"center\" valign=\"top\" width=\"650\">\n" + 
					"                                  <img src=\"https://novacred.example/logo_color2.png\" alt=\"\" width=\"318\" style=\"display: block; border: none; outline: none; width: 318px; opacity: 1; max-width: 100%;\">\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin151\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt; border-collapse: initial !important;\">\n" + 
					"                        <tr id=\"layout-row151\" class=\"layout layout-row widget _widget_text style151\" style=\"margin: 0; padding: 0;\">\n" + 
					"                          <td id=\"layout-row-padding151\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td id=\"text_div133\" class=\"td_text td_block\" valign=\"top\" align=\"left\" style=\"color: inherit; font-size: inherit; font-weight: inherit; line-height: 1; text-decoration: inherit; font-family: Arial;\">\n" + 
					"                                  <div style=\"margin: 0; outline: none; padding: 0; text-align: center; font-size: 20px;\">\n" + 
					"                                    <span style='color: #0174df; font-size: inherit; font-weight: bold; line-height: inherit; text-decoration: underline; text-align: inherit; font-family: tahoma, \"trebuchet ms\", arial, sans;' class=\"\">CR&Eacute;DITO DESEMBOLSADO</span>\n" + 
					"                                  </div>\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin145\" valign=\"top\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                        <tr id=\"layout-row145\" class=\"layout layout-row widget _widget_text \" style=\"margin: 0; padding: 0;\">\n" + 
					"                          <td id=\"layout-row-padding145\" valign=\"top\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td id=\"text_div127\" class=\"td_text td_block\" valign=\"top\" align=\"left\" style=\"color: inherit; font-size: inherit; font-weight: inherit; line-height: 1; text-decoration: inherit; font-family: Arial;\">\n" + 
					"                                  <div style=\"margin: 0; outline: none; padding: 0; font-size: 10px;\">\n" + 
					"                                    <span class=\"\" style=\"color: inherit; font-size: 10px; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"> </span>\n" + 
					"                                    <div style=\"margin: 0px; outline: none; padding: 0px; font-size: 15px; font-style: normal; font-variant-ligatures: normal; font-variant-caps: normal; font-weight: normal; letter-spacing: normal; orphans: 2; text-indent: 0px; text-transform: none; white-space: normal; widows: 2; word-spacing: 0px; -webkit-text-stroke-width: 0px; background-color: #ffffff; color: #222222; font-family: arial, helvetica, sans; text-align: start;\">\n" + 
					"                                      <div style=\"margin: 0px; outline: none; padding: 0px; text-align: justify;\">\n" + 
					"                                        <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">\n" + 
					"                                          <br>\n" + 
					"                                          Estimado (a):\n" + 
					"                                          <span style=\"color: #045fb4; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\" class=\"\">\n" + 
					"                                            <span style=\"color: #045fb4; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\" class=\"\">"+p_cNombre+"</span>\n" + 
					"                                          </span>\n" + 
					"                                          <br>\n" + 
					"                                          Se procedi&oacute; al desembolso de su cr&eacute;dito solicitado NOVACRED.\n" + 
					"                                        </span>\n" + 
					"                                      </div>\n" + 
					"                                      <div style=\"margin: 0px; outline: none; padding: 0px; text-align: justify;\">\n" + 
					"                                        <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Podr&aacute; visualizar y disponer desde estos momentos del monto de su pr&eacute;stamo, en la cuenta n&uacute;mero "+p_cCuenta+" del banco "+p_cBanco+", el cual coloc&oacute; en formulario correspondiente a su solicitud.</span>\n" + 
					"                                      </div>\n" + 
					"                                      <br>\n" + 
					"                                      <div style=\"margin: 0px; outline: none; padding: 0px; color: #77777a; text-align: justify;\">Adem&aacute;s adjuntamos los documentos contractuales correspondientes a su cr&eacute;dito. <br><br>" + 
					"                                      Para realizar los pagos puedes pagar tu préstamo vía Agente BCP o Agencias BCP a nivel nacional o vía transferencia bancaria por viabcp.com, de la siguiente forma:<br><br>" + 
					"                                      1) Ingresa a la Plataforma web Novacred con tu usuario y clave, elige la opción \"Mis Solicitudes\" y visualiza tu deuda a la fecha o llama al 900 000 111, ten presente que el saldo de deuda se actualiza diariamente.<br><br>" + 
					"                                      2) Con el monto exacto de deuda, abona a la cuenta corriente en soles Nro 000-0000000-0-00, a través de los canales disponibles en BCP.<br><br>" + 
					"                                      3) Recuerda que debes enviar el voucher o constancia de abono a info@novacred.example o como Imagen al WhatsApp 900 000 111, siempre colocando tu nombre y apellido en la parte superior del voucher para reconocer tu pago.<br><br>" + 
					"                                      Para cualquier consulta comun&iacute;quese a nuestra &aacute;rea de:</div>\n" + 
					"                                      <span style=\"color: inherit; font-size: 16px; font-weight: bold; line-height: inherit; text-decoration: inherit;\"><br>\n" + 
					"                                        <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">ATENCI&Oacute;N AL CLIENTE<br>\n" + 
					"                                        </span>\n" + 
					"                                      </span><br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Tel&eacute;fono Oficina: 01-555 0100</span><br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Washapp: 900-000-111<br></span><br>\n" + 
					"                                      <a rel=\"external nofollow noopener noreferrer\" href=\"mailto:info@novacred.example\" target=\"_blank\" style=\"margin: 0px; outline: none; padding: 0px; color: #1155cc; text-decoration: underline;\">\n" + 
					"                                        <span style=\"color: #1155cc; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">info@novacred.example</span>\n" + 
					"                                      </a>\n" + 
					"                                    </div>\n" + 
					"                                    <p style=\"margin: 0; outline: none; padding: 0; color: inherit; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"> </p>\n" + 
					"                                    <div style=\"margin: 0px; outline: none; padding: 0px; color: #5d5d5d; font-size: 15px; font-style: normal; font-variant-ligatures: normal; font-variant-caps: normal; font-weight: normal; letter-spacing: normal; orphans: 2; text-indent: 0px; text-transform: none; white-space: normal; widows: 2; word-spacing: 0px; -webkit-text-stroke-width: 0px; background-color: #ffffff; font-family: arial, helvetica, sans; text-align: start;\">\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"><br>En los siguientes horarios</span><br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Lunes a viernes de 8:30 am a 6:30 pm<br></span><br>\n" + 
					"                                      <br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Atentamente,<br><br>\n" + 
					"                                        <b style=\"margin: 0; outline: none; padding: 0; font-size: 14px; font-family: arial, helvetica, sans;\">\n" + 
					"                                        <span style=\"color: #0070C0; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">NOVACRED</span>\n" + 
					"                                        </b>\n" + 
					"                                      </span><br style=\"color:#77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"><br>\n" + 
					"                                      <span style=\"color: #000000; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Saludos</span>\n" + 
					"                                    </div>\n" + 
					"                                  </div>\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin150\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt; border-collapse: initial !important;\">\n" + 
					"                        <tr id=\"layout-row150\" class=\"layout layout-row widget _widget_social style150\" style=\"\">\n" + 
					"                          <td id=\"layout-row-padding150\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td>\n" + 
					"                                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                                    <tr>\n" + 
					"                                      <td width=\"650\" align=\"left\">\n" + 
					"                                        <center style=\"margin: 0; outline: none; padding: 0; font-size: 0px;\">\n" + 
					"                                          <table class=\"_ac_social_table\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" style=\"font-size: 0; min-width: auto!important; mso-table-lspace: 0pt;  mso-table-rspace: 0pt; margin: auto!important; display: inline-block!important; text-align: center!important;\">\n" + 
					"                                            <tr>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.facebook.com/finoraonline/?fref=ts\" id=\"facebook\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-facebook.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://twitter.com/finorafintech\" id=\"twitter\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-twitter.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.linkedin.com/in/finorafintech2016/\" id=\"linkedin\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-linkedin.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.youtube.com/channel/UCexampleChannel0000000\" id=\"youtube\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-youtube.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.instagram.com/finora/\" id=\"instagram\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-instagram.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                            </tr>\n" + 
					"                                          </table>\n" + 
					"                                        </center>\n" + 
					"                                      </td>\n" + 
					"                                    </tr>\n" + 
					"                                  </table>\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                </table>\n" + 
					"              </td>\n" + 
					"            </tr>\n" + 
					"          </table>\n" + 
					"        </td>\n" + 
					"      </tr>\n" + 
					"    </table>\n" + 
					"  </div>\n" + 
					"  <br clear=\"all\">\n" + 
					"  <div align=\"center\" style=\"padding: 10px; border-top: 1px solid #CCCCCC; background:#fff; margin-top: 5px; font-family: Arial, Helvetica, sans-serif; font-size: 11px; color: #333; clear:both;\">\n" + 
					"  \tEnviado a: "+p_cMaiCli+" <br><br>\n" + 
					"  </div>\n" + 
					"</body>";

			String pie = "";

			// The attachment paths are rebuilt from the pagare with the same folder and _C and _HR
			// suffixes mxContrato used, so both places must change together.
			List<String> adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/contratos/"+p_cPagare+"_C.pdf");
			adjuntos.add("/ftia/files/contratos/"+p_cPagare+"_HR.pdf");
			
			 correo.enviarMailHtml("contacto@novacred.example", p_cMaiCli,
			 "Crédito NOVACRED Desembolsado", cabecera, cuerpo, pie, adjuntos, null, null);
			
			// The user copy passes null for attachments and for the last two arguments.
			correo.enviarMailHtml("contacto@novacred.example", p_cMaiUsu,
					"Crédito NOVACRED Desembolsado", cabecera, cuerpo, pie, null, null, null);

		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de solicitud: "
					+ loErr.getMessage());
		}
		return llOk;
	}

	
	/**
	 * Sends a short closing notice with the given file attached to one recipient. A failure is
	 * caught and turned into error with the cierre prefix and a false result, which
	 * mxArchivoContable does not check.
	 */
	private boolean mxEnviarCorreoCierre(String p_cArchivo, String p_cMaiUsu) {
		boolean llOk = true;
		Mail correo = new Mail();
		try {

			String cabecera = "<h1 style=\"color: #fab500\">Cierre de Operaciones</h1>";

			String cuerpo = "<p style='color: #77777a'>Se procedió al cierre de día FINORA.</p>";

			String pie = "<p style='color: #77777a'>Gracias.</p><p style='color: #77777a'>FINORA</p>";

			List<String> adjuntos = new ArrayList<>();
			adjuntos.add(p_cArchivo);

			// The sender is fixed here, unlike the recipient and the attached file, which come
			// from the caller.
			correo.enviarMailHtml("pruebas@softdev.example", p_cMaiUsu,
					"Cierre de día", cabecera, cuerpo, pie, adjuntos, null,
					null);

		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de cierre: "
					+ loErr.getMessage());
		}
		return llOk;
	}

	/**
	 * Sends the closing-reports mail to one recipient with five spreadsheets named for today's
	 * date, plus the accounting PDF when a file with today's name exists. The names must match
	 * those written by the cartera total, monthly disbursements, daily operations, provisions and
	 * OPE_MES reports.
	 */
	private boolean mxEnviarCorreoReportes(String p_cMaiUsu) {
		boolean llOk = true;
		Mail correo = new Mail();
		try {
			String cabecera = "<h1 style=\"color: #fab500\">Reportes Cierre de Operaciones</h1>";
			String cuerpo = "<p style='color: #77777a'>Se procedió al cierre de día EMPRESA DEMO.</p>";
			String pie = "<p style='color: #77777a'>Gracias.</p>" + "<p style='color: #77777a'>EMPRESA DEMO</p>";

			List<String> adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/cierres/CARTERA_TOTAL_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/DESEMBOLSOS_MES_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/PROVISIONES_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/OPE_MES_" + LibFunc.getFechaActual() + ".xls");

			String lcArchivo = "/ftia/files/cierres/CNT_CRE_" + LibFunc.getFechaActual() + ".pdf";
			File fichero = new File(lcArchivo);
			// Only the PDF is checked for existence; the five spreadsheets are listed without that
			// check.
			if (fichero.exists()) {
				adjuntos.add(lcArchivo);
			}
			correo.enviarMailHtml("remitente@correo.example", p_cMaiUsu, "Cierre de día",
					cabecera, cuerpo, pie, adjuntos, null, null);
		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de cierre: " + loErr.getMessage());
		}
		return llOk;
	}

	/**
	 * Mails the day's BOLETAS PDF to one recipient, finding it by rebuilding mxBoleta's file name
	 * from LibFunc.getFechaActual().
	 */
	private boolean mxEnviarCorreoBoletas(String p_cMaiUsu) {
		boolean llOk = true;
		Mail correo = new Mail();
		try {
			String cabecera = "<h1 style=\"color: #fab500\">Boletas Cierre de Operaciones</h1>";
			String cuerpo = "<p style='color: #77777a'>Se procedió al cierre de día EMPRESA DEMO.</p>";
			String pie = "<p style='color: #77777a'>Gracias.</p>" + "<p style='color: #77777a'>EMPRESA DEMO</p>";

			List<String> adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/cierres/BOLETAS_" + LibFunc.getFechaActual() + ".pdf");
			correo.enviarMailHtml("remitente@correo.example", p_cMaiUsu, "BOLETAS", cabecera, cuerpo,
					pie, adjuntos, null, null);
		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de cierre: " + loErr.getMessage());
		}
		return llOk;
	}

	/**
	 * Records a payment of monPag for the credit's numeric code through fx_CRE_Ins_PagaCredito,
	 * also passing the usuario and passwd stored on the Credito. Unlike the screen operations, it
	 * catches SQLException itself and returns false with the driver message, disconnecting in both
	 * paths.
	 */
	public boolean mxRegistrarPago() {
		CSql loSql = new CSql("", "");
		boolean llOk = loSql.omConnect();
		if (llOk) {
			String lcSql = "SELECT lResult, cMensaj, mDato FROM fx_CRE_Ins_PagaCredito(?, ?, ?, ?)";
			try {
				PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
				ps.setInt(1, getCredito().getCodigo());
				ps.setDouble(2, getCredito().getMonPag());
				ps.setString(3, getCredito().getUsuario());
				ps.setString(4, getCredito().getPasswd());
				ResultSet rs = ps.executeQuery();
				// A true lResult returns true without setting mensaje; only a false one produces
				// text, and that text goes to error.
				if (rs != null) {
					rs.next();
					if (!rs.getBoolean("lResult")) {
						setError(rs.getString("cMensaj"));
						llOk = false;
					} else {
						llOk = true;
					}
				}
				// The statement is closed before the disconnect on the success path; the catch
				// path only disconnects.
				ps.close();
				loSql.omDisconnect();
			} catch (SQLException loErr) {
				setError(loErr.getMessage());
				llOk = false;
				loSql.omDisconnect();
			}
		} else {
			setError(loSql.getError());
			llOk = false;
		}
		return llOk;
	}

	/**
	 * Returns the numeric code and total debt of the credit with account codCta as text joined by
	 * a vertical bar, such as 125|1065.50. The debt is nSalCre + nIntere + nMora + nComisi +
	 * nMonITF computed in the query. On a connection or SQL failure the error is set and an empty
	 * string comes back; with no matching row, reading the missing row throws and is caught,
	 * giving the same empty result.
	 */
	public String mxConsultarPago() {
		CSql loSql = new CSql("", "");
		boolean llOk = loSql.omConnect();
		String lcResultado = "";
		if (llOk) {
			String lcSql = "SELECT nCodigo, nSalCre + nIntere + nMora + nComisi + nMonITF AS nDeuda "
					+ "FROM fx_CRE_Sel_Credito(?)";
			try {
				PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
				ps.setString(1, getCredito().getCodCta());
				ResultSet rs = ps.executeQuery();
				if (rs != null) {
					rs.next();
					// The debt's text is whatever the driver renders for the numeric sum; no
					// decimal formatting is applied here.
					lcResultado = rs.getString("nCodigo") + "|" + rs.getString("nDeuda");
				}
				ps.close();
				loSql.omDisconnect();
			} catch (SQLException loErr) {
				setError(loErr.getMessage());
				llOk = false;
				loSql.omDisconnect();
			}
		} else {
			setError(loSql.getError());
			llOk = false;
		}
		return lcResultado;
	}

	/**
	 * Builds the collections text file p_cArchivo: the query returns one header line followed by
	 * one fixed-width line per credit of fx_CRE_Sel_Cartera(), each passed to LibFunc.mxArchivo
	 * with the target path. The file is then mailed to three fixed recipients. A null result only
	 * logs the CSql error and returns false.
	 */
	public boolean mxGenerarArchivoRecaudacion(String p_cArchivo) throws IOException, SQLException {
		CSql loSql = new CSql("", "");
		boolean llOk = loSql.omConnect();
		if (llOk) {
			// Header line followed by one fixed-width detail line per loan in the portfolio
			ResultSet loRs = loSql.omExecRS(
					"SELECT cLinea FROM ("
							+ "SELECT 1 AS nOrden, '*' AS cNomCli, 'CC19302396262C' || RPAD('EMPRESA EJEMPLO S.A.C.', 40, ' ') "
							+ "|| extract(year from now())::CHARACTER(4) || LPAD(extract(month from now())::CHARACTER(2), 2, '0') || LPAD(extract(day from now())::CHARACTER(2), 2, '0') "
							+ "|| LPAD(TRIM((SELECT COUNT(*) FROM fx_CRE_Sel_Cartera())::CHARACTER(9)), 9, '0') "
							+ "|| LPAD(TRIM((SELECT ROUND(SUM(nSalCap + nSalInt + nMonIgv) * 100, 0) FROM fx_CRE_Sel_Cartera())::CHARACTER(15)), 15, '0') "
							+ "|| 'R' || LPAD(' ', 163, ' ') AS cLinea "
							+ "UNION ("
							+ "SELECT 2 AS nOrden, cNomCli, 'DD19302396262' || LPAD(cNroDoc, 14, '0') || RPAD(REPLACE(REPLACE(cNomCli, 'Ñ', '#'), 'ñ', '#'), 40, ' ') "
							+ "|| RPAD('P' || cPagare, 30, ' ') || extract(year from now())::CHARACTER(4) || LPAD(extract(month from now())::CHARACTER(2), 2, '0') || LPAD(extract(day from now())::CHARACTER(2), 2, '0') "
							+ "|| extract(year from dFecVen)::CHARACTER(4) || LPAD(extract(month from dFecVen)::CHARACTER(2), 2, '0') || LPAD(extract(day from dFecVen)::CHARACTER(2), 2, '0') "
							+ "|| LPAD(TRIM(ROUND((nSalCap + nSalInt + nMonIgv) * 100, 0)::CHARACTER(15)), 15, '0') "
							+ "|| LPAD(TRIM(ROUND(nMora * 100, 0)::CHARACTER(15)), 15, '0') "
							+ "|| LPAD('0', 9, '0') || LPAD(' ', 96, ' ') AS cLinea "
							+ "FROM fx_CRE_Sel_Cartera() ORDER BY cNomCli)) A ORDER BY nOrden, cNomCli");
			// After its fixed prefix, the header holds a fixed name padded to 40, today as year,
			// two-digit month and day, the row count zero-padded to 9, the sum of nSalCap +
			// nSalInt + nMonIgv in cents padded to 15, R and 163 spaces. Each detail line holds
			// the document number zero-padded to 14 and the name with Ñ and ñ as # padded to 40.
			// Then come P plus pagare padded to 30, today, due date, amount and mora in cents
			// padded to 15, nine zeros and 96 spaces. So 1234.56 becomes 000000000123456.
			loSql.omDisconnect();
			// The outer ORDER BY nOrden, cNomCli puts the header first and the details in
			// client-name order. The do-while reads the current row before next(), so the set must
			// arrive on its first line.
			if (loRs != null) {
				do {
					LibFunc.mxArchivo(loRs.getString("cLinea"), p_cArchivo);
				} while (loRs.next());
				// The mail attaches a file named CREP_ plus today's date in the files folder, not
				// p_cArchivo, so the caller must write to that same path for the mail to carry
				// this output; mail results are ignored.
				mxEnviarCorreoRecaudacion("destinatario1@correo.example");
				mxEnviarCorreoRecaudacion("destinatario2@correo.example");
				mxEnviarCorreoRecaudacion("destinatario3@correo.example");
			} else {
				LibFunc.mxLog("ERROR: " + loSql.getError());
				llOk = false;
			}
		} else {
			// A failed connection is logged only; error is not set, and false comes back from
			// omConnect.
			LibFunc.mxLog("ERROR: " + loSql.getError());
		}
		return llOk;
	}

	/**
	 * Mails the CREP text file for today's date to one recipient; a send failure sets error with
	 * the recaudacion prefix and returns false.
	 */
	private boolean mxEnviarCorreoRecaudacion(String p_cMaiUsu) {
		boolean llOk = true;
		Mail correo = new Mail();
		try {
			String cabecera = "<h1 style=\"color: #fab500\">Archivo de recaudación</h1>";
			String cuerpo = "<p style='color: #77777a'>Se procedió a la generación del archivo de recaudación.</p>";
			String pie = "<p style='color: #77777a'>Gracias.</p>" + "<p style='color: #77777a'>EMPRESA DEMO</p>";

			List<String> adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/CREP_" + LibFunc.getFechaActual() + ".txt");
			correo.enviarMailHtml("remitente@correo.example",
					p_cMaiUsu, "CREP", cabecera, cuerpo, pie, adjuntos, null, null);
		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de recaudacion: " + loErr.getMessage());
		}
		return llOk;
	}

	/**
	 * Returns the shared credit object itself, so changes made through it are seen by every later
	 * call on this bean.
	 */
	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	public String getReporte() {
		return reporte;
	}

	public void setReporte(String reporte) {
		this.reporte = reporte;
	}

	/**
	 * A file name only; the report methods write into a fixed folder that has to be prepended to
	 * reach the file.
	 */
	public String getRutaReporte() {
		return rutaReporte;
	}

	public void setRutaReporte(String rutaReporte) {
		this.rutaReporte = rutaReporte;
	}

	/**
	 * Null until mxVerSolicitudesOpinonRiesgo has connected once.
	 */
	public ArrayList<SolicitudOpinionRiesgo> getLstSolicitudesOpinionRiesgo() {
		return lstSolicitudesOpinionRiesgo;
	}

	public File getArchivo() {
		return archivo;
	}

	public void setArchivo(File archivo) {
		this.archivo = archivo;
	}

	public String getArchivoFileName() {
		return archivoFileName;
	}

	public void setArchivoFileName(String archivoFileName) {
		this.archivoFileName = archivoFileName;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	/**
	 * Null before the first filter or range report has produced a list.
	 */
	public ArrayList<Credito> getLstCreditos() {
		return lstCreditos;
	}

	public void setLstCreditos(ArrayList<Credito> lstCreditos) {
		this.lstCreditos = lstCreditos;
	}

	public String getFecIni() {
		return fecIni;
	}

	public void setFecIni(String fecIni) {
		this.fecIni = fecIni;
	}

	public String getFecFin() {
		return fecFin;
	}

	public void setFecFin(String fecFin) {
		this.fecFin = fecFin;
	}

	public ArrayList<Log> getLstLog() {
		return lstLog;
	}

	public void setLstLog(ArrayList<Log> lstLog) {
		this.lstLog = lstLog;
	}

	public String getCodigoVenta() {
		return codigoVenta;
	}

	public void setCodigoVenta(String codigoVenta) {
		this.codigoVenta = codigoVenta;
	}

	/**
	 * Returns 0 when setCodigoCanal was never called, and that 0 is then sent to the range reports
	 * and to mxAsignarVenta.
	 */
	public int getCodigoCanal() {
		return codigoCanal;
	}

	public void setCodigoCanal(int codigoCanal) {
		this.codigoCanal = codigoCanal;
	}

	public String getResultadoENEL() {
		return resultadoENEL;
	}

	public void setResultadoENEL(String resultadoENEL) {
		this.resultadoENEL = resultadoENEL;
	}

	public String getResultadoSENTINEL() {
		return resultadoSENTINEL;
	}

	public void setResultadoSENTINEL(String resultadoSENTINEL) {
		this.resultadoSENTINEL = resultadoSENTINEL;
	}

}
