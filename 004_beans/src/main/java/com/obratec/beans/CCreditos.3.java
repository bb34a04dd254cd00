package com.obratec.beans;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.opencsv.CSVReader;
import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.models.Direccion;
import com.obratec.models.Distrito;
import com.obratec.models.Oficina;
import com.obratec.models.Producto;
import com.obratec.models.Solicitud;
import com.obratec.models.SolicitudOpinionRiesgo;
import com.obratec.models.Usuario;
import com.obratec.sql.CSql;
import com.obratec.utils.LibFunc;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

public class CCreditos extends CBase
{
    private ArrayList<SolicitudOpinionRiesgo> lstSolicitudesOpinionRiesgo;

    public boolean mxCargar() throws IOException, SQLException, ParseException
    {
        boolean llOk;
        String lcNombre;
        String lcAleatorio;
        
        lcAleatorio = getRutaArchivos() + LibFunc.fxCadenaAleatoria(10);
        // Takes everything from the first dot of the uploaded name onward, including that dot, so
        // "a.b.csv" yields ".b.csv". A name with no dot makes indexOf return -1, and substring
        // then throws.
        lcNombre = lcAleatorio + "." + getArchivoFileName().substring(getArchivoFileName().indexOf("."));

        llOk =  false;

        // The appended text comes from the uploaded name and may hold path segments such as
        // "/../". This check rejects any name whose normalized folder differs from the folder of
        // the random base, so the file can only be written beside it.
        if(!fxMismaCarpeta(lcAleatorio, lcNombre))
        {
            setError("Nombre de archivo no válido");
            return false;
        }

        if(getArchivo()!=null)
        {
            llOk =  LibFunc.mxCrearArchivo(getArchivo(), lcNombre);
        }

        if(!llOk)
        {
            setError(LibFunc.getError());
        }
        else
        {
            CSql loSql = new CSql(getUser(), getPasswd());
            llOk = loSql.omConnect();
            if (llOk)
            {
                // There are 18 placeholders. The third is cast to DATE and the fourth and fifth to
                // NUMERIC on the database side, matching the setDate and setDouble calls below.
                String lcSql = "{call fx_cre_lot_cargaCredito(?, ?, ?::DATE, ?::NUMERIC, ?::NUMERIC, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";
                CallableStatement cs = loSql.getConn().prepareCall(lcSql);
                int lnContador;
                // Fields are split on ';'. Every row needs at least 18 fields in parameter order,
                // with field i bound to parameter i+1. Fields 3, 4, 5, 6 and 16 must be numeric or
                // the row throws.
                try (CSVReader csvReader = new CSVReader(new FileReader(lcNombre),';')) 
                {
                    String[] fila;
                    lnContador = 0;
                    while ((fila = csvReader.readNext()) != null)
                    {
                        cs.clearParameters();
                        
                        cs.setString(1, fila [0]);
                        cs.setString(2, fila [1]);
                        cs.setDate(3, LibFunc.fxStrToDate(fila [2]));
                        cs.setDouble(4, Double.valueOf(fila[3]));
                        cs.setDouble(5, Double.valueOf(fila[4]));
                        cs.setInt(6, Integer.valueOf(fila[5]));
                        cs.setInt(7, Integer.valueOf(fila[6]));
                        cs.setString(8, fila[7]);
                        cs.setString(9, fila[8]);
                        cs.setString(10, fila[9]);
                        cs.setString(11, fila[10]);
                        cs.setString(12, fila[11]);
                        cs.setString(13, fila[12]);
                        cs.setString(14, fila[13]);
                        cs.setString(15, fila[14]);
                        cs.setString(16, fila[15]);
                        cs.setInt(17, Integer.valueOf(fila[16]));
                        cs.setString(18, fila[17]);
                        cs.addBatch();
                        lnContador ++;
                    } 
                }
                // The batch runs only after the whole file has been read. A row that fails to
                // parse throws before this point, so no row of that file reaches the database. An
                // empty file sends an empty batch and reports 0.
                cs.executeBatch();
                // The count is the number of rows queued, not a count returned by the stored
                // function.
                setMensaje("Se registraron "+ lnContador +" creditos");
            }
            else
            {
                setError(loSql.getError());
            }
        }

        return llOk;
    }    

    /**
     * Compares only the parent folders after making both paths absolute and removing "." and ".."
     * segments. For "/r/abc" and "/r/abc./../x.csv", the parents are "/r" and "/", so it returns
     * false. A null base parent always gives false.
     */
    private static boolean fxMismaCarpeta(String p_cBase, String p_cNombre)
    {
        Path loBase = Paths.get(p_cBase).toAbsolutePath().normalize().getParent();
        Path loNombre = Paths.get(p_cNombre).toAbsolutePath().normalize().getParent();
        return loBase != null && loBase.equals(loNombre);
    }
    
    public boolean mxVerSolicitudesOpinonRiesgo() throws SQLException
    {
        SolicitudOpinionRiesgo loSolOpiRie;
        Solicitud loSolicitud;
        Cliente loCliente;
        Producto loProducto;
        Usuario loUsuario;
        boolean llOk;
        ResultSet rs;
        PreparedStatement ps;
        CSql loSql;
        String lcSql;

        loSql = new CSql("","");
        llOk = loSql.omConnect();
        if (llOk)
        {
            lcSql = "SELECT cCodCta, cNomUsu, cNomCli, cTipPrd, nMonSol, dFecha, cHora FROM fx_CRE_sel_SolicitudOpinionRiesgo()";
            ps = loSql.getConn().prepareStatement(lcSql);
            rs = ps.executeQuery();
            ps.getConnection().close();

            // The list is replaced on every call, so it is empty, not null, when there are no
            // rows.
            lstSolicitudesOpinionRiesgo = new ArrayList<>();
            if (rs != null) 
            {
                if (rs.next())
                {
                    do {
                        loSolOpiRie = new SolicitudOpinionRiesgo();
                        loSolicitud = new Solicitud();
                        loSolicitud.setCodigo(rs.getString("cCodCta"));
                        // Only the analyst's name is known here, so the other two fields are set
                        // to 0 and "".
                        loUsuario = new Usuario(0, rs.getString("cNomUsu"),"");
                        loSolicitud.setAnalista(loUsuario);

                        loCliente = new Cliente();
                        loCliente.setNombre(rs.getString("cNomCli"));
                        loSolicitud.setCliente(loCliente);

                        loProducto = new Producto();
                        loProducto.setNombre(rs.getString("cTipPrd"));
                        loSolicitud.setProducto(loProducto);

                        loSolicitud.setMonSol(rs.getDouble("nMonSol"));

                        loSolOpiRie.setSolicitud(loSolicitud);
                        loSolOpiRie.setFecha(rs.getDate("dFecha"));
                        loSolOpiRie.setHora(rs.getString("cHora"));

                        lstSolicitudesOpinionRiesgo.add(loSolOpiRie);
                    } while (rs.next());
                }
            }            
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }
    
    public boolean mxCalculosDiarios() throws SQLException, IOException 
    {
        String lcSql;
        CSql loSql;
        boolean llOk;
        ResultSet loRs;
        loSql = new CSql("", "");
        llOk = loSql.omConnect();
        if (llOk) 
        {
            lcSql = "SELECT lResult, cMensaj FROM fx_CRE_Pro_CalculosDiarios()";
            loRs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            if (loRs != null) 
            {
                // The result set is read without calling next(). A false lResult records the error
                // but leaves llOk true, so callers must also check the error.
                if (loRs.getBoolean("lResult")) 
                {
                    LibFunc.mxLog(loRs.getString("cMensaj"));
                } 
                else 
                {
                    setError(loRs.getString("cMensaj"));
                }
            } 
            else 
            {
                setError(loSql.getError());
                llOk = false;
            }
        } 
        else 
        {
            // A failed connection is only logged here and not stored with setError.
            LibFunc.mxLog(loSql.getError());
        }
        return llOk;
    }     
    
    public boolean mxDesistir() throws SQLException
    {
        CSql    loSql;
        ResultSet rs;
        String  lcSql;
        boolean llOk;
        PreparedStatement ps;

        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if(llOk)
        {
            lcSql = "SELECT lResultado, cMensaje FROM fx_CRE_Upd_Desistir(?)";

            ps = loSql.omPS(lcSql);

            // getCredito() must be set before calling, since its account code is the only
            // argument.
            ps.setString(1, getCredito().getCodCta());

            rs = ps.executeQuery();
            loSql.omDisconnect();

            if(rs!=null)
            {
                // When the function returns no row, no message or error is set and the method
                // still returns true. A false lResultado sets the error, yet llOk stays true.
                if(rs.next())
                {
                    if(rs.getBoolean("lResultado"))
                    {
                        setMensaje(rs.getString("cMensaje"));
                    }
                    else
                    {
                        setError(rs.getString("cMensaje"));
                    }
                }
            }
            else
            {
                // A null result with no SQL error is treated as nothing to process and counts as
                // success.
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

    public boolean mxRechazar() throws SQLException
    {
        CSql    loSql;
        ResultSet rs;
        String  lcSql;
        boolean llOk;
        PreparedStatement ps;

        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if(llOk)
        {
            lcSql = "SELECT lResultado, cMensaje FROM fx_CRE_Upd_Rechazar(?)";

            ps = loSql.omPS(lcSql);

            // Same rules as mxDesistir: no row means no message, and a false lResultado sets the
            // error but still returns true.
            ps.setString(1, getCredito().getCodCta());

            rs = ps.executeQuery();
            loSql.omDisconnect();
            
            if(rs!=null)
            {
                if(rs.next())
                {
                    if(rs.getBoolean("lResultado"))
                    {
                        setMensaje(rs.getString("cMensaje"));
                    }
                    else
                    {
                        setError(rs.getString("cMensaje"));
                    }
                }
            }
            else
            {
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

    public boolean mxEnviar() throws SQLException
    {
        CSql    loSql;
        ResultSet rs;
        String  lcSql;
        boolean llOk;
        PreparedStatement ps;

        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if(llOk)
        {
            lcSql = "SELECT lResultado, cMensaje FROM fx_CRE_Upd_Enviar(?)";

            ps = loSql.omPS(lcSql);

            // Same rules as mxDesistir: no row means no message, and a false lResultado sets the
            // error but still returns true.
            ps.setString(1, getCredito().getCodCta());

            rs = ps.executeQuery();
            loSql.omDisconnect();
            
            if(rs!=null)
            {
                if(rs.next())
                {
                    if(rs.getBoolean("lResultado"))
                    {
                        setMensaje(rs.getString("cMensaje"));
                    }
                    else
                    {
                        setError(rs.getString("cMensaje"));
                    }
                }
            }
            else
            {
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

    public boolean mxContabilizar() throws IOException
    {
        CSql loSql;
        String lcSql;
        boolean llOk;
        ResultSet rs;

        loSql = new CSql("","");
        llOk = loSql.omConnect();
        if (llOk)
        {            
            // The stored function is called with null and 1 as fixed arguments. mxArchivoContable
            // expects the returned set to be positioned on a row.
            lcSql = "SELECT cComprobante, cDocumento, cGlosa, cCtaCnt, cDesCta, nDebe_ME, nHaber_ME, nDebe_MN, nHaber_MN, dFecPro FROM fx_CNT_Pro_CntCreditos(null, 1)";
            rs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            if(rs != null)
            {
                LibFunc.mxLog("Inicio Archivo Contable");
                llOk = mxArchivoContable(rs);
                LibFunc.mxLog("Fin Archivo Contable. Resultado: "+ llOk);
                if (!llOk)
                {
                    // The report failure is logged here and also left in the error for the caller.
                    LibFunc.mxLog(getError());
                }
            }
            else
            {
                if(LibFunc.fxEmpty(loSql.getError()))
                {
                    setMensaje("NO hay datos a procesar");
                    llOk =  true;
                }
                else
                {
                    setError(loSql.getError());
                    llOk =  false;                
                }
            }
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

    public boolean mxProvisionar() throws IOException, SQLException
    {
        String lcSql;
        CSql loSql;
        boolean llOk;
        ResultSet rs;

        loSql = new CSql("","");
        llOk = loSql.omConnect();
        if (llOk)
        {
            lcSql = "SELECT lResult, cMensaj FROM fx_CRE_Pro_Provisiones()";
            rs = loSql.omExecRS(lcSql);
            loSql.omDisconnect();
            // rs is used with no null check, unlike the other calls to omExecRS.
            if(rs.getBoolean("lResult"))
            {
                setMensaje(rs.getString("cMensaj"));
                llOk = true;
            }
            else
            {
                setError(rs.getString("cMensaj"));
                llOk = false;
            }
        }
        else
        {
            setError(loSql.getError());
            llOk = false;
        }

        return llOk;
    }

    public boolean mxArchivoContable(ResultSet p_oRs)
    {
        boolean llOk;
        llOk = true;

        try
        {
            Date ldFecPro;
            ldFecPro = p_oRs.getDate("dFecPro");            

            //Preparamos el archivo
            FileOutputStream loArchivo = new FileOutputStream("/ftia/files/cierres/CNT_CRE_"+ ldFecPro + ".pdf");

            //Creamos el documento
            Document loDoc = new Document(PageSize.A4, 50, 50, 50, 50); 
            // The writer must be attached before open(), or no PDF content is written to the
            // stream.
            PdfWriter.getInstance(loDoc, loArchivo);
            loDoc.open();

            Paragraph loTitulo;
            Paragraph loCabecera;
            Paragraph loParrafo;
            Font fontContenido; 
            Font fontDetalle; 
            Font fontTitulos;
            Font fontTituloDetalle;

            fontContenido = FontFactory.getFont("Times-Roman",11, Font.NORMAL, BaseColor.BLACK);
            fontDetalle = FontFactory.getFont("Times-Roman",8, Font.NORMAL, BaseColor.BLACK);
            fontTitulos = FontFactory.getFont("Times-Roman",11, Font.BOLD, BaseColor.BLACK);
            fontTituloDetalle = FontFactory.getFont("Times-Roman",8, Font.BOLD, BaseColor.BLACK);

            loCabecera = new Paragraph(); 
            loCabecera.add(new Phrase("EMPRESA DEMO", fontContenido));
            loDoc.add(loCabecera);

            loTitulo = new Paragraph(); 
            loTitulo.add(new Phrase("ASIENTOS CONTABLES: "+ LibFunc.getFechaActual(), fontTitulos));
            loTitulo.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(loTitulo);

            loParrafo = new Paragraph();   
            loParrafo.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
            loParrafo.add(new Phrase("CREDITOS                                                                             "+ LibFunc.getFechaActual(), fontContenido));

            // Widths are relative. Of a total of 14 parts, the description gets 4, about 29% of
            // the page width, and each amount column gets 2.
            float[] columnas = new float[]{2f, 4f, 2f, 2f, 2f, 2f};  

            PdfPTable tabla = new PdfPTable(columnas);        
            tabla.setWidthPercentage(100);        
            tabla.addCell(new Paragraph("CUENTA", fontTituloDetalle));
            tabla.addCell(new Paragraph("DESCRIPCIÓN", fontTituloDetalle));
            tabla.addCell(new Paragraph("DEBE ME", fontTituloDetalle));
            tabla.addCell(new Paragraph("HABER ME", fontTituloDetalle));
            tabla.addCell(new Paragraph("DEBE MN", fontTituloDetalle));
            tabla.addCell(new Paragraph("HABER MN", fontTituloDetalle));       

            double lnDebeME=0;
            double lnHaberME=0;
            double lnDebeMN=0;
            double lnHaberMN=0;
            // "*" means no voucher has been seen yet. It stops a TOTAL row from being written
            // before the first voucher header.
            String lcComprobante = "*";

            // This is a do-while, so the current row is processed before next() is called. The
            // result set must already be on its first row; the same holds for the dFecPro read
            // above. If it is not on a row, the getter throws and the catch below returns false.
            do {                                                         
                // Codes are trimmed before comparing, so space-padded values group together. Rows
                // must arrive ordered by cComprobante. Otherwise one voucher appears more than
                // once, each time with its own subtotal.
                if (!lcComprobante.trim().equals(p_oRs.getString("cComprobante").trim()))
                {                    
                    if (!lcComprobante.equals("*"))
                    {
                        // The table has six columns, so every subtotal, header and detail line
                        // adds exactly six cells, or the single colspan-6 cell. Otherwise later
                        // rows shift.
                        tabla.addCell(new Paragraph("TOTAL", fontTituloDetalle));
                        tabla.addCell("");  
                        // Totals are printed from raw double sums with no rounding. For example,
                        // 0.1 + 0.2 prints as 0.30000000000000004. The detail cells print the
                        // database text as is.
                        tabla.addCell(new Paragraph(String.valueOf(lnDebeME), fontTituloDetalle));
                        tabla.addCell(new Paragraph(String.valueOf(lnHaberME), fontTituloDetalle));
                        tabla.addCell(new Paragraph(String.valueOf(lnDebeMN), fontTituloDetalle));
                        tabla.addCell(new Paragraph(String.valueOf(lnHaberMN), fontTituloDetalle));
                        lnDebeME=0;
                        lnHaberME=0;
                        lnDebeMN=0;
                        lnHaberMN=0;
                    }
                    PdfPCell celdaInicial = new PdfPCell(new Paragraph("COMPROBANTE: "+p_oRs.getString("cComprobante") +" / "+ p_oRs.getString("cGlosa"), fontDetalle));                
                    celdaInicial.setColspan(6);        
                    tabla.addCell(celdaInicial);
                }
                lnDebeME +=p_oRs.getDouble("nDebe_ME");
                lnHaberME +=p_oRs.getDouble("nHaber_ME");
                lnDebeMN +=p_oRs.getDouble("nDebe_MN");
                lnHaberMN +=p_oRs.getDouble("nHaber_MN");

                tabla.addCell(new Paragraph(p_oRs.getString("cCtaCnt"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("cDesCta"), fontDetalle));               
                tabla.addCell(new Paragraph(p_oRs.getString("nDebe_ME"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("nHaber_ME"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("nDebe_MN"), fontDetalle));
                tabla.addCell(new Paragraph(p_oRs.getString("nHaber_MN"), fontDetalle));
                lcComprobante = p_oRs.getString("cComprobante");

            } while (p_oRs.next()); 

            // Closes the last voucher, which the loop never reaches because no new code follows
            // it.
            tabla.addCell(new Paragraph("TOTAL", fontTituloDetalle));
            tabla.addCell("");  
            tabla.addCell(new Paragraph(String.valueOf(lnDebeME), fontTituloDetalle));
            tabla.addCell(new Paragraph(String.valueOf(lnHaberME), fontTituloDetalle));
            tabla.addCell(new Paragraph(String.valueOf(lnDebeMN), fontTituloDetalle));
            tabla.addCell(new Paragraph(String.valueOf(lnHaberMN), fontTituloDetalle));            
            loDoc.add(tabla);
            //Escribimos y cerramos el documento
            loDoc.close();
            
            // Mailed only after close(), once the PDF has been fully written.
            mxEnviarCorreoCierre("/ftia/files/cierres/CNT_CRE_"+ ldFecPro + ".pdf","soporte@sistemas.example");
        }
        catch(Exception loErr)
        {
            setError(loErr.getMessage());
            llOk = false;
        }

        return llOk;
    }

    public boolean mxGenerarReportes() throws SQLException, IOException, ParseException
    {
        CSql loSql;
        boolean llOk;

        loSql = new CSql("","");

        // Reports run in sequence and the chain stops at the first one that returns false.
        llOk = mxGenerarReporteCartera();

        if(llOk)
        {
            llOk = mxGenerarReporteDesembolsosMes(loSql);
            if(llOk)
            {
                llOk = mxGenerarReporteOperacionesDia(loSql);
                if(llOk)
                {
                    llOk = mxGenerarReporteProvisiones(loSql);
                    if(llOk)
                    {
                        llOk = mxGenerarReporteOperacionesCierre(loSql);
                    }
                }
            }
        }        
        // Los correos se envían aunque haya fallado algún reporte
        llOk = mxEnviarCorreoReportes("soporte@sistemas.example");
        // Each mail is sent only if the previous one succeeded. The returned value reflects the
        // mails alone and overwrites the result of the reports.
        if (llOk)
        {
            llOk = mxEnviarCorreoReportes("gerencia@cliente.example");
            if (llOk)
            {                
                llOk = mxEnviarCorreoReportes("contacto@cliente.example");                            
                if (llOk)
                {                
                    llOk = mxEnviarCorreoReportes("reportes@correo.example");
                }    
            }    
        }

        return llOk;
    }

    public boolean mxGenerarReporteCartera() throws SQLException, IOException, ParseException
    {
        String lcSql;
        CSql loSql;
        boolean llOk;
        ResultSet loRs;
        Credito loCre;
        
        loSql = new CSql(getUrl(), getUser(), getPasswd());
        llOk = loSql.omConnect();
        if (llOk)
        {
            lcSql = "SELECT dFecDes, cOficina, cNomEva, cNomVen, cNroSum, cTipDoc,\tcNroDoc, cNombres, cApePat, cApeMat, cDirecc,\tcDistrito, cTelefono, cCorreo, cTipVen, cEstado, cCodigo, cBoleta, nPreVen, nPreVenSinIGV, nPreCon, nCuotas, nCuota, cCodPro, cDesPro FROM fx_CRE_Sel_Cartera(?, ?, ?)";

            PreparedStatement ps = loSql.omPS(lcSql);
            // Both bounds go through LibFunc.fxStrToDate, so getFecIni and getFecFin must be in
            // the format it accepts.
            ps.setDate(1, LibFunc.fxStrToDate(getFecIni()));
            ps.setDate(2, LibFunc.fxStrToDate(getFecFin()));
            ps.setInt(3, getCodigoCanal());            
            
            loRs = ps.executeQuery();
            loSql.omDisconnect();     
            
            // The list is replaced on each call, so results from earlier date ranges do not
            // accumulate.
            setLstCreditos(new ArrayList<>());

            while (loRs.next()) 
            {
                loCre = new Credito();
                loCre.setCodCta(loRs.getString("cCodigo"));
                loCre.setFecDes(loRs.getString("dFecDes"));
                loCre.setOficina(new Oficina());
                loCre.getOficina().setNombre(loRs.getString("cOficina"));
                loCre.setNomEva(loRs.getString("cNomEva"));
                loCre.setNomVen(loRs.getString("cNomVen"));

                loCre.setCliente(new Cliente());
                loCre.getCliente().setSumini(loRs.getString("cNroSum"));
                loCre.getCliente().setTipDocCiv(loRs.getString("cTipDoc"));
                loCre.getCliente().setNroDocCiv(loRs.getString("cNroDoc"));
                loCre.getCliente().setNombre(loRs.getString("cNombres"));
                loCre.getCliente().setApePat(loRs.getString("cApePat"));
                loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
                loCre.getCliente().setTelefono(loRs.getString("cTelefono"));
                loCre.getCliente().setCorreo(loRs.getString("cCorreo"));
                loCre.setEstado(loRs.getString("cEstado"));
                loCre.setNroVen(loRs.getString("cBoleta"));
                loCre.setPreVen(loRs.getDouble("nPreVen"));
                loCre.setPreVenSinIGV(loRs.getDouble("nPreVenSinIGV"));
                loCre.setPreContado(loRs.getDouble("nPreCon"));
                loCre.setCuotas(loRs.getInt("nCuotas"));
                loCre.setCuota(loRs.getDouble("nCuota"));
                loCre.setCodPro(loRs.getString("cCodPro"));
                loCre.setDesPro(loRs.getString("cDesPro"));
                
                loCre.getCliente().setDireccion(new Direccion());
                loCre.getCliente().getDireccion().setDireccion(loRs.getString("cDirecc"));
                loCre.getCliente().getDireccion().setDistrito(new Distrito());
                loCre.getCliente().getDireccion().getDistrito().setNombre(loRs.getString("cDistrito"));
                getLstCreditos().add(loCre);
            }             
        }
        else
        {
            setError(loSql.getError());
        }

        return llOk;
    }

}
