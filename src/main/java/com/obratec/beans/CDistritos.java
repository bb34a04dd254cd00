/*
 * Looks up the districts of one province by calling fx_SIS_sel_Distritos with the province code
 * bound as an integer parameter, and returns them as Distrito objects. Unlike the catalog loaders
 * that disconnect before reading, this one keeps the connection open while it reads the rows and
 * closes it in the finally block.
 */
package com.obratec.beans;

import com.obratec.models.Distrito;
import com.obratec.sql.CSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CDistritos extends CBase {

    private List<Distrito> lstDistri;

    public CDistritos() {
    }
    
    /* Para obtener la lista de distritos en base al código de la provincia: pcProvin */ 

    public List<Distrito> getDistritos(String pcProvin) {

        CSql      loSql;
        boolean   llOk;
        ResultSet rs;
        Distrito  odistrito;

        loSql = new CSql( getUrl(), getUser(), getPasswd() );
        llOk = loSql.omConnect();

        /* Verificar la conexión a la BD */
        if( !llOk ) {
            this.setError( loSql.getError() );
            // On a connection failure the list is cleared and returned at once, so the caller gets
            // null.
            this.lstDistri = null;
            return this.lstDistri;
        }

        PreparedStatement stmt;
        try {
            stmt = loSql.getConn().prepareStatement("SELECT nCodigo, cNombre FROM fx_SIS_sel_Distritos(?)");
            // pcProvin must be numeric text such as "12". Otherwise parseInt throws
            // NumberFormatException, which is not caught here but still passes through the finally
            // disconnect.
            stmt.setInt( 1, Integer.parseInt(pcProvin) );

            rs = stmt.executeQuery();

            if ( rs == null ) {
                this.setError("ERROR obteniendo distritos: " + loSql.getError());
                this.lstDistri = null;
            }
            else {

                rs.next();

                lstDistri = new ArrayList<>();

                do {
                    // Names are stored as returned, without trimming.
                    odistrito = new Distrito(rs.getInt("nCodigo"), rs.getString("cNombre"), "");
                    this.lstDistri.add(odistrito);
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

        return this.lstDistri;
    }

    public void setLstDistri(List<Distrito> lstDistri) {
        this.lstDistri = lstDistri;
    }

}
