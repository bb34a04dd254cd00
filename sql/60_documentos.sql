-- Documents of the credits: accounting entries, contracts and receipts (CCreditos).
-- Loads after 20_creditos_tablas.sql. The collection file reads fx_CRE_Sel_Cartera() of 50_cierre.sql.

-- fx_CNT_Pro_CntCreditos: the accounting entries of a day's credit movements (NULL = today), one
-- voucher per cre_kardex movement, its lines as cnt_esquema posts them for the movement type (lines
-- of amount 0 left out). pnMoneda 1 is the local currency (soles), the one all products use: the
-- amounts go to the MN columns and the ME (foreign currency) columns stay 0; another currency has
-- no entries. Ordered by voucher and line.
CREATE OR REPLACE FUNCTION fx_CNT_Pro_CntCreditos(pdFecha DATE, pnMoneda INTEGER)
RETURNS TABLE (cComprobante VARCHAR, cDocumento VARCHAR, cGlosa VARCHAR, cCtaCnt VARCHAR, cDesCta VARCHAR,
               nDebe_ME NUMERIC, nHaber_ME NUMERIC, nDebe_MN NUMERIC, nHaber_MN NUMERIC, dFecPro DATE)
LANGUAGE sql STABLE AS $$
    SELECT m.cComprobante, m.cDocumento, m.cGlosa, m.cCtaCnt, m.cDesCta, 0.00, 0.00,
           CASE WHEN m.cDebHab = 'D' THEN m.nMonto ELSE 0.00 END, CASE WHEN m.cDebHab = 'H' THEN m.nMonto ELSE 0.00 END,
           m.dFecha
      FROM (SELECT lpad(k.nCodigo::TEXT, 8, '0')::VARCHAR AS cComprobante, COALESCE(k.cNroDoc, k.cNroOpe) AS cDocumento,
                   (CASE k.cTipMov WHEN 'D' THEN 'DESEMBOLSO' WHEN 'P' THEN 'PAGO' WHEN 'A' THEN 'AMORTIZACION'
                                   ELSE 'CANCELACION' END
                    || ' CREDITO ' || COALESCE(c.cPagare, c.cCodCta) || ' ' || l.cApePat || ' ' || l.cNombre)::VARCHAR AS cGlosa,
                   e.cCtaCnt, t.cDesCta, e.cDebHab, k.dFecha, k.nCodigo, e.nOrden,
                   CASE e.cCampo WHEN 'TOTAL' THEN k.nTotal WHEN 'CAPITAL' THEN k.nCapital WHEN 'INTERES' THEN k.nInteres
                                 WHEN 'MORA' THEN k.nMora WHEN 'GASTOS' THEN k.nGastos WHEN 'IGV' THEN k.nMonIgv
                                 ELSE k.nMonItf END AS nMonto
              FROM cre_kardex k
              JOIN cre_creditos c ON c.nCodigo = k.nCodCre
              JOIN cre_clientes l ON l.cCodCli = c.cCodCli
              JOIN cnt_esquema e ON e.cTipMov = k.cTipMov
              JOIN cnt_cuentas t ON t.cCtaCnt = e.cCtaCnt
             WHERE k.dFecha = COALESCE(pdFecha, CURRENT_DATE) AND pnMoneda = 1) m
     WHERE m.nMonto <> 0
     ORDER BY m.nCodigo, m.nOrden
$$;

-- fx_CRE_Sel_Contratos: the disbursed credits whose contract is not printed yet, with the client's
-- data and the summary of the live schedule (interest, IGV and ITF totals, last due date; the total
-- to pay leaves ITF out). cMaiUsu is the analyst's e-mail or, with no analyst, the login role that
-- registered the credit (users log in as their e-mail).
CREATE OR REPLACE FUNCTION fx_CRE_Sel_Contratos()
RETURNS TABLE (nCodigo INTEGER, cApePat VARCHAR, cApeMat VARCHAR, cNombre VARCHAR, cNroPin VARCHAR, cMaiCli VARCHAR,
               cMaiUsu VARCHAR, cPagare VARCHAR, cNroDoc VARCHAR, cDirecc VARCHAR, cNroCel VARCHAR, cCorreo VARCHAR,
               dFecNac DATE, nCapSol NUMERIC, nComisi NUMERIC, nTasInt NUMERIC, nIntere NUMERIC, nCosEfe NUMERIC,
               nMonTot NUMERIC, dFecVen DATE, nMonITF NUMERIC, nMonIGV NUMERIC, cCuenta VARCHAR, cDesBan VARCHAR,
               nCuotas INTEGER, cDesSex VARCHAR, cTelFij VARCHAR, cDesOcu VARCHAR, cCCI VARCHAR, cDesEstCiv VARCHAR,
               cRucEmp VARCHAR, cNomEmp VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT c.nCodigo, l.cApePat, l.cApeMat, l.cNombre, c.cNroPin, l.cCorreo, COALESCE(a.cCorreo, c.cUsuReg),
           c.cPagare, l.cNroDoc, l.cDirecc, l.cCelula, l.cCorreo, l.dFecNac, c.nCapSol, c.nComisi, c.nTEA,
           p.nIntere, c.nTCEA, p.nCapita + p.nIntere + p.nMonIgv, p.dFecVen, p.nMonItf, p.nMonIgv, c.cCuenta,
           b.cDescri, c.nCuotas, s.cDescri, l.cTelefo, o.cNombre, c.cCCI, v.cDescri, l.cRucEmp, l.cNomEmp
      FROM cre_creditos c
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
      LEFT JOIN sis_usuarios a ON a.nCodigo = c.nCodAna
      LEFT JOIN sis_tablas b ON b.nCodTab = 203 AND b.cCodigo = c.cCodBan
      LEFT JOIN sis_tablas s ON s.nCodTab = 201 AND s.cCodigo = l.cSexo
      LEFT JOIN sis_tablas v ON v.nCodTab = 2 AND v.cCodigo = l.cEstCiv
      LEFT JOIN sis_profesiones o ON o.nCodigo = l.nCodPrf
      JOIN (SELECT g.nCodCre, sum(g.nCapita) AS nCapita, sum(g.nIntere) AS nIntere, sum(g.nMonIgv) AS nMonIgv,
                   sum(g.nMonItf) AS nMonItf, max(g.dFecVen) AS dFecVen
              FROM cre_planpagos g WHERE g.cEstado <> 'X' GROUP BY g.nCodCre) p ON p.nCodCre = c.nCodigo
     WHERE c.dFecDes IS NOT NULL AND NOT c.lImpCon
     ORDER BY c.nCodigo
$$;

-- fx_CRE_Sel_PlanPagos: the live schedule of a credit (voided rows left out), by instalment.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_PlanPagos(pnCodCre INTEGER)
RETURNS TABLE (nNumero INTEGER, dFecha DATE, nSalCap NUMERIC, nCapita NUMERIC, nIntere NUMERIC,
               nMonIgv NUMERIC, nMonItf NUMERIC, nMonCuo NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT g.nNumero, g.dFecVen, g.nSalCap, g.nCapita, g.nIntere, g.nMonIgv, g.nMonItf, g.nMonCuo
      FROM cre_planpagos g
     WHERE g.nCodCre = pnCodCre AND g.cEstado <> 'X'
     ORDER BY g.nNumero
$$;

-- fx_CRE_Upd_ImprimeContrato: marks the contract of a disbursed credit as printed, with its log row.
CREATE OR REPLACE FUNCTION fx_CRE_Upd_ImprimeContrato(pnCodCre INTEGER)
RETURNS TABLE (lResult BOOLEAN, cMensaj VARCHAR) LANGUAGE plpgsql AS $$
BEGIN
    UPDATE cre_creditos c SET lImpCon = true WHERE c.nCodigo = pnCodCre AND c.dFecDes IS NOT NULL;
    IF NOT FOUND THEN
        RETURN QUERY SELECT false, ('El credito [' || pnCodCre || '] no esta desembolsado')::VARCHAR;
        RETURN;
    END IF;
    INSERT INTO cre_log (nCodCre, cOperacion) VALUES (pnCodCre, 'IMPRESION DE CONTRATO');
    RETURN QUERY SELECT true, 'Contrato impreso'::VARCHAR;
END
$$;

-- fx_CRE_Sel_DetalleBoleta: today's receipts, one per movement with a receipt series and number
-- (payments of interest or late charges); the total adds the IGV charged on the interest.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_DetalleBoleta()
RETURNS TABLE (dFecPro DATE, cSerie VARCHAR, cNroBol VARCHAR, cNomCli VARCHAR, nMonInt NUMERIC, nMonMor NUMERIC,
               nMonTot NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT k.dFecha, k.cSerie, k.cNroBol, (l.cApePat || ' ' || COALESCE(l.cApeMat || ' ', '') || l.cNombre)::VARCHAR,
           k.nInteres, k.nMora, k.nInteres + k.nMonIgv + k.nMora
      FROM cre_kardex k
      JOIN cre_creditos c ON c.nCodigo = k.nCodCre
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
     WHERE k.dFecha = CURRENT_DATE AND k.cSerie IS NOT NULL AND k.nInteres + k.nMora > 0
     ORDER BY k.cSerie, k.cNroBol
$$;

-- fx_CRE_Sel_ResumenBoleta: today's receipts summed per series: the range of numbers and the count.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_ResumenBoleta()
RETURNS TABLE (dFecPro DATE, cSerie VARCHAR, cNroBol VARCHAR, cNomCli VARCHAR, nMonInt NUMERIC, nMonMor NUMERIC,
               nMonTot NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT d.dFecPro, d.cSerie, (min(d.cNroBol) || ' - ' || max(d.cNroBol))::VARCHAR, (count(*) || ' BOLETAS')::VARCHAR,
           sum(d.nMonInt), sum(d.nMonMor), sum(d.nMonTot)
      FROM fx_CRE_Sel_DetalleBoleta() d
     GROUP BY d.dFecPro, d.cSerie
     ORDER BY d.cSerie
$$;
