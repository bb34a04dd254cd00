/*
 * Reads and writes office records through database functions, with a current Oficina and a cached
 * office list as shared state. Callers set oficina first: mxAplicar fills it by office code,
 * mxGrabar saves it, and mxBuscar lists the offices matching its name. getLstOficinas lists all
 * offices sorted by name. Each method opens its own CSql connection, reports problems through
 * setError or setMensaje, and returns a success flag or the cached list.
 */
package com.obratec.beans;

import com.obratec.models.Oficina;
import com.obratec.sql.CSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class COficinas extends CBase {
    
    /**
     * Input to mxAplicar, mxGrabar and mxBuscar; for mxAplicar it is also the object that receives
     * the fetched values.
     */
    private Oficina oficina;
    private List<Oficina> lstOficinas;
    
    public COficinas() {
    }

    /**
     * Fetches the office whose code is in oficina.getCodOfi() and copies its code, name and state
     * into that same object. Returns false when connecting fails or no result set comes back; a
     * code that matches no row still returns true and leaves oficina unchanged.
     */
    public boolean mxAplicar() throws SQLException {
        CSql loSql;
        boolean llOk;
        String lcSql;
        PreparedStatement ps;
        ResultSet rs;
       
        loSql = new CSql(getUser(), getPasswd());
        llOk = loSql.omConnect();
        if (llOk) {
            try {
                lcSql = "SELECT nCodigo, cNombre, cEstado "
                      + "FROM fx_SIS_Sel_Oficina(?)";
                ps = loSql.getConn().prepareStatement(lcSql);
                ps.setString(1, getOficina().getCodOfi());
                rs = ps.executeQuery();
                if (rs == null) {
                    llOk = false;
                    if (loSql.getError() == null) {
                        setError("Error ejecutando [fx_SIS_Sel_Oficina]");
                    } else {
                        setError(loSql.getError());
                    }
                } else {
                    if(rs.next()) {
                        oficina.setCodigo(rs.getInt("nCodigo"));
                        oficina.setNombre(rs.getString("cNombre"));
                        oficina.setEstado(rs.getString("cEstado"));
                    }
                }
            } finally {
                // Runs even when the query throws, so the connection is closed before the
                // SQLException reaches the caller.
                loSql.omDisconnect();
            }
        } else {
            setError(loSql.getError());
        }
        return llOk;
    }

    /**
     * Sends every field of oficina to fx_SIS_Ins_Oficina, which answers with a flag and a message.
     * For example, a row with lResultado true stores cMensaje as the message and returns true,
     * while a row with false stores it as the error and returns false. If the function returns no
     * row, the method returns true and sets no message.
     */
    public boolean mxGrabar() throws SQLException {
        CSql loSql;
        boolean llOk;
        String lcSql;
        PreparedStatement ps;
        ResultSet rs;
       
        loSql = new CSql(getUser(), getPasswd());
        llOk = loSql.omConnect();
        if (llOk) {
            try {
                lcSql = "SELECT lResultado, cMensaje "
                      + "FROM fx_SIS_Ins_Oficina(?, ?, ?, ?)";
                ps = loSql.getConn().prepareStatement(lcSql);
                ps.setInt(1, oficina.getCodigo());
                ps.setString(2, oficina.getCodOfi());
                ps.setString(3, oficina.getNombre());
                ps.setString(4, oficina.getEstado());
                rs = ps.executeQuery();
                if (rs == null) {
                    llOk = false;
                    if (loSql.getError() == null) {
                        setError("Error ejecutando [fx_SIS_Ins_Oficina]");
                    } else {
                        setError(loSql.getError());
                    }
                } else {
                    if(rs.next()) {
                        if (rs.getBoolean("lResultado")) {
                            setMensaje(rs.getString("cMensaje"));
                        } else {
                            llOk = false;
                            setError(rs.getString("cMensaje"));
                        }
                    }
                }
            } finally {
                loSql.omDisconnect();
            }
        } else {
            setError(loSql.getError());
        }
        return llOk;
    }

    public Oficina getOficina() {
        return oficina;
    }

    public void setOficina(Oficina oficina) {
        this.oficina = oficina;
    }

    /**
     * Lists all offices sorted by name, trims the text columns, and replaces the cached list only
     * on success.
     */
    public List<Oficina> getLstOficinas() throws SQLException {
        CSql loSql;
        String lcSql;
        boolean llOk;
        ResultSet rs;
        Oficina loOficina;
        
        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if (llOk) {
            lcSql = "SELECT cNombre, nCodigo, cCodigo, cEstado "
                  + "FROM fx_SIS_Sel_Oficinas() ORDER BY cNombre";
            rs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            if (rs == null) {
                if (loSql.getError() == null) {
                    setError("NO existen oficinas [SIS_T_OFICINAS]");
                } else {
                    setError(loSql.getError());
                }
            } else {
                setLstOficinas(new ArrayList<>());
                // As with the channel list, the do-while reads a row before calling next, so it
                // expects omExecRS to leave the cursor on the first row.
                do {
                    loOficina = new Oficina();
                    loOficina.setCodigo(rs.getInt("nCodigo"));
                    loOficina.setCodOfi(rs.getString("cCodigo").trim());
                    loOficina.setNombre(rs.getString("cNombre").trim());
                    loOficina.setEstado(rs.getString("cEstado").trim());
                    lstOficinas.add(loOficina);
                } while (rs.next());
            }
        } else {
            setError(loSql.getError());
        }
        // After a failure the cached list is returned unchanged, which may be null.
        return lstOficinas;
    }

    public void setLstOficinas(List<Oficina> lstOficinas) {
        this.lstOficinas = lstOficinas;
    }

    /**
     * Searches offices by the name held in oficina. The cursor comes straight from executeQuery,
     * so the loop calls next before reading each row. A search that matches nothing yields an
     * empty list rather than an error.
     */
    public List<Oficina> mxBuscar() throws SQLException {
        CSql loSql;
        String lcSql;
        boolean llOk;
        PreparedStatement ps;
        ResultSet rs;
        Oficina loOficina;
        
        loSql = new CSql(getUser(), getPasswd());
        llOk = loSql.omConnect();
        if (llOk) {
            try {
                lcSql = "SELECT cCodigo, cNombre, nCodigo, cEstado "
                      + "FROM fx_SIS_Bus_Oficina(?)";
                ps = loSql.getConn().prepareStatement(lcSql);
                ps.setString(1, getOficina().getNombre());
                rs = ps.executeQuery();
                if (rs == null) {
                    if (loSql.getError() == null) {
                        setError("No existe oficina");
                    } else {
                        setError(loSql.getError());
                    }
                } else {
                    setLstOficinas(new ArrayList<>());
                    while (rs.next()) {
                        loOficina = new Oficina();
                        loOficina.setCodigo(rs.getInt("nCodigo"));
                        loOficina.setCodOfi(rs.getString("cCodigo"));
                        loOficina.setNombre(rs.getString("cNombre").trim());
                        loOficina.setEstado(rs.getString("cEstado").trim());
                        lstOficinas.add(loOficina);
                    }
                }
            } finally {
                loSql.omDisconnect();
            }
        } else {
            setError(loSql.getError());
        }
        return lstOficinas;
    }
    
}
