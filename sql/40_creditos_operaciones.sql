-- Operations on disbursed credits (CCreditos): payment at the office and by an
-- outside collector, early repayment (amortization), restructuring, refinancing, cancellation
-- (pay-off), the schedule, the statement, the movements and the CSV load. Loads after
-- 30_creditos_solicitud.sql, whose fx_cre_sel_credito, fx_cre_int_Validar and fx_cre_int_Log these use.
--
-- Only a disbursed credit (state D) is paid, amortized, restructured, refinanced or cancelled; any
-- other state is refused with lResultado false. Each operation writes a cre_kardex movement and a
-- cre_log row. A payment, amortization or cancellation that carries interest or late charges takes
-- the next receipt (boleta) number of the active cre_series.
--
-- "Due" below means the live unpaid instalments with dFecVen <= today. What is owed now, as
-- fx_cre_sel_credito shows it: the unpaid capital and charges of every live instalment plus the
-- unpaid interest, IGV and late charges of the due ones.
--
-- Restructuring and refinancing both void the unpaid instalments (cEstado 'X') and schedule what is
-- owed in cuoAmo new instalments from today at the credit's rate, numbered after the last paid one.
--   Restructuring (condition R): the new schedule is on the unpaid capital only; the due interest,
--     IGV, ITF and late charges and the unpaid charges are not capitalised but spread evenly over
--     the new instalments as charges (nGastos), so they bear no interest.
--   Refinancing (condition F): the due interest, IGV, ITF and late charges and the unpaid charges
--     are capitalised, i.e. added to the capital of the new schedule, and bear interest.
-- An amortization, a restructuring or a refinancing with cuoAmo 0 keeps the number of unpaid
-- instalments. What was already paid of a voided instalment stays on it (the statement shows it);
-- only its unpaid capital passes to the new schedule, with its unpaid charges as charges. Schedules shown here (previews, fx_cre_sel_planpagos, fx_cre_sel_EstadoCuenta) give
-- dFecha as dd/MM/yyyy text, nIntere as interest plus its IGV and nCuota as the whole instalment
-- (capital + interest + IGV + ITF + charges).

-- Applies pnMonto to the unpaid instalments, oldest first. plSoloVencido false (a payment): each
-- instalment in turn takes late charges, charges, interest, IGV, ITF, then capital. plSoloVencido
-- true (an amortization): only the due instalments, and only their parts other than capital; what is
-- left (nResto) is for capital and is not put on any instalment. plGrabar false computes without
-- writing (previews); true records the paid parts, and an instalment fully paid becomes C.
CREATE OR REPLACE FUNCTION fx_cre_int_Aplicar(pnCodCre INTEGER, pnMonto NUMERIC, plSoloVencido BOOLEAN, plGrabar BOOLEAN)
RETURNS TABLE (nCapital NUMERIC, nInteres NUMERIC, nMonIgv NUMERIC, nMonItf NUMERIC, nGastos NUMERIC, nMora NUMERIC,
               nResto NUMERIC)
LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
    lr     cre_planpagos;
    lnMor  NUMERIC;
    lnGas  NUMERIC;
    lnInt  NUMERIC;
    lnIgv  NUMERIC;
    lnItf  NUMERIC;
    lnCap  NUMERIC;
BEGIN
    nCapital := 0; nInteres := 0; nMonIgv := 0; nMonItf := 0; nGastos := 0; nMora := 0;
    nResto := pnMonto;
    FOR lr IN SELECT p.* FROM cre_planpagos p
               WHERE p.nCodCre = pnCodCre AND p.cEstado = 'P' AND (NOT plSoloVencido OR p.dFecVen <= CURRENT_DATE)
               ORDER BY p.nNumero LOOP
        EXIT WHEN nResto <= 0;
        lnMor := LEAST(nResto, GREATEST(lr.nMora - lr.nMorPag, 0));  nResto := nResto - lnMor;
        lnGas := LEAST(nResto, lr.nGastos - lr.nGasPag);             nResto := nResto - lnGas;
        lnInt := LEAST(nResto, lr.nIntere - lr.nIntPag);             nResto := nResto - lnInt;
        lnIgv := LEAST(nResto, lr.nMonIgv - lr.nIgvPag);             nResto := nResto - lnIgv;
        lnItf := LEAST(nResto, lr.nMonItf - lr.nItfPag);             nResto := nResto - lnItf;
        lnCap := CASE WHEN plSoloVencido THEN 0 ELSE LEAST(nResto, lr.nCapita - lr.nCapPag) END;
        nResto := nResto - lnCap;
        nCapital := nCapital + lnCap; nInteres := nInteres + lnInt; nMonIgv := nMonIgv + lnIgv;
        nMonItf := nMonItf + lnItf; nGastos := nGastos + lnGas; nMora := nMora + lnMor;
        IF plGrabar AND lnMor + lnGas + lnInt + lnIgv + lnItf + lnCap > 0 THEN
            UPDATE cre_planpagos p
               SET nMorPag = p.nMorPag + lnMor, nGasPag = p.nGasPag + lnGas, nIntPag = p.nIntPag + lnInt,
                   nIgvPag = p.nIgvPag + lnIgv, nItfPag = p.nItfPag + lnItf, nCapPag = p.nCapPag + lnCap,
                   dFecPag = CURRENT_DATE,
                   cEstado = CASE WHEN p.nCapPag + lnCap = p.nCapita AND p.nIntPag + lnInt = p.nIntere
                                   AND p.nIgvPag + lnIgv = p.nMonIgv AND p.nItfPag + lnItf = p.nMonItf
                                   AND p.nGasPag + lnGas = p.nGastos AND p.nMorPag + lnMor >= p.nMora
                                  THEN 'C' ELSE 'P' END
             WHERE p.nCodigo = lr.nCodigo;
        END IF;
    END LOOP;
    RETURN NEXT;
END
$$;

-- Writes a movement of the credit to cre_kardex (office of the credit, operation number = its
-- number) and its cre_log row; a payment, amortization or cancellation with interest or late
-- charges takes the next receipt number of the active series. Answers the receipt (serie-number)
-- or, without one, the operation number.
CREATE OR REPLACE FUNCTION fx_cre_int_Movimiento(pnCodCre INTEGER, pcTipMov CHAR, pnCapital NUMERIC, pnInteres NUMERIC,
        pnMonIgv NUMERIC, pnMonItf NUMERIC, pnGastos NUMERIC, pnMora NUMERIC, pnTotal NUMERIC, pcIP VARCHAR,
        pcUsuario VARCHAR, pcOperacion VARCHAR)
RETURNS VARCHAR LANGUAGE plpgsql AS $$
DECLARE
    lnMov    INTEGER := nextval(pg_get_serial_sequence('cre_kardex', 'ncodigo'));
    lcSerie  VARCHAR;
    lcNroBol VARCHAR;
    lcDoc    VARCHAR;
BEGIN
    IF pcTipMov IN ('P', 'A', 'C') AND pnInteres + pnMora > 0 THEN
        UPDATE cre_series s SET nUltNro = s.nUltNro + 1
         WHERE s.cSerie = (SELECT t.cSerie FROM cre_series t WHERE t.cEstado = 'A' ORDER BY t.cSerie LIMIT 1)
        RETURNING s.cSerie, lpad(s.nUltNro::TEXT, 8, '0') INTO lcSerie, lcNroBol;
        lcDoc := lcSerie || '-' || lcNroBol;
    END IF;
    INSERT INTO cre_kardex (nCodigo, nCodCre, cTipMov, cNroOpe, nCapital, nInteres, nMora, nGastos, nMonIgv, nMonItf,
                            nTotal, nCodOfi, cNroDoc, cSerie, cNroBol, cUsuario, cIP)
    SELECT lnMov, pnCodCre, pcTipMov, lpad(lnMov::TEXT, 10, '0'), pnCapital, pnInteres, pnMora, pnGastos, pnMonIgv,
           pnMonItf, pnTotal, c.nCodOfi, lcDoc, lcSerie, lcNroBol, COALESCE(pcUsuario, CURRENT_USER), pcIP
      FROM cre_creditos c WHERE c.nCodigo = pnCodCre;
    lcDoc := COALESCE(lcDoc, lpad(lnMov::TEXT, 10, '0'));
    PERFORM fx_cre_int_Log(pnCodCre, pcOperacion || ' ' || lcDoc);
    RETURN lcDoc;
END
$$;

-- A payment (fx_cre_pro_pagar, fx_CRE_Ins_PagaCredito). The amount must be above 0 and at most the
-- unpaid total of the live schedule (every instalment in full, late charges included); a larger
-- amount is refused, and paying off early without the interest not yet due is fx_cre_pro_Cancelar.
-- When nothing is left unpaid the credit becomes C (cancelled) with dFecCan today.
CREATE OR REPLACE FUNCTION fx_cre_int_Pagar(pnCodigo INTEGER, pnMonto NUMERIC, pcIP VARCHAR, pcUsuario VARCHAR,
                                            pcOperacion VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR, cDocumento VARCHAR)
LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
    lcErr    VARCHAR := fx_cre_int_Validar(pnCodigo, 'D', 'pagar');
    lnDeuda  NUMERIC;
    lr       RECORD;
    lcDoc    VARCHAR;
    llCancel BOOLEAN;
BEGIN
    IF lcErr IS NULL THEN
        SELECT COALESCE(sum(p.nMonCuo + GREATEST(p.nMora, p.nMorPag) - p.nCapPag - p.nIntPag - p.nIgvPag - p.nItfPag
                            - p.nGasPag - p.nMorPag), 0) INTO lnDeuda
          FROM cre_planpagos p WHERE p.nCodCre = pnCodigo AND p.cEstado = 'P';
        IF COALESCE(pnMonto, 0) <= 0 THEN
            lcErr := 'El monto a pagar debe ser mayor a cero';
        ELSIF pnMonto > lnDeuda THEN
            lcErr := 'El monto a pagar S/ ' || pnMonto || ' excede la deuda del cronograma S/ ' || lnDeuda;
        END IF;
    END IF;
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr, NULL::VARCHAR;
        RETURN;
    END IF;
    SELECT * INTO lr FROM fx_cre_int_Aplicar(pnCodigo, pnMonto, false, true) a;
    lcDoc := fx_cre_int_Movimiento(pnCodigo, 'P', lr.nCapital, lr.nInteres, lr.nMonIgv, lr.nMonItf, lr.nGastos, lr.nMora,
                                   pnMonto, pcIP, pcUsuario, pcOperacion || ' S/ ' || pnMonto);
    llCancel := NOT EXISTS (SELECT 1 FROM cre_planpagos p WHERE p.nCodCre = pnCodigo AND p.cEstado = 'P');
    IF llCancel THEN
        UPDATE cre_creditos c SET cEstado = 'C', dFecCan = CURRENT_DATE WHERE c.nCodigo = pnCodigo;
        PERFORM fx_cre_int_Log(pnCodigo, 'CANCELACION');
    END IF;
    RETURN QUERY SELECT true, ('Pago registrado ' || lcDoc || CASE WHEN llCancel THEN ', crédito cancelado' ELSE '' END)::VARCHAR,
                        lcDoc;
END
$$;

-- mxPagar: a payment at the office, by the credit's internal number.
CREATE OR REPLACE FUNCTION fx_cre_pro_pagar(pnCodigo INTEGER, pnMonto DOUBLE PRECISION, pcIP VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE sql AS $$
    SELECT r.lResultado, r.cMensaje FROM fx_cre_int_Pagar(pnCodigo, round(pnMonto::NUMERIC, 2), pcIP, NULL, 'PAGO') r
$$;

-- mxRegistrarPago: the same payment made by an outside collector, who gives a user (e-mail or login
-- code) and its password. Accepted only for an active sis_usuarios row whose password hash (cClave,
-- sha256 of e-mail || password, kept by fx_sis_pro_RolUsuario) matches. mDato is the receipt (or
-- operation) number of the payment.
CREATE OR REPLACE FUNCTION fx_CRE_Ins_PagaCredito(pnCodigo INTEGER, pnMonto DOUBLE PRECISION, pcUsuario VARCHAR,
                                                  pcPasswd VARCHAR)
RETURNS TABLE (lResult BOOLEAN, cMensaj VARCHAR, mDato VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lrUsu RECORD;
BEGIN
    SELECT u.cCorreo, u.cEstado, u.cClave INTO lrUsu FROM sis_usuarios u
     WHERE lower(u.cCorreo) = lower(trim(pcUsuario)) OR upper(u.cCodigo) = upper(trim(pcUsuario));
    IF NOT FOUND OR lrUsu.cClave IS DISTINCT FROM encode(sha256(convert_to(lrUsu.cCorreo || COALESCE(pcPasswd, ''), 'UTF8')), 'hex') THEN
        RETURN QUERY SELECT false, 'Usuario o clave incorrectos'::VARCHAR, NULL::VARCHAR;
    ELSIF lrUsu.cEstado <> 'A' THEN
        RETURN QUERY SELECT false, 'Usuario inactivo'::VARCHAR, NULL::VARCHAR;
    ELSE
        RETURN QUERY SELECT r.lResultado, r.cMensaje, r.cDocumento
          FROM fx_cre_int_Pagar(pnCodigo, round(pnMonto::NUMERIC, 2), NULL, lrUsu.cCorreo, 'PAGO EXTERNO ' || lrUsu.cCorreo) r;
    END IF;
END
$$;

-- The instalments of a new schedule of pnCapital in pnCuotas from today (fx_cre_int_Cronograma at the
-- credit's TEA and payment day), numbered after the last paid live instalment, with pnGastos spread
-- evenly as charges (the last instalment takes the rounding).
CREATE OR REPLACE FUNCTION fx_cre_int_NuevoPlan(pnCodCre INTEGER, pnCapital NUMERIC, pnGastos NUMERIC, pnCuotas INTEGER,
                                                pcTipOpe CHAR)
RETURNS TABLE (nNumero INTEGER, dFecVen DATE, nSalCap NUMERIC, nCapita NUMERIC, nIntere NUMERIC, nMonIgv NUMERIC,
               nMonItf NUMERIC, nGastos NUMERIC, nMonCuo NUMERIC, cTipOpe CHAR)
LANGUAGE sql STABLE AS $$
    SELECT COALESCE(u.nUltimo, 0) + g.nNumero, g.dFecha, g.nSalCap, g.nCapita, g.nIntere, g.nMonIgv, g.nMonItf,
           x.nGas, g.nCuota + x.nGas, pcTipOpe
      FROM cre_creditos c
     CROSS JOIN (SELECT max(p.nNumero) AS nUltimo FROM cre_planpagos p WHERE p.nCodCre = pnCodCre AND p.cEstado = 'C') u
     CROSS JOIN LATERAL fx_cre_int_Cronograma(pnCapital, c.nTEA, pnCuotas, CURRENT_DATE, c.nDiaPag) g
     CROSS JOIN LATERAL (SELECT CASE WHEN g.nNumero = pnCuotas THEN pnGastos - round(pnGastos / pnCuotas, 2) * (pnCuotas - 1)
                                     ELSE round(pnGastos / pnCuotas, 2) END AS nGas) x
     WHERE c.nCodigo = pnCodCre AND pnCapital > 0 AND pnCuotas > 0
     ORDER BY 1
$$;

-- Voids the unpaid instalments and puts in their place the new schedule (fx_cre_int_NuevoPlan); the
-- credit takes the new instalment amount, the count of its live instalments and no late charges.
CREATE OR REPLACE FUNCTION fx_cre_int_Reprogramar(pnCodCre INTEGER, pnCapital NUMERIC, pnGastos NUMERIC, pnCuotas INTEGER,
                                                  pcTipOpe CHAR)
RETURNS VOID LANGUAGE sql AS $$
    UPDATE cre_planpagos p SET cEstado = 'X' WHERE p.nCodCre = pnCodCre AND p.cEstado = 'P';
    INSERT INTO cre_planpagos (nCodCre, nNumero, dFecVen, nSalCap, nCapita, nIntere, nMonIgv, nMonItf, nGastos, nMonCuo, cTipOpe)
    SELECT pnCodCre, g.nNumero, g.dFecVen, g.nSalCap, g.nCapita, g.nIntere, g.nMonIgv, g.nMonItf, g.nGastos, g.nMonCuo, g.cTipOpe
      FROM fx_cre_int_NuevoPlan(pnCodCre, pnCapital, pnGastos, pnCuotas, pcTipOpe) g;
    UPDATE cre_creditos c
       SET nCuota = (SELECT p.nMonCuo FROM cre_planpagos p WHERE p.nCodCre = pnCodCre AND p.cEstado = 'P' ORDER BY p.nNumero LIMIT 1),
           nCuotas = (SELECT count(*) FROM cre_planpagos p WHERE p.nCodCre = pnCodCre AND p.cEstado <> 'X'),
           nMora = 0, nDiaAtr = 0
     WHERE c.nCodigo = pnCodCre;
$$;

-- Schedule rows as the beans read them.
CREATE OR REPLACE FUNCTION fx_cre_int_Filas(pnCodCre INTEGER, pnCapital NUMERIC, pnGastos NUMERIC, pnCuotas INTEGER,
                                            pcTipOpe CHAR)
RETURNS TABLE (dFecha TEXT, cTipOpe CHAR, nNumero INTEGER, nCapita NUMERIC, nIntere NUMERIC, nGastos NUMERIC, nCuota NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT to_char(g.dFecVen, 'DD/MM/YYYY'), g.cTipOpe, g.nNumero, g.nCapita, g.nIntere + g.nMonIgv, g.nGastos, g.nMonCuo
      FROM fx_cre_int_NuevoPlan(pnCodCre, pnCapital, pnGastos, pnCuotas, pcTipOpe) g
$$;

-- An early repayment of pnMonto computed without writing: the amount pays first what is due other
-- than capital (fx_cre_int_Aplicar), the rest goes to capital. nIntAmo is interest + IGV + ITF,
-- nGasAmo charges + late charges; nCapAmo + nIntAmo + nGasAmo = pnMonto unless the amount covers all
-- the capital. nCuotas: pnCuotas, or with 0 the number of unpaid instalments. nNueGas: the charges
-- left unpaid, for the new schedule. Disbursed credits only.
CREATE OR REPLACE FUNCTION fx_cre_int_Amortizacion(pcCodCta VARCHAR, pnMonto NUMERIC, pnCuotas INTEGER)
RETURNS TABLE (nCodCre INTEGER, nCapAmo NUMERIC, nIntAmo NUMERIC, nGasAmo NUMERIC, nNueSal NUMERIC, nCuotas INTEGER,
               nNueGas NUMERIC)
LANGUAGE sql AS $$
    SELECT c.nCodigo, LEAST(a.nResto, s.nSalCap), a.nInteres + a.nMonIgv + a.nMonItf, a.nGastos + a.nMora,
           s.nSalCap - LEAST(a.nResto, s.nSalCap), CASE WHEN pnCuotas > 0 THEN pnCuotas ELSE s.nPend END,
           s.nGas - a.nGastos
      FROM cre_creditos c
     CROSS JOIN LATERAL (SELECT COALESCE(sum(p.nCapita - p.nCapPag), 0) AS nSalCap, count(*)::INTEGER AS nPend,
                                COALESCE(sum(p.nGastos - p.nGasPag), 0) AS nGas
                           FROM cre_planpagos p WHERE p.nCodCre = c.nCodigo AND p.cEstado = 'P') s
     CROSS JOIN LATERAL fx_cre_int_Aplicar(c.nCodigo, GREATEST(pnMonto, 0), true, false) a
     WHERE c.cCodCta = pcCodCta AND c.cEstado = 'D'
$$;

-- mxVerAmortizacion: the credit's summary (fx_cre_sel_credito) with what the amount covers and the
-- new capital balance (the amounts are empty for a credit that is not disbursed).
CREATE OR REPLACE FUNCTION fx_cre_sel_Amortizacion(pcCodCta VARCHAR, pnMonto DOUBLE PRECISION, pnCuotas INTEGER)
RETURNS TABLE (cCodCli VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cNombre VARCHAR, nCuota NUMERIC, nSalCap NUMERIC,
               nInteres NUMERIC, nMora NUMERIC, nGastos NUMERIC, cCuoAct VARCHAR, nCapAmo NUMERIC, nIntAmo NUMERIC,
               nGasAmo NUMERIC, nNueSal NUMERIC)
LANGUAGE sql AS $$
    SELECT k.cCodCli, k.cApePat, k.cApeMat, k.cNombre, k.nCuota, k.nSalCap, k.nInteres, k.nMora, k.nGastos, k.cCuoAct,
           a.nCapAmo, a.nIntAmo, a.nGasAmo, a.nNueSal
      FROM fx_cre_sel_credito(pcCodCta) k
      LEFT JOIN fx_cre_int_Amortizacion(pcCodCta, round(pnMonto::NUMERIC, 2), pnCuotas) a ON true
$$;

-- mxVerAmortizacion: the new schedule of the new balance (none when the amount reaches no capital or
-- pays all of it).
CREATE OR REPLACE FUNCTION fx_cre_sel_PPGAmortizacion(pcCodCta VARCHAR, pnMonto DOUBLE PRECISION, pnCuotas INTEGER)
RETURNS TABLE (dFecha TEXT, cTipOpe CHAR, nNumero INTEGER, nCapita NUMERIC, nIntere NUMERIC, nGastos NUMERIC, nCuota NUMERIC)
LANGUAGE sql AS $$
    SELECT f.* FROM fx_cre_int_Amortizacion(pcCodCta, round(pnMonto::NUMERIC, 2), pnCuotas) a
     CROSS JOIN LATERAL fx_cre_int_Filas(a.nCodCre, a.nNueSal, a.nNueGas, a.nCuotas, 'A') f
     WHERE a.nCapAmo > 0
$$;

-- mxAmortizar: applies what the preview shows: pays the due parts, voids the unpaid instalments,
-- writes the new schedule (cTipOpe A) and a kardex movement A of the whole amount.
CREATE OR REPLACE FUNCTION fx_cre_pro_Amortizacion(pcCodCta VARCHAR, pnMonto DOUBLE PRECISION, pnCuotas INTEGER)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
    lnCod   INTEGER := (SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = pcCodCta);
    lcErr   VARCHAR := fx_cre_int_Validar(lnCod, 'D', 'amortizar');
    lnMonto NUMERIC := round(pnMonto::NUMERIC, 2);
    lrAmo   RECORD;
    lr      RECORD;
    lcDoc   VARCHAR;
BEGIN
    IF lcErr IS NULL THEN
        SELECT * INTO lrAmo FROM fx_cre_int_Amortizacion(pcCodCta, lnMonto, pnCuotas) a;
        IF COALESCE(lnMonto, 0) <= 0 OR COALESCE(pnCuotas, -1) < 0 THEN
            lcErr := 'El monto debe ser mayor a cero y las cuotas no negativas';
        ELSIF lrAmo.nCapAmo <= 0 THEN
            lcErr := 'El monto no alcanza a amortizar capital: primero cubre lo vencido S/ ' || (lrAmo.nIntAmo + lrAmo.nGasAmo);
        ELSIF lrAmo.nNueSal <= 0 THEN
            lcErr := 'El monto cubre todo el capital: use la cancelación';
        END IF;
    END IF;
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    SELECT * INTO lr FROM fx_cre_int_Aplicar(lnCod, lnMonto, true, true) a;
    PERFORM fx_cre_int_Reprogramar(lnCod, lrAmo.nNueSal, lrAmo.nNueGas, lrAmo.nCuotas, 'A');
    lcDoc := fx_cre_int_Movimiento(lnCod, 'A', lrAmo.nCapAmo, lr.nInteres, lr.nMonIgv, lr.nMonItf, lr.nGastos, lr.nMora,
                                   lnMonto, NULL, NULL, 'AMORTIZACION S/ ' || lnMonto);
    RETURN QUERY SELECT true, ('Amortización registrada ' || lcDoc || ', nuevo saldo S/ ' || lrAmo.nNueSal)::VARCHAR;
END
$$;

-- What a restructuring (R) or refinancing (F) of a disbursed credit schedules (see the top of this
-- file): the unpaid capital and charges, the due interest, IGV, ITF and late charges, the new capital
-- and the charges spread over the nCuotas new instalments.
CREATE OR REPLACE FUNCTION fx_cre_int_Reprogramacion(pcCodCta VARCHAR, pnCuotas INTEGER, pcTipOpe CHAR)
RETURNS TABLE (nCodCre INTEGER, nSalCap NUMERIC, nInteres NUMERIC, nMonIgv NUMERIC, nMonItf NUMERIC, nGastos NUMERIC,
               nMora NUMERIC, nNueCap NUMERIC, nNueGas NUMERIC, nCuotas INTEGER)
LANGUAGE sql STABLE AS $$
    SELECT c.nCodigo, s.nCap, s.nInt, s.nIgv, s.nItf, s.nGas, s.nMor,
           s.nCap + CASE WHEN pcTipOpe = 'F' THEN s.nInt + s.nIgv + s.nItf + s.nGas + s.nMor ELSE 0 END,
           CASE WHEN pcTipOpe = 'F' THEN 0 ELSE s.nInt + s.nIgv + s.nItf + s.nGas + s.nMor END,
           CASE WHEN pnCuotas > 0 THEN pnCuotas ELSE s.nPend END
      FROM cre_creditos c
     CROSS JOIN LATERAL (
           SELECT COALESCE(sum(p.nCapita - p.nCapPag), 0) AS nCap, count(*)::INTEGER AS nPend,
                  COALESCE(sum(p.nIntere - p.nIntPag) FILTER (WHERE p.dFecVen <= CURRENT_DATE), 0) AS nInt,
                  COALESCE(sum(p.nMonIgv - p.nIgvPag) FILTER (WHERE p.dFecVen <= CURRENT_DATE), 0) AS nIgv,
                  COALESCE(sum(p.nMonItf - p.nItfPag) FILTER (WHERE p.dFecVen <= CURRENT_DATE), 0) AS nItf,
                  COALESCE(sum(p.nGastos - p.nGasPag), 0) AS nGas,
                  COALESCE(sum(GREATEST(p.nMora - p.nMorPag, 0)) FILTER (WHERE p.dFecVen <= CURRENT_DATE), 0) AS nMor
             FROM cre_planpagos p WHERE p.nCodCre = c.nCodigo AND p.cEstado = 'P') s
     WHERE c.cCodCta = pcCodCta AND c.cEstado = 'D'
$$;

-- Applies a restructuring or refinancing: voids the unpaid instalments, writes the new ones, sets the
-- condition and records a kardex movement R or F (no cash: nTotal 0) with what was rescheduled.
CREATE OR REPLACE FUNCTION fx_cre_int_ProReprogramacion(pcCodCta VARCHAR, pnCuotas INTEGER, pcTipOpe CHAR,
                                                        pcAccion VARCHAR, pcOperacion VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lnCod INTEGER := (SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = pcCodCta);
    lcErr VARCHAR := fx_cre_int_Validar(lnCod, 'D', pcAccion);
    lr    RECORD;
BEGIN
    IF lcErr IS NULL AND COALESCE(pnCuotas, -1) < 0 THEN
        lcErr := 'El número de cuotas no puede ser negativo';
    END IF;
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    SELECT * INTO lr FROM fx_cre_int_Reprogramacion(pcCodCta, pnCuotas, pcTipOpe) r;
    PERFORM fx_cre_int_Reprogramar(lnCod, lr.nNueCap, lr.nNueGas, lr.nCuotas, pcTipOpe);
    UPDATE cre_creditos c SET cCondic = pcTipOpe WHERE c.nCodigo = lnCod;
    PERFORM fx_cre_int_Movimiento(lnCod, pcTipOpe, lr.nSalCap, lr.nInteres, lr.nMonIgv, lr.nMonItf, lr.nGastos, lr.nMora,
                                  0, NULL, NULL, pcOperacion || ' EN ' || lr.nCuotas || ' CUOTAS');
    RETURN QUERY SELECT true, (initcap(pcOperacion) || ' registrada: S/ ' || (lr.nNueCap + lr.nNueGas) || ' en '
                               || lr.nCuotas || ' cuotas')::VARCHAR;
END
$$;

-- mxVerReestructuracion: the new schedule of a restructuring in pnCuotas instalments.
CREATE OR REPLACE FUNCTION fx_cre_sel_PPGReestructuracion(pcCodCta VARCHAR, pnCuotas INTEGER)
RETURNS TABLE (dFecha TEXT, cTipOpe CHAR, nNumero INTEGER, nCapita NUMERIC, nIntere NUMERIC, nGastos NUMERIC, nCuota NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT f.* FROM fx_cre_int_Reprogramacion(pcCodCta, pnCuotas, 'R') r
     CROSS JOIN LATERAL fx_cre_int_Filas(r.nCodCre, r.nNueCap, r.nNueGas, r.nCuotas, 'R') f
$$;

-- mxReestructurar: applies it (condition R, movement R).
CREATE OR REPLACE FUNCTION fx_cre_pro_Reestructuracion(pcCodCta VARCHAR, pnCuotas INTEGER)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE sql AS $$
    SELECT * FROM fx_cre_int_ProReprogramacion(pcCodCta, pnCuotas, 'R', 'reestructurar', 'REESTRUCTURACION')
$$;

-- mxVerRefinanciacion: the new schedule of a refinancing in pnCuotas instalments.
CREATE OR REPLACE FUNCTION fx_cre_sel_PPGRefinanciacion(pcCodCta VARCHAR, pnCuotas INTEGER)
RETURNS TABLE (dFecha TEXT, cTipOpe CHAR, nNumero INTEGER, nCapita NUMERIC, nIntere NUMERIC, nGastos NUMERIC, nCuota NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT f.* FROM fx_cre_int_Reprogramacion(pcCodCta, pnCuotas, 'F') r
     CROSS JOIN LATERAL fx_cre_int_Filas(r.nCodCre, r.nNueCap, r.nNueGas, r.nCuotas, 'F') f
$$;

-- mxRefinanciar: applies it (condition F, movement F).
CREATE OR REPLACE FUNCTION fx_cre_pro_Refinanciacion(pcCodCta VARCHAR, pnCuotas INTEGER)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE sql AS $$
    SELECT * FROM fx_cre_int_ProReprogramacion(pcCodCta, pnCuotas, 'F', 'refinanciar', 'REFINANCIACION')
$$;

-- mxCancelar: pays off what is owed now, exactly the debt fx_cre_sel_credito gives mxConsultarPago
-- (unpaid capital and charges, the due interest + IGV and late charges, and ITF on that total); the
-- interest of the instalments not yet due is not charged. Every unpaid instalment becomes C, the
-- credit C with dFecCan today, and a kardex movement C records the amount.
CREATE OR REPLACE FUNCTION fx_cre_pro_Cancelar(pcCodCta VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
    lnCod  INTEGER := (SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = pcCodCta);
    lcErr  VARCHAR := fx_cre_int_Validar(lnCod, 'D', 'cancelar');
    lrDeu  RECORD;
    lnInt  NUMERIC;
    lnTot  NUMERIC;
    lcDoc  VARCHAR;
BEGIN
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    SELECT k.nSalCre, k.nIntere, k.nMora, k.nComisi, k.nMonITF INTO lrDeu FROM fx_cre_sel_credito(pcCodCta) k;
    SELECT COALESCE(sum(p.nIntere - p.nIntPag), 0) INTO lnInt
      FROM cre_planpagos p WHERE p.nCodCre = lnCod AND p.cEstado = 'P' AND p.dFecVen <= CURRENT_DATE;
    lnTot := lrDeu.nSalCre + lrDeu.nIntere + lrDeu.nMora + lrDeu.nComisi + lrDeu.nMonITF;
    UPDATE cre_planpagos p
       SET nCapPag = p.nCapita, dFecPag = CURRENT_DATE, cEstado = 'C',
           nIntPag = CASE WHEN p.dFecVen <= CURRENT_DATE THEN p.nIntere ELSE p.nIntPag END,
           nIgvPag = CASE WHEN p.dFecVen <= CURRENT_DATE THEN p.nMonIgv ELSE p.nIgvPag END,
           nGasPag = p.nGastos,
           nMorPag = CASE WHEN p.dFecVen <= CURRENT_DATE THEN p.nMora ELSE p.nMorPag END
     WHERE p.nCodCre = lnCod AND p.cEstado = 'P';
    UPDATE cre_creditos c SET cEstado = 'C', dFecCan = CURRENT_DATE, nMora = 0, nDiaAtr = 0 WHERE c.nCodigo = lnCod;
    lcDoc := fx_cre_int_Movimiento(lnCod, 'C', lrDeu.nSalCre, lnInt, lrDeu.nIntere - lnInt, lrDeu.nMonITF, lrDeu.nComisi,
                                   lrDeu.nMora, lnTot, NULL, NULL, 'CANCELACION S/ ' || lnTot);
    RETURN QUERY SELECT true, ('Crédito cancelado: S/ ' || lnTot || ' ' || lcDoc)::VARCHAR;
END
$$;

-- mxPlanPagos: the live schedule (voided instalments left out), by instalment number.
CREATE OR REPLACE FUNCTION fx_cre_sel_planpagos(pcCodCta VARCHAR)
RETURNS TABLE (dFecha TEXT, cTipOpe CHAR, nNumero INTEGER, nCapita NUMERIC, nIntere NUMERIC, nGastos NUMERIC, nCuota NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT to_char(p.dFecVen, 'DD/MM/YYYY'), p.cTipOpe, p.nNumero, p.nCapita, p.nIntere + p.nMonIgv, p.nGastos, p.nMonCuo
      FROM cre_planpagos p JOIN cre_creditos c ON c.nCodigo = p.nCodCre
     WHERE c.cCodCta = pcCodCta AND p.cEstado <> 'X'
     ORDER BY p.nNumero
$$;

-- mxEstadoCuenta: per instalment what is due and what was paid: the live instalments and the voided
-- ones that had received payments. nAtraso: days from the due date to today while unpaid, to the
-- last payment once paid or voided, never below 0. nTotPag: every part paid (IGV and ITF included);
-- nDeuTot: what an unpaid instalment still owes (with its late charges), 0 for the others.
CREATE OR REPLACE FUNCTION fx_cre_sel_EstadoCuenta(pcCodCta VARCHAR)
RETURNS TABLE (dFecha TEXT, dFechaPago TEXT, nAtraso INTEGER, cTipOpe CHAR, nNumero INTEGER, nCapita NUMERIC,
               nCapPag NUMERIC, nIntere NUMERIC, nIntPag NUMERIC, nMora NUMERIC, nMorPag NUMERIC, nGastos NUMERIC,
               nGasPag NUMERIC, nTotPag NUMERIC, nDeuTot NUMERIC, nCuota NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT to_char(p.dFecVen, 'DD/MM/YYYY'), to_char(p.dFecPag, 'DD/MM/YYYY'),
           GREATEST(CASE WHEN p.cEstado = 'P' THEN CURRENT_DATE ELSE COALESCE(p.dFecPag, p.dFecVen) END - p.dFecVen, 0),
           p.cTipOpe, p.nNumero, p.nCapita, p.nCapPag, p.nIntere + p.nMonIgv, p.nIntPag + p.nIgvPag, p.nMora, p.nMorPag,
           p.nGastos, p.nGasPag, t.nTot,
           CASE WHEN p.cEstado = 'P' THEN p.nMonCuo + p.nMora - t.nTot ELSE 0 END, p.nMonCuo
      FROM cre_planpagos p JOIN cre_creditos c ON c.nCodigo = p.nCodCre
     CROSS JOIN LATERAL (SELECT p.nCapPag + p.nIntPag + p.nIgvPag + p.nItfPag + p.nGasPag + p.nMorPag AS nTot) t
     WHERE c.cCodCta = pcCodCta AND (p.cEstado <> 'X' OR t.nTot > 0)
     ORDER BY p.nNumero, p.nCodigo
$$;

-- mxKardex: the credit's movements in order; nInteres is interest + IGV + ITF, so capital, interest,
-- late charges and charges add up to nTotal for payments, amortizations and cancellations.
CREATE OR REPLACE FUNCTION fx_cre_sel_kardex(pcCodCta VARCHAR)
RETURNS TABLE (cTipMov CHAR, cNroOpe VARCHAR, nCapital NUMERIC, nInteres NUMERIC, nMora NUMERIC, nGastos NUMERIC,
               nTotal NUMERIC, dFecha DATE, cOficina VARCHAR, cNroDoc VARCHAR, cHora VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT k.cTipMov, k.cNroOpe, k.nCapital, k.nInteres + k.nMonIgv + k.nMonItf, k.nMora, k.nGastos, k.nTotal, k.dFecha,
           o.cNombre, k.cNroDoc, k.cHora
      FROM cre_kardex k JOIN cre_creditos c ON c.nCodigo = k.nCodCre JOIN sis_oficinas o ON o.nCodigo = k.nCodOfi
     WHERE c.cCodCta = pcCodCta
     ORDER BY k.nCodigo
$$;

-- mxCargar: one line of the credits CSV (';'-separated), fields in this order:
--    1 document type (DNI, CE)      2 document number          3 request date (dd/MM/yyyy)
--    4 capital                      5 monthly income           6 product code
--    7 instalments                  8 names                    9 paternal surname
--   10 maternal surname            11 sex (M/F)               12 birth date (dd/MM/yyyy)
--   13 address                     14 district code (ubigeo)  15 mobile phone
--   16 electricity supply number   17 payment day (1-31)      18 e-mail
-- A client is found by document type and number (its monthly income is updated) or created with a
-- new code (C + 8 digits). Its credit is then registered as mxGrabar does (fx_cre_ins_credito, office
-- '001', state R, with its schedule) and takes the file's request date. A refused credit answers
-- lResultado false with the reason (the client stays registered).
CREATE OR REPLACE FUNCTION fx_cre_lot_cargaCredito(pcTipDoc VARCHAR, pcNroDoc VARCHAR, pdFecSol DATE, pnCapSol NUMERIC,
        pnMonIng NUMERIC, pnCodPro INTEGER, pnCuotas INTEGER, pcNombre VARCHAR, pcApePat VARCHAR, pcApeMat VARCHAR,
        pcSexo VARCHAR, pcFecNac VARCHAR, pcDirecc VARCHAR, pcCodDis VARCHAR, pcCelula VARCHAR, pcSumini VARCHAR,
        pnDiaPag INTEGER, pcCorreo VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
    lcCodCli VARCHAR;
    lr       RECORD;
BEGIN
    SELECT k.cCodCli INTO lcCodCli FROM cre_clientes k
     WHERE k.cTipDoc = upper(trim(pcTipDoc)) AND k.cNroDoc = trim(pcNroDoc);
    IF FOUND THEN
        UPDATE cre_clientes k SET nMonIng = pnMonIng WHERE k.cCodCli = lcCodCli;
    ELSE
        lcCodCli := 'C' || lpad((SELECT COALESCE(max(substr(k.cCodCli, 2)::INTEGER), 0) + 1 FROM cre_clientes k
                                  WHERE k.cCodCli ~ '^C[0-9]{1,9}$')::TEXT, 8, '0');
        INSERT INTO cre_clientes (cCodCli, cNombre, cApePat, cApeMat, cTipDoc, cNroDoc, cSumini, cSexo, dFecNac, cCelula,
                                  cCorreo, cDirecc, nCodDis, nMonIng)
        VALUES (lcCodCli, upper(trim(pcNombre)), upper(trim(pcApePat)), upper(trim(pcApeMat)), upper(trim(pcTipDoc)),
                trim(pcNroDoc), trim(pcSumini), upper(trim(pcSexo)), to_date(trim(pcFecNac), 'DD/MM/YYYY'), trim(pcCelula),
                trim(pcCorreo), upper(trim(pcDirecc)), trim(pcCodDis)::INTEGER, pnMonIng);
    END IF;
    SELECT * INTO lr FROM fx_cre_ins_credito(0, (SELECT o.nCodigo FROM sis_oficinas o WHERE o.cCodigo = '001'), lcCodCli,
                                             pnCapSol::DOUBLE PRECISION, pnCodPro, pnCuotas, pnDiaPag, '1') r;
    IF lr.lResultado THEN
        UPDATE cre_creditos c SET dFecSol = COALESCE(pdFecSol, c.dFecSol) WHERE c.nCodigo = lr.nCodigo;
    END IF;
    RETURN QUERY SELECT lr.lResultado, lr.cMensaje;
END
$$;
