/*
 * Loads the department catalog from the database function fx_SIS_Sel_Departamentos in one of two
 * shapes: a list of Departamento objects with trimmed names, or a map from the code as text to the
 * name. Each getter opens its own CSql connection with the credentials inherited from CBase, runs
 * the query, disconnects before reading the rows, and records any failure through setError.
 * Results are kept in fields. A call that fails without assigning its field therefore returns
 * whatever an earlier call left there.
 */
package com.obratec.beans;

import com.obratec.models.Departamento;
import com.obratec.sql.CSql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CDepartamentos extends CBase {

    /**
     * Map keyed by the department code as text. It is filled by getDepartamentos or replaced
     * through setDepartamentos.
     */
    private Map<String, String> departamentos;
    private List<Departamento>  lstDepartamentos;

    public List<Departamento> getLstDepartamentos() {

        CSql loSql;
        ResultSet loSql_ResultSet;
        boolean llOk;

        loSql = new CSql( getUrl(), getUser(), getPasswd() );

        llOk = loSql.omConnect();

        if( llOk ) {

            // The connection is closed right after the query, but the rows are read afterwards.
            // This loop therefore relies on the result set from omExecRS still being readable
            // after omDisconnect and already sitting on its first row.
            loSql_ResultSet = loSql.omExecRS( "SELECT nCodigo, cNombre FROM fx_SIS_Sel_Departamentos()" );
            loSql.omDisconnect();

            if ( loSql_ResultSet == null ) {
                // A null result with no CSql error is taken to mean the function returned no rows.
                if ( loSql.getError() == null ) {
                    this.setError( "NO existen departamentos tabla [S01TZON]" );
                }
                else {
                    this.setError( loSql.getError() );
                }
            }
            else {
                
                lstDepartamentos = new ArrayList<>();
                Departamento odepartamento;
                
                try {
                    // The do-while reads the current row before advancing, so the first row is not
                    // skipped.
                    do {
                        odepartamento = new Departamento();
                        odepartamento.setCodigo(loSql_ResultSet.getInt("nCodigo"));
                        odepartamento.setNombre((loSql_ResultSet.getString("cNombre")).trim());
                            
                        lstDepartamentos.add(odepartamento);
                        
                    }
                    while( loSql_ResultSet.next() );
                    
                } 
                catch (SQLException loSqlExc) {
                    this.setError( loSqlExc.getMessage() );
                }
                
            }
            
        }
        else {
            this.setError( loSql.getError() );
        }
        
        return lstDepartamentos;
    }

    public Map<String, String> getDepartamentos() {

        CSql    loSql;
        ResultSet loSql_ResultSet;
        boolean llOk;

        loSql = new CSql( getUrl(), getUser(), getPasswd() );

        llOk = loSql.omConnect();

        /* Verificar la conexión a la BD */
        if( !llOk ) {
            this.setError( loSql.getError() );
            departamentos = null;
        }

        loSql_ResultSet = loSql.omExecRS("SELECT nCodigo, cNombre FROM fx_SIS_Sel_Departamentos()");
        loSql.omDisconnect();

        if ( loSql_ResultSet == null ) {
            this.setError( "ERROR obteniendo departamentos: " + loSql.getError() );
            departamentos = null;
        }
        else {

            departamentos = new HashMap<>();
            try {
                do {
                    // Codes become string keys, so 15 becomes "15". A repeated code overwrites the
                    // earlier name. Names are stored untrimmed here, unlike in
                    // getLstDepartamentos.
                    departamentos.put(String.valueOf(loSql_ResultSet.getInt("nCodigo")), loSql_ResultSet.getString("cNombre"));
                }
                while( loSql_ResultSet.next() );
            } 
            catch (SQLException loErr) {
                this.setError( loErr.getMessage() );
            }

        }
        return departamentos;
    }

    public void setDepartamentos(Map<String, String> departamentos) {
        this.departamentos = departamentos;
    }

}
