/*
 * Drives the credit bean `CCreditos` through a credit's life against the database, from
 * registration to disbursement, desistance, rejection or reversal. It checks amounts, risk
 * results, list filters, state guards and the operation log. Each test chains calls on one bean,
 * so the credit held by that bean carries the state from one step to the next. Fixtures come from
 * `CreditoPrueba` (registrar, enviado, paso). `UsuariosTest` supplies a logged-in user. The small
 * helpers turn bean lists into account codes, or into operation names read out of Gson JSON.
 */
package com.obratec.beans;

import com.google.gson.Gson;
import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.models.Usuario;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.obratec.beans.CreditoPrueba.CLIENTE;
import static com.obratec.beans.CreditoPrueba.paso;
import static org.junit.jupiter.api.Assertions.*;

/** Credit applications and their log. The log and opinion models have no getters: read as JSON. */
class SolicitudesTest {

    /**
     * A new Gson serializes the object's fields directly, so a test can check a value by looking
     * for a JSON fragment such as "estado":"D".
     */
    static String json(Object poObj) {
        return new Gson().toJson(poObj);
    }

    static List<String> operaciones(CCreditos poBean) {
        List<String> laOpe = new ArrayList<>();
        // The group captures the text between the quotes after "operacion":, stopping at the next
        // quote, so {"operacion":"REGISTRO"} yields REGISTRO. Names come out in the order they
        // appear in the serialized log.
        Matcher loM = Pattern.compile("\"operacion\":\"([^\"]*)\"").matcher(json(poBean.getLstLog()));
        while (loM.find()) {
            laOpe.add(loM.group(1));
        }
        return laOpe;
    }

    /** A search bean: account, client code and document number (null or empty = any). */
    static CCreditos filtro(String pcCta, String pcCodCli, String pcNroDoc) {
        // The returned bean holds only a search credit; the calling test then runs one of the
        // filter methods on it.
        CCreditos loBean = new CCreditos();
        loBean.setCredito(new Credito());
        loBean.getCredito().setCodCta(pcCta);
        loBean.getCredito().setCliente(new Cliente());
        loBean.getCredito().getCliente().setCodCli(pcCodCli);
        // The document type is always empty here, so only the account, client code and document
        // number can narrow the search.
        loBean.getCredito().getCliente().setTipDocCiv("");
        loBean.getCredito().getCliente().setNroDocCiv(pcNroDoc);
        return loBean;
    }

    static List<String> cuentas(CCreditos poBean) {
        // Account codes come in the order of the bean's current result list, so a test can compare
        // them with List.of(...).
        return poBean.getLstCreditos().stream().map(Credito::getCodCta).toList();
    }

    @Test
    void solicitudHastaDesembolso() throws Exception {
        CCreditos loBean = new CCreditos();
        // The credit is registered for the shared test client with a capital of 1000. Step 59
        // expects 1000 × 1.03 = 1030 as capital balance.
        loBean.setCredito(CreditoPrueba.registrar(CLIENTE, 1, 1000, 12));
        String lcCta = loBean.getCredito().getCodCta();
        paso(loBean, loBean.mxAplicar());
        assertEquals(1030, loBean.getCredito().getSalCap(), 0.001);   // capital + 3 % commission, financed
        assertEquals(loBean.getCredito().getCuoTot(), loBean.getCredito().getCuota(), 0.001);
        // Before evaluation and sending, no approved instalment exists yet.
        assertEquals(0, loBean.getCredito().getCuotaAprobada());
        paso(loBean, loBean.mxEvaluar());
        assertEquals("APROBADO", loBean.getResultadoENEL());
        assertEquals("APROBADO", loBean.getResultadoSENTINEL());
        paso(loBean, loBean.mxEnviar());
        // Once sent, the credit must appear among the pending risk-opinion requests under its
        // account code.
        assertTrue(loBean.mxVerSolicitudesOpinonRiesgo());
        assertTrue(json(loBean.getLstSolicitudesOpinionRiesgo()).contains("\"codigo\":\"" + lcCta + "\""));
        paso(loBean, loBean.mxFiltrarEnviados());                     // mxAplicar left DNI 41234567 on the client
        assertEquals(List.of(lcCta), cuentas(loBean));
        paso(loBean, loBean.mxAplicar());
        // After evaluation and sending, applying again fills the approved instalment: 0.30 × 2500
        // = 750.
        assertEquals(750, loBean.getCredito().getCuotaAprobada(), 0.001);   // 30 % of the income, 2500
        paso(loBean, loBean.mxAprobar());
        paso(loBean, loBean.mxFiltrarAprobados());
        assertEquals(List.of(lcCta), cuentas(loBean));
        loBean.setCodigoVenta("V0002");
        loBean.setCodigoCanal(2);
        // Assigning the sale with code V0002 and channel 2 is what disburses the credit, as the
        // message on the next line shows.
        paso(loBean, loBean.mxAsignarVenta());
        assertEquals("Crédito " + lcCta + " desembolsado", loBean.getMensaje());
        paso(loBean, loBean.mxWorkFlow());
        // The log must hold exactly these six operations, in this order.
        assertEquals(List.of("REGISTRO", "EVALUACION: ENEL APROBADO, SENTINEL APROBADO", "ENVIO A RIESGOS", "APROBACION",
                "ASIGNACION DE VENTA V0002", "DESEMBOLSO"), operaciones(loBean));
        assertTrue(json(loBean.getCredito()).contains("\"estado\":\"D\""));
        assertTrue(loBean.mxVerSolicitudesOpinonRiesgo());
        // A disbursed credit no longer appears among the risk-opinion requests.
        assertFalse(json(loBean.getLstSolicitudesOpinionRiesgo()).contains(lcCta));
    }

    @Test
    void usuarioConectadoRegistraYAprueba() throws Exception {
        // Profile 3 user with its own password; the login is checked first so the bean below runs
        // under a working account.
        Usuario loUsu = UsuariosTest.usuario(0, "an", 3, "A", "Analista" + UsuariosTest.N);
        UsuariosTest.grabar(loUsu);
        assertNull(UsuariosTest.login(loUsu.getCorreo(), loUsu.getPasswd()).getError());
        CCreditos loBean = UsuariosTest.conectado(new CCreditos(), loUsu);
        loBean.setCredito(CreditoPrueba.credito(CLIENTE, 1, 1000, 12));
        paso(loBean, loBean.mxGrabar());
        String lcCta = loBean.getCredito().getCodCta();
        paso(loBean, loBean.mxFiltrar());                              // by account and client
        assertEquals(List.of(lcCta), cuentas(loBean));
        paso(loBean, loBean.mxAplicar());
        // The analyst name is the user's name plus paternal surname: "NOM" + "an" and "PAT".
        assertEquals("NOMan PAT", loBean.getCredito().getNomAna());
        paso(loBean, loBean.mxEvaluar());
        paso(loBean, loBean.mxEnviar());
        paso(loBean, loBean.mxAplicar());
        paso(loBean, loBean.mxAprobar());
        paso(loBean, loBean.mxAplicar());
        // The same connected user approved the credit, so it is also recorded as supervisor.
        assertEquals("NOMan PAT", loBean.getCredito().getNomSup());
    }

    @Test
    void filtrosVaciosSonCualquiera() throws Exception {
        String lcCta = CreditoPrueba.registrar("C00000002", 2, 500, 6).getCodCta();
        // An empty account and a null document act as "any", leaving only the client code to
        // filter on.
        CCreditos loBean = filtro("", "C00000002", null);
        paso(loBean, loBean.mxFiltrar());
        assertTrue(cuentas(loBean).contains(lcCta));
        assertTrue(loBean.getLstCreditos().stream().allMatch(c -> c.getCliente().getCodCli().equals("C00000002")));
        loBean = filtro(lcCta, null, "");
        paso(loBean, loBean.mxFiltrar());
        // Filtering by account alone must return that credit's client, whose document number is
        // 10456789.
        assertEquals("10456789", loBean.getLstCreditos().get(0).getCliente().getNroDocCiv());
        // The registration date is shown as dd/MM/yyyy, so today's date must appear in the
        // results.
        assertTrue(json(loBean.getLstCreditos()).contains(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        loBean = filtro("", "", "");
        paso(loBean, loBean.mxFiltrarAprobados());
        assertFalse(cuentas(loBean).contains(lcCta));                   // registered, not approved
        paso(loBean, loBean.mxFiltrarEnviados());
        assertFalse(cuentas(loBean).contains(lcCta));
    }

    @Test
    void cuotaMayorALaAprobadaNoSeAprueba() throws Exception {
        // An amount of 20000 over 12 gives an instalment of about 2200, far above the 750
        // approved.
        CCreditos loBean = CreditoPrueba.enviado(CLIENTE, 1, 20000, 12);   // instalment about 2200 against 750
        assertFalse(loBean.mxAprobar());
        assertEquals("Monto de cuota NO puede ser mayor a cuota aprobada", loBean.getError());
        loBean.getCredito().setCuota(loBean.getCredito().getCuotaAprobada());   // past the bean: the database checks too
        // The error is cleared so the second assertion sees only the refusal from the second call.
        loBean.setError(null);
        assertFalse(loBean.mxAprobar());
        assertEquals("Monto de cuota NO puede ser mayor a cuota aprobada", loBean.getError());
    }

    @Test
    void operacionFueraDeEstado() throws Exception {
        CCreditos loBean = new CCreditos();
        loBean.setCredito(CreditoPrueba.registrar(CLIENTE, 1, 800, 6));
        // A credit that is only registered can be neither sent nor disbursed; each refusal names
        // the missing step or the current state.
        assertFalse(loBean.mxEnviar());
        assertEquals("El crédito NO ha sido evaluado", loBean.getError());
        assertFalse(loBean.mxDesembolsar());
        assertEquals("No se puede desembolsar un crédito REGISTRADO", loBean.getError());
        // The error is cleared so the later checks read only what the following calls set.
        loBean.setError(null);
        paso(loBean, loBean.mxDesistir());
        assertEquals("Crédito DESISTIDO", loBean.getMensaje());
        assertFalse(loBean.mxRechazar());
        assertEquals("No se puede rechazar un crédito DESISTIDO", loBean.getError());
    }

    @Test
    void evaluacionDesaprobada() throws Exception {
        CCreditos loBean = new CCreditos();
        // Client C00000002 passes ENEL but fails SENTINEL with risk category DEF.
        loBean.setCredito(CreditoPrueba.registrar("C00000002", 1, 1000, 12));
        paso(loBean, loBean.mxAplicar());
        paso(loBean, loBean.mxEvaluar());
        assertEquals("APROBADO", loBean.getResultadoENEL());
        assertEquals("DESAPROBADO: categoría de riesgo DEF", loBean.getResultadoSENTINEL());
        paso(loBean, loBean.mxAplicar());
        // After a failed evaluation the approved instalment stays at 0.
        assertEquals(0, loBean.getCredito().getCuotaAprobada());
    }

    @Test
    void grabarClienteDesconocidoYModificar() throws Exception {
        CCreditos loBean = new CCreditos();
        loBean.setCredito(CreditoPrueba.credito("C99999999", 1, 1000, 12));
        // An unknown client code is refused, and no account code is assigned.
        assertFalse(loBean.mxGrabar());
        assertEquals("Cliente NO registrado", loBean.getError());
        assertNull(loBean.getCredito().getCodCta());

        loBean = new CCreditos();
        loBean.setCredito(CreditoPrueba.registrar(CLIENTE, 1, 1000, 12));
        String lcCta = loBean.getCredito().getCodCta();
        loBean.getCredito().setCapSol(2000);
        // Saving a credit that already has an account keeps that account. It updates the capital,
        // giving 2000 × 1.03 = 2060 once applied again.
        paso(loBean, loBean.mxGrabar());
        assertEquals(lcCta, loBean.getCredito().getCodCta());
        paso(loBean, loBean.mxAplicar());
        assertEquals(2060, loBean.getCredito().getSalCap(), 0.001);
    }

    @Test
    void revertirAprobacion() throws Exception {
        CCreditos loBean = CreditoPrueba.enviado(CLIENTE, 1, 1000, 12);
        paso(loBean, loBean.mxAprobar());
        // An approved credit cannot be rejected; it must first be reverted.
        assertFalse(loBean.mxRechazar());
        assertEquals("No se puede rechazar un crédito APROBADO", loBean.getError());
        loBean.setError(null);
        loBean.setComentario("falta documento");
        // Reverting with a comment takes the credit back to ENVIADO, so it shows up again in the
        // sent list. A second reversion is refused.
        paso(loBean, loBean.mxRevertir());
        paso(loBean, loBean.mxFiltrarEnviados());
        assertEquals(List.of(loBean.getCredito().getCodCta()), cuentas(loBean));
        assertFalse(loBean.mxRevertir());
        assertEquals("No se puede revertir la aprobación de un crédito ENVIADO", loBean.getError());
        assertTrue(loBean.mxWorkFlow());
        // The fifth log entry (index 4) records the reversion together with its comment.
        assertEquals("REVERSION DE APROBACION: falta documento", operaciones(loBean).get(4));
        loBean.setError(null);
        // Once back in ENVIADO, the credit can be rejected.
        paso(loBean, loBean.mxRechazar());
        assertEquals("Crédito RECHAZADO", loBean.getMensaje());
    }
}
