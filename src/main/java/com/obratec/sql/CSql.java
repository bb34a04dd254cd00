package com.obratec.sql;

import com.obratec.utils.Config;
import com.obratec.utils.LibFunc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * One PostgreSQL connection. An empty or null url, user or password takes the settings' value;
 * otherwise the connection is made with what was given. Failures are kept in getError().
 */
public class CSql {

    private final String url;
    private final String user;
    private final String passwd;
    private Connection conn;
    private String error;

    public CSql(String p_cUrl, String p_cUser, String p_cPasswd) {
        url = LibFunc.fxEmpty(p_cUrl) ? Config.get("db.url") : p_cUrl;
        user = LibFunc.fxEmpty(p_cUser) ? Config.get("db.user") : p_cUser;
        passwd = LibFunc.fxEmpty(p_cPasswd) ? Config.get("db.passwd") : p_cPasswd;
    }

    public CSql(String p_cUser, String p_cPasswd) {
        this(null, p_cUser, p_cPasswd);
    }

    public boolean omConnect() {
        error = null;
        try {
            conn = DriverManager.getConnection(url, user, passwd);
            return true;
        } catch (SQLException loErr) {
            error = loErr.getMessage();
            return false;
        }
    }

    public void omDisconnect() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException loErr) {
            error = loErr.getMessage();
        }
    }

    public Connection getConn() {
        return conn;
    }

    public PreparedStatement omPS(String p_cSql) throws SQLException {
        return conn.prepareStatement(p_cSql);
    }

    /* Devuelve las filas ya posicionadas en la primera (legibles tras omDisconnect), o null si no hay filas o hubo error */
    public ResultSet omExecRS(String p_cSql) {
        error = null;
        try (Statement loStmt = conn.createStatement(); ResultSet loRs = loStmt.executeQuery(p_cSql)) {
            CachedRowSet loCrs = RowSetProvider.newFactory().createCachedRowSet();
            loCrs.populate(loRs);
            return loCrs.next() ? loCrs : null;
        } catch (SQLException | RuntimeException loErr) {
            error = loErr.getMessage() == null ? loErr.toString() : loErr.getMessage();
            return null;
        }
    }

    public String getError() {
        return error;
    }
}
