-- Credit applications and their log (CCreditos): register, load, search, evaluate,
-- send for risk opinion, reject, desist, approve, revert, assign the sale and disburse.
-- Every operation writes a row to cre_log (fx_cre_sel_log). A state-changing function answers
-- lResultado false with the reason when the credit's state (cre_creditos.cEstado) does not allow it:
--   evaluate R;  send R, once evaluated;  reject, desist R or E;  approve E;  revert A;
--   assign the sale and disburse A.
-- The lender's rules (fx_cre_sel_evaluar):
--   ENEL:     the client is active (cEstado 'A') and has an electricity supply number.
--   SENTINEL: age 18 to 75, risk category NOR or CPP, no unpaid debts (S/N 'N'), no punished or
--             refinanced indicator ('N'), at most 3 creditors; the bank-account flag is not a rule.
--   Approved instalment (nCuoApr): 30 % of the client's monthly income when both pass, else 0.
--   Approval refuses an instalment above the approved one (the bean checks it too).
-- Dates a search or mxAplicar reads as text come as dd/MM/yyyy.

-- Description of a state code, for messages.
CREATE OR REPLACE FUNCTION fx_cre_int_DesEstado(p_cEstado CHAR)
RETURNS VARCHAR LANGUAGE sql IMMUTABLE AS $$
    SELECT CASE p_cEstado WHEN 'R' THEN 'REGISTRADO' WHEN 'E' THEN 'ENVIADO' WHEN 'A' THEN 'APROBADO'
                          WHEN 'D' THEN 'DESEMBOLSADO' WHEN 'C' THEN 'CANCELADO' WHEN 'X' THEN 'RECHAZADO'
                          WHEN 'S' THEN 'DESISTIDO' ELSE p_cEstado END::VARCHAR
$$;

-- Locks the credit and answers NULL when its state is one of p_cEstados, else the reason.
CREATE OR REPLACE FUNCTION fx_cre_int_Validar(p_nCodCre INTEGER, p_cEstados VARCHAR, p_cAccion VARCHAR)
RETURNS VARCHAR LANGUAGE plpgsql AS $$
DECLARE
    lcEstado CHAR(1);
BEGIN
    SELECT c.cEstado INTO lcEstado FROM cre_creditos c WHERE c.nCodigo = p_nCodCre FOR UPDATE;
    IF NOT FOUND THEN
        RETURN 'Crédito NO encontrado';
    ELSIF strpos(p_cEstados, lcEstado) = 0 THEN
        RETURN 'No se puede ' || p_cAccion || ' un crédito ' || fx_cre_int_DesEstado(lcEstado);
    END IF;
    RETURN NULL;
END
$$;

CREATE OR REPLACE FUNCTION fx_cre_int_Log(p_nCodCre INTEGER, p_cOperacion VARCHAR)
RETURNS VOID LANGUAGE sql AS $$
    INSERT INTO cre_log (nCodCre, cOperacion) VALUES (p_nCodCre, left(p_cOperacion, 200))
$$;

-- TCEA % of a credit: the yearly rate equivalent to the monthly rate at which its live schedule's
-- instalments, discounted month by month, equal p_nMonto (what the client receives); by bisection.
CREATE OR REPLACE FUNCTION fx_cre_int_TCEA(p_nCodCre INTEGER, p_nMonto NUMERIC)
RETURNS NUMERIC LANGUAGE plpgsql STABLE AS $$
DECLARE
    lnLo NUMERIC := 0;
    lnHi NUMERIC := 1;
    lnR  NUMERIC;
BEGIN
    FOR i IN 1 .. 40 LOOP
        lnR := (lnLo + lnHi) / 2;
        IF (SELECT sum(p.nMonCuo / power(1 + lnR, p.nNumero)) FROM cre_planpagos p
             WHERE p.nCodCre = p_nCodCre AND p.cEstado <> 'X') > p_nMonto THEN
            lnLo := lnR;
        ELSE
            lnHi := lnR;
        END IF;
    END LOOP;
    RETURN round((power(1 + lnR, 12) - 1) * 100, 2);
END
$$;

-- mxGrabar: code 0 registers an application for an existing client and product; a code above 0
-- changes a registered one (its evaluation is then cleared). The commission is the product's % of
-- the capital and is financed: the schedule (fx_cre_int_Cronograma from today) is on capital +
-- commission; nCuota is its first instalment, nTCEA the schedule's cost. The office is p_nCodOfi;
-- p_cTipo (the bean sends '1') is not used. The analyst is the sis_usuarios row of the caller, if any.
CREATE OR REPLACE FUNCTION fx_cre_ins_credito(p_nCodigo INTEGER, p_nCodOfi INTEGER, p_cCodCli VARCHAR,
        p_nCapSol DOUBLE PRECISION, p_nCodPro INTEGER, p_nCuotas INTEGER, p_nDiaPag INTEGER, p_cTipo VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR, nCodigo INTEGER, cCodigo VARCHAR)
LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
    lrPro    cre_productos;
    lnCod    INTEGER := p_nCodigo;
    lcCta    VARCHAR;
    lnComisi NUMERIC;
    lcErr    VARCHAR;
BEGIN
    SELECT * INTO lrPro FROM cre_productos p WHERE p.nCodigo = p_nCodPro AND p.cEstado = 'A';
    IF NOT EXISTS (SELECT 1 FROM cre_clientes c WHERE c.cCodCli = p_cCodCli AND c.cEstado = 'A') THEN
        lcErr := 'Cliente NO registrado';
    ELSIF lrPro.nCodigo IS NULL THEN
        lcErr := 'Producto NO registrado';
    ELSIF NOT EXISTS (SELECT 1 FROM sis_oficinas o WHERE o.nCodigo = p_nCodOfi) THEN
        lcErr := 'Oficina NO registrada';
    ELSIF COALESCE(p_nCapSol, 0) <= 0 OR COALESCE(p_nCuotas, 0) <= 0 OR COALESCE(p_nDiaPag, 0) NOT BETWEEN 1 AND 31 THEN
        lcErr := 'Capital, cuotas y día de pago deben ser positivos (día de 1 a 31)';
    ELSIF COALESCE(p_nCodigo, 0) > 0 THEN
        lcErr := fx_cre_int_Validar(p_nCodigo, 'R', 'modificar');
    END IF;
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr, 0, NULL::VARCHAR;
        RETURN;
    END IF;

    lnComisi := round(p_nCapSol::NUMERIC * lrPro.nPorCom / 100, 2);
    IF COALESCE(p_nCodigo, 0) <= 0 THEN
        lnCod := nextval(pg_get_serial_sequence('cre_creditos', 'ncodigo'));
        lcCta := (SELECT o.cCodigo FROM sis_oficinas o WHERE o.nCodigo = p_nCodOfi) || lpad(lnCod::TEXT, 9, '0');
        INSERT INTO cre_creditos (nCodigo, cCodCta, cCodCli, nCodPro, nCodOfi, nCodAna, nCapSol, nComisi, nTEA, nCuotas, nDiaPag)
        VALUES (lnCod, lcCta, p_cCodCli, p_nCodPro, p_nCodOfi,
                (SELECT u.nCodigo FROM sis_usuarios u WHERE u.cCorreo = CURRENT_USER),
                p_nCapSol, lnComisi, lrPro.nTEA, p_nCuotas, p_nDiaPag);
        PERFORM fx_cre_int_Log(lnCod, 'REGISTRO');
    ELSE
        UPDATE cre_creditos c SET cCodCli = p_cCodCli, nCodPro = p_nCodPro, nCodOfi = p_nCodOfi, nCapSol = p_nCapSol,
               nComisi = lnComisi, nTEA = lrPro.nTEA, nCuotas = p_nCuotas, nDiaPag = p_nDiaPag,
               nCuoApr = 0, cResENE = NULL, cResSen = NULL, dFecEva = NULL
         WHERE c.nCodigo = lnCod RETURNING c.cCodCta INTO lcCta;
        DELETE FROM cre_planpagos p WHERE p.nCodCre = lnCod;
        PERFORM fx_cre_int_Log(lnCod, 'MODIFICACION');
    END IF;

    INSERT INTO cre_planpagos (nCodCre, nNumero, dFecVen, nSalCap, nCapita, nIntere, nMonIgv, nMonItf, nMonCuo)
    SELECT lnCod, g.nNumero, g.dFecha, g.nSalCap, g.nCapita, g.nIntere, g.nMonIgv, g.nMonItf, g.nCuota
      FROM fx_cre_int_Cronograma(p_nCapSol::NUMERIC + lnComisi, lrPro.nTEA, p_nCuotas, CURRENT_DATE, p_nDiaPag) g;
    UPDATE cre_creditos c SET nCuota = p.nMonCuo, nTCEA = fx_cre_int_TCEA(lnCod, p_nCapSol::NUMERIC)
      FROM cre_planpagos p WHERE c.nCodigo = lnCod AND p.nCodCre = lnCod AND p.nNumero = 1;

    RETURN QUERY SELECT true, ('Crédito ' || lcCta || ' registrado')::VARCHAR, lnCod, lcCta;
END
$$;

-- mxAplicar, previews, mxConsultarPago: the credit with its client, product and what is owed.
-- nSalCap (also nSalCre): unpaid capital of the live instalments. nGastos (also nComisi): their
-- unpaid charges (a restructure spreads what was owed over them). nInteres (also nIntere, with its
-- IGV), nMora: unpaid parts of the instalments due by today. nMonITF: ITF (cre_parametros) on those.
-- cCuoAct 'n/N' and nCapCuo..nITFCuo: the first unpaid instalment.
CREATE OR REPLACE FUNCTION fx_cre_sel_credito(p_cCodCta VARCHAR)
RETURNS TABLE (nCodigo INTEGER, cCodCta VARCHAR, cCodCli VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cNombre VARCHAR,
               cSuministro VARCHAR, cSexo CHAR, dNacimi TEXT, cTipDoc VARCHAR, cNroDoc VARCHAR, cTelefo VARCHAR,
               cCelula VARCHAR, cCorreo VARCHAR, cDireccion VARCHAR, cDistrito VARCHAR, cProvincia VARCHAR,
               nMonSol NUMERIC, nCodPro INTEGER, cProducto VARCHAR, nTEA NUMERIC, nTCEA NUMERIC, cMoneda VARCHAR,
               nCuotas INTEGER, nDiaPag INTEGER, nCuota NUMERIC, nCuoApr NUMERIC, cNomAna VARCHAR, cNomSup VARCHAR,
               dFecSol TEXT, dFecDes TEXT, cCondic CHAR, cEstado CHAR, nCapDes NUMERIC,
               nSalCap NUMERIC, nInteres NUMERIC, nMora NUMERIC, nGastos NUMERIC,
               nSalCre NUMERIC, nIntere NUMERIC, nComisi NUMERIC, nMonITF NUMERIC,
               cCuoAct VARCHAR, nCapCuo NUMERIC, nIntCuo NUMERIC, nMorCuo NUMERIC, nGasCuo NUMERIC, nITFCuo NUMERIC)
LANGUAGE sql STABLE AS $$
    SELECT c.nCodigo, c.cCodCta, k.cCodCli, k.cApePat, k.cApeMat, k.cNombre, k.cSumini, k.cSexo,
           to_char(k.dFecNac, 'DD/MM/YYYY'), k.cTipDoc, k.cNroDoc, k.cTelefo, k.cCelula, k.cCorreo, k.cDirecc,
           d.cNombre, v.cNombre, c.nCapSol, c.nCodPro, p.cNombre, c.nTEA, c.nTCEA, p.cMoneda,
           c.nCuotas, c.nDiaPag, c.nCuota, c.nCuoApr,
           COALESCE((SELECT (u.cNombres || ' ' || u.cApePat)::VARCHAR FROM sis_usuarios u WHERE u.nCodigo = c.nCodAna), c.cUsuReg),
           COALESCE((SELECT (u.cNombres || ' ' || u.cApePat)::VARCHAR FROM sis_usuarios u WHERE u.nCodigo = c.nCodSup),
                    (SELECT l.cUsuario FROM cre_log l WHERE l.nCodCre = c.nCodigo AND l.cOperacion = 'APROBACION'
                      ORDER BY l.nCodigo DESC LIMIT 1)),
           to_char(c.dFecSol, 'DD/MM/YYYY'), to_char(c.dFecDes, 'DD/MM/YYYY'), c.cCondic, c.cEstado, c.nCapDes,
           s.nCap, s.nInt, s.nMor, s.nGas, s.nCap, s.nInt, s.nGas,
           round((s.nCap + s.nInt + s.nMor + s.nGas) * (SELECT t.nValor FROM cre_parametros t WHERE t.cCodigo = 'ITF') / 100, 2),
           (q.nNumero || '/' || c.nCuotas)::VARCHAR, COALESCE(q.nCapita - q.nCapPag, 0),
           COALESCE(q.nIntere + q.nMonIgv - q.nIntPag - q.nIgvPag, 0), COALESCE(q.nMora - q.nMorPag, 0),
           COALESCE(q.nGastos - q.nGasPag, 0), COALESCE(q.nMonItf - q.nItfPag, 0)
      FROM cre_creditos c
      JOIN cre_clientes k ON k.cCodCli = c.cCodCli
      JOIN sis_distritos d ON d.nCodigo = k.nCodDis
      JOIN sis_provincias v ON v.nCodigo = d.nCodPro
      JOIN cre_productos p ON p.nCodigo = c.nCodPro
      CROSS JOIN LATERAL (
           SELECT COALESCE(sum(pp.nCapita - pp.nCapPag), 0) AS nCap,
                  COALESCE(sum(pp.nIntere + pp.nMonIgv - pp.nIntPag - pp.nIgvPag) FILTER (WHERE pp.dFecVen <= CURRENT_DATE), 0) AS nInt,
                  COALESCE(sum(pp.nMora - pp.nMorPag) FILTER (WHERE pp.dFecVen <= CURRENT_DATE), 0) AS nMor,
                  COALESCE(sum(pp.nGastos - pp.nGasPag), 0) AS nGas
             FROM cre_planpagos pp WHERE pp.nCodCre = c.nCodigo AND pp.cEstado = 'P') s
      LEFT JOIN LATERAL (
           SELECT pp.* FROM cre_planpagos pp WHERE pp.nCodCre = c.nCodigo AND pp.cEstado = 'P'
            ORDER BY pp.nNumero LIMIT 1) q ON true
     WHERE c.cCodCta = p_cCodCta
$$;

-- mxEvaluar: applies the lender's rules (top of this file) to the Sentinel answer and the client,
-- stores both results, the date and the approved instalment. Only a registered credit is evaluated.
CREATE OR REPLACE FUNCTION fx_cre_sel_evaluar(p_cCodCta VARCHAR, p_nEdad INTEGER, p_nAcreedores INTEGER,
        p_cCatRiesgo VARCHAR, p_cDeudasImpagas VARCHAR, p_cBancarizado VARCHAR, p_cIndicador VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cResultadoENEL VARCHAR, cResultadoSENTINEL VARCHAR)
LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
    lnCod  INTEGER := (SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = p_cCodCta);
    lcErr  VARCHAR := fx_cre_int_Validar(lnCod, 'R', 'evaluar');
    lrCli  cre_clientes;
    lcEne  VARCHAR;
    lcSen  VARCHAR;
BEGIN
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, ('NO EVALUADO: ' || lcErr)::VARCHAR, ('NO EVALUADO: ' || lcErr)::VARCHAR;
        RETURN;
    END IF;
    SELECT k.* INTO lrCli FROM cre_clientes k JOIN cre_creditos c ON c.cCodCli = k.cCodCli WHERE c.nCodigo = lnCod;
    lcEne := CASE WHEN lrCli.cEstado <> 'A' THEN 'DESAPROBADO: cliente inactivo'
                  WHEN COALESCE(trim(lrCli.cSumini), '') = '' THEN 'DESAPROBADO: sin número de suministro'
                  ELSE 'APROBADO' END;
    lcSen := CASE WHEN p_nEdad NOT BETWEEN 18 AND 75 THEN 'DESAPROBADO: edad ' || p_nEdad || ' fuera de 18 a 75'
                  WHEN COALESCE(p_cCatRiesgo, '') NOT IN ('NOR', 'CPP') THEN 'DESAPROBADO: categoría de riesgo ' || COALESCE(p_cCatRiesgo, '')
                  WHEN COALESCE(p_cDeudasImpagas, 'S') <> 'N' THEN 'DESAPROBADO: deudas impagas'
                  WHEN COALESCE(p_cIndicador, 'S') <> 'N' THEN 'DESAPROBADO: deuda castigada o refinanciada'
                  WHEN p_nAcreedores > 3 THEN 'DESAPROBADO: ' || p_nAcreedores || ' acreedores (máximo 3)'
                  ELSE 'APROBADO' END;
    UPDATE cre_creditos c SET cResENE = lcEne, cResSen = lcSen, dFecEva = CURRENT_DATE,
           nCuoApr = CASE WHEN lcEne = 'APROBADO' AND lcSen = 'APROBADO' THEN round(lrCli.nMonIng * 0.30, 2) ELSE 0 END
     WHERE c.nCodigo = lnCod;
    PERFORM fx_cre_int_Log(lnCod, 'EVALUACION: ENEL ' || lcEne || ', SENTINEL ' || lcSen);
    RETURN QUERY SELECT lcEne = 'APROBADO' AND lcSen = 'APROBADO', lcEne, lcSen;
END
$$;

-- mxEnviar: a registered, evaluated credit goes for risk opinion (date and time kept).
CREATE OR REPLACE FUNCTION fx_CRE_Upd_Enviar(p_cCodCta VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lnCod INTEGER := (SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = p_cCodCta);
    lcErr VARCHAR := fx_cre_int_Validar(lnCod, 'R', 'enviar');
BEGIN
    IF lcErr IS NULL AND (SELECT c.dFecEva FROM cre_creditos c WHERE c.nCodigo = lnCod) IS NULL THEN
        lcErr := 'El crédito NO ha sido evaluado';
    END IF;
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    UPDATE cre_creditos c SET cEstado = 'E', dFecEnv = CURRENT_DATE, cHorEnv = to_char(now(), 'HH24:MI:SS')
     WHERE c.nCodigo = lnCod;
    PERFORM fx_cre_int_Log(lnCod, 'ENVIO A RIESGOS');
    RETURN QUERY SELECT true, 'Crédito enviado a riesgos'::VARCHAR;
END
$$;

-- A registered or sent credit is closed: rejected (X) or desisted (S).
CREATE OR REPLACE FUNCTION fx_cre_int_Cerrar(p_cCodCta VARCHAR, p_cEstado CHAR, p_cAccion VARCHAR, p_cOperacion VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lnCod INTEGER := (SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = p_cCodCta);
    lcErr VARCHAR := fx_cre_int_Validar(lnCod, 'RE', p_cAccion);
BEGIN
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    UPDATE cre_creditos c SET cEstado = p_cEstado WHERE c.nCodigo = lnCod;
    PERFORM fx_cre_int_Log(lnCod, p_cOperacion);
    RETURN QUERY SELECT true, ('Crédito ' || fx_cre_int_DesEstado(p_cEstado))::VARCHAR;
END
$$;

CREATE OR REPLACE FUNCTION fx_CRE_Upd_Rechazar(p_cCodCta VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE sql AS $$
    SELECT * FROM fx_cre_int_Cerrar(p_cCodCta, 'X', 'rechazar', 'RECHAZO')
$$;

CREATE OR REPLACE FUNCTION fx_CRE_Upd_Desistir(p_cCodCta VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE sql AS $$
    SELECT * FROM fx_cre_int_Cerrar(p_cCodCta, 'S', 'desistir', 'DESISTIMIENTO')
$$;

-- mxAprobar by internal number: a sent credit whose instalment is within the approved one.
CREATE OR REPLACE FUNCTION fx_cre_ins_Aprobacion(p_nCodigo INTEGER, p_cComentario VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lcErr VARCHAR := fx_cre_int_Validar(p_nCodigo, 'E', 'aprobar');
BEGIN
    IF lcErr IS NULL AND EXISTS (SELECT 1 FROM cre_creditos c WHERE c.nCodigo = p_nCodigo AND c.nCuota > c.nCuoApr) THEN
        lcErr := 'Monto de cuota NO puede ser mayor a cuota aprobada';
    END IF;
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    UPDATE cre_creditos c SET cEstado = 'A', dFecApr = CURRENT_DATE, cComApr = left(p_cComentario, 200),
           nCodSup = (SELECT u.nCodigo FROM sis_usuarios u WHERE u.cCorreo = CURRENT_USER)
     WHERE c.nCodigo = p_nCodigo;
    PERFORM fx_cre_int_Log(p_nCodigo, 'APROBACION');
    RETURN QUERY SELECT true, 'Crédito aprobado'::VARCHAR;
END
$$;

CREATE OR REPLACE FUNCTION fx_cre_ins_AprobacionCodigo(p_cCodCta VARCHAR, p_cComentario VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE sql AS $$
    SELECT * FROM fx_cre_ins_Aprobacion((SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = p_cCodCta), p_cComentario)
$$;

-- mxRevertir: an approval not yet disbursed goes back to sent (E).
CREATE OR REPLACE FUNCTION fx_cre_upd_RevertirAprobacion(p_nCodigo INTEGER, p_cComentario VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lcErr VARCHAR := fx_cre_int_Validar(p_nCodigo, 'A', 'revertir la aprobación de');
BEGIN
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    UPDATE cre_creditos c SET cEstado = 'E', dFecApr = NULL, cComApr = NULL, nCodSup = NULL WHERE c.nCodigo = p_nCodigo;
    PERFORM fx_cre_int_Log(p_nCodigo, 'REVERSION DE APROBACION' || COALESCE(': ' || NULLIF(p_cComentario, ''), ''));
    RETURN QUERY SELECT true, 'Aprobación revertida'::VARCHAR;
END
$$;

-- mxAsignarVenta: stores the sale code and channel on an approved credit; answers its number.
CREATE OR REPLACE FUNCTION fx_cre_ins_CodigoVenta(p_cCodCta VARCHAR, p_cCodVen VARCHAR, p_nCodCan INTEGER)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR, nCodigo INTEGER) LANGUAGE plpgsql AS $$
DECLARE
    lnCod INTEGER := (SELECT c.nCodigo FROM cre_creditos c WHERE c.cCodCta = p_cCodCta);
    lcErr VARCHAR := fx_cre_int_Validar(lnCod, 'A', 'asignar la venta a');
BEGIN
    IF lcErr IS NULL AND COALESCE(trim(p_cCodVen), '') = '' THEN
        lcErr := 'Código de venta vacío';
    ELSIF lcErr IS NULL AND NOT EXISTS (SELECT 1 FROM sis_canales s WHERE s.nCodigo = p_nCodCan) THEN
        lcErr := 'Canal NO registrado';
    END IF;
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr, lnCod;
        RETURN;
    END IF;
    UPDATE cre_creditos c SET cCodVen = p_cCodVen, nCodCan = p_nCodCan WHERE c.nCodigo = lnCod;
    PERFORM fx_cre_int_Log(lnCod, 'ASIGNACION DE VENTA ' || p_cCodVen);
    RETURN QUERY SELECT true, 'Venta asignada'::VARCHAR, lnCod;
END
$$;

-- mxDesembolsar: an approved credit is disbursed today: the schedule's due dates are rebuilt from
-- today (same amounts), nCapDes = capital + commission, a pagaré number (9 digits) and a contract PIN are
-- given, and a kardex movement D records it (nTotal, the cash paid out, is the requested capital).
CREATE OR REPLACE FUNCTION fx_cre_pro_desembolsar(p_nCodigo INTEGER, p_cIP VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
DECLARE
    lcErr VARCHAR := fx_cre_int_Validar(p_nCodigo, 'A', 'desembolsar');
    lrCre cre_creditos;
    lnMov INTEGER;
BEGIN
    IF lcErr IS NOT NULL THEN
        RETURN QUERY SELECT false, lcErr;
        RETURN;
    END IF;
    UPDATE cre_creditos c SET cEstado = 'D', dFecDes = CURRENT_DATE, nCapDes = c.nCapSol + c.nComisi,
           cPagare = lpad(c.nCodigo::TEXT, 9, '0'), cNroPin = lpad((random() * 999999)::INTEGER::TEXT, 6, '0')
     WHERE c.nCodigo = p_nCodigo RETURNING c.* INTO lrCre;
    UPDATE cre_planpagos p SET dFecVen = g.dFecha
      FROM fx_cre_int_Cronograma(lrCre.nCapDes, lrCre.nTEA, lrCre.nCuotas, CURRENT_DATE, lrCre.nDiaPag) g
     WHERE p.nCodCre = p_nCodigo AND p.cEstado <> 'X' AND p.nNumero = g.nNumero;
    lnMov := nextval(pg_get_serial_sequence('cre_kardex', 'ncodigo'));
    INSERT INTO cre_kardex (nCodigo, nCodCre, cTipMov, cNroOpe, nCapital, nGastos, nTotal, nCodOfi, cNroDoc, cIP)
    VALUES (lnMov, p_nCodigo, 'D', lpad(lnMov::TEXT, 10, '0'), lrCre.nCapDes, lrCre.nComisi, lrCre.nCapSol,
            lrCre.nCodOfi, lrCre.cPagare, p_cIP);
    PERFORM fx_cre_int_Log(p_nCodigo, 'DESEMBOLSO');
    RETURN QUERY SELECT true, ('Crédito ' || lrCre.cCodCta || ' desembolsado')::VARCHAR;
END
$$;

-- Searches (mxFiltrar, mxFiltrarEnviados, mxFiltrarAprobados): by account, supply, client code,
-- document type and number, each an exact match, an empty or null filter meaning any; p_cEstados
-- limits the states (NULL any).
CREATE OR REPLACE FUNCTION fx_cre_int_Filtrar(p_cCodCta VARCHAR, p_cSumini VARCHAR, p_cCodCli VARCHAR,
        p_cTipDoc VARCHAR, p_cNroDoc VARCHAR, p_cEstados VARCHAR)
RETURNS TABLE (cCodCta VARCHAR, cCodCli VARCHAR, cSumini VARCHAR, cNombre VARCHAR, cApePat VARCHAR, cApeMat VARCHAR,
               cTiDoCi VARCHAR, cNuDoCi VARCHAR, nCapSol NUMERIC, nCuotas INTEGER, nCuota NUMERIC, dFecSol TEXT)
LANGUAGE sql STABLE AS $$
    SELECT c.cCodCta, k.cCodCli, k.cSumini, k.cNombre, k.cApePat, k.cApeMat, k.cTipDoc, k.cNroDoc,
           c.nCapSol, c.nCuotas, c.nCuota, to_char(c.dFecSol, 'DD/MM/YYYY')
      FROM cre_creditos c JOIN cre_clientes k ON k.cCodCli = c.cCodCli
     WHERE (COALESCE(p_cCodCta, '') = '' OR c.cCodCta = p_cCodCta)
       AND (COALESCE(p_cSumini, '') = '' OR k.cSumini = p_cSumini)
       AND (COALESCE(p_cCodCli, '') = '' OR k.cCodCli = p_cCodCli)
       AND (COALESCE(p_cTipDoc, '') = '' OR k.cTipDoc = p_cTipDoc)
       AND (COALESCE(p_cNroDoc, '') = '' OR k.cNroDoc = p_cNroDoc)
       AND (p_cEstados IS NULL OR strpos(p_cEstados, c.cEstado) > 0)
     ORDER BY c.nCodigo
$$;

CREATE OR REPLACE FUNCTION fx_CRE_Sel_Filtrar(p_cCodCta VARCHAR, p_cSumini VARCHAR, p_cCodCli VARCHAR,
        p_cTipDoc VARCHAR, p_cNroDoc VARCHAR)
RETURNS TABLE (cCodCta VARCHAR, cCodCli VARCHAR, cSumini VARCHAR, cNombre VARCHAR, cApePat VARCHAR, cApeMat VARCHAR,
               cTiDoCi VARCHAR, cNuDoCi VARCHAR, nCapSol NUMERIC, nCuotas INTEGER, nCuota NUMERIC, dFecSol TEXT)
LANGUAGE sql STABLE AS $$
    SELECT * FROM fx_cre_int_Filtrar(p_cCodCta, p_cSumini, p_cCodCli, p_cTipDoc, p_cNroDoc, NULL)
$$;

CREATE OR REPLACE FUNCTION fx_CRE_Sel_FiltrarEnviados(p_cCodCta VARCHAR, p_cTipDoc VARCHAR, p_cNroDoc VARCHAR)
RETURNS TABLE (cCodCta VARCHAR, cCodCli VARCHAR, cSumini VARCHAR, cNombre VARCHAR, cApePat VARCHAR, cApeMat VARCHAR,
               cTiDoCi VARCHAR, cNuDoCi VARCHAR, nCapSol NUMERIC, nCuotas INTEGER, nCuota NUMERIC, dFecSol TEXT)
LANGUAGE sql STABLE AS $$
    SELECT * FROM fx_cre_int_Filtrar(p_cCodCta, NULL, NULL, p_cTipDoc, p_cNroDoc, 'E')
$$;

CREATE OR REPLACE FUNCTION fx_CRE_Sel_FiltrarAprobados(p_cCodCta VARCHAR, p_cSumini VARCHAR, p_cCodCli VARCHAR,
        p_cTipDoc VARCHAR, p_cNroDoc VARCHAR)
RETURNS TABLE (cCodCta VARCHAR, cCodCli VARCHAR, cSumini VARCHAR, cNombre VARCHAR, cApePat VARCHAR, cApeMat VARCHAR,
               cTiDoCi VARCHAR, cNuDoCi VARCHAR, nCapSol NUMERIC, nCuotas INTEGER, nCuota NUMERIC, dFecSol TEXT)
LANGUAGE sql STABLE AS $$
    SELECT * FROM fx_cre_int_Filtrar(p_cCodCta, p_cSumini, p_cCodCli, p_cTipDoc, p_cNroDoc, 'A')
$$;

-- mxVerSolicitudesOpinonRiesgo: credits sent for risk opinion, oldest first, with the date and time sent.
CREATE OR REPLACE FUNCTION fx_CRE_sel_SolicitudOpinionRiesgo()
RETURNS TABLE (cCodCta VARCHAR, cNomUsu VARCHAR, cNomCli VARCHAR, cTipPrd VARCHAR, nMonSol NUMERIC, dFecha DATE, cHora VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT c.cCodCta,
           COALESCE((SELECT (u.cNombres || ' ' || u.cApePat)::VARCHAR FROM sis_usuarios u WHERE u.nCodigo = c.nCodAna), c.cUsuReg),
           (k.cNombre || ' ' || k.cApePat || COALESCE(' ' || k.cApeMat, ''))::VARCHAR, p.cNombre, c.nCapSol, c.dFecEnv, c.cHorEnv
      FROM cre_creditos c
      JOIN cre_clientes k ON k.cCodCli = c.cCodCli
      JOIN cre_productos p ON p.nCodigo = c.nCodPro
     WHERE c.cEstado = 'E'
     ORDER BY c.dFecEnv, c.cHorEnv, c.nCodigo
$$;

-- mxWorkFlow: the operations log of a credit, in order.
CREATE OR REPLACE FUNCTION fx_cre_sel_log(p_cCodCta VARCHAR)
RETURNS TABLE (cOperacion VARCHAR, dFecha DATE, cHora VARCHAR, cUsuario VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT l.cOperacion, l.dFecha, l.cHora, l.cUsuario
      FROM cre_log l JOIN cre_creditos c ON c.nCodigo = l.nCodCre
     WHERE c.cCodCta = p_cCodCta
     ORDER BY l.nCodigo
$$;
