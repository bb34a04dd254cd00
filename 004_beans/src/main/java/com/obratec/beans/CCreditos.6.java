package com.obratec.beans;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.sql.CSql;
import com.obratec.utils.LibFunc;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Generates the credit closing reports, the contract files and the boleta PDF. Public methods
 * report failure by returning false with the message left through setError. Output files go under
 * /ftia/files/cierres with the current date in the name.
 */
public class CCreditos extends CBase {


    /**
     * Writes the day's operations from fx_CRE_Sel_OperacionesDia to an XLS sheet, one row per
     * operation. Returns false only when the connection fails; SQL and I/O errors propagate as
     * exceptions.
     */
    public boolean mxGenerarReporteOperacionesDia(CSql p_oSql) throws SQLException,IOException{
        boolean llOk = p_oSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cNroDoc, cPagare, nCapDes, nSalCap, nCapita, nIntere, nIntMor, nGastos, nMonTot, cNomCli, cTipo "
                    + "FROM fx_CRE_Sel_OperacionesDia();";        
            ResultSet loRs = p_oSql.omExecRS(lcSql);
            p_oSql.omDisconnect();
            
            HSSFWorkbook loWB = new HSSFWorkbook();
            HSSFSheet loSheet = loWB.createSheet("OPERACIONES");
            HSSFRow loRowHead = loSheet.createRow(0);
            HSSFRow loRow = null;
            loRowHead.createCell(0).setCellValue("Documento");
            loRowHead.createCell(1).setCellValue("Pagare");
            loRowHead.createCell(2).setCellValue("Cap_Desemb");
            loRowHead.createCell(3).setCellValue("Saldo_Cap");
            loRowHead.createCell(4).setCellValue("Capital");
            loRowHead.createCell(5).setCellValue("Interes");
            loRowHead.createCell(6).setCellValue("Mora");
            loRowHead.createCell(7).setCellValue("Gastos");
            loRowHead.createCell(8).setCellValue("Total");
            loRowHead.createCell(9).setCellValue("Cliente");
            loRowHead.createCell(10).setCellValue("Tipo");
            int index = 1;
            if (loRs != null) {
                // The loop reads before it calls next(), so it relies on omExecRS returning a
                // result set already on its first row. Only a null result skips the loop, and then
                // the sheet holds just the header row.
                do {
                    loRow = loSheet.createRow((short) index);
                    // JDBC columns are 1-based and POI cells 0-based, so column n lands in cell
                    // n-1. For example, getDouble(9), nMonTot, goes to cell 8 under "Total". A SQL
                    // NULL in a getDouble column is written as 0.
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    loRow.createCell(1).setCellValue(loRs.getString(2));
                    loRow.createCell(2).setCellValue(loRs.getDouble(3));
                    loRow.createCell(3).setCellValue(loRs.getDouble(4));
                    loRow.createCell(4).setCellValue(loRs.getDouble(5));
                    loRow.createCell(5).setCellValue(loRs.getDouble(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    loRow.createCell(7).setCellValue(loRs.getDouble(8));
                    loRow.createCell(8).setCellValue(loRs.getDouble(9));
                    loRow.createCell(9).setCellValue(loRs.getString(10));
                    loRow.createCell(10).setCellValue(loRs.getString(11));
                    index++;
                } while (loRs.next());
            }
            FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
            loWB.write(fileOut);
            fileOut.close();                
            LibFunc.mxLog("OPERACIONES GENERADAS.");
            setReporte("Reporte de Operaciones");
            // Only the file name is stored as the report path, without the directory used when
            // writing.
            setRutaReporte("OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
        } else {
            setError(p_oSql.getError());
        }
        return llOk;
    }
    
    /**
     * Same sheet layout and output file as the Dia report, fed from fx_CRE_Sel_OperacionesHoy
     * instead.
     */
    public boolean mxGenerarReporteOperacionesHoy(CSql p_oSql) throws SQLException,IOException{
        boolean llOk = p_oSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cNroDoc, cPagare, nCapDes, nSalCap, nCapita, nIntere, nIntMor, nGastos, nMonTot, cNomCli, cTipo "
                    + "FROM fx_CRE_Sel_OperacionesHoy();";        
            ResultSet loRs = p_oSql.omExecRS(lcSql);
            p_oSql.omDisconnect();
            
            HSSFWorkbook loWB = new HSSFWorkbook();
            HSSFSheet loSheet = loWB.createSheet("OPERACIONES");
            HSSFRow loRowHead = loSheet.createRow(0);
            HSSFRow loRow = null;
            loRowHead.createCell(0).setCellValue("Documento");
            loRowHead.createCell(1).setCellValue("Pagare");
            loRowHead.createCell(2).setCellValue("Cap_Desemb");
            loRowHead.createCell(3).setCellValue("Saldo_Cap");
            loRowHead.createCell(4).setCellValue("Capital");
            loRowHead.createCell(5).setCellValue("Interes");
            loRowHead.createCell(6).setCellValue("Mora");
            loRowHead.createCell(7).setCellValue("Gastos");
            loRowHead.createCell(8).setCellValue("Total");
            loRowHead.createCell(9).setCellValue("Cliente");
            loRowHead.createCell(10).setCellValue("Tipo");
            int index = 1;
            if (loRs != null) {
                do {
                    loRow = loSheet.createRow((short) index);
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    loRow.createCell(1).setCellValue(loRs.getString(2));
                    loRow.createCell(2).setCellValue(loRs.getDouble(3));
                    loRow.createCell(3).setCellValue(loRs.getDouble(4));
                    loRow.createCell(4).setCellValue(loRs.getDouble(5));
                    loRow.createCell(5).setCellValue(loRs.getDouble(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    loRow.createCell(7).setCellValue(loRs.getDouble(8));
                    loRow.createCell(8).setCellValue(loRs.getDouble(9));
                    loRow.createCell(9).setCellValue(loRs.getString(10));
                    loRow.createCell(10).setCellValue(loRs.getString(11));
                    index++;
                } while (loRs.next());
            }
            // This uses the same OPERACIONES_DIA_ file name and report path as
            // mxGenerarReporteOperacionesDia, so running both on one date leaves only the file
            // from the later run.
            FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
            loWB.write(fileOut);
            fileOut.close();                
            LibFunc.mxLog("OPERACIONES GENERADAS.");
            setReporte("Reporte de Operaciones");
            setRutaReporte("OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
        } else {
            setError(p_oSql.getError());
        }
        return llOk;
    }
    
    /**
     * Writes fx_CRE_Sel_Provisiones to an XLS sheet with eight columns. Returns false only when
     * the connection fails.
     */
    public boolean mxGenerarReporteProvisiones(CSql p_oSql) throws SQLException,IOException{
        boolean llOk = p_oSql.omConnect();
        if (llOk) {
            String lcSql = "SELECT cPagare, cNomCli, cDesSubPrd, nSalCap, nProvis, nProAnt, nProMes, dFecDes "
                    + "FROM fx_CRE_Sel_Provisiones();";        
            ResultSet loRs = p_oSql.omExecRS(lcSql);
            p_oSql.omDisconnect();
            
            HSSFWorkbook loWB = new HSSFWorkbook();
            HSSFSheet loSheet = loWB.createSheet("PROVISIONES");
            HSSFRow loRowHead = loSheet.createRow(0);
            HSSFRow loRow = null;
            loRowHead.createCell(0).setCellValue("Pagare");
            loRowHead.createCell(1).setCellValue("Nombre");
            loRowHead.createCell(2).setCellValue("Sub-Producto");
            loRowHead.createCell(3).setCellValue("Saldo");
            loRowHead.createCell(4).setCellValue("Provision");
            loRowHead.createCell(5).setCellValue("Prov_Dia_Ant");
            loRowHead.createCell(6).setCellValue("Prov_Mes_Ant");
            loRowHead.createCell(7).setCellValue("Desembolso");
            int index = 1;
            if (loRs != null) {
                do {
                    loRow = loSheet.createRow((short) index);
                    loRow.createCell(0).setCellValue(loRs.getString(1));
                    loRow.createCell(1).setCellValue(loRs.getString(2));
                    loRow.createCell(2).setCellValue(loRs.getString(3));
                    loRow.createCell(3).setCellValue(loRs.getDouble(4));
                    loRow.createCell(4).setCellValue(loRs.getDouble(5));
                    loRow.createCell(5).setCellValue(loRs.getDouble(6));
                    loRow.createCell(6).setCellValue(loRs.getDouble(7));
                    // dFecDes is written as text in yyyy-mm-dd form from java.sql.Date.toString(),
                    // not as an Excel date cell.
                    loRow.createCell(7).setCellValue(loRs.getDate(8).toString());
                    index++;
                } while (loRs.next());
            }
            FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/PROVISIONES_" + LibFunc.getFechaActual() + ".xls");
            loWB.write(fileOut);
            fileOut.close();                
            LibFunc.mxLog("PROVISIONES GENERADAS.");
            setReporte("Reporte de Provisiones");
            setRutaReporte("PROVISIONES_" + LibFunc.getFechaActual() + ".xls");
        } else {
            setError(p_oSql.getError());
        }
        return llOk;
    }
    
    /**
     * Builds one contract per row of fx_CRE_Sel_Contratos, each with its own payment plan, on a
     * single connection that is closed after the loop.
     */
    public boolean mxGenerarContratos() throws SQLException,IOException {
        CSql loSql = new CSql("","");
        boolean llOk = loSql.omConnect(); 
        if (llOk) {
            String lcSql = "SELECT nCodigo, cApePat, cApeMat, cNombre, cNroPin, cMaiCli, cMaiUsu, cPagare, cNroDoc, cDirecc, cNroCel, cCorreo, dFecNac, nCapSol, nComisi, nTasInt, nIntere, nCosEfe, nMonTot, dFecVen, nMonITF, nMonIGV, cCuenta, cDesBan, nCuotas, cDesSex, cTelFij, cDesOcu, cCCI, cDesEstCiv, cRucEmp, cNomEmp FROM fx_CRE_Sel_Contratos()";
            ResultSet loRs = loSql.omExecRS(lcSql);            
            if (loRs != null) {
                do {
                    Credito loCre = new Credito();
                    loCre.setCliente(new Cliente());
                    loCre.setCodigo(loRs.getInt("nCodigo"));                                        
                    loCre.getCliente().setNombre(loRs.getString("cNombre"));
                    loCre.getCliente().setApePat(loRs.getString("cApePat"));
                    loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
                    loCre.setNroPin(loRs.getString("cNroPin"));
                    loCre.setPagare(loRs.getString("cPagare"));                    
                    loCre.getCliente().setCelular(loRs.getString("cNroCel"));                    
                    loCre.getCliente().setCorreo(loRs.getString("cCorreo"));                                        
                    loCre.getCliente().setFecNac(loRs.getString("dFecNac"));
                    loCre.setCapSol(loRs.getDouble("nCapSol"));
                    loCre.setComision(loRs.getDouble("nComisi"));
                    loCre.setTasa(loRs.getDouble("nTasInt"));                    
                    loCre.setInteres(loRs.getDouble("nIntere"));                    
                    loCre.setCosEfe(loRs.getDouble("nCosEfe"));
                    loCre.setMonTot(loRs.getDouble("nMonTot"));
                    loCre.setFecVen(loRs.getDate("dFecVen"));
                    loCre.setITF(loRs.getDouble("nMonITF"));
                    loCre.setIGV(loRs.getDouble("nMonIGV"));                    
                    loCre.setCuenta(loRs.getString("cCuenta"));                    
                    loCre.setDesBan(loRs.getString("cDesBan"));
                    loCre.setCuotas(loRs.getInt("nCuotas"));                    
                    loCre.getCliente().setDesSex(loRs.getString("cDesSex"));
                    loCre.getCliente().setDesOcu(loRs.getString("cDesOcu"));
                    loCre.getCliente().setTelefono(loRs.getString("cTelFij"));
                    loCre.setCCI(loRs.getString("cCCI"));
                    loCre.getCliente().setDesEstCiv(loRs.getString("cDesEstCiv"));
                    loCre.setConvenio("NO");
                    // nCodigo is an int, so the concatenated argument holds only digits and an
                    // optional minus sign.
                    String lcSQLPpg = "SELECT nNumero, dFecha, nSalCap, nCapita,nIntere, nMonIgv, nMonItf, nMonCuo FROM fx_CRE_Sel_PlanPagos(" 
                            + String.valueOf(loCre.getCodigo()).trim() + ")";                    
                    ResultSet loRsPpg = loSql.omExecRS(lcSQLPpg);
                    if (loRsPpg != null) {
                        // llOk is overwritten for every contract, so the return value reflects
                        // only the last row processed. Earlier failures show only in the log and
                        // in getError().
                        llOk = mxContrato(loCre,loRs.getString("cMaiCli"),loRs.getString("cMaiUsu"),loRsPpg);
                        if (llOk) {
                            LibFunc.mxLog("CONTRATO " + loCre.getPagare() + " OK.");
                            // fx_CRE_Upd_ImprimeContrato marks a contract only after mxContrato
                            // succeeds. A failed contract is logged and left unmarked.
                            PreparedStatement ps = loSql.getConn().prepareStatement("SELECT lResult, cMensaj FROM fx_CRE_Upd_ImprimeContrato(?)");
                            ps.setInt(1, loCre.getCodigo());
                            ResultSet rs = ps.executeQuery();
                            rs.next();
                            // A false lResult stores cMensaj as the error and sets llOk false, but
                            // the loop still goes on to the next contract.
                            if (rs.getBoolean("lResult")) {
                                setMensaje(rs.getString("cMensaj"));                                
                            } else {
                                setError(rs.getString("cMensaj"));
                                llOk = false;
                            }                        
                        } else {
                            LibFunc.mxLog("CONTRATO " + loCre.getPagare() + " error: " + getError());
                        }                        
                        
                    } else {
                        // A null payment plan with no error text is logged as having no contracts
                        // to send, and the loop moves on without marking this contract.
                        if (LibFunc.fxEmpty(loSql.getError())) {
                            LibFunc.mxLog("NO hay contratos por enviar");                            
                        }                        
                    }                    
                } while (loRs.next());                                 
            } else {
                // A null contract list counts as an error only when loSql reports one. Otherwise
                // there is nothing to send and the connect result, true, is returned.
                if (LibFunc.fxEmpty(loSql.getError())) {
                    LibFunc.mxLog("NO hay contratos por enviar");
                } else {
                    setError(loSql.getError());
                    llOk = false;
                }                
            }            
            loSql.omDisconnect();            
        } else {
            setError(loSql.getError());
        }
        return llOk;
    }  
    
    /**
     * Loads the boleta detail and summary on one connection and passes both, with a fixed first
     * recipient address, to mxBoleta.
     */
    public boolean mxGenerarBoletas() throws SQLException,IOException {
        CSql loSql = new CSql("","");
        boolean llOk = loSql.omConnect(); 
        if (llOk) {
            String lcSql = "SELECT dFecPro, cSerie, cNroBol, cNomCli, nMonInt, nMonMor, nMonTot FROM fx_CRE_Sel_DetalleBoleta()";
            ResultSet loRsDet = loSql.omExecRS(lcSql);            
            if (loRsDet != null) {
                lcSql = "SELECT dFecPro, cSerie, cNroBol, cNomCli, nMonInt, nMonMor, nMonTot FROM fx_CRE_Sel_ResumenBoleta()";
                ResultSet loRsRes = loSql.omExecRS(lcSql);
                // When the summary query returns null, mxBoleta is not called and llOk still holds
                // the connect result. "BOLETAS OK." is then logged and true is returned without a
                // PDF.
                if (loRsRes != null) {
                    llOk = mxBoleta(loRsDet, loRsRes, "usuario.reportes@empresa.example");
                }
                if (llOk) {
                    LibFunc.mxLog("BOLETAS OK.");
                }
            } else {
                if (LibFunc.fxEmpty(loSql.getError())) {
                    LibFunc.mxLog("NO hay BOLETAS por enviar");
                }                
            }
            loSql.omDisconnect();            
        } else {
            setError(loSql.getError());
        }
        return llOk;
    }
    
    /**
     * Writes the detail and summary tables to a dated A4 PDF, then mails it to the given address
     * and two fixed ones. Any exception is caught and reported through setError.
     */
    public boolean mxBoleta(ResultSet p_oRSDet, ResultSet p_oRSRes, String p_cMaiUsu) {
        boolean llOk = true;
        try {
            FileOutputStream loArchivo = new FileOutputStream("/ftia/files/cierres/BOLETAS_" + LibFunc.getFechaActual() + ".pdf");
            // A4 page with 50-point margins on all four sides.
            Document loDoc = new Document(PageSize.A4, 50f, 50f, 50f, 50f);
            PdfWriter.getInstance(loDoc, loArchivo);    
            loDoc.open(); 
            Font fontTitulos = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            FontFactory.getFont("Times-Roman", 11, Font.NORMAL, BaseColor.BLACK);
            // Detalle Boleta
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Phrase("DETALLE BOLETA " + LibFunc.getFechaActual(),fontTitulos));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(paragraph);
            paragraph = new Paragraph(); 
            paragraph.add(new Phrase(Chunk.NEWLINE)); 
            paragraph.add(new Phrase(Chunk.NEWLINE));
            loDoc.add(paragraph);
            // Seven columns: every data row must add exactly seven cells, one per header, or its
            // values spill into the next table row.
            PdfPTable tabla = new PdfPTable(7);
            tabla.setWidthPercentage(100.0F);
            tabla.addCell(new Phrase("FECHA DE EMISION",fontTitulos));
            tabla.addCell(new Phrase("SERIE BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NRO BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NOMBRE CLIENTE", fontTitulos));
            tabla.addCell(new Phrase("INTERES",fontTitulos));
            tabla.addCell(new Phrase("MORA",fontTitulos));
            tabla.addCell(new Phrase("TOTAL",fontTitulos));
            // As in the Excel reports, p_oRSDet and p_oRSRes must both be non-null and already on
            // a row. Otherwise getString throws, and the method returns false with the exception
            // message.
            do {
                tabla.addCell(p_oRSDet.getString(1));
                tabla.addCell(p_oRSDet.getString(2));
                tabla.addCell(p_oRSDet.getString(3));                
                tabla.addCell(p_oRSDet.getString(4));
                // Numeric columns are read with getString, so interest, mora and totals print as
                // the driver renders them, with no formatting applied here.
                tabla.addCell(p_oRSDet.getString(5));
                tabla.addCell(p_oRSDet.getString(6));
                tabla.addCell(p_oRSDet.getString(7));
            } while(p_oRSDet.next());
            loDoc.add(tabla);
            paragraph = new Paragraph(); 
            paragraph.add(new Phrase(Chunk.NEWLINE)); 
            paragraph.add(new Phrase(Chunk.NEWLINE));
            loDoc.add(paragraph);
            // Resumen Boleta
            paragraph = new Paragraph();
            paragraph.add(new Phrase("RESUMEN BOLETA " + LibFunc.getFechaActual(),fontTitulos));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(paragraph);
            paragraph = new Paragraph(); 
            paragraph.add(new Phrase(Chunk.NEWLINE)); 
            paragraph.add(new Phrase(Chunk.NEWLINE));
            loDoc.add(paragraph);
            tabla = new PdfPTable(7);
            tabla.setWidthPercentage(100.0F);
            tabla.addCell(new Phrase("FECHA DE EMISION",fontTitulos));
            tabla.addCell(new Phrase("SERIE BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NRO BOLETA",fontTitulos));
            tabla.addCell(new Phrase("NOMBRE CLIENTE", fontTitulos));
            tabla.addCell(new Phrase("INTERES",fontTitulos));
            tabla.addCell(new Phrase("MORA",fontTitulos));
            tabla.addCell(new Phrase("TOTAL",fontTitulos));
            do {
                tabla.addCell(p_oRSRes.getString(1));
                tabla.addCell(p_oRSRes.getString(2));
                tabla.addCell(p_oRSRes.getString(3));                
                tabla.addCell(p_oRSRes.getString(4));
                tabla.addCell(p_oRSRes.getString(5));
                tabla.addCell(p_oRSRes.getString(6));
                tabla.addCell(p_oRSRes.getString(7));
            } while(p_oRSRes.next());
            loDoc.add(tabla);
            loDoc.close();
            // Mail goes out only after loDoc.close() has finished the PDF. The three sends run in
            // order inside the try, so if one throws, earlier recipients already have the mail,
            // later ones do not, and the method returns false.
            mxEnviarCorreoBoletas(p_cMaiUsu);
            mxEnviarCorreoBoletas("usuario.cierre@cliente.example");
            mxEnviarCorreoBoletas("info@cliente.example");
                        
        } catch(Exception loErr) {
            setError(loErr.getMessage());
            llOk = false;
        }
        return llOk;
    }
    
    
}
