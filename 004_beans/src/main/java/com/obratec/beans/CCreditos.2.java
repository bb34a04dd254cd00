package com.obratec.beans;

import com.obratec.models.Cliente;
import com.obratec.models.Cuota;
import com.obratec.models.Direccion;
import com.obratec.models.Distrito;
import com.obratec.models.Log;
import com.obratec.models.Movimiento;
import com.obratec.models.Producto;
import com.obratec.models.Provincia;
import com.obratec.sql.CSql;
import com.obratec.ws.rest.sentinel.RWS_INFSISFINAN;
import com.obratec.ws.rest.sentinel.models.Request_RWS_INFSISFINAN;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Data access for one credit account, keyed by getCredito().getCodCta(). Each mx method returns
 * true on success. On failure it returns false and records a message through setError, except
 * where noted. Results are written into the shared credit bean or into this object, so they
 * replace whatever an earlier call left there.
 */
public class CCreditos extends CBase {

    /**
     * Loads the full credit record, its client, address, product and current installment into
     * getCredito(). An unknown account returns false with "Crédito NO encontrado".
     */
    public boolean mxAplicar() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nMonSol, nCodPro, nCuotas, nDiaPag, cNomAna, nCuota, "+
                         "nCodigo, dFecSol, cSuministro, cSexo, dNacimi, cTipDoc, cNroDoc, cTelefo, cCelula, cCorreo, cDireccion, cDistrito, "+
                         "cProvincia, cProducto, nTEA, nTCEA, nCuoApr, dFecDes, cMoneda, cCondic, cEstado, cNomSup, nCapDes, nSalCap, nInteres, nMora, "+
                         "nGastos, cCuoAct, nCapCuo, nIntCuo, nMorCuo, nGasCuo, nITFCuo "+
                         "FROM fx_cre_sel_credito(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            if (rs.next()) {
                // A new Cliente replaces any client already attached, so client fields set before
                // this call are dropped.
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().getCliente().setSumini(rs.getString("cSuministro"));
                getCredito().getCliente().setSexo(rs.getString("cSexo"));
                getCredito().getCliente().setFecNac(rs.getString("dNacimi"));
                getCredito().getCliente().setTipDocCiv(rs.getString("cTipDoc"));
                getCredito().getCliente().setNroDocCiv(rs.getString("cNroDoc"));
                getCredito().getCliente().setTelefono(rs.getString("cTelefo"));
                getCredito().getCliente().setCelular(rs.getString("cCelula"));
                getCredito().getCliente().setCorreo(rs.getString("cCorreo"));
                getCredito().getCliente().setDireccion(new Direccion());
                getCredito().getCliente().getDireccion().setDireccion(rs.getString("cDireccion"));
                getCredito().getCliente().getDireccion().setDistrito(new Distrito());
                getCredito().getCliente().getDireccion().getDistrito().setNombre(rs.getString("cDistrito"));
                getCredito().getCliente().getDireccion().getDistrito().setProvincia(new Provincia());
                getCredito().getCliente().getDireccion().getDistrito().getProvincia().setNombre(rs.getString("cProvincia"));
                getCredito().setFecSol(rs.getString("dFecSol"));
                getCredito().setCapSol(rs.getDouble("nMonSol"));
                getCredito().setProducto(new Producto());
                getCredito().getProducto().setCodigo(rs.getInt("nCodPro"));
                getCredito().getProducto().setNombre(rs.getString("cProducto"));
                getCredito().setCuotas(rs.getInt("nCuotas"));
                getCredito().setDiaPag(rs.getInt("nDiaPag"));
                getCredito().setNomAna(rs.getString("cNomAna"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                getCredito().setCodigo(rs.getInt("nCodigo"));
                getCredito().setTasa(rs.getDouble("nTEA"));
                getCredito().setTCEA(rs.getDouble("nTCEA"));
                getCredito().setFecDes(rs.getString("dFecDes"));
                getCredito().setCuotaAprobada(rs.getDouble("nCuoApr"));
                getCredito().setMoneda(rs.getString("cMoneda"));
                getCredito().setCondic(rs.getString("cCondic"));
                getCredito().setEstado(rs.getString("cEstado"));
                getCredito().setNomSup(rs.getString("cNomSup"));
                getCredito().setCapDes(rs.getDouble("nCapDes"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                getCredito().setCapCuo(rs.getDouble("nCapCuo"));
                getCredito().setIntCuo(rs.getDouble("nIntCuo"));
                getCredito().setMorCuo(rs.getDouble("nMorCuo"));
                getCredito().setGasCuo(rs.getDouble("nGasCuo"));
                getCredito().setItfCuo(rs.getDouble("nItfCuo"));
                // Calculo del monto de la cuota 
                getCredito().setCuoTot(getCredito().getCapCuo()+getCredito().getIntCuo()+getCredito().getMorCuo()+getCredito().getGasCuo()+getCredito().getItfCuo());
                // Calculo del monto a pagar
                getCredito().setMonPag(getCredito().getCuoTot());
            }
            else {
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }

    /**
     * Previews an early repayment of getMonAmo() applied with getCuoAmo(). Both queries receive
     * the same three arguments in the same order, so changing one call means changing the other to
     * keep the summary and the schedule consistent.
     */
    public boolean mxVerAmortizacion() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nCuota, nSalCap, nInteres, nMora, nGastos, cCuoAct, nCapAmo, nIntAmo, nGasAmo, nNueSal "+
                         "FROM fx_cre_sel_Amortizacion(?, ?, ?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ps.setDouble(2, getCredito().getMonAmo());
            ps.setInt(3, getCredito().getCuoAmo());
            ResultSet rs=ps.executeQuery();
            if (rs.next()) {
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                getCredito().setCapAmo(rs.getDouble("nCapAmo"));
                getCredito().setIntAmo(rs.getDouble("nIntAmo"));
                getCredito().setGasAmo(rs.getDouble("nGasAmo"));
                getCredito().setNueCap(rs.getDouble("nNueSal"));
                // Obtener el plan de pagos para la amortizacion 
                lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                      "FROM fx_cre_sel_PPGAmortizacion(?, ?, ?)";
                ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                ps.setDouble(2, getCredito().getMonAmo());
                ps.setInt(3, getCredito().getCuoAmo());
                rs=ps.executeQuery();
                loSql.omDisconnect();
                // The schedule is replaced, not appended to, so repeated previews do not
                // accumulate rows. A credit with no schedule rows ends with an empty list.
                getCredito().setPlanPagos(new ArrayList<Cuota>());
                while (rs.next()) {
                    Cuota loCuota=new Cuota();
                    loCuota.setFecha(rs.getString("dFecha"));
                    loCuota.setTipo(rs.getString("cTipOpe"));
                    loCuota.setNumero(rs.getInt("nNumero"));
                    loCuota.setCapital(rs.getDouble("nCapita"));
                    loCuota.setInteres(rs.getDouble("nIntere"));
                    loCuota.setGastos(rs.getDouble("nGastos"));
                    loCuota.setCuota(rs.getDouble("nCuota"));
                    getCredito().getPlanPagos().add(loCuota);
                }
            }
            else {
                loSql.omDisconnect();
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Previews a restructuring. Only the summary columns of fx_cre_sel_Credito are read.
     * getCuoAmo() is passed as the second argument of the schedule function.
     */
    public boolean mxVerReestructuracion() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nCuota, nSalCap, nInteres, nMora, nGastos, cCuoAct "+
                         "FROM fx_cre_sel_Credito(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            if (rs.next()) {
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                // Obtener el plan de pagos para la reestructuración 
                lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                      "FROM fx_cre_sel_PPGReestructuracion(?, ?)";
                ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                ps.setInt(2, getCredito().getCuoAmo());
                rs=ps.executeQuery();
                loSql.omDisconnect();
                getCredito().setPlanPagos(new ArrayList<Cuota>());
                while (rs.next()) {
                    Cuota loCuota=new Cuota();
                    loCuota.setFecha(rs.getString("dFecha"));
                    loCuota.setTipo(rs.getString("cTipOpe"));
                    loCuota.setNumero(rs.getInt("nNumero"));
                    loCuota.setCapital(rs.getDouble("nCapita"));
                    loCuota.setInteres(rs.getDouble("nIntere"));
                    loCuota.setGastos(rs.getDouble("nGastos"));
                    loCuota.setCuota(rs.getDouble("nCuota"));
                    getCredito().getPlanPagos().add(loCuota);
                }
            }
            else {
                loSql.omDisconnect();
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Previews a refinancing. It follows the same steps as mxVerReestructuracion but calls the
     * refinancing schedule function, with getCuoAmo() as its second argument.
     */
    public boolean mxVerRefinanciacion() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cCodCli, cApePat, cApeMat, cNombre, nCuota, nSalCap, nInteres, nMora, nGastos, cCuoAct "+
                         "FROM fx_cre_sel_Credito(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            if (rs.next()) {
                getCredito().setCliente(new Cliente());
                getCredito().getCliente().setCodCli(rs.getString("cCodCli"));
                getCredito().getCliente().setApePat(rs.getString("cApePat"));
                getCredito().getCliente().setApeMat(rs.getString("cApeMat"));
                getCredito().getCliente().setNombre(rs.getString("cNombre"));
                getCredito().setCuota(rs.getDouble("nCuota"));
                getCredito().setSalCap(rs.getDouble("nSalCap"));
                getCredito().setInteres(rs.getDouble("nInteres"));
                getCredito().setMorAtr(rs.getDouble("nMora"));
                getCredito().setComision(rs.getDouble("nGastos"));
                getCredito().setCuoAct(rs.getString("cCuoAct"));
                // Calculo del monto total
                getCredito().setMonTot(getCredito().getSalCap()+getCredito().getInteres()+getCredito().getMorAtr()+getCredito().getComision());
                // Obtener el plan de pagos para la refinanciación 
                lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                      "FROM fx_cre_sel_PPGRefinanciacion(?, ?)";
                ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                ps.setInt(2, getCredito().getCuoAmo());
                rs=ps.executeQuery();
                loSql.omDisconnect();
                getCredito().setPlanPagos(new ArrayList<Cuota>());
                while (rs.next()) {
                    Cuota loCuota=new Cuota();
                    loCuota.setFecha(rs.getString("dFecha"));
                    loCuota.setTipo(rs.getString("cTipOpe"));
                    loCuota.setNumero(rs.getInt("nNumero"));
                    loCuota.setCapital(rs.getDouble("nCapita"));
                    loCuota.setInteres(rs.getDouble("nIntere"));
                    loCuota.setGastos(rs.getDouble("nGastos"));
                    loCuota.setCuota(rs.getDouble("nCuota"));
                    getCredito().getPlanPagos().add(loCuota);
                }
            }
            else {
                loSql.omDisconnect();
                llOk=false;
                setError("Crédito NO encontrado");
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Evaluación del crédito
     * Obtiene los datos SENTINEL desde el WS SENTINEL y los evalúa en la base de datos
     */
    public boolean mxEvaluar() throws SQLException, ParseException {
        // Obtener datos SENTINEL desde WS SENTINEL
        RWS_INFSISFINAN loWS=new RWS_INFSISFINAN();
        loWS.setRequest(new Request_RWS_INFSISFINAN());
        // Only the exact string "DNI" maps to "D". Every other document type, including lowercase
        // "dni", is sent as "4".
        if (getCredito().getCliente().getTipDocCiv().equals("DNI"))
            loWS.getRequest().setTipoDoc("D");
        else
            loWS.getRequest().setTipoDoc("4");
        loWS.getRequest().setNroDoc(getCredito().getCliente().getNroDocCiv());
        boolean llOk=loWS.mxProcesar();
        // When the web service call fails, false is returned without calling setError here. Any
        // message comes from the service object, not from this bean.
        if (llOk) {
            CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
            llOk=loSql.omConnect();
            if (llOk) {
                String lcSql="SELECT lResultado, cResultadoENEL, cResultadoSENTINEL "+
                             "FROM fx_cre_sel_evaluar(?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                ps.setInt(2, loWS.getResponse().getEdad());
                ps.setInt(3, loWS.getResponse().getCantAcreedores());
                ps.setString(4, loWS.getResponse().getCatRiesgo());
                ps.setString(5, loWS.getResponse().getDeudadImpagas());
                ps.setString(6, loWS.getResponse().getBancarizado());
                ps.setString(7, loWS.getResponse().getIndCasRef());
                ResultSet rs=ps.executeQuery();
                loSql.omDisconnect();
                // A returned row counts as success whatever the two result texts say. Callers must
                // inspect ResultadoENEL and ResultadoSENTINEL to know the outcome.
                if (rs.next()) {
                    setResultadoENEL(rs.getString("cResultadoENEL"));
                    setResultadoSENTINEL(rs.getString("cResultadoSENTINEL"));
                }
                else {
                    llOk=false;
                    setError("Error en evaluación");
                }
            }
            else {
                setError(loSql.getError());
                llOk=false;
            }                
        }
        return llOk;
    }
    
    /**
     * Loads the credit with mxAplicar first, so the log is only read for an account that exists.
     * If mxAplicar fails, its error message is kept and the log list is left as it was.
     */
    public boolean mxWorkFlow() throws SQLException, ParseException {
        boolean llOk=mxAplicar();
        if (llOk) {
            CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
            llOk=loSql.omConnect();
            if (llOk) {
                String lcSql="SELECT cOperacion, dFecha, cHora, cUsuario "+
                             "FROM fx_cre_sel_log(?)";
                PreparedStatement ps=loSql.omPS(lcSql);
                ps.setString(1, getCredito().getCodCta());
                ResultSet rs=ps.executeQuery();
                loSql.omDisconnect();
                // The list is recreated on every successful call, so an account with no log
                // entries ends with an empty list, not null and not the previous account's
                // entries.
                setLstLog(new ArrayList<Log>());
                while (rs.next()) {
                    Log log=new Log();
                    log.setOperacion(rs.getString("cOperacion"));
                    log.setFecha(rs.getDate("dFecha"));
                    log.setHora(rs.getString("cHora"));
                    log.setUsuario(rs.getString("cUsuario"));
                    getLstLog().add(log);
                }
            }
            else {
                setError(loSql.getError());
                llOk=false;
            }
        }
        return llOk;
    }
    
    /**
     * Loads the payment schedule. An account with no rows still returns true, with an empty list.
     * The connection failure path is the only way this returns false.
     */
    public boolean mxPlanPagos() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT dFecha, cTipOpe, nNumero, nCapita, nIntere, nGastos, nCuota "+
                         "FROM fx_cre_sel_planpagos(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            getCredito().setPlanPagos(new ArrayList<Cuota>());
            while (rs.next()) {
                Cuota loCuota=new Cuota();
                loCuota.setFecha(rs.getString("dFecha"));
                loCuota.setTipo(rs.getString("cTipOpe"));
                loCuota.setNumero(rs.getInt("nNumero"));
                loCuota.setCapital(rs.getDouble("nCapita"));
                loCuota.setInteres(rs.getDouble("nIntere"));
                loCuota.setGastos(rs.getDouble("nGastos"));
                loCuota.setCuota(rs.getDouble("nCuota"));
                getCredito().getPlanPagos().add(loCuota);
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Fills the same PlanPagos list used by mxPlanPagos, adding payment dates, arrears days and
     * paid amounts. Calling it replaces any schedule loaded before.
     */
    public boolean mxEstadoCuenta() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT dFecha, dFechaPago, nAtraso, cTipOpe, nNumero, nCapita, nCapPag, nIntere, nIntPag, nMora, "+
                         "nMorPag, nGastos, nGasPag, nTotPag, nDeuTot, nCuota "+
                         "FROM fx_cre_sel_EstadoCuenta(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            getCredito().setPlanPagos(new ArrayList<Cuota>());
            while (rs.next()) {
                Cuota loCuota=new Cuota();
                loCuota.setFecha(rs.getString("dFecha"));
                loCuota.setFechaPago(rs.getString("dFechaPago"));
                // getInt returns 0 when the arrears column is SQL NULL, so an installment without
                // arrears data reads as 0 days.
                loCuota.setAtraso(rs.getInt("nAtraso"));
                loCuota.setTipo(rs.getString("cTipOpe"));
                loCuota.setNumero(rs.getInt("nNumero"));
                loCuota.setCapital(rs.getDouble("nCapita"));
                loCuota.setInteres(rs.getDouble("nIntere"));
                loCuota.setGastos(rs.getDouble("nGastos"));
                loCuota.setCuota(rs.getDouble("nCuota"));
                loCuota.setCapPag(rs.getDouble("nCapPag"));
                loCuota.setIntPag(rs.getDouble("nIntPag"));
                loCuota.setMorPag(rs.getDouble("nMorPag"));
                loCuota.setGasPag(rs.getDouble("nGasPag"));
                loCuota.setTotPag(rs.getDouble("nTotPag"));
                loCuota.setDeuTot(rs.getDouble("nDeuTot"));
                getCredito().getPlanPagos().add(loCuota);
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
    /**
     * Loads the account's movements. No movements gives an empty list and still returns true.
     */
    public boolean mxKardex() throws SQLException, ParseException {
        CSql loSql=new CSql(getUrl(), getUser(), getPasswd());
        boolean llOk=loSql.omConnect();
        if (llOk) {
            String lcSql="SELECT cTipMov, cNroOpe, nCapital, nInteres, nMora, nGastos, nTotal, dFecha, cOficina, cNroDoc, cHora "+
                         "FROM fx_cre_sel_kardex(?)";
            PreparedStatement ps=loSql.omPS(lcSql);
            ps.setString(1, getCredito().getCodCta());
            ResultSet rs=ps.executeQuery();
            loSql.omDisconnect();
            getCredito().setKardex(new ArrayList<Movimiento>());
            while (rs.next()) {
                Movimiento loMovimiento=new Movimiento();
                loMovimiento.setTipMov(rs.getString("cTipMov"));
                loMovimiento.setNroOpe(rs.getString("cNroOpe"));
                loMovimiento.setCapital(rs.getDouble("nCapital"));
                loMovimiento.setInteres(rs.getDouble("nInteres"));
                loMovimiento.setMora(rs.getDouble("nMora"));
                loMovimiento.setGastos(rs.getDouble("nGastos"));
                loMovimiento.setTotal(rs.getDouble("nTotal"));
                // getDate returns a java.sql.Date, which carries no time of day. The time of the
                // movement is kept separately in cHora.
                loMovimiento.setFecha(rs.getDate("dFecha"));
                loMovimiento.setOficina(rs.getString("cOficina"));
                loMovimiento.setNroDoc(rs.getString("cNroDoc"));
                loMovimiento.setHora(rs.getString("cHora"));
                getCredito().getKardex().add(loMovimiento);
            }
        }
        else {
            setError(loSql.getError());
            llOk=false;
        }
        return llOk;
    }
    
}
