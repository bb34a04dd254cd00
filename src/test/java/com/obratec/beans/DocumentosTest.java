package com.obratec.beans;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.obratec.models.Credito;
import com.obratec.sql.CSql;
import com.obratec.utils.Config;
import com.obratec.utils.LibFunc;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import static org.junit.jupiter.api.Assertions.*;

/** Documents of the closing on a credit disbursed and partly paid today. */
class DocumentosTest {

    /**
     * Today's date as LibFunc formats it, the same form the jobs put in their file names.
     */
    static final String HOY = LibFunc.getFechaActual();
    static GreenMail oSmtp;
    static Credito oCredito;
    static String cPagare;
    static String cBoleta;

    @BeforeAll
    static void datos() throws Exception {
        oSmtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        oSmtp.start();
        oCredito = CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6);
        // The payment gives the credit a 'P' movement with a receipt, which contabilizar and
        // boletas look for.
        oCredito.setMonPag(100);
        CCreditos loBean = new CCreditos();
        loBean.setCredito(oCredito);
        assertTrue(loBean.mxPagar(), loBean.getError());
        // Reads the pagaré and the receipt as series, space, number, the way the PDFs print them.
        // If several payments matched, only the first row is kept.
        try (Connection loConn = DriverManager.getConnection(Config.get("db.url"), Config.get("db.user"), Config.get("db.passwd"));
             PreparedStatement loPs = loConn.prepareStatement(
                     "SELECT c.cPagare, k.cSerie || ' ' || k.cNroBol FROM cre_creditos c JOIN cre_kardex k"
                     + " ON k.nCodCre = c.nCodigo AND k.cTipMov = 'P' WHERE c.nCodigo = ?")) {
            loPs.setInt(1, oCredito.getCodigo());
            ResultSet loRs = loPs.executeQuery();
            loRs.next();
            cPagare = loRs.getString(1);
            cBoleta = loRs.getString(2);
        }
    }

    @AfterAll
    static void fin() {
        oSmtp.stop();
    }

    @BeforeEach
    void buzon() throws Exception {
        oSmtp.purgeEmailFromAllMailboxes();
    }

    // Mails that arrived with the named attachment.
    static int correos(String pcAdjunto) throws Exception {
        // Counts, over every received message, the parts whose file name is pcAdjunto. Each
        // message is cast to multipart, so every mail a job sends must be multipart.
        int lnCant = 0;
        for (MimeMessage loMsg : oSmtp.getReceivedMessages()) {
            MimeMultipart loPartes = (MimeMultipart) loMsg.getContent();
            for (int i = 0; i < loPartes.getCount(); i++) {
                lnCant += pcAdjunto.equals(loPartes.getBodyPart(i).getFileName()) ? 1 : 0;
            }
        }
        return lnCant;
    }

    /**
     * Pages are numbered from 1. Their text is joined by newlines for the contains checks.
     */
    static String texto(String pcArchivo) throws Exception {
        PdfReader loPdf = new PdfReader(pcArchivo);
        StringBuilder loTexto = new StringBuilder();
        for (int i = 1; i <= loPdf.getNumberOfPages(); i++) {
            loTexto.append(PdfTextExtractor.getTextFromPage(loPdf, i)).append('\n');
        }
        loPdf.close();
        return loTexto.toString();
    }

    @Test
    void contabilizar() throws Exception {
        CCreditos loBean = new CCreditos();
        assertTrue(loBean.mxContabilizar(), loBean.getError());
        String lcTexto = texto("/ftia/files/cierres/CNT_CRE_" + HOY + ".pdf");
        assertTrue(lcTexto.contains("DESEMBOLSO CREDITO " + cPagare), lcTexto);
        assertTrue(lcTexto.contains("PAGO CREDITO " + cPagare), lcTexto);
        // TOTAL  debe ME  haber ME  debe MN  haber MN, one line per voucher
        Matcher loTot = Pattern.compile("TOTAL (\\S+) (\\S+) (\\S+) (\\S+)").matcher(lcTexto);
        int lnVou = 0;
        while (loTot.find()) {
            lnVou++;
            // Debit and credit in local currency must agree to within half a cent, and the two
            // foreign-currency totals must add up to zero.
            assertEquals(Double.parseDouble(loTot.group(3)), Double.parseDouble(loTot.group(4)), 0.005, loTot.group());
            assertEquals(0, Double.parseDouble(loTot.group(1)) + Double.parseDouble(loTot.group(2)));
        }
        // At least two vouchers, for the disbursement and the payment.
        assertTrue(lnVou >= 2);
        assertEquals(1, correos("CNT_CRE_" + HOY + ".pdf"));
    }

    @Test
    void contratos() throws Exception {
        String lcBase = "/ftia/files/contratos/" + cPagare;
        CCreditos loBean = new CCreditos();
        assertTrue(loBean.mxGenerarContratos(), loBean.getError());
        // The client's address must appear in the contract as well as in the summary sheet.
        assertTrue(texto(lcBase + "_C.pdf").contains("Domicilio: AV. ABANCAY 123"));
        String lcResumen = texto(lcBase + "_HR.pdf");
        assertTrue(lcResumen.contains("Domicilio: AV. ABANCAY 123"));
        // the summary sheet's client table: each label beside its own value
        for (String lcFila : List.of("Nº DNI 41234567", "Domicilio AV. ABANCAY 123", "Teléfono fijo 014251234",
                "Teléfono celular 987654321")) {
            assertTrue(lcResumen.contains(lcFila), lcFila);
        }
        assertEquals(1, correos(cPagare + "_C.pdf"));
        assertEquals(1, correos(cPagare + "_HR.pdf"));

        // printed: a second run leaves this credit alone
        Files.delete(Path.of(lcBase + "_C.pdf"));
        // The deleted contract is not written again. The mailbox, which is not purged within this
        // test, still holds only the first copy.
        assertTrue(new CCreditos().mxGenerarContratos());
        assertFalse(new File(lcBase + "_C.pdf").exists());
        assertEquals(1, correos(cPagare + "_C.pdf"));
    }

    @Test
    void boletas() throws Exception {
        CCreditos loBean = new CCreditos();
        assertTrue(loBean.mxGenerarBoletas(), loBean.getError());
        String lcTexto = texto("/ftia/files/cierres/BOLETAS_" + HOY + ".pdf");
        // The receipts file must list this payment's receipt and a summary section; three copies
        // reach the mailbox.
        assertTrue(lcTexto.contains(cBoleta) && lcTexto.contains("RESUMEN BOLETA"), lcTexto);
        assertEquals(3, correos("BOLETAS_" + HOY + ".pdf"));
    }

    /** The summary query fails: the job answers false with the database's error and mails nothing. */
    @Test
    void boletasSinResumen() throws Exception {
        String lcRol = Config.get("db.user");
        // IF EXISTS clears a schema left over by an interrupted run.
        CatalogosTest.sql("DROP SCHEMA IF EXISTS roto CASCADE");
        CatalogosTest.sql("CREATE SCHEMA roto");
        // A function of the same name, placed before public on the path, shadows the real summary
        // query and raises the message the test looks for.
        CatalogosTest.sql("CREATE FUNCTION roto.fx_CRE_Sel_ResumenBoleta() RETURNS TABLE (dFecPro DATE, cSerie VARCHAR,"
                + " cNroBol VARCHAR, cNomCli VARCHAR, nMonInt NUMERIC, nMonMor NUMERIC, nMonTot NUMERIC) LANGUAGE plpgsql"
                + " AS $$BEGIN RAISE EXCEPTION 'resumen no disponible'; END$$");
        // A role-level search_path applies to sessions opened afterwards, and the bean's new
        // connections are such sessions.
        CatalogosTest.sql("ALTER ROLE " + lcRol + " SET search_path = roto, public");
        try {
            CCreditos loBean = new CCreditos();
            assertFalse(loBean.mxGenerarBoletas());
            assertTrue(loBean.getError().contains("resumen no disponible"), loBean.getError());
            assertEquals(0, correos("BOLETAS_" + HOY + ".pdf"));
        } finally {
            // Restored even when the test fails, since the role setting would otherwise outlive
            // the test and reach every later connection.
            CatalogosTest.sql("ALTER ROLE " + lcRol + " RESET search_path");
            CatalogosTest.sql("DROP SCHEMA roto CASCADE");
        }
    }

    @Test
    void recaudacion() throws Exception {
        String lcArchivo = "/ftia/files/CREP_" + HOY + ".txt";
        // Deleted first, so the lines read come only from this run.
        Files.deleteIfExists(Path.of(lcArchivo));
        CCreditos loBean = new CCreditos();
        assertTrue(loBean.mxGenerarArchivoRecaudacion(lcArchivo));
        List<String> laLineas = Files.readAllLines(Path.of(lcArchivo));
        assertTrue(laLineas.get(0).startsWith("CC"));
        // Columns 62 to 70 of the header hold the number of detail lines, so a file of 5 lines
        // must say 4.
        assertEquals(laLineas.size() - 1, Integer.parseInt(laLineas.get(0).substring(62, 71)));
        // the pagaré field: P and the credit's 9 digits, once
        assertTrue(laLineas.stream().anyMatch(l -> l.substring(67, 97).trim().equals(String.format("P%09d", oCredito.getCodigo()))));
        // Every detail line must have the same width, since its fields sit at fixed positions.
        assertEquals(1, laLineas.stream().skip(1).mapToInt(String::length).distinct().count(), "detail line widths");
        assertEquals(3, correos("CREP_" + HOY + ".txt"));
    }

    @Test
    void reportes() throws Exception {
        CCreditos loBean = new CCreditos();
        assertTrue(loBean.mxGenerarReportes(), loBean.getError());
        for (String lcXls : List.of("CARTERA_TOTAL_", "DESEMBOLSOS_MES_", "OPERACIONES_DIA_", "PROVISIONES_", "OPE_MES_")) {
            // Each of the five workbooks must arrive four times.
            assertEquals(4, correos(lcXls + HOY + ".xls"), lcXls);
        }
    }

    /** A quiet day: the settings' account sees empty copies of the credits and their movements. */
    @Test
    void reportesSinCreditos() throws Exception {
        String lcRol = Config.get("db.user");
        CatalogosTest.sql("DROP SCHEMA IF EXISTS vacio CASCADE");
        CatalogosTest.sql("CREATE SCHEMA vacio");
        // LIKE copies only the column definitions, so these tables start empty. Placed ahead of
        // public on the path, they hide the real credits and movements.
        CatalogosTest.sql("CREATE TABLE vacio.cre_creditos (LIKE public.cre_creditos)");
        CatalogosTest.sql("CREATE TABLE vacio.cre_kardex (LIKE public.cre_kardex)");
        CatalogosTest.sql("ALTER ROLE " + lcRol + " SET search_path = vacio, public");
        try {
            for (CierreTest.Reporte loRep : List.<CierreTest.Reporte>of(CCreditos::mxGenerarReporteCarteraTotal,
                    CCreditos::mxGenerarReporteDeuda, CCreditos::mxGenerarReporteOperacionesMes,
                    CCreditos::mxGenerarReporteNoRenovados, CCreditos::mxGenerarReporteOperacionesCierre,
                    CCreditos::mxGenerarReporteGestionCartera)) {
                CCreditos loBean = new CCreditos();
                assertTrue(loRep.generar(loBean, new CSql("", "")), loBean.getError());
                try (FileInputStream loIn = new FileInputStream("/ftia/files/cierres/" + loBean.getRutaReporte())) {
                    // An empty source must still yield a workbook with a single row.
                    assertEquals(1, new HSSFWorkbook(loIn).getSheetAt(0).getPhysicalNumberOfRows(), loBean.getRutaReporte());
                }
            }
            // The batch job still succeeds and mails the empty reports.
            assertTrue(new CCreditos().mxGenerarReportes());
            assertEquals(4, correos("CARTERA_TOTAL_" + HOY + ".xls"));
            assertEquals(4, correos("OPE_MES_" + HOY + ".xls"));
        } finally {
            CatalogosTest.sql("ALTER ROLE " + lcRol + " RESET search_path");
            CatalogosTest.sql("DROP SCHEMA vacio CASCADE");
        }
    }
}
