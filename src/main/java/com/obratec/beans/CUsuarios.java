/*
 * Manages users through database functions: searching, loading, saving, logging in, building chart
 * data, listing collection managers, looking up a user by numeric code, changing passwords and
 * bulk-loading users from a file. The methods share the usuario bean as both input and output, and
 * they fill the list fields that callers read afterwards through the getters. Each operation opens
 * its own CSql connection and returns a boolean, or a JSON string for the chart data. Outcomes are
 * reported through setMensaje and setError inherited from CBase. setUsuario must be called before
 * any method that reads getUsuario(), and search and save also need its Oficina and Perfil to be
 * set.
 */
package com.obratec.beans;

import com.google.gson.Gson;
import com.opencsv.CSVReader;
import com.obratec.models.Oficina;
import com.obratec.models.Pedido;
import com.obratec.models.Perfil;
import com.obratec.models.Usuario;
import com.obratec.sql.CSql;
import com.obratec.utils.LibFunc;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CUsuarios extends CBase {
    private Usuario usuario;
    private List<Pedido> lstPedidos;
    private List<Usuario> lstGestoresCobranza;
    /**
     * archivo is the uploaded file that mxCargar copies to disk; archivoFileName is its
     * client-side name, used only to work out the extension.
     */
    private File archivo;
    private String archivoFileName;
    private List<Usuario> lstUsuarios;
    /**
     * fecIni and fecFin are date strings converted by LibFunc.fxStrToDate to give the two date
     * bounds of the user search.
     */
    private String fecIni;
    private String fecFin;


    /*
    * Funcion para buscar usuarios registrados
    * */
    public boolean mxFiltrar() throws SQLException, ParseException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk){
            String lcSql = "SELECT " +
                    "cCodigo, cCorreo, cApePat, cApeMat, cNombre, cOficina, cPerfil, cEstado, cTipDoc, cNroDoc, dRegist, cUsuReg " +
                    "FROM fx_USU_Sel_Filtrar(?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // The nine parameters are bound in the order the function declares them; the office
            // and profile codes are read from nested objects, so both must be set on the user.
            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            ps.setString(1, getUsuario().getCodUsu());
            ps.setString(2, getUsuario().getCorreo());
            ps.setInt(3, getUsuario().getOficina().getCodigo());
            ps.setInt(4, getUsuario().getPerfil().getCodigo());
            ps.setString(5, getUsuario().getEstado());
            ps.setString(6, getUsuario().getTiDoCi());
            ps.setString(7, getUsuario().getNuDoCi());
            ps.setDate(8, LibFunc.fxStrToDate(getFecIni()));
            ps.setDate(9, LibFunc.fxStrToDate(getFecFin()));
            ResultSet rs = ps.executeQuery();
            if (rs != null){
                // The list is replaced on each successful query. Zero matching rows leave it empty
                // and still return true. Each row's office and profile hold only names, not codes.
                this.setLstUsuarios(new ArrayList<>());
                while (rs.next()){
                    Usuario loUsu = new Usuario();
                    loUsu.setCodUsu(rs.getString("cCodigo"));
                    loUsu.setCorreo(rs.getString("cCorreo"));
                    loUsu.setApePat(rs.getString("cApePat"));
                    loUsu.setApeMat(rs.getString("cApeMat"));
                    loUsu.setNombre(rs.getString("cNombre"));
                    loUsu.setOficina(new Oficina());
                    loUsu.getOficina().setNombre(rs.getString("cOficina"));
                    loUsu.setPerfil(new Perfil());
                    loUsu.getPerfil().setNombre(rs.getString("cPerfil"));
                    loUsu.setEstado(rs.getString("cEstado"));
                    loUsu.setTiDoCi(rs.getString("cTipDoc"));
                    loUsu.setNuDoCi(rs.getString("cNroDoc"));
                    loUsu.setFecReg(rs.getDate("dRegist"));
                    loUsu.setUsuReg(rs.getString("cUsuReg"));
                    this.getLstUsuarios().add(loUsu);
                }
            }
            loSql.omDisconnect();
        }else {
            setError(loSql.getError());
            llOk = false;
        }
        return llOk;
    }

    /*
    * Funcion para obtener los datos de un usuario
    * */
    public boolean mxAplicar()throws SQLException {
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk){
            String lcSql = "SELECT nCodigo, nCodigo_Oficina, nCodigo_Perfil, cNombres, cApellido_Paterno, " +
                    "cApellido_Materno, cTipo_Documento, cNro_Documento, cCorreo, cEstado " +
                    "FROM fx_sis_sel_usuario(?)";
            // Unlike the other methods, the statement is prepared through omPS on the open
            // connection.
            PreparedStatement ps = loSql.omPS(lcSql);
            ps.setString(1, getUsuario().getCodUsu());
            ResultSet rs = ps.executeQuery();
            // Only the first row is used. The user gets fresh Oficina and Perfil objects that
            // carry only their numeric codes, so any names set on them earlier are lost.
            if (rs.next()){
                getUsuario().setCodigo(rs.getInt("nCodigo"));
                getUsuario().setOficina(new Oficina());
                getUsuario().getOficina().setCodigo(rs.getInt("nCodigo_Oficina"));
                getUsuario().setPerfil(new Perfil());
                getUsuario().getPerfil().setCodigo(rs.getInt("nCodigo_Perfil"));
                getUsuario().setNombre(rs.getString("cNombres"));
                getUsuario().setApePat(rs.getString("cApellido_Paterno"));
                getUsuario().setApeMat(rs.getString("cApellido_Materno"));
                getUsuario().setTiDoCi(rs.getString("cTipo_Documento"));
                getUsuario().setNuDoCi(rs.getString("cNro_Documento"));
                getUsuario().setCorreo(rs.getString("cCorreo"));
                getUsuario().setEstado(rs.getString("cEstado"));
            } else {
                llOk = false;
                setError("Usuario NO encontrado");
            }
            loSql.omDisconnect();
        }else {
            setError(loSql.getError());
            llOk = false;
        }
        return llOk;
    }

    /*
     * Funcion para crear o actualizar un usuario
     * */
    public boolean mxGrabar()throws SQLException, ParseException{
        CSql loSql = new CSql(this.getUrl(), this.getUser(), this.getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk){
            String lcSql = "SELECT lResultado, cMensaje, nCodigo, cCodigo FROM " +
                    "fx_sis_ins_usuario(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            PreparedStatement ps = loSql.omPS(lcSql);
            // The numeric code and the text code are both sent. On success the database-assigned
            // values are written back onto the user, so the caller sees the stored codes after the
            // save.
            ps.setInt(        1, getUsuario().getCodigo());
            ps.setString(     2, getUsuario().getCodUsu());
            ps.setString(     3, getUsuario().getCorreo());
            ps.setInt(        4, getUsuario().getOficina().getCodigo());
            ps.setInt(        5, getUsuario().getPerfil().getCodigo());
            ps.setString(     6, getUsuario().getNombre());
            ps.setString(     7, getUsuario().getApePat());
            ps.setString(     8, getUsuario().getApeMat());
            ps.setString(     9, getUsuario().getTiDoCi());
            ps.setString(    10, getUsuario().getNuDoCi());
            ps.setString(    11, getUsuario().getEstado());
            ps.setString(    12, getUsuario().getPasswd());
            ResultSet rs = ps.executeQuery();
            if (rs.next()){
                // When lResultado is false, the database message becomes the error and the
                // method returns false.
                if (rs.getBoolean("lResultado")) {
                    setMensaje(rs.getString("cMensaje"));
                    getUsuario().setCodigo(rs.getInt("nCodigo"));
                    getUsuario().setCodUsu(rs.getString("cCodigo"));
                }else{
                    setError(rs.getString("cMensaje"));
                    llOk = false;
                }
            } else {
                // If the function returns no row, the save is reported with the same not-found
                // message that mxAplicar uses.
                llOk = false;
                setError("Usuario NO encontrado");
            }
            loSql.omDisconnect();
        }else {
            setError(loSql.getError());
            llOk = false;
        }
        return llOk;
    }

    //region Login
    /*
     * Funcion para obtener los datos de Login
     * */
    public boolean mxLogin() throws SQLException {
        // Empty credentials are rejected before any connection is attempted.
        boolean llOk = mxValidarLogin();
        if (llOk) {
            // The user's own email and password serve as the database login, so wrong credentials
            // show up as a connection failure, reported with the CSql error.
            CSql loSql = new CSql(getUrl(), getUsuario().getCorreo(), getUsuario().getPasswd());
            llOk = loSql.omConnect();
            if (llOk) {
                String lcSql = "SELECT lResultado, cMensaje, cPerfil FROM fx_SIS_pro_ValidaUsuario(?, ?)";
                PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
                ps.setString(1, getUsuario().getCorreo());
                ps.setString(2, getUsuario().getPasswd());
                ResultSet rs = ps.executeQuery();
                rs.next();
                if (rs.getBoolean("lResultado")) {
                    setMensaje(rs.getString("cMensaje"));
                    // The display name is taken from cMensaje, the same column stored as the
                    // message.
                    getUsuario().setNombre(rs.getString("cMensaje"));
                    // Each successful login resets the counters to zero and clears the last-item
                    // strings, whatever values the bean held before.
                    getUsuario().setPedidos(0);
                    getUsuario().setAlertas(0);
                    getUsuario().setMensajes(0);
                    getUsuario().setUltimoPedido("");
                    getUsuario().setUltimaAlerta("");
                    getUsuario().setUltimoMensaje("");
                    getUsuario().setPerfil(new Perfil());
                    getUsuario().getPerfil().setNombre(rs.getString("cPerfil"));
                } else {
                    setError(rs.getString("cMensaje"));
                    llOk = false;
                }
                loSql.omDisconnect();
            } else setError(loSql.getError());
        }
        return llOk;
    }

    public String mxCargarDatos() throws SQLException {
        String lcResultado = "";
        CSql loSql = new CSql(getUsuario().getCorreo(), getUsuario().getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk){
            // Connects with the logged-in user's credentials and passes their email to select that
            // user's priority data.
            String lcSql = "SELECT cEtiqueta, cLeyenda, nValor, cColor FROM fx_COB_rep_PrioridadUsuario(?)";
            PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
            ps.setString(1, getUsuario().getCorreo());
            ResultSet rs = ps.executeQuery();
            if (rs != null){
                Gson gsonObj = new Gson();
                // Each row becomes a map with the keys y, legendText, label and color. Gson
                // serialises the list as a JSON array of such objects, one per row, so three rows
                // give a three-element array and no rows give an empty array. If the connection
                // fails, the initial empty string is returned.
                List<Map<Object,Object>> list = new ArrayList<>();
                while (rs.next()){
                    Map<Object, Object> map = new HashMap<>();
                    map.put("y", rs.getDouble("nValor"));
                    map.put("legendText", rs.getString("cLeyenda"));
                    map.put("label", rs.getString("cEtiqueta"));
                    map.put("color", rs.getString("cColor"));
                    list.add(map);
                }
                lcResultado = gsonObj.toJson(list);
            } else setError("NO existen datos en fx_COB_rep_Prioridad");
            loSql.omDisconnect();
        } else setError(loSql.getError());
        return lcResultado;
    }

    public boolean mxValidarLogin() {
        boolean llOk = false;
        // The email is checked first, so when both fields are empty only the missing-user message
        // is set.
        if (LibFunc.fxEmpty(getUsuario().getCorreo()))
            setError("Se debe ingresar usuario.");
        else if (LibFunc.fxEmpty(getUsuario().getPasswd()))
            setError("Se debe ingresar clave.");
        else llOk = true;
        return llOk;
    }
    //endregion

    //region Gestores Cobranza
    public boolean mxGestoresCobranza () throws SQLException{
        CSql loSql = new CSql(getUser(), getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk) {
            PreparedStatement ps = loSql.getConn().prepareStatement("SELECT cNombre, nCodigo FROM fx_SIS_Sel_GestoresCobranza()");
            ResultSet rs = ps.executeQuery();
            // No error text is set on any failure path here. A connection failure or a null result
            // only makes the method return false.
            if (rs != null) {
                this.lstGestoresCobranza = new ArrayList<>();
                while (rs.next()) {
                    // Managers are built with the three-argument constructor from code and name,
                    // with an empty string as the third argument.
                    Usuario loUsuario = new Usuario(rs.getInt("nCodigo"), rs.getString("cNombre"), "");
                    this.lstGestoresCobranza.add(loUsuario);
                }
            } else llOk = false;
            loSql.omDisconnect();
        }
        return llOk;
    }
    //endregion

    //region Buscar Usuario
    public boolean mxConsultar (int p_nCodUsu) throws SQLException{
        CSql loSql = new CSql("", "");
        boolean llOk = loSql.omConnect();
        if (llOk) {
            PreparedStatement ps = loSql.getConn().prepareStatement("SELECT cNombre, cCorreo FROM fx_SIS_Sel_Usuario(?)");
            ps.setInt(1, p_nCodUsu);
            ResultSet rs = ps.executeQuery();
            // On a match, the current usuario bean is replaced by a new Usuario holding the given
            // code, name and email. Any other fields from the previous bean are dropped.
            if (rs != null && rs.next()) {
                Usuario loUsuario = new Usuario(p_nCodUsu, rs.getString("cNombre"), rs.getString("cCorreo"));
                setUsuario(loUsuario);
            } else llOk = false;
            loSql.omDisconnect();
        }
        return llOk;
    }
    //endregion

    // region Password
    public boolean mxActualizaPassword (int p_nCodUsu, String p_cPasswd) throws SQLException{
        CSql loSql = new CSql("", "");
        boolean llOk = loSql.omConnect();
        if (llOk) {
            PreparedStatement ps = loSql.getConn().prepareStatement("SELECT lResult, cMensaj FROM fx_SIS_Upd_Password(?, ?)");
            ps.setInt(1, p_nCodUsu);
            ps.setString(2, p_cPasswd);
            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                rs.next();
                // The function's own flag decides the outcome: true stores its text as the
                // message, false stores it as the error and returns false.
                if (rs.getBoolean("lResult"))
                    setMensaje(rs.getString("cMensaj"));
                else {
                    setError(rs.getString("cMensaj"));
                    llOk = false;
                }
            } else llOk = false;
            loSql.omDisconnect();
        }
        return llOk;
    }
    // endregion

    //region Carga de Usuarios
    public boolean mxCargar() throws IOException, SQLException{
        boolean llOk = false;
        String lcExtension = new File(getArchivoFileName()).getName();
        // The extension is the substring from the first dot of the file name, dot included. For
        // example, "lista.v2.csv" gives ".v2.csv". A name with no dot makes indexOf return -1, and
        // substring then throws StringIndexOutOfBoundsException.
        lcExtension = lcExtension.substring(lcExtension.indexOf("."));
        // The copy is saved under the configured folder with a random ten-character name, so
        // uploads that share a file name do not overwrite each other.
        String lcNombre = getRutaArchivos() + LibFunc.fxCadenaAleatoria(10) + "." + lcExtension;
        if (getArchivo() != null)
            llOk = LibFunc.mxCrearArchivo(getArchivo(), lcNombre);
        // A null upload leaves llOk false, so the error text comes from LibFunc.getError(), the
        // same as when the copy fails.
        if (!llOk)
            setError(LibFunc.getError());
        else{
            CSql loSql = new CSql(getUser(), getPasswd());
            llOk = loSql.omConnect();
            if (llOk) {
                try {
                    String lcSql = "{call fx_sis_lot_cargaUsuario(?, ?, ?, ?, ?, ?)}";
                    CallableStatement cs = loSql.getConn().prepareCall(lcSql);
                    int lnContador;
                     // The copied file, not the upload, is parsed with ';' as the separator. Every
                     // row, including any header row, is queued as one call with its first six
                     // fields. A row with fewer than six fields throws
                     // ArrayIndexOutOfBoundsException.
                     try (CSVReader csvReader = new CSVReader(new FileReader(lcNombre), ';')){
                        String[] fila;
                        lnContador = 0;
                        while ((fila = csvReader.readNext()) != null) {
                            cs.clearParameters();
                            cs.setString(1, fila[0]);
                            cs.setString(2, fila[1]);
                            cs.setString(3, fila[2]);
                            cs.setString(4, fila[3]);
                            cs.setString(5, fila[4]);
                            cs.setString(6, fila[5]);
                            cs.addBatch();
                            lnContador++;
                        }
                    }
                    // All queued rows go to the database in one batch after the reader is closed.
                    // The count in the message is the number of rows read, not the number the
                    // function accepted.
                    cs.executeBatch();
                    setMensaje("Se registraron " + lnContador + " usuarios");
                } finally {
                    // The connection is released in finally, even if reading the file or running
                    // the batch throws.
                    loSql.omDisconnect();
                }
            }else setError(loSql.getError());
        }
        return llOk;
    }
    //endregion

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
    public Usuario getUsuario() {
        return usuario;
    }
    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
    public List<Pedido> getLstPedidos() {
        return lstPedidos;
    }
    public void setLstPedidos(List<Pedido> lstPedidos) {
        this.lstPedidos = lstPedidos;
    }
    public List<Usuario> getLstGestoresCobranza() {
        return lstGestoresCobranza;
    }
    public void setLstGestoresCobranza(List<Usuario> lstGestoresCobranza) {
        this.lstGestoresCobranza = lstGestoresCobranza;
    }
    public List<Usuario> getLstUsuarios() {
        return lstUsuarios;
    }
    public void setLstUsuarios(List<Usuario> lstUsuarios) {
        this.lstUsuarios = lstUsuarios;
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
}
