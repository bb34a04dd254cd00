/*
 * Tests the operations CCreditos performs on a disbursed credit. These are payment, payment
 * through a collector's login, the payoff amount, prepayment, restructuring, refinancing, late
 * charges after a partial payment, payoff and the batch load from CSV. Each runs on a new credit
 * from CreditoPrueba.desembolsado, so no test sees another test's balances. Several tests preview
 * a new schedule with a mxVer method, apply it, reload it with mxPlanPagos and compare the two as
 * text rows, so the preview and the stored schedule must agree field by field. ultimo reloads the
 * movements with mxKardex to check what an operation recorded.
 */
package com.obratec.beans;

import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.models.Cuota;
import com.obratec.models.Movimiento;
import com.obratec.models.Oficina;
import com.obratec.models.Perfil;
import com.obratec.models.Usuario;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.function.ToDoubleFunction;

import static org.junit.jupiter.api.Assertions.*;

/** Operations on disbursed credits, each test on a credit of its own. */
class OperacionesTest {

    /**
     * Makes the collectors' e-mails, documents and passwords, the unknown account and the CSV
     * document unique to each run.
     */
    static final long N = System.nanoTime();

    static CCreditos bean(Credito poCre) {
        CCreditos loBean = new CCreditos();
        loBean.setCredito(poCre);
        return loBean;
    }

    /** Schedule rows as text, to compare a preview with the schedule written by its apply. */
    static List<String> filas(List<Cuota> paCuotas) {
        // Number, type, date, capital, interest, charges and instalment, in schedule order, so
        // equal lists mean the same rows in the same order.
        return paCuotas.stream().map(c -> c.getNumero() + " " + c.getTipo() + " " + c.getFecha() + " " + c.getCapital()
                + " " + c.getInteres() + " " + c.getGastos() + " " + c.getCuota()).toList();
    }

    static double suma(List<Cuota> paCuotas, ToDoubleFunction<Cuota> poCampo) {
        return paCuotas.stream().mapToDouble(poCampo).sum();
    }

    static Movimiento ultimo(CCreditos poBean) throws Exception {
        // Reloads the movements and answers the last one in the list, which the tests take as the
        // newest. With no movements, get(-1) throws.
        CreditoPrueba.paso(poBean, poBean.mxKardex());
        List<Movimiento> laMov = poBean.getCredito().getKardex();
        return laMov.get(laMov.size() - 1);
    }

    @Test
    void pagarCubreInteresAntesQueCapital() throws Exception {
        CCreditos loBean = bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6));
        loBean.setIp("10.0.0.1");
        loBean.getCredito().setMonPag(100);
        CreditoPrueba.paso(loBean, loBean.mxPagar());

        CreditoPrueba.paso(loBean, loBean.mxEstadoCuenta());
        Cuota loPrimera = loBean.getCredito().getPlanPagos().get(0);
        // The 100 pays instalment 1's interest in full first, and only the rest goes to capital.
        // The capital is then partly paid, the instalment still owes its total less 100, and
        // instalment 2 is untouched.
        assertEquals(loPrimera.getInteres(), loPrimera.getIntPag(), 0.001);
        assertTrue(loPrimera.getCapPag() > 0 && loPrimera.getCapPag() < loPrimera.getCapital());
        assertEquals(100, loPrimera.getTotPag(), 0.001);
        assertEquals(loPrimera.getCuota() - 100, loPrimera.getDeuTot(), 0.001);
        assertEquals(0, loBean.getCredito().getPlanPagos().get(1).getTotPag());

        Movimiento loMov = ultimo(loBean);
        assertEquals("P", loMov.getTipMov());
        assertEquals(100, loMov.getTotal(), 0.001);
        assertEquals(loPrimera.getCapPag(), loMov.getCapital(), 0.001);
        // This payment's receipt uses the B001 series.
        assertTrue(loMov.getNroDoc().startsWith("B001-"), loMov.getNroDoc());

        CreditoPrueba.paso(loBean, loBean.mxPlanPagos());
        assertEquals(6, loBean.getCredito().getPlanPagos().size());
        // A payment above the debt is refused, with a message containing "excede".
        loBean.getCredito().setMonPag(1000000);
        assertFalse(loBean.mxPagar());
        assertTrue(loBean.getError().contains("excede"), loBean.getError());
    }

    /**
     * Registers a user through CUsuarios with office 1, profile 2 and the given state. N in the
     * e-mail and the document keeps reruns apart, and N % 100000000 keeps eight digits of it.
     */
    static Usuario cobrador(String pcClave, String pcEstado) throws Exception {
        Usuario loUsu = new Usuario();
        loUsu.setCorreo("cob" + pcClave + N + "@test.example");
        loUsu.setOficina(new Oficina());
        loUsu.getOficina().setCodigo(1);
        loUsu.setPerfil(new Perfil());
        loUsu.getPerfil().setCodigo(2);
        loUsu.setNombre("COBRADOR");
        loUsu.setApePat("EXTERNO");
        loUsu.setTiDoCi("1");
        loUsu.setNuDoCi("cob" + pcClave + N % 100000000L);
        loUsu.setEstado(pcEstado);
        loUsu.setPasswd("Cobra" + N);
        CUsuarios loBean = new CUsuarios();
        loBean.setUsuario(loUsu);
        assertTrue(loBean.mxGrabar(), loBean.getError());
        return loUsu;
    }

    @Test
    void registrarPagoSoloConCobradorActivo() throws Exception {
        CCreditos loBean = bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 800, 4));
        Credito loCre = loBean.getCredito();
        loCre.setMonPag(50);
        // The active collector is named by its user code, with its password.
        loCre.setUsuario(cobrador("a", "A").getCodUsu());
        loCre.setPasswd("Cobra" + N);
        assertTrue(loBean.mxRegistrarPago(), loBean.getError());
        assertEquals(50, ultimo(loBean).getTotal(), 0.001);

        loCre.setPasswd("Mala" + N);
        assertFalse(loBean.mxRegistrarPago());
        assertEquals("Usuario o clave incorrectos", loBean.getError());
        loCre.setPasswd("Cobra" + N);
        // The inactive collector is named by e-mail, and the inactive state is reported once the
        // password matches.
        loCre.setUsuario(cobrador("i", "I").getCorreo());
        assertFalse(loBean.mxRegistrarPago());
        assertEquals("Usuario inactivo", loBean.getError());
    }

    @Test
    void consultarPagoEsElTotalDeAplicarMasItf() throws Exception {
        CCreditos loBean = bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6));
        // The answer is code|amount; the bar is escaped because split takes a regex.
        String[] laRes = loBean.mxConsultarPago().split("\\|");
        // ITF is 0.005 % rounded to the cent: 1100 owed gives 5.5, which rounds to 6, so 0.06 is
        // added.
        double lnTotal = loBean.getCredito().getMonTot();
        assertEquals(String.valueOf(loBean.getCredito().getCodigo()), laRes[0]);
        // ITF 0.005 % of what is owed
        assertEquals(lnTotal + Math.round(lnTotal * 0.005) / 100.0, Double.parseDouble(laRes[1]), 0.001);

        // an unknown account: no amount, and its connection is closed all the same
        loBean.getCredito().setCodCta("X" + N);
        int lnAntes = CatalogosTest.conexiones();
        assertEquals("", loBean.mxConsultarPago());
        CatalogosTest.sinFugas(lnAntes);
    }

    @Test
    void amortizacionAplicaLoQueMuestraLaVista() throws Exception {
        CCreditos loBean = bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6));
        Credito loCre = loBean.getCredito();
        loCre.setMonAmo(300);
        CreditoPrueba.paso(loBean, loBean.mxVerAmortizacion());
        // With no number of instalments set, the preview keeps the six the credit already has.
        assertEquals(6, loCre.getPlanPagos().size());

        loCre.setCuoAmo(4);
        CreditoPrueba.paso(loBean, loBean.mxVerAmortizacion());
        // With four instalments, 300 comes off the capital balance, and the four new capitals add
        // up to what remains.
        assertEquals(300, loCre.getCapAmo(), 0.001);
        assertEquals(loCre.getSalCap() - 300, loCre.getNueCap(), 0.001);
        List<String> laVista = filas(loCre.getPlanPagos());
        assertEquals(4, laVista.size());
        assertEquals(loCre.getNueCap(), suma(loCre.getPlanPagos(), Cuota::getCapital), 0.001);

        CreditoPrueba.paso(loBean, loBean.mxAmortizar());
        CreditoPrueba.paso(loBean, loBean.mxPlanPagos());
        // The stored schedule must equal the preview row for row, and the prepayment must be
        // recorded as an 'A' movement of 300 in capital.
        assertEquals(laVista, filas(loCre.getPlanPagos()));
        Movimiento loMov = ultimo(loBean);
        assertEquals("A", loMov.getTipMov());
        assertEquals(300, loMov.getCapital(), 0.001);
    }

    /**
     * Previews and applies a restructuring or refinancing in 3 instalments of a credit whose first
     * instalment is due; answers the preview's capital balance and due interest and the new schedule's
     * capital and charges.
     */
    static double[] reprogramar(CCreditos loBean, boolean plRefinanciar) throws Exception {
        Credito loCre = loBean.getCredito();
        // Making the first instalment due five days ago gives the preview some due interest to
        // move; the other due dates stay as they are.
        CatalogosTest.sql("UPDATE cre_planpagos SET dFecVen = ? WHERE nCodCre = ? AND nNumero = 1",
                Date.valueOf(LocalDate.now().minusDays(5)), loCre.getCodigo());
        loCre.setCuoAmo(3);
        CreditoPrueba.paso(loBean, plRefinanciar ? loBean.mxVerRefinanciacion() : loBean.mxVerReestructuracion());
        List<Cuota> laVista = loCre.getPlanPagos();
        assertEquals(3, laVista.size());
        assertTrue(loCre.getInteres() > 0);
        // Captured before applying: the capital balance, the due interest, and the preview's
        // capital and charges totals.
        double[] laRes = {loCre.getSalCap(), loCre.getInteres(), suma(laVista, Cuota::getCapital), suma(laVista, Cuota::getGastos)};

        CreditoPrueba.paso(loBean, plRefinanciar ? loBean.mxRefinanciar() : loBean.mxReestructurar());
        CreditoPrueba.paso(loBean, loBean.mxPlanPagos());
        assertEquals(filas(laVista), filas(loCre.getPlanPagos()));
        assertEquals(plRefinanciar ? "F" : "R", ultimo(loBean).getTipMov());
        // Reloaded so that the credit's condition shows the operation: R after mxReestructurar, F
        // after mxRefinanciar.
        CreditoPrueba.paso(loBean, loBean.mxAplicar());
        assertEquals(plRefinanciar ? "F" : "R", loCre.getCondic());
        return laRes;
    }

    @Test
    void reestructuracionReparteLoVencidoComoGastos() throws Exception {
        CCreditos loBean = bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6));
        double[] laRes = reprogramar(loBean, false);
        // The new schedule carries the whole capital balance.
        assertEquals(laRes[0], laRes[2], 0.001);
        // the due interest with its IGV, plus the instalment's ITF (a cent at most)
        assertEquals(laRes[1], laRes[3], 0.011);
        // No new instalment is due yet, but their charges are owed: the pay-off collects them.
        assertEquals(laRes[0] + laRes[3], loBean.getCredito().getMonTot(), 0.001);
        // The payoff must collect those charges, and its total must be the amount mxConsultarPago
        // quoted just before.
        double lnDeuda = Double.parseDouble(loBean.mxConsultarPago().split("\\|")[1]);
        CreditoPrueba.paso(loBean, loBean.mxCancelar());
        Movimiento loMov = ultimo(loBean);
        assertEquals(laRes[3], loMov.getGastos(), 0.001);
        assertEquals(lnDeuda, loMov.getTotal(), 0.001);
    }

    @Test
    void refinanciacionCapitalizaLoVencido() throws Exception {
        double[] laRes = reprogramar(bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6)), true);
        // Refinancing moves no charges; the due interest joins the capital, to within a cent.
        assertEquals(0, laRes[3]);
        assertEquals(laRes[0] + laRes[1], laRes[2], 0.011);
    }

    @Test
    void moraSigueDespuesDeUnPagoParcial() throws Exception {
        CCreditos loBean = bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 1000, 6));
        Credito loCre = loBean.getCredito();
        // 20 days late; the daily run then puts late charges on the credit before the payment.
        CierreTest.atrasar(loCre, 20);
        assertTrue(new CCreditos().mxCalculosDiarios());
        loCre.setMonPag(100);
        CreditoPrueba.paso(loBean, loBean.mxPagar());   // takes the late charges first, then interest and capital
        CreditoPrueba.paso(loBean, loBean.mxAplicar());
        assertEquals(0, loCre.getMorAtr());
        // The instalment capital on which the next day's charge is figured.
        double lnCapital = loCre.getCapCuo();

        CierreTest.atrasar(loCre, 21);                    // a day later
        for (int i = 0; i < 2; i++) {                     // the second run of the day adds nothing
            assertTrue(new CCreditos().mxCalculosDiarios());
            CreditoPrueba.paso(loBean, loBean.mxAplicar());
            // One day's charge on that capital at the daily rate: 160 × 0.000315 ≈ 0.0504, which
            // is 0.05. The second run of the day must leave the same amount.
            assertEquals(Math.round(lnCapital * (Math.pow(1.12, 1 / 360.0) - 1) * 100) / 100.0, loCre.getMorAtr(), 0.001);
        }
    }

    @Test
    void cancelarPagaLaDeudaYCierra() throws Exception {
        CCreditos loBean = bean(CreditoPrueba.desembolsado(CreditoPrueba.CLIENTE, 1, 600, 3));
        // The amount the payoff must collect, ITF included.
        double lnDeuda = Double.parseDouble(loBean.mxConsultarPago().split("\\|")[1]);
        CreditoPrueba.paso(loBean, loBean.mxCancelar());
        Movimiento loMov = ultimo(loBean);
        assertEquals("C", loMov.getTipMov());
        assertEquals(lnDeuda, loMov.getTotal(), 0.001);

        // Reloaded, the credit must be closed with state C and nothing owed, and every
        // instalment's debt must be zero.
        CreditoPrueba.paso(loBean, loBean.mxAplicar());
        assertEquals("C", loBean.getCredito().getEstado());
        assertEquals(0, loBean.getCredito().getMonTot(), 0.001);
        CreditoPrueba.paso(loBean, loBean.mxEstadoCuenta());
        assertEquals(0, suma(loBean.getCredito().getPlanPagos(), Cuota::getDeuTot), 0.001);
    }

    @Test
    void cargarCsvDeDosFilasDelMismoCliente() throws Exception {
        // Fields in the order of fx_cre_lot_cargaCredito (sql/40_creditos_operaciones.sql).
        String lcDoc = "8" + N % 10000000L;
        // The document is an 8 followed by N's last seven digits, eight digits in all. The first
        // %s takes 1500 or 900, which comes back as the requested capital; the second takes 6 or
        // 3.
        String lcFila = "DNI;" + lcDoc + ";01/12/2026;%s;2500;1;%s;ANA;CARGA;PRUEBA;F;10/05/1985;AV. CARGA 1;150101;"
                + "987000111;5550001;10;ana.carga@correo.example\n";
        File loCsv = File.createTempFile("creditos", ".csv");
        loCsv.deleteOnExit();
        Files.writeString(loCsv.toPath(), String.format(lcFila, "1500", "6") + String.format(lcFila, "900", "3"));
        CCreditos loBean = new CCreditos();
        loBean.setArchivo(loCsv);
        loBean.setArchivoFileName("creditos.csv");
        // Counted first, so that sinFugas can show the load left no connection open.
        int lnAntes = CatalogosTest.conexiones();
        CreditoPrueba.paso(loBean, loBean.mxCargar());
        CatalogosTest.sinFugas(lnAntes);
        assertEquals("Se registraron 2 creditos", loBean.getMensaje());

        loBean.setCredito(new Credito());
        loBean.getCredito().setCliente(new Cliente());
        loBean.getCredito().getCliente().setTipDocCiv("DNI");
        loBean.getCredito().getCliente().setNroDocCiv(lcDoc);
        // Filtering by the CSV's document type and number finds both rows under one client code,
        // so the second row reused the client the first row created.
        CreditoPrueba.paso(loBean, loBean.mxFiltrar());
        List<Credito> laCre = loBean.getLstCreditos();
        assertEquals(List.of(900.0, 1500.0), laCre.stream().map(Credito::getCapSol).sorted().toList());
        assertEquals(1, laCre.stream().map(c -> c.getCliente().getCodCli()).distinct().count());
        // The application date from the file comes back in the same dd/MM/yyyy form, and an
        // instalment amount has been computed.
        assertEquals("01/12/2026", laCre.get(0).getFecSol());
        assertTrue(laCre.get(0).getCuota() > 0);
    }
}
