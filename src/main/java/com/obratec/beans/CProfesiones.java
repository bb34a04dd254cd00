/*
 * Loads professions from fx_SIS_Sel_Profesiones into Profesion objects with trimmed names,
 * connecting with the CBase credentials and recording failures through setError. The field is not
 * reset at the start. A failed call therefore returns the list from any earlier successful call on
 * the same instance, or null on a fresh one.
 */
package com.obratec.beans;

import com.obratec.models.Profesion;
import com.obratec.sql.CSql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CProfesiones extends CBase {

    private List<Profesion> lstProfesiones;
    
    public CProfesiones() {
    }

    public List<Profesion> getLstProfesiones() {

        CSql            loSql;
        ResultSet       loSql_ResultSet;
        boolean         llOk;

        loSql = new CSql( getUrl(), getUser(), getPasswd() );
        llOk = loSql.omConnect();

        if ( llOk ) {

            loSql_ResultSet = loSql.omExecRS( "SELECT nCodigo, cNombre FROM fx_SIS_Sel_Profesiones()" );
            // Disconnects before iterating, so the rows are read from the result set after the
            // connection is released.
            loSql.omDisconnect();

            if ( loSql_ResultSet == null ) {
                // A null result with no CSql error is reported as the profession table having no
                // rows.
                if ( loSql.getError() == null ) {
                    this.setError( "NO existe profesiones tabla [SIS_T_PROFESIONES]" );
                }
                else {
                    this.setError( loSql.getError() );
                }
            }
            else {

                lstProfesiones = new ArrayList<>();

                Profesion oprofesion;

                try {
                    do {
                        oprofesion = new Profesion(loSql_ResultSet.getInt("nCodigo"), (loSql_ResultSet.getString("cNombre")).trim(), "");
                        lstProfesiones.add(oprofesion);
                    }
                    while( loSql_ResultSet.next() );

                }
                catch (SQLException loSqlExc ) {
                    this.setError( loSqlExc.getMessage() );
                }

            }

        }
        else {
            this.setError( loSql.getError() );
        }

        return this.lstProfesiones;
    }

}
