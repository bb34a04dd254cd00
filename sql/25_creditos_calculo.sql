-- Schedule arithmetic shared by registration, amortization, restructuring and refinancing.
-- Fixed instalments (French system) at the monthly rate equivalent to the yearly TEA (in percent):
--   i = (1 + TEA/100)^(1/12) - 1,  instalment of capital + interest = C * i / (1 - (1 + i)^-n).
-- IGV (18 %) is charged on the interest and ITF (0.005 %) on what is paid; the last instalment takes
-- the rounding so the capital column adds up to C. Due dates fall on the payment day of each month
-- after p_dInicio (the day is moved back to the month's last day when the month is shorter).

CREATE FUNCTION fx_cre_int_TasaMensual(p_nTEA NUMERIC)
RETURNS NUMERIC LANGUAGE sql IMMUTABLE AS $$
    SELECT (power(1 + p_nTEA / 100.0, 1.0 / 12) - 1)::NUMERIC
$$;

CREATE FUNCTION fx_cre_int_Cuota(p_nCapital NUMERIC, p_nTEA NUMERIC, p_nCuotas INTEGER)
RETURNS NUMERIC LANGUAGE sql IMMUTABLE AS $$
    SELECT CASE WHEN fx_cre_int_TasaMensual(p_nTEA) = 0 THEN round(p_nCapital / p_nCuotas, 2)
                ELSE round(p_nCapital * fx_cre_int_TasaMensual(p_nTEA)
                           / (1 - power(1 + fx_cre_int_TasaMensual(p_nTEA), -p_nCuotas)), 2) END
$$;

CREATE FUNCTION fx_cre_int_Cronograma(p_nCapital NUMERIC, p_nTEA NUMERIC, p_nCuotas INTEGER,
                                      p_dInicio DATE, p_nDiaPag INTEGER)
RETURNS TABLE (nNumero INTEGER, dFecha DATE, nSalCap NUMERIC, nCapita NUMERIC, nIntere NUMERIC,
               nMonIgv NUMERIC, nMonItf NUMERIC, nCuota NUMERIC)
LANGUAGE plpgsql IMMUTABLE AS $$
DECLARE
    lnTasa   NUMERIC := fx_cre_int_TasaMensual(p_nTEA);
    lnFija   NUMERIC := fx_cre_int_Cuota(p_nCapital, p_nTEA, p_nCuotas);
    lnSaldo  NUMERIC := round(p_nCapital, 2);
    ldMes    DATE;
BEGIN
    FOR i IN 1 .. p_nCuotas LOOP
        ldMes   := (date_trunc('month', p_dInicio) + make_interval(months => i))::DATE;
        nNumero := i;
        dFecha  := LEAST(ldMes + (p_nDiaPag - 1), (ldMes + INTERVAL '1 month' - INTERVAL '1 day')::DATE);
        nSalCap := lnSaldo;
        nIntere := round(lnSaldo * lnTasa, 2);
        nCapita := CASE WHEN i = p_nCuotas THEN lnSaldo ELSE LEAST(lnFija - nIntere, lnSaldo) END;
        nMonIgv := round(nIntere * 0.18, 2);
        nMonItf := round((nCapita + nIntere + nMonIgv) * 0.00005, 2);
        nCuota  := nCapita + nIntere + nMonIgv + nMonItf;
        lnSaldo := lnSaldo - nCapita;
        RETURN NEXT;
    END LOOP;
END
$$;
