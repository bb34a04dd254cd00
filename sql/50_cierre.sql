-- Nightly closing of the credits: daily calculations, provisions, the portfolio and its
-- reports, the operations of the day and month, and the collection chart (CCreditos, CUsuarios).
-- Loads after 20_creditos_tablas.sql.
--
-- Days late of a credit: today minus the due date of its first unpaid instalment (cEstado 'P'), so
-- a credit whose next instalment falls due in 3 days is at -3 (the early collection report takes
-- -3..0). The portfolio computes them from the schedule, so they are right even before the nightly
-- calculation has run; the late charges are what that calculation last accrued.

-- fx_cre_int_Saldo: a credit's figures from its schedule: what is left of capital, interest, IGV and
-- late charges on the unpaid instalments; nDeuda, what is to pay now (the unpaid instalments due up
-- to today, or the next one when none is due yet, with their late charges); the due date (the first
-- unpaid one, or the last one of a paid-off credit) and the days late.
CREATE OR REPLACE FUNCTION fx_cre_int_Saldo(pnCodCre INTEGER)
RETURNS TABLE (nSalCap NUMERIC, nSalInt NUMERIC, nMonIgv NUMERIC, nMora NUMERIC, nDeuda NUMERIC,
               dFecVen DATE, nDiaAtr INTEGER)
LANGUAGE sql STABLE AS $$
    SELECT COALESCE(SUM(p.nCapita - p.nCapPag) FILTER (WHERE p.cEstado = 'P'), 0),
           COALESCE(SUM(p.nIntere - p.nIntPag) FILTER (WHERE p.cEstado = 'P'), 0),
           COALESCE(SUM(p.nMonIgv - p.nIgvPag) FILTER (WHERE p.cEstado = 'P'), 0),
           COALESCE(SUM(GREATEST(p.nMora - p.nMorPag, 0)) FILTER (WHERE p.cEstado = 'P'), 0),
           COALESCE(SUM(p.nMonCuo - p.nCapPag - p.nIntPag - p.nIgvPag - p.nItfPag - p.nGasPag
                        + GREATEST(p.nMora - p.nMorPag, 0))
                    FILTER (WHERE p.cEstado = 'P' AND p.dFecVen <= GREATEST(CURRENT_DATE, v.dPrimer)), 0),
           COALESCE(v.dPrimer, MAX(p.dFecVen) FILTER (WHERE p.cEstado <> 'X')),
           COALESCE(CURRENT_DATE - v.dPrimer, 0)
      FROM cre_planpagos p
     CROSS JOIN (SELECT MIN(q.dFecVen) AS dPrimer FROM cre_planpagos q
                  WHERE q.nCodCre = pnCodCre AND q.cEstado = 'P') v
     WHERE p.nCodCre = pnCodCre
     GROUP BY v.dPrimer
$$;

-- fx_CRE_Pro_CalculosDiarios: brings each disbursed credit to today. Each unpaid instalment past its
-- due date gets its days late and accrues late charges for the days late since the last run (the
-- days late it had then, nDiaAtr): what is unpaid now of its capital and interest times the daily
-- rate equivalent to the product's yearly nTasMor (360-day year) times those days, so a second run
-- on the same day adds nothing. The credit gets its days late, the late charges owed and the date.
CREATE OR REPLACE FUNCTION fx_CRE_Pro_CalculosDiarios()
RETURNS TABLE (lResult BOOLEAN, cMensaj VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lnCreditos INTEGER;
BEGIN
    UPDATE cre_planpagos p
       SET nDiaAtr = GREATEST(CURRENT_DATE - p.dFecVen, 0),
           nMora = CASE WHEN CURRENT_DATE > p.dFecVen
                        THEN p.nMora + round((p.nCapita - p.nCapPag + p.nIntere - p.nIntPag)
                                             * (power(1 + r.nTasMor / 100.0, 1.0 / 360) - 1)
                                             * GREATEST(CURRENT_DATE - p.dFecVen - p.nDiaAtr, 0), 2)
                        ELSE p.nMora END
      FROM cre_creditos c JOIN cre_productos r ON r.nCodigo = c.nCodPro
     WHERE c.nCodigo = p.nCodCre AND c.cEstado = 'D' AND p.cEstado = 'P';

    UPDATE cre_creditos c
       SET nDiaAtr = s.nDiaAtr, nMora = s.nMora, dFecCal = CURRENT_DATE
      FROM cre_creditos x CROSS JOIN LATERAL fx_cre_int_Saldo(x.nCodigo) s
     WHERE x.nCodigo = c.nCodigo AND c.cEstado = 'D';
    GET DIAGNOSTICS lnCreditos = ROW_COUNT;

    RETURN QUERY SELECT true, ('Cálculos diarios al ' || to_char(CURRENT_DATE, 'DD/MM/YYYY') || ': '
                               || lnCreditos || ' créditos')::VARCHAR;
EXCEPTION WHEN OTHERS THEN
    RETURN QUERY SELECT false, ('Error en los cálculos diarios: ' || SQLERRM)::VARCHAR;
END
$$;

-- fx_CRE_Pro_Provisiones: the provision of each disbursed credit, its capital balance times the rate
-- of the band of cre_provision_tasas its days late fall in (below 0 counts as 0). The first run of a
-- day moves the last provision to nProAnt; the first run of a month moves it to nProMes too.
CREATE OR REPLACE FUNCTION fx_CRE_Pro_Provisiones()
RETURNS TABLE (lResult BOOLEAN, cMensaj VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lnCreditos INTEGER;
BEGIN
    UPDATE cre_creditos c
       SET nProMes = CASE WHEN c.dFecPro IS NULL OR date_trunc('month', c.dFecPro) < date_trunc('month', CURRENT_DATE)
                          THEN c.nProvis ELSE c.nProMes END,
           nProAnt = CASE WHEN c.dFecPro IS NULL OR c.dFecPro < CURRENT_DATE THEN c.nProvis ELSE c.nProAnt END,
           nProvis = round(s.nSalCap * t.nTasa / 100, 2),
           dFecPro = CURRENT_DATE
      FROM cre_creditos x CROSS JOIN LATERAL fx_cre_int_Saldo(x.nCodigo) s
      JOIN cre_provision_tasas t ON GREATEST(s.nDiaAtr, 0) BETWEEN t.nDiaIni AND t.nDiaFin
     WHERE x.nCodigo = c.nCodigo AND c.cEstado = 'D';
    GET DIAGNOSTICS lnCreditos = ROW_COUNT;

    RETURN QUERY SELECT true, ('Provisiones al ' || to_char(CURRENT_DATE, 'DD/MM/YYYY') || ': '
                               || lnCreditos || ' créditos')::VARCHAR;
EXCEPTION WHEN OTHERS THEN
    RETURN QUERY SELECT false, ('Error en las provisiones: ' || SQLERRM)::VARCHAR;
END
$$;

-- fx_CRE_Sel_Provisiones: the provisions of the disbursed credits (mxGenerarReporteProvisiones).
CREATE OR REPLACE FUNCTION fx_CRE_Sel_Provisiones()
RETURNS TABLE (cPagare VARCHAR, cNomCli VARCHAR, cDesSubPrd VARCHAR, nSalCap NUMERIC, nProvis NUMERIC,
               nProAnt NUMERIC, nProMes NUMERIC, dFecDes DATE)
LANGUAGE sql STABLE AS $$
    SELECT c.cPagare, concat_ws(' ', l.cApePat, l.cApeMat, l.cNombre)::VARCHAR, r.cSubPrd, s.nSalCap,
           c.nProvis, c.nProAnt, c.nProMes, c.dFecDes
      FROM cre_creditos c
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
      JOIN cre_productos r ON r.nCodigo = c.nCodPro
     CROSS JOIN LATERAL fx_cre_int_Saldo(c.nCodigo) s
     WHERE c.cEstado = 'D'
     ORDER BY c.cPagare
$$;

-- fx_CRE_Sel_Cartera(): the live portfolio, one row per disbursed credit, with the client's personal,
-- address and employer data, its balances, what is to pay, the due date, days late and the debtor's
-- situation (provision band). nNroCre is the client's credit count up to this one (1 = first).
CREATE OR REPLACE FUNCTION fx_CRE_Sel_Cartera()
RETURNS TABLE (nCodigo INTEGER, cCodCta VARCHAR, cPagare VARCHAR, dFecDes DATE, cCodCli VARCHAR, cNomCli VARCHAR,
               cNombre VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cTipDoc VARCHAR, cNroDoc VARCHAR, cTelefo VARCHAR,
               cCelula VARCHAR, cCorreo VARCHAR, cDirecc VARCHAR, cDistri VARCHAR, cProvin VARCHAR, cDepart VARCHAR,
               cDesSex VARCHAR, nEdad INTEGER, cDesEstCiv VARCHAR, nNroHij INTEGER, nMonIng NUMERIC, cDesOcu VARCHAR,
               cDesTra VARCHAR, cNomEmp VARCHAR, cRucEmp VARCHAR, cDesAct VARCHAR, cTelEmp VARCHAR, cDesCar VARCHAR,
               cScore VARCHAR, cDesSubPrd VARCHAR, nTasInt NUMERIC, cCondic VARCHAR, nMonSol NUMERIC, nCapDes NUMERIC,
               nCuotas INTEGER, nCuota NUMERIC, nNroCre INTEGER, nSalCap NUMERIC, nSalInt NUMERIC, nMonIgv NUMERIC,
               nMora NUMERIC, nDeuda NUMERIC, nMonPag NUMERIC, dFecVen DATE, nDiaAtr INTEGER, cDesSit VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT c.nCodigo, c.cCodCta, c.cPagare, c.dFecDes, l.cCodCli, concat_ws(' ', l.cApePat, l.cApeMat, l.cNombre)::VARCHAR,
           l.cNombre, l.cApePat, l.cApeMat, l.cTipDoc, l.cNroDoc, l.cTelefo, l.cCelula, l.cCorreo, l.cDirecc,
           d.cNombre, v.cNombre, e.cNombre, sx.cDescri, date_part('year', age(CURRENT_DATE, l.dFecNac))::INTEGER,
           ec.cDescri, l.nNroHij, l.nMonIng, o.cNombre, tt.cDescri, l.cNomEmp, l.cRucEmp, l.cActivi, l.cTelEmp,
           l.cCargo, l.cScore, r.cSubPrd, c.nTEA, c.cCondic::VARCHAR, c.nCapSol, c.nCapDes, c.nCuotas, c.nCuota,
           (SELECT count(*) FROM cre_creditos n
             WHERE n.cCodCli = c.cCodCli AND n.dFecDes IS NOT NULL AND n.nCodigo <= c.nCodigo)::INTEGER,
           s.nSalCap, s.nSalInt, s.nMonIgv, s.nMora, s.nDeuda, s.nDeuda, s.dFecVen, s.nDiaAtr, t.cDescri
      FROM cre_creditos c
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
      JOIN cre_productos r ON r.nCodigo = c.nCodPro
      JOIN sis_distritos d ON d.nCodigo = l.nCodDis
      JOIN sis_provincias v ON v.nCodigo = d.nCodPro
      JOIN sis_departamentos e ON e.nCodigo = v.nCodDep
      LEFT JOIN sis_tablas sx ON sx.nCodTab = 201 AND sx.cCodigo = l.cSexo
      LEFT JOIN sis_tablas ec ON ec.nCodTab = 2 AND ec.cCodigo = l.cEstCiv
      LEFT JOIN sis_tablas tt ON tt.nCodTab = 202 AND tt.cCodigo = l.cTipTra
      LEFT JOIN sis_profesiones o ON o.nCodigo = l.nCodPrf
     CROSS JOIN LATERAL fx_cre_int_Saldo(c.nCodigo) s
      LEFT JOIN cre_provision_tasas t ON GREATEST(s.nDiaAtr, 0) BETWEEN t.nDiaIni AND t.nDiaFin
     WHERE c.cEstado = 'D'
     ORDER BY c.cPagare
$$;

-- fx_cre_int_Lista: every credit with the columns of the lists a screen shows for a date range
-- (client, office, analyst, the sale the channel reported), plus the dates and state to filter on.
CREATE OR REPLACE FUNCTION fx_cre_int_Lista()
RETURNS TABLE (dFecDes DATE, cOficina VARCHAR, cNomEva VARCHAR, cNomVen VARCHAR, cNroSum VARCHAR, cTipDoc VARCHAR,
               cNroDoc VARCHAR, cNombres VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cDirecc VARCHAR, cDistrito VARCHAR,
               cTelefono VARCHAR, cCorreo VARCHAR, cTipVen VARCHAR, cEstado VARCHAR, cCodigo VARCHAR, cBoleta VARCHAR,
               nPreVen NUMERIC, nPreVenSinIGV NUMERIC, nPreCon NUMERIC, nCuotas INTEGER, nCuota NUMERIC, cCodPro VARCHAR,
               cDesPro VARCHAR, dFecSol DATE, nCodCan INTEGER)
LANGUAGE sql STABLE AS $$
    SELECT c.dFecDes, f.cNombre, concat_ws(' ', u.cNombres, u.cApePat, u.cApeMat)::VARCHAR, w.cNomVen, l.cSumini,
           l.cTipDoc, l.cNroDoc, l.cNombre, l.cApePat, l.cApeMat, l.cDirecc, d.cNombre,
           COALESCE(l.cCelula, l.cTelefo), l.cCorreo, w.cTipVen, c.cEstado::VARCHAR, c.cCodCta, w.cBoleta, w.nPreVen,
           round(w.nPreVen / (1 + (SELECT g.nValor FROM cre_parametros g WHERE g.cCodigo = 'IGV') / 100), 2),
           w.nPreCon, c.nCuotas, c.nCuota, w.cCodPro, w.cDesPro, c.dFecSol, COALESCE(c.nCodCan, w.nCodCan)
      FROM cre_creditos c
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
      JOIN sis_oficinas f ON f.nCodigo = c.nCodOfi
      JOIN sis_distritos d ON d.nCodigo = l.nCodDis
      LEFT JOIN sis_usuarios u ON u.nCodigo = c.nCodAna
      LEFT JOIN cre_ventas w ON w.cCodVen = c.cCodVen
$$;

-- fx_CRE_Sel_Cartera(from, to, channel): the credits disbursed in the range that are still live
-- (mxGenerarReporteCartera). A NULL bound is open; channel 0 is any.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_Cartera(pdFecIni DATE, pdFecFin DATE, pnCodCan INTEGER)
RETURNS TABLE (dFecDes DATE, cOficina VARCHAR, cNomEva VARCHAR, cNomVen VARCHAR, cNroSum VARCHAR, cTipDoc VARCHAR,
               cNroDoc VARCHAR, cNombres VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cDirecc VARCHAR, cDistrito VARCHAR,
               cTelefono VARCHAR, cCorreo VARCHAR, cTipVen VARCHAR, cEstado VARCHAR, cCodigo VARCHAR, cBoleta VARCHAR,
               nPreVen NUMERIC, nPreVenSinIGV NUMERIC, nPreCon NUMERIC, nCuotas INTEGER, nCuota NUMERIC, cCodPro VARCHAR,
               cDesPro VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT a.dFecDes, a.cOficina, a.cNomEva, a.cNomVen, a.cNroSum, a.cTipDoc, a.cNroDoc, a.cNombres, a.cApePat,
           a.cApeMat, a.cDirecc, a.cDistrito, a.cTelefono, a.cCorreo, a.cTipVen, a.cEstado, a.cCodigo, a.cBoleta,
           a.nPreVen, a.nPreVenSinIGV, a.nPreCon, a.nCuotas, a.nCuota, a.cCodPro, a.cDesPro
      FROM fx_cre_int_Lista() a
     WHERE a.cEstado = 'D' AND a.dFecDes >= COALESCE(pdFecIni, a.dFecDes) AND a.dFecDes <= COALESCE(pdFecFin, a.dFecDes)
       AND (pnCodCan = 0 OR a.nCodCan = pnCodCan)
     ORDER BY a.dFecDes, a.cCodigo
$$;

-- fx_CRE_Sel_CreditosOtorgados: the credits disbursed in the range, live or paid off since.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_CreditosOtorgados(pdFecIni DATE, pdFecFin DATE, pnCodCan INTEGER)
RETURNS TABLE (dFecDes DATE, cOficina VARCHAR, cNomEva VARCHAR, cNomVen VARCHAR, cNroSum VARCHAR, cTipDoc VARCHAR,
               cNroDoc VARCHAR, cNombres VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cDirecc VARCHAR, cDistrito VARCHAR,
               cTelefono VARCHAR, cCorreo VARCHAR, cTipVen VARCHAR, cEstado VARCHAR, cCodigo VARCHAR, cBoleta VARCHAR,
               nPreVen NUMERIC, nPreVenSinIGV NUMERIC, nPreCon NUMERIC, nCuotas INTEGER, nCuota NUMERIC, cCodPro VARCHAR,
               cDesPro VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT a.dFecDes, a.cOficina, a.cNomEva, a.cNomVen, a.cNroSum, a.cTipDoc, a.cNroDoc, a.cNombres, a.cApePat,
           a.cApeMat, a.cDirecc, a.cDistrito, a.cTelefono, a.cCorreo, a.cTipVen, a.cEstado, a.cCodigo, a.cBoleta,
           a.nPreVen, a.nPreVenSinIGV, a.nPreCon, a.nCuotas, a.nCuota, a.cCodPro, a.cDesPro
      FROM fx_cre_int_Lista() a
     WHERE a.dFecDes >= COALESCE(pdFecIni, a.dFecDes) AND a.dFecDes <= COALESCE(pdFecFin, a.dFecDes)
       AND (pnCodCan = 0 OR a.nCodCan = pnCodCan)
     ORDER BY a.dFecDes, a.cCodigo
$$;

-- fx_CRE_Sel_SolicitudesPresentadas: the applications presented (registered) in the range, in any state.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_SolicitudesPresentadas(pdFecIni DATE, pdFecFin DATE, pnCodCan INTEGER)
RETURNS TABLE (dFecDes DATE, cOficina VARCHAR, cNomEva VARCHAR, cNomVen VARCHAR, cNroSum VARCHAR, cTipDoc VARCHAR,
               cNroDoc VARCHAR, cNombres VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cDirecc VARCHAR, cDistrito VARCHAR,
               cTelefono VARCHAR, cCorreo VARCHAR, cTipVen VARCHAR, cEstado VARCHAR, cCodigo VARCHAR, cBoleta VARCHAR,
               nPreVen NUMERIC, nPreVenSinIGV NUMERIC, nPreCon NUMERIC, nCuotas INTEGER, nCuota NUMERIC, cCodPro VARCHAR,
               cDesPro VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT a.dFecDes, a.cOficina, a.cNomEva, a.cNomVen, a.cNroSum, a.cTipDoc, a.cNroDoc, a.cNombres, a.cApePat,
           a.cApeMat, a.cDirecc, a.cDistrito, a.cTelefono, a.cCorreo, a.cTipVen, a.cEstado, a.cCodigo, a.cBoleta,
           a.nPreVen, a.nPreVenSinIGV, a.nPreCon, a.nCuotas, a.nCuota, a.cCodPro, a.cDesPro
      FROM fx_cre_int_Lista() a
     WHERE a.dFecSol >= COALESCE(pdFecIni, a.dFecSol) AND a.dFecSol <= COALESCE(pdFecFin, a.dFecSol)
       AND (pnCodCan = 0 OR a.nCodCan = pnCodCan)
     ORDER BY a.dFecSol, a.cCodigo
$$;

-- fx_cre_sel_creditosTotal: every credit ever disbursed, live or paid off, with the client's data
-- (mxGenerarReporteCarteraTotal).
CREATE OR REPLACE FUNCTION fx_cre_sel_creditosTotal()
RETURNS TABLE (cNroDoc VARCHAR, cNombre VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, dFecDes DATE, nCapSol NUMERIC,
               nComisi NUMERIC, nCuotas INTEGER, dFecVen DATE, nDiaAtr INTEGER, cDepart VARCHAR, cProvin VARCHAR,
               nEdad INTEGER, cDesSex VARCHAR, nNroHij INTEGER, cDesTipTra VARCHAR, nNroCre INTEGER)
LANGUAGE sql STABLE AS $$
    SELECT l.cNroDoc, l.cNombre, l.cApePat, l.cApeMat, c.dFecDes, c.nCapSol, c.nComisi, c.nCuotas, s.dFecVen,
           CASE WHEN c.cEstado = 'D' THEN s.nDiaAtr ELSE 0 END, e.cNombre, v.cNombre,
           date_part('year', age(CURRENT_DATE, l.dFecNac))::INTEGER, sx.cDescri, l.nNroHij, tt.cDescri,
           (SELECT count(*) FROM cre_creditos n
             WHERE n.cCodCli = c.cCodCli AND n.dFecDes IS NOT NULL AND n.nCodigo <= c.nCodigo)::INTEGER
      FROM cre_creditos c
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
      JOIN sis_distritos d ON d.nCodigo = l.nCodDis
      JOIN sis_provincias v ON v.nCodigo = d.nCodPro
      JOIN sis_departamentos e ON e.nCodigo = v.nCodDep
      LEFT JOIN sis_tablas sx ON sx.nCodTab = 201 AND sx.cCodigo = l.cSexo
      LEFT JOIN sis_tablas tt ON tt.nCodTab = 202 AND tt.cCodigo = l.cTipTra
     CROSS JOIN LATERAL fx_cre_int_Saldo(c.nCodigo) s
     WHERE c.cEstado IN ('D', 'C') AND c.dFecDes IS NOT NULL
     ORDER BY c.dFecDes, c.nCodigo
$$;

-- fx_cre_int_Operaciones: the movements of cre_kardex between two dates with the credit and client:
-- capital, commission (gastos), interest, late charges, IGV and total of each, the credit's disbursed
-- capital and capital balance now, and the movement type.
CREATE OR REPLACE FUNCTION fx_cre_int_Operaciones(pdFecIni DATE, pdFecFin DATE)
RETURNS TABLE (dFecPro DATE, cNroDoc VARCHAR, cPagare VARCHAR, cNomCli VARCHAR, cNuDoCi VARCHAR, nCapDes NUMERIC,
               nSalCap NUMERIC, nCapita NUMERIC, nComisi NUMERIC, nIntere NUMERIC, nComAtr NUMERIC, nMonIGV NUMERIC,
               nMonTot NUMERIC, cTipo VARCHAR, cSexo VARCHAR, nEdad INTEGER)
LANGUAGE sql STABLE AS $$
    SELECT k.dFecha, COALESCE(k.cNroDoc, k.cNroOpe), c.cPagare, concat_ws(' ', l.cApePat, l.cApeMat, l.cNombre)::VARCHAR,
           l.cNroDoc, c.nCapDes, s.nSalCap, k.nCapital, k.nGastos, k.nInteres, k.nMora, k.nMonIgv, k.nTotal,
           (CASE k.cTipMov WHEN 'D' THEN 'DESEMBOLSO' WHEN 'P' THEN 'PAGO' WHEN 'A' THEN 'AMORTIZACION'
                           WHEN 'C' THEN 'CANCELACION' WHEN 'R' THEN 'REESTRUCTURACION' ELSE 'REFINANCIACION' END)::VARCHAR,
           l.cSexo::VARCHAR, date_part('year', age(k.dFecha, l.dFecNac))::INTEGER
      FROM cre_kardex k
      JOIN cre_creditos c ON c.nCodigo = k.nCodCre
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
     CROSS JOIN LATERAL fx_cre_int_Saldo(c.nCodigo) s
     WHERE k.dFecha BETWEEN pdFecIni AND pdFecFin
     ORDER BY k.dFecha, k.cHora, k.nCodigo
$$;

-- fx_CRE_Sel_Operacionesmes: the movements of the month so far (mxGenerarReporteOperacionesMes).
CREATE OR REPLACE FUNCTION fx_CRE_Sel_Operacionesmes()
RETURNS TABLE (dFecpro DATE, cPagare VARCHAR, cNomCli VARCHAR, cNuDoCi VARCHAR, nCapDes NUMERIC, nCapita NUMERIC,
               nComisi NUMERIC, nIntere NUMERIC, nComAtr NUMERIC, cTipo VARCHAR, nMonIGV NUMERIC, nMonTot NUMERIC,
               cSexo VARCHAR, nEdad INTEGER)
LANGUAGE sql STABLE AS $$
    SELECT o.dFecPro, o.cPagare, o.cNomCli, o.cNuDoCi, o.nCapDes, o.nCapita, o.nComisi, o.nIntere, o.nComAtr, o.cTipo,
           o.nMonIGV, o.nMonTot, o.cSexo, o.nEdad
      FROM fx_cre_int_Operaciones(date_trunc('month', CURRENT_DATE)::DATE, CURRENT_DATE) o
$$;

-- fx_CRE_Sel_OperacionesCierre: the same movements of the month for the closing
-- (mxGenerarReporteOperacionesCierre), without the client's sex and age.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_OperacionesCierre()
RETURNS TABLE (dFecpro DATE, cPagare VARCHAR, cNomCli VARCHAR, cNuDoCi VARCHAR, nCapDes NUMERIC, nCapita NUMERIC,
               nComisi NUMERIC, nIntere NUMERIC, nComAtr NUMERIC, cTipo VARCHAR, nMonIGV NUMERIC, nMonTot NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT o.dFecPro, o.cPagare, o.cNomCli, o.cNuDoCi, o.nCapDes, o.nCapita, o.nComisi, o.nIntere, o.nComAtr, o.cTipo,
           o.nMonIGV, o.nMonTot
      FROM fx_cre_int_Operaciones(date_trunc('month', CURRENT_DATE)::DATE, CURRENT_DATE) o
$$;

-- fx_CRE_Sel_OperacionesDia: today's movements (mxGenerarReporteOperacionesDia).
CREATE OR REPLACE FUNCTION fx_CRE_Sel_OperacionesDia()
RETURNS TABLE (cNroDoc VARCHAR, cPagare VARCHAR, nCapDes NUMERIC, nSalCap NUMERIC, nCapita NUMERIC, nIntere NUMERIC,
               nIntMor NUMERIC, nGastos NUMERIC, nMonTot NUMERIC, cNomCli VARCHAR, cTipo VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT o.cNroDoc, o.cPagare, o.nCapDes, o.nSalCap, o.nCapita, o.nIntere, o.nComAtr, o.nComisi, o.nMonTot,
           o.cNomCli, o.cTipo
      FROM fx_cre_int_Operaciones(CURRENT_DATE, CURRENT_DATE) o
$$;

-- fx_CRE_Sel_OperacionesHoy: today's movements as well, for mxGenerarReporteOperacionesHoy.
CREATE OR REPLACE FUNCTION fx_CRE_Sel_OperacionesHoy()
RETURNS TABLE (cNroDoc VARCHAR, cPagare VARCHAR, nCapDes NUMERIC, nSalCap NUMERIC, nCapita NUMERIC, nIntere NUMERIC,
               nIntMor NUMERIC, nGastos NUMERIC, nMonTot NUMERIC, cNomCli VARCHAR, cTipo VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT o.cNroDoc, o.cPagare, o.nCapDes, o.nSalCap, o.nCapita, o.nIntere, o.nIntMor, o.nGastos, o.nMonTot,
           o.cNomCli, o.cTipo
      FROM fx_CRE_Sel_OperacionesDia() o
$$;

-- fx_CRE_Sel_DesembolsosMes: the credits disbursed this month (mxGenerarReporteDesembolsosMes).
CREATE OR REPLACE FUNCTION fx_CRE_Sel_DesembolsosMes()
RETURNS TABLE (cPagare VARCHAR, cNomCli VARCHAR, cDesSubPrd VARCHAR, nCapDes NUMERIC, dFecDes DATE)
LANGUAGE sql STABLE AS $$
    SELECT c.cPagare, concat_ws(' ', l.cApePat, l.cApeMat, l.cNombre)::VARCHAR, r.cSubPrd, c.nCapDes, c.dFecDes
      FROM cre_creditos c
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
      JOIN cre_productos r ON r.nCodigo = c.nCodPro
     WHERE c.cEstado IN ('D', 'C') AND c.dFecDes BETWEEN date_trunc('month', CURRENT_DATE)::DATE AND CURRENT_DATE
     ORDER BY c.dFecDes, c.cPagare
$$;

-- fx_cre_sel_ClientesNoRenovados: the clients whose last disbursed credit is paid off and who have no
-- credit since (none live nor in process), with that credit: disbursement date, payment day and the
-- most days late an instalment of it was paid with.
CREATE OR REPLACE FUNCTION fx_cre_sel_ClientesNoRenovados()
RETURNS TABLE (cNroDoc VARCHAR, cNombre VARCHAR, cTelefo VARCHAR, cDirecc VARCHAR, nEdad INTEGER, dFecDes DATE,
               cDiaPag VARCHAR, nDiaAtr INTEGER, cSexo VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT l.cNroDoc, concat_ws(' ', l.cApePat, l.cApeMat, l.cNombre)::VARCHAR, COALESCE(l.cCelula, l.cTelefo), l.cDirecc,
           date_part('year', age(CURRENT_DATE, l.dFecNac))::INTEGER, c.dFecDes, c.nDiaPag::VARCHAR,
           (SELECT COALESCE(MAX(GREATEST(p.dFecPag - p.dFecVen, 0)), 0) FROM cre_planpagos p
             WHERE p.nCodCre = c.nCodigo AND p.cEstado = 'C')::INTEGER,
           l.cSexo::VARCHAR
      FROM cre_creditos c
      JOIN cre_clientes l ON l.cCodCli = c.cCodCli
     WHERE c.cEstado = 'C'
       AND c.nCodigo = (SELECT MAX(n.nCodigo) FROM cre_creditos n WHERE n.cCodCli = c.cCodCli AND n.dFecDes IS NOT NULL)
       AND NOT EXISTS (SELECT 1 FROM cre_creditos n WHERE n.cCodCli = c.cCodCli AND n.cEstado IN ('R', 'E', 'A', 'D'))
     ORDER BY 2
$$;

-- fx_COB_rep_PrioridadUsuario: the collection chart of a user's dashboard (CUsuarios.mxCargarDatos):
-- per band of cob_prioridades, the count of the disbursed credits of the user's office whose days
-- late fall in it. Run connected as the user's own login role, so SECURITY DEFINER.
CREATE OR REPLACE FUNCTION fx_COB_rep_PrioridadUsuario(pcCorreo VARCHAR)
RETURNS TABLE (cEtiqueta VARCHAR, cLeyenda VARCHAR, nValor INTEGER, cColor VARCHAR)
LANGUAGE sql STABLE SECURITY DEFINER SET search_path = public AS $$
    SELECT b.cEtiqueta, b.cLeyenda,
           (SELECT count(*) FROM cre_creditos c JOIN sis_usuarios u ON u.nCodOfi = c.nCodOfi
             CROSS JOIN LATERAL fx_cre_int_Saldo(c.nCodigo) s
             WHERE u.cCorreo = pcCorreo AND c.cEstado = 'D' AND s.nDiaAtr BETWEEN b.nDiaIni AND b.nDiaFin)::INTEGER,
           b.cColor
      FROM cob_prioridades b
     ORDER BY b.nDiaIni
$$;
