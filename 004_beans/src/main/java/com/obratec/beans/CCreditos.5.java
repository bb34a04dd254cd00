package com.obratec.beans;
import com.obratec.sql.CSql;
import com.obratec.utils.LibFunc;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Builds the month-close spreadsheets for credits. Each method connects through the given CSql,
 * runs one query, lays the rows out on a single sheet and writes an .xls file under
 * /ftia/files/cierres whose name ends with LibFunc.getFechaActual(). The report title and file
 * name are then stored with setReporte and setRutaReporte. When the connection cannot be opened,
 * only setError is called with the connection's error and no file is written.
 */
public class CCreditos extends CBase{
    
    /**
     * Crea el REPORTE de las operaciones del mes
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteOperacionesCierre(CSql p_oSql) throws SQLException, IOException{
        // The result is the outcome of omConnect alone and is not changed afterwards. Query, cell
        // and file failures surface as SQLException or IOException rather than as false.
        boolean llOk=false;
        ResultSet loRs=null;
        llOk=p_oSql.omConnect();
        if(llOk){
            // The order of this SELECT list is what the loop below relies on: the n-th column is
            // read with index n and written to cell n-1. For example nCapDes is 5th, so
            // getDouble(5) fills cell 4 under "Desembolso". Adding, removing or reordering a
            // column means shifting every later getter, cell and header together.
            String lsSql="SELECT dFecpro,"
                         + "cPagare,"
                         + "cNomCli,"
                         + "cNuDoCi,"
                         + "nCapDes,"
                         + "nCapita,"
                         + "nComisi,"
                         + "nIntere,"
                         + "nComAtr,"
                         + "cTipo,"
                         + "nMonIGV,"
                         + "nMonTot "
                 + "FROM fx_CRE_Sel_OperacionesCierre()";
            loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            // The whole sheet is built in memory and written only after all rows are added. The
            // .xls format behind HSSFWorkbook holds at most 65,536 rows and 256 columns per sheet.
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("OPERACIONES");
            // Row 0 holds the headers, so data rows start at index 1. Header cell k must describe
            // the value the loop writes to cell k.
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Fecha");
            loRowHead.createCell(1).setCellValue("Pagare");
            loRowHead.createCell(2).setCellValue("Cliente");
            loRowHead.createCell(3).setCellValue("DNI");
            loRowHead.createCell(4).setCellValue("Desembolso");
            loRowHead.createCell(5).setCellValue("Capital");
            loRowHead.createCell(6).setCellValue("Comision");
            loRowHead.createCell(7).setCellValue("Interes");
            loRowHead.createCell(8).setCellValue("Comision Atraso");
            loRowHead.createCell(9).setCellValue("Tipo");
            loRowHead.createCell(10).setCellValue("IGV");
            loRowHead.createCell(11).setCellValue("Total");
            int index=1;
            do{
                HSSFRow loRow=loSheet.createRow((short)index);
                // java.sql.Date.toString gives yyyy-mm-dd text, so the date lands as a string
                // cell, not as an Excel date. The column must not be NULL here, since toString is
                // called directly on the result of getDate.
                loRow.createCell(0).setCellValue(loRs.getDate(1).toString());
                loRow.createCell(1).setCellValue(loRs.getString(2));
                loRow.createCell(2).setCellValue(loRs.getString(3));
                loRow.createCell(3).setCellValue(loRs.getString(4));
                // getDouble returns 0 for a SQL NULL, so a missing amount shows as 0 rather than
                // as an empty cell.
                loRow.createCell(4).setCellValue(loRs.getDouble(5));
                loRow.createCell(5).setCellValue(loRs.getDouble(6));
                loRow.createCell(6).setCellValue(loRs.getDouble(7));
                loRow.createCell(7).setCellValue(loRs.getDouble(8));
                loRow.createCell(8).setCellValue(loRs.getDouble(9));
                loRow.createCell(9).setCellValue(loRs.getString(10));
                loRow.createCell(10).setCellValue(loRs.getDouble(11));
                loRow.createCell(11).setCellValue(loRs.getDouble(12));
                index++;
            }while(loRs.next());
            // FileOutputStream replaces any existing file of the same name, so a second run with
            // the same getFechaActual value overwrites the earlier report. The try-with-resources
            // block closes the stream even when write throws.
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/OPE_MES_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("REPORTE OPERACIONES MES GENERADA.");
            setReporte("Reporte de Operaciones Mes");
            // Only the file name is stored, without the /ftia/files/cierres directory. Keep its
            // prefix and extension identical to the path written above so the stored name refers
            // to the generated file.
            setRutaReporte("OPE_MES_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de la GESTION DE CARTERAS
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteGestionCartera(CSql p_oSql) throws SQLException, IOException{
        boolean llOk=false;
        ResultSet loRs=null;
        llOk=p_oSql.omConnect();
        if(llOk){
            String lsSql="SELECT "
                         + "cPagare,"/*1*/
                         + "cNomCli,"
                         + "cDesSubPrd,"
                         + "nDiaAtr,"
                         + "nSalCap,"
                         + "cTelefo,"/*6*/
                         + "cDepart,"
                         + "cProvin,"
                         + "cDistri,"
                         + "nTasInt,"
                         + "cScore,"/*11*/
                         + "nEdad,"
                         + "cDesSex,"
                         + "nNroCre "
                 + "FROM fx_CRE_Sel_Cartera()";
            loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("CARTERA");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Pagare");
            loRowHead.createCell(1).setCellValue("Nombre");
            loRowHead.createCell(2).setCellValue("Sub-Producto");
            loRowHead.createCell(3).setCellValue("Atraso");
            loRowHead.createCell(4).setCellValue("Saldo");
            loRowHead.createCell(5).setCellValue("Teléfono");
            loRowHead.createCell(6).setCellValue("Departamento");
            loRowHead.createCell(7).setCellValue("Provincia");
            loRowHead.createCell(8).setCellValue("Distrito");
            loRowHead.createCell(9).setCellValue("Tasa_Interes");
            loRowHead.createCell(10).setCellValue("Score");
            loRowHead.createCell(11).setCellValue("Edad");
            loRowHead.createCell(12).setCellValue("Sexo");
            loRowHead.createCell(13).setCellValue("Nro_Credito");
            int index=1;
            do{
                HSSFRow loRow=loSheet.createRow((short)index);
                loRow.createCell(0).setCellValue(loRs.getString(1));
                loRow.createCell(1).setCellValue(loRs.getString(2));
                loRow.createCell(2).setCellValue(loRs.getString(3));
                // getInt returns 0 for a SQL NULL, so a missing delay, age or credit count appears
                // as 0.
                loRow.createCell(3).setCellValue(loRs.getInt(4));
                loRow.createCell(4).setCellValue(loRs.getDouble(5));
                loRow.createCell(5).setCellValue(loRs.getString(6));
                loRow.createCell(6).setCellValue(loRs.getString(7));
                loRow.createCell(7).setCellValue(loRs.getString(8));
                loRow.createCell(8).setCellValue(loRs.getString(9));
                loRow.createCell(9).setCellValue(loRs.getDouble(10));
                loRow.createCell(10).setCellValue(loRs.getString(11));
                loRow.createCell(11).setCellValue(loRs.getInt(12));
                loRow.createCell(12).setCellValue(loRs.getString(13));
                loRow.createCell(13).setCellValue(loRs.getInt(14));
                index++;
            }while(loRs.next());
            // This prefix must match the name later passed to setRutaReporte.
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/GESTION_CARTERA_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("GESTION DE CARTERA GENERADA.");
            setReporte("Reporte de Gestión de Cartera");
            setRutaReporte("GESTION_CARTERA_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de la GESTION DE COBRANZA TEMPRANA (atraso entre -3 y 0 dias)
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteGestionCobranzaTemprana(CSql p_oSql) throws SQLException, IOException{
        boolean llOk=false;
        ResultSet loRs=null;
        llOk=p_oSql.omConnect();
        if(llOk){
            // BETWEEN is inclusive at both ends, so only nDiaAtr values -3, -2, -1 and 0 are
            // listed. Together with the nDiaAtr > 0 filter of the corrective report, every value
            // from -3 upward falls in exactly one of the two files. A credit at 0 days goes to the
            // early report and a credit at 1 day to the corrective one. The 31 columns map to
            // header cells 0 to 30, with column n in cell n-1. The date columns dFecDes (2nd) and
            // dFecVen (22nd) are written as text.
            String lsSql="SELECT "
                                 + "cPagare,"
                                 + "dFecDes,"
                                 + "cNombre,"
                                 + "cApePat,"
                                 + "cApeMat,"
                                 + "cNroDoc,"/*6*/
                                 + "nSalCap,"
                                 + "nDeuda,"
                                 + "nDiaAtr,"
                                 + "cTelefo,"
                                 + "cCelula,"
                                 + "cCorreo,"
                                 + "cDistri,"
                                 + "cProvin,"
                                 + "cDepart,"/*15*/
                                 + "cDesSex,"
                                 + "nEdad,"
                                 + "cDesEstCiv,"
                                 + "nNroHij,"
                                 + "nMonIng,"
                                 + "cDesOcu,"
                                 + "dFecVen,"
                                 + "cDesTra,"
                                 + "cNomEmp,"
                                 + "cRucEmp,"
                                 + "cDesAct,"
                                 + "cTelEmp,"
                                 + "cDesCar,"
                                 + "nNroCre,"
                                 + "nMonSol,"
                                 + "cDesSit "
                         + "FROM fx_CRE_Sel_Cartera() WHERE nDiaAtr BETWEEN -3 AND 0";
            loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("COBRANZA_TEMPRANA");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Crédito");
            loRowHead.createCell(1).setCellValue("Desembolso");
            loRowHead.createCell(2).setCellValue("Nombres");
            loRowHead.createCell(3).setCellValue("Apellido_Paterno");
            loRowHead.createCell(4).setCellValue("Apellido_Materno");
            loRowHead.createCell(5).setCellValue("DNI");
            loRowHead.createCell(6).setCellValue("Saldo_Capital");
            loRowHead.createCell(7).setCellValue("Monto_Pagar");
            loRowHead.createCell(8).setCellValue("Días_Atraso");
            loRowHead.createCell(9).setCellValue("Teléfonos");
            loRowHead.createCell(10).setCellValue("Celulares");
            loRowHead.createCell(11).setCellValue("Correo");
            loRowHead.createCell(12).setCellValue("Distrito");
            loRowHead.createCell(13).setCellValue("Provincia");
            loRowHead.createCell(14).setCellValue("Departamento");
            loRowHead.createCell(15).setCellValue("Sexo");
            loRowHead.createCell(16).setCellValue("Edad");
            loRowHead.createCell(17).setCellValue("Estado Civil");
            loRowHead.createCell(18).setCellValue("Hijos");
            loRowHead.createCell(19).setCellValue("Ingreso");
            loRowHead.createCell(20).setCellValue("Ocupacion");
            loRowHead.createCell(21).setCellValue("Vencimiento");
            loRowHead.createCell(22).setCellValue("Tipo de Trabajo");
            loRowHead.createCell(23).setCellValue("Empresa");
            loRowHead.createCell(24).setCellValue("RUC");
            loRowHead.createCell(25).setCellValue("Actividad");
            loRowHead.createCell(26).setCellValue("Teléfono");
            loRowHead.createCell(27).setCellValue("Cargo");
            loRowHead.createCell(28).setCellValue("Nro_Credito");
            loRowHead.createCell(29).setCellValue("Monto_Solicitado");
            loRowHead.createCell(30).setCellValue("Situación");
            int index=1;
            if(loRs!=null)
                do{
                    HSSFRow loRow=loSheet.createRow((short)index);
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    // dFecDes must be non-null for every selected credit, because toString is
                    // taken on it directly. The same holds for dFecVen in cell 21.
                    loRow.createCell(1).setCellValue(loRs.getDate(2).toString());
                    loRow.createCell(2).setCellValue(loRs.getString(3));
                    loRow.createCell(3).setCellValue(loRs.getString(4));
                    loRow.createCell(4).setCellValue(loRs.getString(5));
                    loRow.createCell(5).setCellValue(loRs.getString(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    loRow.createCell(7).setCellValue(loRs.getDouble(8));
                    loRow.createCell(8).setCellValue(loRs.getInt(9));
                    loRow.createCell(9).setCellValue(loRs.getString(10));
                    loRow.createCell(10).setCellValue(loRs.getString(11));
                    loRow.createCell(11).setCellValue(loRs.getString(12));
                    loRow.createCell(12).setCellValue(loRs.getString(13));
                    loRow.createCell(13).setCellValue(loRs.getString(14));
                    loRow.createCell(14).setCellValue(loRs.getString(15));
                    loRow.createCell(15).setCellValue(loRs.getString(16));
                    loRow.createCell(16).setCellValue(loRs.getInt(17));
                    loRow.createCell(17).setCellValue(loRs.getString(18));
                    loRow.createCell(18).setCellValue(loRs.getInt(19));
                    loRow.createCell(19).setCellValue(loRs.getDouble(20));
                    loRow.createCell(20).setCellValue(loRs.getString(21));
                    loRow.createCell(21).setCellValue(loRs.getDate(22).toString());
                    loRow.createCell(22).setCellValue(loRs.getString(23));
                    loRow.createCell(23).setCellValue(loRs.getString(24));
                    loRow.createCell(24).setCellValue(loRs.getString(25));
                    loRow.createCell(25).setCellValue(loRs.getString(26));
                    loRow.createCell(26).setCellValue(loRs.getString(27));
                    loRow.createCell(27).setCellValue(loRs.getString(28));
                    loRow.createCell(28).setCellValue(loRs.getInt(29));
                    loRow.createCell(29).setCellValue(loRs.getDouble(30));
                    loRow.createCell(30).setCellValue(loRs.getString(31));
                    index++;
                }while(loRs.next());
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/GESTION_COBRANZA_TEMPRANA_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("GESTION DE COBRANZA TEMPRANA GENERADA.");
            setReporte("Reporte de Cobranza Temprana");
            setRutaReporte("GESTION_COBRANZA_TEMPRANA_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de la GESTION DE COBRANZA CORRECTIVA (creditos con atraso)
     * @param p_oSql conexion a la base de datos
     * @return true si se pudo conectar y generar el reporte
     * @throws SQLException 
     * @throws IOException 
     */
    public boolean mxGenerarReporteGestionCobranzaCorrectiva(CSql p_oSql) throws SQLException, IOException{
        boolean llOk=false;
        ResultSet loRs=null;
        llOk=p_oSql.omConnect();
        if(llOk){
            // Only strictly positive delay is selected; 0 and negative values belong to the early
            // collection report. The column list matches the early collection query position for
            // position, and both reports share one layout, cell for cell.
            String lsSql="SELECT "
                                 + "cPagare,"
                                 + "dFecDes,"
                                 + "cNombre,"
                                 + "cApePat,"
                                 + "cApeMat,"/*5*/
                                 + "cNroDoc,"
                                 + "nSalCap,"
                                 + "nDeuda,"
                                 + "nDiaAtr,"
                                 + "cTelefo,"/*10*/
                                 + "cCelula,"
                                 + "cCorreo,"
                                 + "cDistri,"
                                 + "cProvin,"
                                 + "cDepart,"/*15*/
                                 + "cDesSex,"
                                 + "nEdad,"
                                 + "cDesEstCiv,"
                                 + "nNroHij,"
                                 + "nMonIng,"/*20*/
                                 + "cDesOcu,"
                                 + "dFecVen,"
                                 + "cDesTra,"
                                 + "cNomEmp,"
                                 + "cRucEmp,"/*25*/
                                 + "cDesAct,"
                                 + "cTelEmp,"
                                 + "cDesCar,"
                                 + "nNroCre,"
                                 + "nMonSol,"/*30*/
                                 + "cDesSit "
                         + "FROM fx_CRE_Sel_Cartera() WHERE nDiaAtr > 0";
            loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("COBRANZA_TEMPRANA");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Crédito");/*1*/
            loRowHead.createCell(1).setCellValue("Desembolso");
            loRowHead.createCell(2).setCellValue("Nombres");
            loRowHead.createCell(3).setCellValue("Apellido_Paterno");
            loRowHead.createCell(4).setCellValue("Apellido_Materno");
            loRowHead.createCell(5).setCellValue("DNI");/*6*/
            loRowHead.createCell(6).setCellValue("Saldo_Capital");
            loRowHead.createCell(7).setCellValue("Monto_Pagar");
            loRowHead.createCell(8).setCellValue("Días_Atraso");
            loRowHead.createCell(9).setCellValue("Teléfonos");
            loRowHead.createCell(10).setCellValue("Celulares");/*11*/
            loRowHead.createCell(11).setCellValue("Correo");
            loRowHead.createCell(12).setCellValue("Distrito");
            loRowHead.createCell(13).setCellValue("Provincia");
            loRowHead.createCell(14).setCellValue("Departamento");
            loRowHead.createCell(15).setCellValue("Sexo");/*16*/
            loRowHead.createCell(16).setCellValue("Edad");/*17*/
            loRowHead.createCell(17).setCellValue("Estado Civil");
            loRowHead.createCell(18).setCellValue("Hijos");
            loRowHead.createCell(19).setCellValue("Ingreso");
            loRowHead.createCell(20).setCellValue("Ocupacion");
            loRowHead.createCell(21).setCellValue("Vencimiento");/*22*/
            loRowHead.createCell(22).setCellValue("Tipo de Trabajo");/*23*/
            loRowHead.createCell(23).setCellValue("Empresa");
            loRowHead.createCell(24).setCellValue("RUC");
            loRowHead.createCell(25).setCellValue("Actividad");
            loRowHead.createCell(26).setCellValue("Teléfono");
            loRowHead.createCell(27).setCellValue("Cargo");/*28*/
            loRowHead.createCell(28).setCellValue("Nro_Credito");/*29*/
            loRowHead.createCell(29).setCellValue("Monto_Solicitado");
            loRowHead.createCell(30).setCellValue("Situación");
            int index=1;
            if(loRs!=null)
            do{
                HSSFRow loRow=loSheet.createRow((short)index);
                loRow.createCell(0).setCellValue(loRs.getString(1));
                loRow.createCell(1).setCellValue(loRs.getDate(2).toString());
                loRow.createCell(2).setCellValue(loRs.getString(3));
                loRow.createCell(3).setCellValue(loRs.getString(4));
                loRow.createCell(4).setCellValue(loRs.getString(5));
                loRow.createCell(5).setCellValue(loRs.getString(6));
                loRow.createCell(6).setCellValue(loRs.getDouble(7));
                loRow.createCell(7).setCellValue(loRs.getDouble(8));
                loRow.createCell(8).setCellValue(loRs.getInt(9));
                loRow.createCell(9).setCellValue(loRs.getString(10));
                loRow.createCell(10).setCellValue(loRs.getString(11));
                loRow.createCell(11).setCellValue(loRs.getString(12));
                loRow.createCell(12).setCellValue(loRs.getString(13));
                loRow.createCell(13).setCellValue(loRs.getString(14));
                loRow.createCell(14).setCellValue(loRs.getString(15));
                loRow.createCell(15).setCellValue(loRs.getString(16));
                loRow.createCell(16).setCellValue(loRs.getInt(17));
                loRow.createCell(17).setCellValue(loRs.getString(18));
                loRow.createCell(18).setCellValue(loRs.getInt(19));
                loRow.createCell(19).setCellValue(loRs.getDouble(20));
                loRow.createCell(20).setCellValue(loRs.getString(21));
                loRow.createCell(21).setCellValue(loRs.getDate(22).toString());
                loRow.createCell(22).setCellValue(loRs.getString(23));
                loRow.createCell(23).setCellValue(loRs.getString(24));
                loRow.createCell(24).setCellValue(loRs.getString(25));
                loRow.createCell(25).setCellValue(loRs.getString(26));
                loRow.createCell(26).setCellValue(loRs.getString(27));
                loRow.createCell(27).setCellValue(loRs.getString(28));
                loRow.createCell(28).setCellValue(loRs.getInt(29));
                loRow.createCell(29).setCellValue(loRs.getDouble(30));
                loRow.createCell(30).setCellValue(loRs.getString(31));
                index++;
            }while(loRs.next());
            try(FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/GESTION_COBRANZA_CORRECTIVA_"+LibFunc.getFechaActual()+".xls")){
                loWB.write(fileOut);
            }
            LibFunc.mxLog("GESTION DE COBRANZA CORRECTIVA GENERADA.");
            setReporte("Reporte de Cobranza Correctiva");
            setRutaReporte("GESTION_COBRANZA_CORRECTIVA_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
    /**
     * Crea el REPORTE de los desembolsos del mes
     */
    public boolean mxGenerarReporteDesembolsosMes(CSql p_oSql) throws SQLException, IOException{
        boolean llOk=false;
        ResultSet loRs=null;
        llOk=p_oSql.omConnect();
        if(llOk){
            // Five columns. nCapDes (4th) goes to cell 3 "Desembolso" as a number, and dFecDes
            // (5th) goes to cell 4 "Fecha" as yyyy-mm-dd text.
            String lsSql="SELECT "
                                 + "cPagare,"
                                 + "cNomCli,"
                                 + "cDesSubPrd,"
                                 + "nCapDes,"
                                 + "dFecDes "
                         + "FROM fx_CRE_Sel_DesembolsosMes();";
            loRs=p_oSql.omExecRS(lsSql);
            p_oSql.omDisconnect();
            HSSFWorkbook loWB=new HSSFWorkbook();
            HSSFSheet loSheet=loWB.createSheet("DESEMBOLSOS");
            HSSFRow loRowHead=loSheet.createRow(0);
            loRowHead.createCell(0).setCellValue("Pagare");
            loRowHead.createCell(1).setCellValue("Nombre");
            loRowHead.createCell(2).setCellValue("Sub-Producto");
            loRowHead.createCell(3).setCellValue("Desembolso");
            loRowHead.createCell(4).setCellValue("Fecha");
            int index=1;
            if(loRs!=null)
            do{
                HSSFRow loRow=loSheet.createRow((short)index);
                loRow.createCell(0).setCellValue(loRs.getString(1));
                loRow.createCell(1).setCellValue(loRs.getString(2));
                loRow.createCell(2).setCellValue(loRs.getString(3));
                loRow.createCell(3).setCellValue(loRs.getDouble(4));
                loRow.createCell(4).setCellValue(loRs.getDate(5).toString());
                index++;
            }while(loRs.next());
            // Any existing file with the same name is replaced. The name stored below must use the
            // same DESEMBOLSOS_MES_ prefix and .xls extension.
            FileOutputStream fileOut=new FileOutputStream("/ftia/files/cierres/DESEMBOLSOS_MES_"+LibFunc.getFechaActual()+".xls");
            loWB.write(fileOut);
            fileOut.close();
            LibFunc.mxLog("DESEMBOLSOS GENERADOS.");
            setReporte("Reporte de Desembolsos del Mes");
            setRutaReporte("DESEMBOLSOS_MES_"+LibFunc.getFechaActual()+".xls");
        }else setError(p_oSql.getError());
        return llOk;
    }
}
