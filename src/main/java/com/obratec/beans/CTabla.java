/*
 * Reads code and description pairs from generic lookup tables through the database functions
 * fx_SIS_Sel_Tabla and func_cons_tabla. The getLstTabla overloads select the table by a numeric or
 * text table code, optionally narrowed by a second code, and getCodigo turns a description back
 * into its code. Every query method opens its own CSql connection and releases it before reading
 * the rows. The methods that take text arguments go through the private omExecRS, which binds
 * those arguments as parameters and copies the rows into a CachedRowSet. All of them store their
 * list in lstTabla, which also backs the plain getter and setter, and report failures through
 * setError.
 */
package com.obratec.beans;

import com.obratec.models.Tabla;
import com.obratec.sql.CSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class CTabla extends CBase {

    private List<Tabla> lstTabla;

    public CTabla() {

    }

    /* Ejecuta la consulta con parámetros y devuelve el resultado posicionado en la primera fila, o null si no hay filas */
    private static ResultSet omExecRS(CSql poSql, String pcQuery, String... paParams) throws SQLException {
        // Each varargs value is bound with setString in order, so placeholder n receives
        // paParams[n-1]. The statement and the live result set are closed when these blocks exit.
        try ( PreparedStatement loStmt = poSql.getConn().prepareStatement( pcQuery ) ) {
            for ( int i = 0; i < paParams.length; i++ ) {
                loStmt.setString( i + 1, paParams[ i ] );
            }
            try ( ResultSet loRs = loStmt.executeQuery() ) {
                // Copying the rows into a disconnected CachedRowSet keeps them readable after the
                // statement, the live result set and later the CSql connection are closed.
                CachedRowSet loCrs = RowSetProvider.newFactory().createCachedRowSet();
                loCrs.populate( loRs );
                // Moving to the first row here lets callers read with a do-while. An empty result
                // yields null rather than an empty set, and SQL errors are thrown to the caller.
                return loCrs.next() ? loCrs : null;
            }
        }
    }

    public List<Tabla> getLstTabla() {
        return lstTabla;
    }

    public void setLstTabla(List<Tabla> lstTabla) {
        this.lstTabla = lstTabla;
    }

    /**
     * Writes the numeric table code directly into the SQL text and reads through CSql.omExecRS.
     * SQLExceptions raised while reading rows are not caught here and propagate to the caller.
     */
    public List<Tabla> getLstTabla(int pnCodigo) throws SQLException {

        CSql loSql;
        ResultSet rs;
        boolean llOk;

        loSql = new CSql( this.getUrl(), this.getUser(), this.getPasswd() );
        llOk = loSql.omConnect();

        if ( llOk ) {

            rs = loSql.omExecRS( "SELECT cDescri, cCodigo FROM fx_SIS_Sel_Tabla(" + pnCodigo + ")" );
            loSql.omDisconnect();

            if ( rs == null ) {
                // A null result with no CSql error is reported as a missing table, for example "NO
                // existe tabla [7]" for pnCodigo 7.
                if ( loSql.getError() == null ) {
                    this.setError( "NO existe tabla [" + pnCodigo + "]" );
                }
                else {
                    this.setError( loSql.getError() );
                }
            }
            else {

                this.lstTabla = new ArrayList<>();

                do {
                    Tabla otabla = new Tabla();

                    otabla.setCodigo( ( rs.getString( "cCodigo" ) ).trim() );
                    otabla.setDescripcion( ( rs.getString( "cDescri" ) ).trim() );

                    this.lstTabla.add( otabla );

                }
                while ( rs.next() );

            }

        }
        else {
            this.setError( loSql.getError() );
        }

        return lstTabla;
    }

    /**
     * Narrows the numeric table by pcCodSBS. pcCodSBS is bound as a text parameter, while pnCodigo
     * is still written into the query text.
     */
    public List<Tabla> getLstTabla(int pnCodigo, String pcCodSBS) throws SQLException {

        CSql loSql;
        ResultSet rs;
        boolean llOk;

        // Uses the two-argument CSql constructor, unlike getLstTabla(int), which also passes the
        // URL.
        loSql = new CSql( this.getUser(), this.getPasswd() );
        llOk = loSql.omConnect();

        /* Verificar la conexión a la BD */
        if ( llOk ) {

            // Holds the message of a SQLException from the query so it can be reported after the
            // connection is released. It takes priority over the CSql error text.
            String lcError = null;
            try {
                rs = omExecRS( loSql, "SELECT cDescri, cCodigo FROM fx_SIS_Sel_Tabla(" + pnCodigo + ", ?)", pcCodSBS );
            }
            catch ( SQLException loSqlExc ) {
                rs = null;
                lcError = loSqlExc.getMessage();
            }
            loSql.omDisconnect();

            if ( rs == null ) {
                if ( lcError != null ) {
                    this.setError( lcError );
                }
                else if ( loSql.getError() == null ) {
                    this.setError( "NO existe tabla [" + pnCodigo + "]" );
                }
                else {
                    this.setError( loSql.getError() );
                }
            }
            else {
                lstTabla = new ArrayList<>();

                do {
                    Tabla otabla = new Tabla();

                    otabla.setCodigo( ( rs.getString( "cCodigo" ) ).trim() );
                    otabla.setDescripcion( ( rs.getString( "cDescri" ) ).trim() );

                    this.lstTabla.add( otabla );
                }
                while ( rs.next() );
            }

        }
        else {
            this.setError( loSql.getError() );
        }

        return lstTabla;
    }

    public List<Tabla> getLstTabla(String pcCodTab) {

        CSql loSql;
        boolean llOk;
        ResultSet loSql_ResultSet;

        // Cleared first, so every failure path of this overload returns null instead of an earlier
        // table.
        lstTabla = null;

        loSql = new CSql( this.getUser(), this.getPasswd() );
        llOk = loSql.omConnect();

        /* Verificar la conexión a la BD */
        if ( llOk ) {

            String lcError = null;
            try {
                loSql_ResultSet = omExecRS( loSql, "SELECT cDescri, cCodigo FROM fx_SIS_Sel_Tabla(?)", pcCodTab );
            }
            catch ( SQLException loSqlExc ) {
                loSql_ResultSet = null;
                lcError = loSqlExc.getMessage();
            }
            loSql.omDisconnect();

            if ( loSql_ResultSet == null ) {
                if ( lcError != null ) {
                    this.setError( lcError );
                }
                else if ( loSql.getError() == null ) {
                    this.setError( "NO existe tabla [" + pcCodTab + "]" );
                }
                else {
                    this.setError( loSql.getError() );
                }
            }
            else {

                lstTabla = new ArrayList<>();

                try {

                    do {
                        Tabla otabla = new Tabla();

                        otabla.setCodigo( ( loSql_ResultSet.getString( "cCodigo" ) ).trim() );
                        otabla.setDescripcion( ( loSql_ResultSet.getString( "cDescri" ) ).trim() );

                        lstTabla.add( otabla );
                    }
                    while ( loSql_ResultSet.next() );

                }
                catch ( SQLException loSqlExc ) {
                    this.setError( loSqlExc.getMessage() );
                }

            }

        }
        else {
            this.setError( loSql.getError() );
        }

        return lstTabla;
    }

    /**
     * Both text arguments are bound in order, table code first and item code second, to match the
     * two placeholders.
     */
    public List<Tabla> getLstTabla(String pcCodTab, String pcCodigo) throws SQLException {

        CSql loSql;
        ResultSet loSql_ResultSet;
        boolean llOk;

        loSql = new CSql( this.getUser(), this.getPasswd() );
        llOk = loSql.omConnect();

        if ( llOk ) {

            String lcError = null;
            try {
                loSql_ResultSet = omExecRS( loSql, "SELECT cDescri, cCodigo FROM fx_SIS_Sel_Tabla(?, ?)", pcCodTab, pcCodigo );
            }
            catch ( SQLException loSqlExc ) {
                loSql_ResultSet = null;
                lcError = loSqlExc.getMessage();
            }
            loSql.omDisconnect();

            if ( loSql_ResultSet == null ) {
                if ( lcError != null ) {
                    this.setError( lcError );
                }
                else if ( loSql.getError() == null ) {
                    // For pcCodTab "DOC" and pcCodigo "01", this records "NO existen los código
                    // [01] tabla [DOC]".
                    this.setError( "NO existen los código [" + pcCodigo + "] tabla [" + pcCodTab + "]" );
                }
                else {
                    this.setError( loSql.getError() );
                }
            }
            else {

                lstTabla = new ArrayList<>();

                do {
                    Tabla otabla = new Tabla();

                    otabla.setCodigo( ( loSql_ResultSet.getString( "cCodigo" ) ).trim() );
                    otabla.setDescripcion( ( loSql_ResultSet.getString( "cDescri" ) ).trim() );

                    lstTabla.add( otabla );

                }
                while ( loSql_ResultSet.next() );

            }

        }
        else {
            this.setError( loSql.getError() );
        }

        return lstTabla;
    }

    /**
     * Returns the code whose trimmed description equals p_cDescri trimmed, so " Activo " matches a
     * stored "Activo  ". p_cDescri must not be null, since it is trimmed before binding. If
     * several rows match, only the first row's code is read, untrimmed. If none match or anything
     * fails, the method returns the initial value of lcCodigo.
     */
    public String getCodigo(int p_nCodTab, String p_cDescri) {

        CSql loSql;
        boolean llOk;
        String lcCodigo;

        lcCodigo = "";

        loSql = new CSql( this.getUser(), this.getPasswd() );
        llOk = loSql.omConnect();

        if ( llOk ) {
            ResultSet rs;
            String lcError = null;
            try {
                rs = omExecRS( loSql,
                        "SELECT cCodigo FROM func_cons_tabla(" + p_nCodTab + ") "
                        + "WHERE TRIM(cDescri) = ?",
                        p_cDescri.trim()
                );
            }
            catch ( SQLException loSqlExc ) {
                rs = null;
                lcError = loSqlExc.getMessage();
            }

            loSql.omDisconnect();

            if ( rs == null ) {
                // The exception message from the query takes priority. Otherwise whatever error
                // CSql holds is recorded, including when no row matched.
                this.setError( lcError != null ? lcError : loSql.getError() );
            }
            else {

                try {
                    lcCodigo = rs.getString( "cCodigo" );

                }
                catch ( SQLException loSqlExc ) {
                    this.setError( loSqlExc.getMessage() );
                }
            }

        }
        else {
            this.setError( loSql.getError() );
        }

        return lcCodigo;
    }

}
