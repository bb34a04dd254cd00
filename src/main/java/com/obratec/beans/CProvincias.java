/*
 * Fetches the provinces of one department from fx_SIS_sel_Provincias, binding the department code
 * as an integer, and returns them as a map from the province code as text to its name. Once
 * connected, the connection stays open while the rows are read and is closed in the finally block
 * whatever the outcome.
 */
package com.obratec.beans;

import com.obratec.sql.CSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CProvincias extends CBase {

    private Map<String, String> provincias;

    public CProvincias() {
    }

    /* Para obtener la lista de provincias en base al código del departamento: pcDepart */ 

    public Map<String, String> getProvincias(String pcDepart) {

        CSql     loSql;
        ResultSet rs;
        boolean llOk;
        
        loSql = new CSql( getUrl(), getUser(), getPasswd() );
        llOk = loSql.omConnect();

        /* Verificar la conexión a la BD */
        if( !llOk ) {
            this.setError( loSql.getError() );
            this.provincias = null;
            // Returns null at once on a connection failure and skips the query.
            return this.provincias;
        }

        PreparedStatement stmt;
        try {
            stmt = loSql.getConn().prepareStatement("SELECT nCodigo, cNombre FROM fx_SIS_sel_Provincias(?)");
            // pcDepart must parse as an int, such as "4". Otherwise a NumberFormatException
            // propagates to the caller after the finally disconnect.
            stmt.setInt(1, Integer.parseInt(pcDepart));
            rs = stmt.executeQuery();
            

            if ( rs == null ) {
                this.setError( "ERROR obteniendo provincias: " + loSql.getError() );
                this.provincias = null;
            } 
            else {
                
                rs.next();
                provincias = new HashMap<>();
                
                do {
                    // Code 401 maps to key "401". A repeated code keeps the last name read.
                    provincias.put(String.valueOf(rs.getInt("nCodigo")), rs.getString("cNombre"));
                }
                while( rs.next() );

            }
        } 
        catch (SQLException loErr) {
            this.setError( loErr.getMessage() );
        }
        finally {
            loSql.omDisconnect();
        }
        
        return provincias;
    }

    public void setProvincias(Map<String, String> provincias) {
        this.provincias = provincias;
    }

}
