-- Credit tables and their seed rows (CCreditos, part 004 of the beans). Tables only; the functions are
-- in 30_ (applications), 40_ (operations), 50_ (closing) and 60_ (documents). Loads after 10_sistema.sql.
--
-- Tables:
--   cre_clientes          one row per client (borrower): names, document, supply, personal data, address
--                         (district -> sis_distritos -> province -> department), work and employer data, score.
--   cre_productos         credit products: name, sub-product, TEA %, commission % (gastos), late-charge rate, currency.
--   cre_ventas            sales a channel reports (seller, receipt, article, prices); a credit links one by cCodVen.
--   cre_creditos          one row per credit: application, evaluation, approval, disbursement and the nightly
--                         figures (days late, late charges, provisions).
--   cre_planpagos         the schedule, one row per instalment; a new schedule (amortization, restructure,
--                         refinance) voids the unpaid rows (cEstado 'X') and adds new ones.
--   cre_kardex            movements of money: disbursement, payments, amortizations, cancellations.
--   cre_log               the operations log of each credit (mxWorkFlow).
--   cre_parametros        general rates by code: IGV %, ITF %.
--   cre_series            receipt (boleta) series and the last number given; payments take the next one.
--   cre_provision_tasas   days-late bands with the provision rate and the debtor's situation (SBS rating).
--   cob_prioridades       days-late bands of the collection chart (label, legend, colour).
--   cnt_cuentas           accounting accounts (code, name).
--   cnt_esquema           the lines each movement type posts: account, debit/credit and which kardex amount.
--   sis_tablas rows 201-203 (this file): descriptions of sex (201), work type (202) and banks (203).
--   Civil status descriptions are sis_tablas 2 'ESTCIV', occupations sis_profesiones, and the sales
--   channels sis_canales, all seeded by 10_sistema.sql.
--
-- Credit state, cre_creditos.cEstado:
--   R registered (application),  E sent for risk opinion,  A approved,  D disbursed (active),
--   C cancelled (paid off),  X rejected,  S desisted.
--   Life: R -> E -> A -> D -> C; R or E -> X (rejected) or S (desisted); A -> E when an approval is reverted.
-- Credit condition, cre_creditos.cCondic: N normal, R restructured, F refinanced.
-- Instalment state, cre_planpagos.cEstado: P pending, C paid (cancelada), X voided by a later schedule.
-- Instalment operation, cre_planpagos.cTipOpe: D normal schedule, A amortization, R restructure, F refinance.
-- Movement type, cre_kardex.cTipMov: D disbursement, P payment, A amortization (early repayment),
--   C cancellation (pay-off), R restructure, F refinance.
-- Amounts are in soles; rates are percentages (45.00 means 45 %).

-- Descriptions of the client's codes (general code table of 10_sistema.sql).
INSERT INTO sis_tablas (nCodTab, cCodTab, cCodigo, cDescri) VALUES
    (201, 'SEXO',   'M', 'MASCULINO'), (201, 'SEXO', 'F', 'FEMENINO'),
    (202, 'TIPTRA', 'D', 'DEPENDIENTE'), (202, 'TIPTRA', 'I', 'INDEPENDIENTE'),
    (203, 'BANCO',  '002', 'BANCO DE CREDITO DEL PERU'), (203, 'BANCO', '011', 'BBVA'),
    (203, 'BANCO',  '003', 'INTERBANK'), (203, 'BANCO', '009', 'SCOTIABANK');

CREATE TABLE cre_clientes (
    cCodCli  VARCHAR(12)   PRIMARY KEY,               -- client code
    cNombre  VARCHAR(60)   NOT NULL,                  -- given names
    cApePat  VARCHAR(60)   NOT NULL,
    cApeMat  VARCHAR(60),
    cTipDoc  VARCHAR(10)   NOT NULL DEFAULT 'DNI',    -- document type as the beans send it: 'DNI', 'CE', ...
    cNroDoc  VARCHAR(15)   NOT NULL,
    cSumini  VARCHAR(20),                             -- electricity supply number
    cSexo    CHAR(1)       NOT NULL CHECK (cSexo IN ('M', 'F')),            -- sis_tablas 201
    dFecNac  DATE          NOT NULL,
    cTelefo  VARCHAR(20),                             -- landline
    cCelula  VARCHAR(20),                             -- mobile
    cCorreo  VARCHAR(100),
    cDirecc  VARCHAR(200)  NOT NULL,
    nCodDis  INTEGER       NOT NULL REFERENCES sis_distritos,  -- gives province and department
    cEstCiv  CHAR(1)       NOT NULL DEFAULT 'S' CHECK (cEstCiv IN ('S', 'C', 'V')),  -- sis_tablas 2 'ESTCIV'
    nNroHij  INTEGER       NOT NULL DEFAULT 0,        -- children
    nMonIng  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- monthly income
    nCodPrf  INTEGER       REFERENCES sis_profesiones,  -- occupation (cDesOcu = sis_profesiones.cNombre)
    cTipTra  CHAR(1)       NOT NULL DEFAULT 'D' CHECK (cTipTra IN ('D', 'I')),  -- dependent / independent, sis_tablas 202
    cNomEmp  VARCHAR(100),                            -- employer name
    cRucEmp  VARCHAR(11),                             -- employer RUC
    cActivi  VARCHAR(100),                            -- employer's (or own) activity
    cTelEmp  VARCHAR(20),                             -- employer phone
    cCargo   VARCHAR(60),                             -- position
    cScore   VARCHAR(10),                             -- internal score
    cEstado  CHAR(1)       NOT NULL DEFAULT 'A',      -- A active, I inactive
    dRegist  DATE          NOT NULL DEFAULT CURRENT_DATE,
    cUsuReg  VARCHAR(100)  NOT NULL DEFAULT CURRENT_USER,
    UNIQUE (cTipDoc, cNroDoc)
);

CREATE TABLE cre_productos (
    nCodigo  INTEGER       PRIMARY KEY,
    cNombre  VARCHAR(60)   NOT NULL,
    cSubPrd  VARCHAR(60)   NOT NULL,                  -- sub-product (cDesSubPrd)
    nTEA     NUMERIC(6,2)  NOT NULL,                  -- yearly effective rate, %
    nPorCom  NUMERIC(6,2)  NOT NULL DEFAULT 0,        -- commission (gastos), % of the requested capital, financed
    nTasMor  NUMERIC(6,2)  NOT NULL DEFAULT 0,        -- late-charge yearly effective rate, % (on overdue capital)
    cMoneda  VARCHAR(10)   NOT NULL DEFAULT 'SOLES',
    cEstado  CHAR(1)       NOT NULL DEFAULT 'A'       -- A active, I inactive
);

CREATE TABLE cre_ventas (
    cCodVen  VARCHAR(20)   PRIMARY KEY,               -- sale code the channel gives
    nCodCan  INTEGER       NOT NULL REFERENCES sis_canales,  -- 0 in a report call means any channel
    cTipVen  VARCHAR(20)   NOT NULL,                  -- sale type, e.g. 'CONTADO', 'CREDITO'
    cNomVen  VARCHAR(100)  NOT NULL,                  -- seller
    cBoleta  VARCHAR(20),                             -- sale receipt number
    cCodPro  VARCHAR(20)   NOT NULL,                  -- article code
    cDesPro  VARCHAR(100)  NOT NULL,                  -- article description
    nPreVen  NUMERIC(12,2) NOT NULL,                  -- sale price incl. IGV (without IGV = nPreVen / (1 + IGV/100))
    nPreCon  NUMERIC(12,2) NOT NULL,                  -- cash price
    dFecVen  DATE          NOT NULL DEFAULT CURRENT_DATE
);

CREATE TABLE cre_creditos (
    nCodigo  SERIAL        PRIMARY KEY,               -- internal number
    cCodCta  VARCHAR(20)   NOT NULL UNIQUE,           -- account code
    cPagare  VARCHAR(20)   UNIQUE,                    -- pagaré (promissory note) number, 9 digits, given at disbursement
    cCodCli  VARCHAR(12)   NOT NULL REFERENCES cre_clientes,
    nCodPro  INTEGER       NOT NULL REFERENCES cre_productos,
    nCodOfi  INTEGER       NOT NULL REFERENCES sis_oficinas,
    nCodAna  INTEGER       REFERENCES sis_usuarios,   -- analyst (registers); NULL when the caller is no sis_usuarios row
    nCodSup  INTEGER       REFERENCES sis_usuarios,   -- supervisor (approves)
    nCapSol  NUMERIC(12,2) NOT NULL,                  -- requested capital
    nComisi  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- commission amount (gastos), financed: nCapDes = nCapSol + nComisi
    nTEA     NUMERIC(6,2)  NOT NULL,                  -- TEA % taken from the product at registration
    nTCEA    NUMERIC(8,2)  NOT NULL DEFAULT 0,        -- TCEA %
    nCuotas  INTEGER       NOT NULL CHECK (nCuotas > 0),
    nDiaPag  INTEGER       NOT NULL CHECK (nDiaPag BETWEEN 1 AND 31),  -- payment day of the month
    nCuota   NUMERIC(12,2) NOT NULL DEFAULT 0,        -- instalment of the schedule
    nCuoApr  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- approved (maximum) instalment, set by the evaluation
    cEstado  CHAR(1)       NOT NULL DEFAULT 'R' CHECK (cEstado IN ('R', 'E', 'A', 'D', 'C', 'X', 'S')),
    cCondic  CHAR(1)       NOT NULL DEFAULT 'N' CHECK (cCondic IN ('N', 'R', 'F')),
    cResENE  VARCHAR(100),                            -- evaluation result ENEL (supply payment record)
    cResSen  VARCHAR(100),                            -- evaluation result SENTINEL (credit bureau)
    dFecEva  DATE,                                    -- evaluation date
    cCodVen  VARCHAR(20),                             -- sale code (cre_ventas, when the channel reported it)
    nCodCan  INTEGER       REFERENCES sis_canales,    -- sales channel
    cCodBan  VARCHAR(10),                             -- bank of the disbursement account, sis_tablas 203
    cCuenta  VARCHAR(30),                             -- bank account number
    cCCI     VARCHAR(30),                             -- interbank account code
    cNroPin  VARCHAR(10),                             -- PIN given to the client for the contract
    dFecSol  DATE          NOT NULL DEFAULT CURRENT_DATE,  -- application (request) date
    dFecEnv  DATE,                                    -- sent for risk opinion
    cHorEnv  VARCHAR(8),                              -- time sent (HH24:MI:SS)
    dFecApr  DATE,                                    -- approval date
    cComApr  VARCHAR(200),                            -- approval comment
    dFecDes  DATE,                                    -- disbursement date
    nCapDes  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- disbursed capital (nCapSol + nComisi)
    dFecCan  DATE,                                    -- cancellation (pay-off) date
    lImpCon  BOOLEAN       NOT NULL DEFAULT FALSE,    -- contract printed
    nDiaAtr  INTEGER       NOT NULL DEFAULT 0,        -- days late (nightly calculation)
    nMora    NUMERIC(12,2) NOT NULL DEFAULT 0,        -- late charges owed (nightly calculation)
    dFecCal  DATE,                                    -- date of the last nightly calculation
    nProvis  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- provision now
    nProAnt  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- provision of the previous day
    nProMes  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- provision at the end of the previous month
    dFecPro  DATE,                                    -- date of the last provision run
    dRegist  DATE          NOT NULL DEFAULT CURRENT_DATE,
    cUsuReg  VARCHAR(100)  NOT NULL DEFAULT CURRENT_USER
);
CREATE INDEX cre_creditos_cli ON cre_creditos (cCodCli);

CREATE TABLE cre_planpagos (
    nCodigo  SERIAL        PRIMARY KEY,
    nCodCre  INTEGER       NOT NULL REFERENCES cre_creditos,
    nNumero  INTEGER       NOT NULL,                  -- instalment number
    dFecVen  DATE          NOT NULL,                  -- due date
    nSalCap  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- capital balance before this instalment
    nCapita  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nIntere  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nMonIgv  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- IGV on the interest
    nMonItf  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nGastos  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- charges
    nMora    NUMERIC(12,2) NOT NULL DEFAULT 0,        -- late charges accrued (nightly calculation)
    nMonCuo  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- instalment amount: capital + interest + IGV + ITF + charges
    nCapPag  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- paid of each part
    nIntPag  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nIgvPag  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nItfPag  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nGasPag  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nMorPag  NUMERIC(12,2) NOT NULL DEFAULT 0,
    dFecPag  DATE,                                    -- date of the last payment to it
    nDiaAtr  INTEGER       NOT NULL DEFAULT 0,        -- days late (nightly calculation)
    cEstado  CHAR(1)       NOT NULL DEFAULT 'P' CHECK (cEstado IN ('P', 'C', 'X')),
    cTipOpe  CHAR(1)       NOT NULL DEFAULT 'D' CHECK (cTipOpe IN ('D', 'A', 'R', 'F'))
);
-- One live instalment per number; voided rows (X) may repeat a number.
CREATE UNIQUE INDEX cre_planpagos_num ON cre_planpagos (nCodCre, nNumero) WHERE cEstado <> 'X';

CREATE TABLE cre_series (
    cSerie   VARCHAR(4)    PRIMARY KEY,               -- receipt series
    nUltNro  INTEGER       NOT NULL DEFAULT 0,        -- last number given
    cEstado  CHAR(1)       NOT NULL DEFAULT 'A'       -- A the series in use
);

CREATE TABLE cre_kardex (
    nCodigo  SERIAL        PRIMARY KEY,
    nCodCre  INTEGER       NOT NULL REFERENCES cre_creditos,
    cTipMov  CHAR(1)       NOT NULL CHECK (cTipMov IN ('D', 'P', 'A', 'C', 'R', 'F')),
    cNroOpe  VARCHAR(20)   NOT NULL,                  -- operation number
    nCapital NUMERIC(12,2) NOT NULL DEFAULT 0,        -- disbursement: capital disbursed (incl. commission)
    nInteres NUMERIC(12,2) NOT NULL DEFAULT 0,
    nMora    NUMERIC(12,2) NOT NULL DEFAULT 0,
    nGastos  NUMERIC(12,2) NOT NULL DEFAULT 0,        -- disbursement: the financed commission
    nMonIgv  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nMonItf  NUMERIC(12,2) NOT NULL DEFAULT 0,
    nTotal   NUMERIC(12,2) NOT NULL DEFAULT 0,        -- cash in (payments) or out (disbursement: nCapital - nGastos)
    dFecha   DATE          NOT NULL DEFAULT CURRENT_DATE,
    cHora    VARCHAR(8)    NOT NULL DEFAULT to_char(now(), 'HH24:MI:SS'),
    nCodOfi  INTEGER       NOT NULL REFERENCES sis_oficinas,
    cNroDoc  VARCHAR(20),                             -- document number (e.g. cSerie-cNroBol of a receipt)
    cSerie   VARCHAR(4)    REFERENCES cre_series,     -- receipt series and number, for payments with interest or mora
    cNroBol  VARCHAR(10),
    cUsuario VARCHAR(100)  NOT NULL DEFAULT CURRENT_USER,
    cIP      VARCHAR(45)
);
CREATE INDEX cre_kardex_cre ON cre_kardex (nCodCre);
CREATE INDEX cre_kardex_fec ON cre_kardex (dFecha);

CREATE TABLE cre_log (
    nCodigo    SERIAL       PRIMARY KEY,
    nCodCre    INTEGER      NOT NULL REFERENCES cre_creditos,
    cOperacion VARCHAR(200) NOT NULL,                 -- e.g. 'REGISTRO', 'EVALUACION: ...', 'ENVIO A RIESGOS', 'APROBACION'
    dFecha     DATE         NOT NULL DEFAULT CURRENT_DATE,
    cHora      VARCHAR(8)   NOT NULL DEFAULT to_char(now(), 'HH24:MI:SS'),
    cUsuario   VARCHAR(100) NOT NULL DEFAULT CURRENT_USER
);
CREATE INDEX cre_log_cre ON cre_log (nCodCre);

CREATE TABLE cre_parametros (
    cCodigo  VARCHAR(10)   PRIMARY KEY,
    cDescri  VARCHAR(100)  NOT NULL,
    nValor   NUMERIC(12,6) NOT NULL
);

CREATE TABLE cre_provision_tasas (
    nDiaIni  INTEGER       NOT NULL,                  -- days late from (inclusive); days below 0 count as 0
    nDiaFin  INTEGER       NOT NULL,                  -- days late to (inclusive)
    nTasa    NUMERIC(6,2)  NOT NULL,                  -- provision, % of the capital balance
    cCalifi  CHAR(1)       NOT NULL,                  -- rating 0..4
    cDescri  VARCHAR(30)   NOT NULL,                  -- debtor's situation (cDesSit)
    PRIMARY KEY (nDiaIni)
);

CREATE TABLE cob_prioridades (
    nDiaIni   INTEGER      NOT NULL PRIMARY KEY,      -- days late from (inclusive)
    nDiaFin   INTEGER      NOT NULL,                  -- days late to (inclusive)
    cEtiqueta VARCHAR(30)  NOT NULL,
    cLeyenda  VARCHAR(60)  NOT NULL,
    cColor    VARCHAR(7)   NOT NULL                   -- '#rrggbb'
);

CREATE TABLE cnt_cuentas (
    cCtaCnt  VARCHAR(12)   PRIMARY KEY,
    cDesCta  VARCHAR(100)  NOT NULL
);

-- The lines of the voucher a movement type posts: cCampo names the cre_kardex amount the line carries
-- (TOTAL, CAPITAL, INTERES, MORA, GASTOS, IGV, ITF); cDebHab D debit, H credit. Each type balances.
CREATE TABLE cnt_esquema (
    cTipMov  CHAR(1)       NOT NULL,
    nOrden   INTEGER       NOT NULL,
    cCtaCnt  VARCHAR(12)   NOT NULL REFERENCES cnt_cuentas,
    cDebHab  CHAR(1)       NOT NULL CHECK (cDebHab IN ('D', 'H')),
    cCampo   VARCHAR(10)   NOT NULL CHECK (cCampo IN ('TOTAL', 'CAPITAL', 'INTERES', 'MORA', 'GASTOS', 'IGV', 'ITF')),
    PRIMARY KEY (cTipMov, nOrden)
);

-- Seed rows
INSERT INTO cre_productos (nCodigo, cNombre, cSubPrd, nTEA, nPorCom, nTasMor, cMoneda) VALUES
    (1, 'CREDITO CONSUMO', 'CONSUMO ELECTRODOMESTICOS', 45.00, 3.00, 12.00, 'SOLES'),
    (2, 'CREDITO CONSUMO', 'CONSUMO LIBRE DISPONIBILIDAD', 60.00, 5.00, 12.00, 'SOLES');

INSERT INTO cre_clientes (cCodCli, cNombre, cApePat, cApeMat, cTipDoc, cNroDoc, cSumini, cSexo, dFecNac,
        cTelefo, cCelula, cCorreo, cDirecc, nCodDis, cEstCiv, nNroHij, nMonIng, nCodPrf, cTipTra,
        cNomEmp, cRucEmp, cActivi, cTelEmp, cCargo, cScore) VALUES
    ('C00000001', 'MARIA ELENA', 'QUISPE', 'HUAMAN', 'DNI', '41234567', '1234567', 'F', '1982-03-14',
        '014251234', '987654321', 'maria.quispe@correo.example', 'AV. ABANCAY 123', 150101, 'C', 2, 2500.00,
        2, 'D', 'COMERCIAL ANDINA S.A.C.', '20512345678', 'COMERCIO AL POR MAYOR', '014269999', 'ASISTENTE CONTABLE', 'A'),
    ('C00000002', 'JOSE LUIS', 'RAMIREZ', 'TORRES', 'DNI', '10456789', '2345678', 'M', '1975-11-02',
        '013487654', '912345678', 'jose.ramirez@correo.example', 'CALLE LOS ALAMOS 456', 150114, 'S', 0, 4200.00,
        1, 'D', 'CONSTRUCTORA SUR S.A.', '20498765432', 'CONSTRUCCION', '013481111', 'JEFE DE OBRA', 'B'),
    ('C00000003', 'ROSA', 'MAMANI', 'CONDORI', 'DNI', '29876543', '3456789', 'F', '1990-07-21',
        '054223344', '958112233', 'rosa.mamani@correo.example', 'JR. MERCADERES 789', 40101, 'V', 1, 1800.00,
        3, 'I', 'BODEGA ROSITA', '10298765431', 'VENTA DE ABARROTES', '054223344', 'TITULAR', 'A');

INSERT INTO cre_ventas (cCodVen, nCodCan, cTipVen, cNomVen, cBoleta, cCodPro, cDesPro, nPreVen, nPreCon) VALUES
    ('V0001', 1, 'CREDITO', 'LUIS PEREZ', 'B001-000101', 'ART-001', 'REFRIGERADORA 300 L', 2400.00, 2200.00),
    ('V0002', 2, 'CREDITO', 'ANA GOMEZ', 'B001-000102', 'ART-002', 'TELEVISOR 50 PULGADAS', 1800.00, 1650.00);

INSERT INTO cre_parametros (cCodigo, cDescri, nValor) VALUES
    ('IGV', 'IGV sobre intereses, %', 18.000000),
    ('ITF', 'Impuesto a las transacciones financieras, %', 0.005000);

INSERT INTO cre_series (cSerie, nUltNro, cEstado) VALUES ('B001', 0, 'A');

INSERT INTO cre_provision_tasas (nDiaIni, nDiaFin, nTasa, cCalifi, cDescri) VALUES
    (0, 8, 1.00, '0', 'NORMAL'),
    (9, 30, 5.00, '1', 'CPP'),
    (31, 60, 25.00, '2', 'DEFICIENTE'),
    (61, 120, 60.00, '3', 'DUDOSO'),
    (121, 999999, 100.00, '4', 'PERDIDA');

INSERT INTO cob_prioridades (nDiaIni, nDiaFin, cEtiqueta, cLeyenda, cColor) VALUES
    (-999999, 0, 'AL DIA', 'Sin atraso', '#2e7d32'),
    (1, 8, 'TEMPRANA', 'De 1 a 8 dias de atraso', '#f9a825'),
    (9, 30, 'CORRECTIVA', 'De 9 a 30 dias de atraso', '#ef6c00'),
    (31, 999999, 'CRITICA', 'Mas de 30 dias de atraso', '#c62828');

INSERT INTO cnt_cuentas (cCtaCnt, cDesCta) VALUES
    ('101101', 'CAJA'),
    ('141103', 'CREDITOS DE CONSUMO VIGENTES'),
    ('511403', 'INTERESES POR CREDITOS DE CONSUMO'),
    ('511404', 'INTERESES MORATORIOS'),
    ('521301', 'COMISIONES POR CREDITOS'),
    ('251101', 'IGV POR PAGAR'),
    ('251102', 'ITF POR PAGAR');

-- Disbursement: debit the loan (capital), credit cash (what is paid out) and the financed commission.
-- Payment, amortization, cancellation: debit cash (total), credit each part received.
INSERT INTO cnt_esquema (cTipMov, nOrden, cCtaCnt, cDebHab, cCampo) VALUES
    ('D', 1, '141103', 'D', 'CAPITAL'), ('D', 2, '101101', 'H', 'TOTAL'), ('D', 3, '521301', 'H', 'GASTOS'),
    ('P', 1, '101101', 'D', 'TOTAL'), ('P', 2, '141103', 'H', 'CAPITAL'), ('P', 3, '511403', 'H', 'INTERES'),
    ('P', 4, '511404', 'H', 'MORA'), ('P', 5, '521301', 'H', 'GASTOS'), ('P', 6, '251101', 'H', 'IGV'),
    ('P', 7, '251102', 'H', 'ITF'),
    ('A', 1, '101101', 'D', 'TOTAL'), ('A', 2, '141103', 'H', 'CAPITAL'), ('A', 3, '511403', 'H', 'INTERES'),
    ('A', 4, '511404', 'H', 'MORA'), ('A', 5, '521301', 'H', 'GASTOS'), ('A', 6, '251101', 'H', 'IGV'),
    ('A', 7, '251102', 'H', 'ITF'),
    ('C', 1, '101101', 'D', 'TOTAL'), ('C', 2, '141103', 'H', 'CAPITAL'), ('C', 3, '511403', 'H', 'INTERES'),
    ('C', 4, '511404', 'H', 'MORA'), ('C', 5, '521301', 'H', 'GASTOS'), ('C', 6, '251101', 'H', 'IGV'),
    ('C', 7, '251102', 'H', 'ITF');
