/*
 * Exercises the nightly closing of CCreditos on four credits created once before the tests:
 * late-charge calculation, provisions and the .xls reports. Three of the credits are alike and
 * belong to one seeded client. Two of these are moved back in time with atrasar, so that one is 40
 * days late and one falls due today. The fourth belongs to another client and is paid off at once.
 * Each report is written through a fresh bean, its rows are found by the credit's pagaré number or
 * by the client's document, and they are then read by column position. Reporte and Lista let one
 * helper run any report method by reference.
 */
package com.obratec.beans;

import com.google.gson.Gson;
import com.obratec.models.Credito;
import com.obratec.models.Usuario;
import com.obratec.sql.CSql;
import com.obratec.utils.Config;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The nightly closing and its reports, on credits made here and moved back in time. */
class CierreTest {

    /**
     * Fits the report methods that take a CSql and answer success. A reference such as
     * CCreditos::mxGenerarReporteDeuda takes the bean as its receiver.
     */
    interface Reporte {
        boolean generar(CCreditos poBean, CSql poSql) throws Exception;
    }

    /**
     * Fits the date-range lists, which fill the bean's credit list instead of writing a file.
     */
    interface Lista {
        boolean generar(CCreditos poBean) throws Exception;
    }

    static final String DNI = "41234567"; // CreditoPrueba.CLIENTE's document
    static Credito oNuevo, oAtrasado, oAlDia, oPagado;

    @BeforeAll
    static void creditos() throws Exception {
        oNuevo = CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6);
        oAtrasado = CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6);
        oAlDia = CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6);
        // The shift is set only by pending instalments, so oAlDia's first one falls due today and
        // oAtrasado's fell due 40 days ago. oNuevo keeps its real dates.
        atrasar(oAtrasado, 40);
        atrasar(oAlDia, 0);
        // The only credit of client C00000003 (no other test class uses it), paid off at once.
        oPagado = CreditoPrueba.desembolsado("C00000003", 1, 500, 3);
        CCreditos loBean = new CCreditos();
        loBean.setCredito(oPagado);
        CreditoPrueba.paso(loBean, loBean.mxCancelar());
    }

    /** Time passing: moves the credit's dates back so its first instalment is pnDias days late. */
    static void atrasar(Credito poCre, int pnDias) throws SQLException {
        // The shift is the earliest pending due date, minus today, plus pnDias. It comes in whole
        // days, since subtracting PostgreSQL dates gives an integer. A first due date 25 days
        // ahead with pnDias 40 gives 65, which puts that date 40 days back.
        int lnDias = (int) fila("SELECT MIN(dFecVen) - CURRENT_DATE + ? FROM cre_planpagos WHERE nCodCre = ? AND cEstado = 'P'",
                pnDias, poCre.getCodigo())[0];
        // Every instalment moves, paid ones too, and the application and disbursement dates move
        // by the same number of days, so the gaps between the credit's dates are kept.
        CatalogosTest.sql("UPDATE cre_planpagos SET dFecVen = dFecVen - ? WHERE nCodCre = ?", lnDias, poCre.getCodigo());
        CatalogosTest.sql("UPDATE cre_creditos SET dFecSol = dFecSol - ?, dFecDes = dFecDes - ? WHERE nCodigo = ?",
                lnDias, lnDias, poCre.getCodigo());
    }

    /** The first row of a query, as numbers. */
    static double[] fila(String pcSql, Object... paParams) throws SQLException {
        // Each column is read with getDouble, so a NULL reads as 0. Closing the statement also
        // closes its ResultSet.
        try (Connection loConn = DriverManager.getConnection(Config.get("db.url"), Config.get("db.user"), Config.get("db.passwd"));
             PreparedStatement loPs = loConn.prepareStatement(pcSql)) {
            for (int i = 0; i < paParams.length; i++) {
                loPs.setObject(i + 1, paParams[i]);
            }
            ResultSet loRs = loPs.executeQuery();
            // A query that returns no row fails the test here, instead of yielding zeros.
            assertTrue(loRs.next());
            double[] laFila = new double[loRs.getMetaData().getColumnCount()];
            for (int i = 0; i < laFila.length; i++) {
                laFila[i] = loRs.getDouble(i + 1);
            }
            return laFila;
        }
    }

    static String pagare(Credito poCre) {
        // Zero-padded to nine digits, as the reports print the credit: code 1234 gives 000001234.
        return String.format("%09d", poCre.getCodigo());
    }

    /** Writes the report through a new bean and answers the rows of its .xls whose cell pnCelda is pcValor. */
    static List<Row> reporte(Reporte poRep, int pnCelda, String pcValor) throws Exception {
        // A new bean on each run, so getRutaReporte names the file of this run.
        CCreditos loBean = new CCreditos();
        assertTrue(poRep.generar(loBean, new CSql("", "")), loBean.getError());
        List<Row> laFilas = new ArrayList<>();
        try (FileInputStream loIn = new FileInputStream("/ftia/files/cierres/" + loBean.getRutaReporte())) {
            for (Row loRow : new HSSFWorkbook(loIn).getSheetAt(0)) {
                // Compares the cell's text form, so pcValor must be written exactly as the cell
                // prints it; a numeric cell would print as 1234.0, for instance.
                if (loRow.getCell(pnCelda).toString().equals(pcValor)) {
                    laFilas.add(loRow);
                }
            }
        }
        return laFilas;
    }

    static double celda(Reporte poRep, int pnCelda, String pcValor, int pnLeer) throws Exception {
        List<Row> laFilas = reporte(poRep, pnCelda, pcValor);
        // Exactly one row must match before its cell pnLeer is read as a number.
        assertEquals(1, laFilas.size(), pcValor);
        return laFilas.get(0).getCell(pnLeer).getNumericCellValue();
    }

    @Test
    void calculosDiarios() throws Exception {
        CCreditos loBean = new CCreditos();
        assertTrue(loBean.mxCalculosDiarios());
        assertNull(loBean.getError());
        // Late charges: unpaid capital + interest at the daily rate of the product's 12 % a year, times the days.
        double[] laCuota = fila("SELECT nDiaAtr, nMora, nCapita + nIntere FROM cre_planpagos WHERE nCodCre = ? AND nNumero = 1",
                oAtrasado.getCodigo());
        assertEquals(40, laCuota[0]);
        // 1.12^(1/360) − 1 is about 0.000315, so 200 owed for 40 days gives 2.52 once rounded to
        // cents.
        assertEquals(Math.round(laCuota[2] * (Math.pow(1.12, 1 / 360.0) - 1) * 40 * 100) / 100.0, laCuota[1]);
        double[] laCre = fila("SELECT nDiaAtr, nMora, (SELECT SUM(p.nMora) FROM cre_planpagos p WHERE p.nCodCre = c.nCodigo)"
                + " FROM cre_creditos c WHERE nCodigo = ?", oAtrasado.getCodigo());
        assertEquals(40, laCre[0]);
        assertTrue(laCre[1] > laCuota[1]); // the second instalment is late too
        // The credit's late charge equals the sum of its instalments' charges.
        assertEquals(laCre[2], laCre[1]);
        // Not due yet: negative days, no charges.
        double[] laNuevo = fila("SELECT nDiaAtr, nMora FROM cre_creditos WHERE nCodigo = ?", oNuevo.getCodigo());
        // Days late go negative before the first due date, and such a credit bears no charge.
        assertTrue(laNuevo[0] < 0);
        assertEquals(0, laNuevo[1]);
    }

    @Test
    void provisiones() throws Exception {
        CCreditos loBean = new CCreditos();
        assertTrue(loBean.mxProvisionar(), loBean.getError());
        // Capital balance 1030 (1000 + 3 % commission): 0 days late is band 0-8 at 1 %, 40 days band 31-60 at 25 %.
        assertEquals(10.30, celda(CCreditos::mxGenerarReporteProvisiones, 0, pagare(oAlDia), 4));
        // 1 % of 1030 is 10.30 in column 4 for the credit due today. The late credit's row shows
        // the balance in column 3 and 25 % of it, 257.50, in column 4.
        Row loAtrasado = reporte(CCreditos::mxGenerarReporteProvisiones, 0, pagare(oAtrasado)).get(0);
        assertEquals(1030.0, loAtrasado.getCell(3).getNumericCellValue());
        assertEquals(257.50, loAtrasado.getCell(4).getNumericCellValue());
    }

    @Test
    void reportes() throws Exception {
        // Column 3 of the portfolio management report holds the days late.
        assertEquals(40, celda(CCreditos::mxGenerarReporteGestionCartera, 0, pagare(oAtrasado), 3));
        // The total portfolio is searched by document, so anyMatch picks out the late credit among
        // the client's others by the 40 days in column 8.
        assertTrue(reporte(CCreditos::mxGenerarReporteCarteraTotal, 0, DNI).stream()
                .anyMatch(r -> r.getCell(8).getNumericCellValue() == 40));
        // The debt report keys credits in column 2; it has a row for the late credit and none for
        // the credit due today.
        assertTrue(celda(CCreditos::mxGenerarReporteDeuda, 2, pagare(oAtrasado), 14) > 0);
        assertTrue(reporte(CCreditos::mxGenerarReporteDeuda, 2, pagare(oAlDia)).isEmpty());
        // The month's disbursements show 1030, the capital with its commission, in column 3.
        assertEquals(1030.0, celda(CCreditos::mxGenerarReporteDesembolsosMes, 0, pagare(oNuevo), 3));
        // C00000003's last credit is paid off; CLIENTE has live ones.
        assertEquals(LocalDate.now().toString(), reporte(CCreditos::mxGenerarReporteNoRenovados, 0, "29876543").get(0).getCell(5).toString());
        // The paid-off client's row above prints today's date in cell 5 in ISO form. The client
        // with live credits has no row.
        assertTrue(reporte(CCreditos::mxGenerarReporteNoRenovados, 0, DNI).isEmpty());
        // Both operation reports key by pagaré in column 1 and name the movement in column 9.
        for (Reporte loRep : List.<Reporte>of(CCreditos::mxGenerarReporteOperacionesMes, CCreditos::mxGenerarReporteOperacionesCierre)) {
            assertEquals("DESEMBOLSO", reporte(loRep, 1, pagare(oNuevo)).get(0).getCell(9).getStringCellValue());
        }
        // The day and today reports show the 1030 disbursed in column 4.
        for (Reporte loRep : List.<Reporte>of(CCreditos::mxGenerarReporteOperacionesDia, CCreditos::mxGenerarReporteOperacionesHoy)) {
            assertEquals(1030.0, celda(loRep, 1, pagare(oNuevo), 4));
        }
    }

    @Test
    void cobranzaTempranaYCorrectiva() throws Exception {
        // The early-collection report holds the credit due today, with 0 days in column 8, and
        // leaves out the 40-day one, which the corrective report holds instead.
        assertEquals(0, celda(CCreditos::mxGenerarReporteGestionCobranzaTemprana, 0, pagare(oAlDia), 8));
        assertTrue(reporte(CCreditos::mxGenerarReporteGestionCobranzaTemprana, 0, pagare(oAtrasado)).isEmpty());
        assertEquals(40, celda(CCreditos::mxGenerarReporteGestionCobranzaCorrectiva, 0, pagare(oAtrasado), 8));
        assertTrue(reporte(CCreditos::mxGenerarReporteGestionCobranzaCorrectiva, 0, pagare(oAlDia)).isEmpty());
    }

    @Test
    void listasPorFechas() throws Exception {
        DateTimeFormatter loFmt = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        CCreditos loBean = new CCreditos();
        // Yesterday to today, in the dd/MM/yyyy form the bean reads, with channel 1, the channel
        // that desembolsado assigns.
        loBean.setFecIni(LocalDate.now().minusDays(1).format(loFmt));
        loBean.setFecFin(LocalDate.now().format(loFmt));
        loBean.setCodigoCanal(1);
        List<Lista> laListas = List.of(CCreditos::mxGenerarReporteCartera, CCreditos::mxGenerarReporteCreditosOtorgados,
                CCreditos::mxGenerarReporteSolicitudesPresentadas);
        for (int i = 0; i < laListas.size(); i++) {
            assertTrue(laListas.get(i).generar(loBean), loBean.getError());
            // The same bean is reused, and each call refills getLstCreditos. oAtrasado drops out
            // because atrasar moved its application and disbursement dates more than 40 days back.
            List<String> laCtas = loBean.getLstCreditos().stream().map(Credito::getCodCta).toList();
            assertTrue(laCtas.contains(oNuevo.getCodCta()));
            assertFalse(laCtas.contains(oAtrasado.getCodCta()));
            // The paid-off credit was granted in the range but is no longer in the portfolio.
            assertEquals(i > 0, laCtas.contains(oPagado.getCodCta()));
        }
        // Channel 2 belongs to none of these credits, so the new one must be absent.
        loBean.setCodigoCanal(2);
        assertTrue(loBean.mxGenerarReporteCreditosOtorgados());
        assertFalse(loBean.getLstCreditos().stream().anyMatch(c -> c.getCodCta().equals(oNuevo.getCodCta())));
    }

    /**
     * Logs in as a seeded administrator and parses the chart JSON. Gson gives untyped numbers as
     * Double, hence the cast on y.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object>[] grafico() throws Exception {
        CUsuarios loBean = new CUsuarios();
        loBean.setUsuario(new Usuario());
        loBean.getUsuario().setCorreo("admin@obratec.example");
        loBean.getUsuario().setPasswd("Admin123");
        return new Gson().fromJson(loBean.mxCargarDatos(), Map[].class);
    }

    @Test
    void cargarDatos() throws Exception {
        Map<String, Object>[] laAntes = grafico();
        Credito loCre = CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6);
        // A new credit 20 days late must add exactly one to the third bucket, the orange one, and
        // leave the first unchanged. This holds only if no other credit changes bucket between the
        // two reads.
        atrasar(loCre, 20);
        Map<String, Object>[] laDespues = grafico();
        assertEquals(List.of("AL DIA", "TEMPRANA", "CORRECTIVA", "CRITICA"), List.of(laDespues).stream().map(m -> m.get("label")).toList());
        assertEquals("#ef6c00", laDespues[2].get("color"));
        assertEquals((Double) laAntes[2].get("y") + 1, laDespues[2].get("y"));
        assertEquals(laAntes[0].get("y"), laDespues[0].get("y"));
    }
}
