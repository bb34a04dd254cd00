/*
 * Loads the channel list by opening a CSql connection with the URL and credentials inherited from
 * CBase and reading code and name pairs from fx_SIS_Sel_Canales into lstCanales. Connection and
 * query errors that CSql reports are passed to setError.
 */
package com.obratec.beans;

import com.obratec.models.Canal;
import com.obratec.sql.CSql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CCanales extends CBase {

    private List<Canal> lstCanales;
    
    public CCanales() {        
    }

    public List<Canal> getLstCanales() throws SQLException {
        CSql loSql;
        String lcSql;
        boolean llOk;
        ResultSet rs;
        Canal loCanal;
        
        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if (llOk) {
            lcSql = "SELECT nCodigo, cNombre "
                  + "FROM fx_SIS_Sel_Canales()";
            rs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            if (rs == null) {
                if (loSql.getError() == null) {
                    setError("NO existe canales tabla [SIS_T_CANALES]");
                } else {
                    setError(loSql.getError());
                }
            } else {
                lstCanales = new ArrayList<>();
                // The do-while reads the current row before calling next, so it expects omExecRS
                // to return a cursor already on the first row.
                do {
                    loCanal = new Canal(rs.getInt("nCodigo"),
                                        rs.getString("cNombre").trim());
                    lstCanales.add(loCanal);
                } while (rs.next());
            }
        } else {
            setError(loSql.getError());
        }
        // After a failure the field is not rebuilt, so the caller gets the list from an earlier
        // successful call, or null if there was none.
        return lstCanales;
    }
}
