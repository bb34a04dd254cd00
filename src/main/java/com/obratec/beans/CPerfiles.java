/*
 * Reads profile records through database functions: one method fills in the name and state of the
 * profile set on this bean, looked up by its code, and the other builds a list of every profile
 * sorted by name. Each call opens its own CSql connection with the credentials inherited from
 * CBase and closes it before returning. A failed connection or a null result is reported through
 * setError instead of an exception. setPerfil must be called before mxAplicar, because the lookup
 * code is read from that object.
 */
package com.obratec.beans;

import com.obratec.models.Perfil;
import com.obratec.sql.CSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CPerfiles extends CBase {
    private Perfil perfil;
    private List<Perfil> lstPerfiles;


    /*
    * Funcion para obtener los datos de un perfil
    * */
    public boolean mxAplicar()throws SQLException {
        CSql loSql = new CSql(getUser(), getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk){
            try {
                String lcSql = "SELECT nCodigo, cNombre, cEstado FROM fx_SIS_Sel_Perfil(?)";
                PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
                ps.setInt(1, getPerfil().getCodigo());
                ResultSet rs = ps.executeQuery();
                // A null result set counts as a failure; the CSql error is used when there is one,
                // otherwise a fixed message naming the database function.
                if (rs == null){
                    llOk = false;
                    if (loSql.getError() == null)
                        setError("Error ejecutando [fx_SIS_Sel_Perfil]");
                    else
                        setError(loSql.getError());
                }
                else if (rs.next()){
                    // Only the first row is read. When no row matches, llOk stays true and the
                    // profile keeps the name and state it had before.
                    getPerfil().setNombre(rs.getString("cNombre"));
                    getPerfil().setEstado(rs.getString("cEstado"));
                }
            } finally {
                // Runs in finally, so the connection is released even when preparing or running
                // the query throws.
                loSql.omDisconnect();
            }
        }else
            setError(loSql.getError());
        return llOk;
    }

    public List<Perfil> getLstPerfiles() throws SQLException {
        CSql loSql = new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk = loSql.omConnect();
        if (llOk){
            ResultSet rs = loSql.omExecRS("SELECT cNombre, nCodigo, cEstado FROM fx_SIS_Sel_Perfiles() ORDER BY cNombre");
            loSql.omDisconnect();
            if (rs == null){
                if (loSql.getError() == null)
                    setError("NO existen perfiles [SIS_T_PERFILES]");
                else
                    setError(loSql.getError());
            }
            else{
                // A new list replaces any earlier one, so repeated calls do not add duplicate
                // entries.
                setLstPerfiles(new ArrayList<>());
                // A do-while is used, so the row the cursor is on is read before the first call to
                // next().
                do {
                    Perfil loPerfil = new Perfil();
                    loPerfil.setCodigo(rs.getInt("nCodigo"));
                    loPerfil.setNombre(rs.getString("cNombre").trim());
                    loPerfil.setEstado(rs.getString("cEstado").trim());
                    this.lstPerfiles.add(loPerfil);
                } while (rs.next());
            }
        }else setError(loSql.getError());
        // Returns the field, not a local list, so after a failed connection or a null result the
        // caller gets whatever list was held before, which is null if none was ever set.
        return lstPerfiles;
    }

    public Perfil getPerfil() {
        return perfil;
    }

    public void setPerfil(Perfil perfil) {
        this.perfil = perfil;
    }

    public void setLstPerfiles(List<Perfil> lstPerfiles) {
        this.lstPerfiles = lstPerfiles;
    }
}
