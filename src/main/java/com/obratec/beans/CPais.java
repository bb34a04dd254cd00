/*
 * Loads the country list from fx_SIS_Sel_Paises into Pais objects that hold the numeric code, the
 * trimmed name and the trimmed text code. The field is reset to null first, so a failed connection
 * or query returns null rather than an earlier list. Failures are recorded through setError.
 */
package com.obratec.beans;

import com.obratec.models.Pais;
import com.obratec.sql.CSql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CPais extends CBase {

    private List<Pais> lstPaises;

    public CPais() {
    }

    public List<Pais> getLstPaises() {

        CSql loSql;
        ResultSet loSql_ResultSet;
        boolean llOk;

        lstPaises = null;

        // Connects with the two-argument CSql constructor, not with the CBase URL and credentials
        // used by the other loaders.
        loSql = new CSql( "", "" );
        llOk = loSql.omConnect();
        if ( llOk ) {

            loSql_ResultSet = loSql.omExecRS( "SELECT nCodigo, cNombre, cCodigo FROM fx_SIS_Sel_Paises()" );
            loSql.omDisconnect();

            if ( loSql_ResultSet == null ) {
                // A null result with no CSql error is reported as an empty country catalog.
                if ( loSql.getError() == null ) {
                    this.setError( "NO existen paises [S01TZON]" );
                }
                else {
                    this.setError( loSql.getError() );
                }
            }
            else {

                lstPaises = new ArrayList<>();

                Pais opais;

                try {
                    do {
                        // The do-while builds one Pais per row, starting from the row the result
                        // set is already on.
                        opais = new Pais( loSql_ResultSet.getInt( "nCodigo" ), ( loSql_ResultSet.getString( "cNombre" ) ).trim(), ( loSql_ResultSet.getString( "cCodigo" ) ).trim() );
                        lstPaises.add( opais );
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

        return lstPaises;
    }

}
