package com.obratec.beans;

import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.models.Producto;

import static org.junit.jupiter.api.Assertions.*;

/** Walks a new credit through CCreditos as a caller does, for the credit test classes. */
final class CreditoPrueba {

    /** Seeded client whose Sentinel record passes the lender's rules (C00000002 fails them). */
    static final String CLIENTE = "C00000001";

    private CreditoPrueba() {
    }

    /** Asserts a bean step succeeded: true and no error (some steps answer true with an error). */
    static void paso(CCreditos poBean, boolean plOk) {
        assertTrue(plOk, poBean.getError());
        assertNull(poBean.getError());
    }

    /** A new application as a caller fills it for mxGrabar (payment day 15). */
    static Credito credito(String pcCodCli, int pnCodPro, double pnCapital, int pnCuotas) {
        Credito loCre = new Credito();
        loCre.setCliente(new Cliente());
        loCre.getCliente().setCodCli(pcCodCli);
        loCre.setProducto(new Producto());
        loCre.getProducto().setCodigo(pnCodPro);
        loCre.setCapSol(pnCapital);
        loCre.setCuotas(pnCuotas);
        loCre.setDiaPag(15);
        return loCre;
    }

    /** Registers an application with mxGrabar; the credit comes back with codigo and codCta. */
    static Credito registrar(String pcCodCli, int pnCodPro, double pnCapital, int pnCuotas) throws Exception {
        CCreditos loBean = new CCreditos();
        loBean.setCredito(credito(pcCodCli, pnCodPro, pnCapital, pnCuotas));
        paso(loBean, loBean.mxGrabar());
        return loBean.getCredito();
    }

    /** Registers, evaluates and sends for risk opinion; answers the bean with the credit loaded (approved instalment set). */
    static CCreditos enviado(String pcCodCli, int pnCodPro, double pnCapital, int pnCuotas) throws Exception {
        CCreditos loBean = new CCreditos();
        loBean.setCredito(registrar(pcCodCli, pnCodPro, pnCapital, pnCuotas));
        paso(loBean, loBean.mxAplicar());
        paso(loBean, loBean.mxEvaluar());
        paso(loBean, loBean.mxEnviar());
        paso(loBean, loBean.mxAplicar());
        return loBean;
    }

    /** As enviado, then approves and assigns sale V0001 of channel 1 (which disburses); answers the credit loaded. */
    static Credito desembolsado(String pcCodCli, int pnCodPro, double pnCapital, int pnCuotas) throws Exception {
        CCreditos loBean = enviado(pcCodCli, pnCodPro, pnCapital, pnCuotas);
        paso(loBean, loBean.mxAprobar());
        loBean.setCodigoVenta("V0001");
        loBean.setCodigoCanal(1);
        paso(loBean, loBean.mxAsignarVenta());
        paso(loBean, loBean.mxAplicar());
        return loBean.getCredito();
    }
}
