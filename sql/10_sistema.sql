-- System catalogues, offices, profiles and users (parts 001-003 of the beans).

-- Users log in as their own role (fx_sis_pro_RolUsuario), a member of obratec_usuarios: the group
-- holds the rights the beans need on every table, sequence and function made from here on.
DO $$
BEGIN
    IF NOT EXISTS (SELECT 1 FROM pg_roles r WHERE r.rolname = 'obratec_usuarios') THEN
        CREATE ROLE obratec_usuarios NOLOGIN;
    END IF;
END
$$;
ALTER DEFAULT PRIVILEGES IN SCHEMA public GRANT SELECT, INSERT, UPDATE, DELETE ON TABLES TO obratec_usuarios;
ALTER DEFAULT PRIVILEGES IN SCHEMA public GRANT USAGE, SELECT, UPDATE ON SEQUENCES TO obratec_usuarios;
ALTER DEFAULT PRIVILEGES IN SCHEMA public GRANT EXECUTE ON FUNCTIONS TO obratec_usuarios;

CREATE TABLE sis_tablas (
    nCodTab  INTEGER      NOT NULL,          -- table number
    cCodTab  VARCHAR(10)  NOT NULL,          -- table code
    cCodigo  VARCHAR(10)  NOT NULL,          -- entry code
    cDescri  VARCHAR(100) NOT NULL,
    cCodSBS  VARCHAR(10),
    PRIMARY KEY (nCodTab, cCodigo)
);

CREATE TABLE sis_departamentos (
    nCodigo INTEGER PRIMARY KEY,
    cNombre VARCHAR(60) NOT NULL
);

CREATE TABLE sis_provincias (
    nCodigo INTEGER PRIMARY KEY,
    nCodDep INTEGER NOT NULL REFERENCES sis_departamentos,
    cNombre VARCHAR(60) NOT NULL
);

CREATE TABLE sis_distritos (
    nCodigo INTEGER PRIMARY KEY,
    nCodPro INTEGER NOT NULL REFERENCES sis_provincias,
    cNombre VARCHAR(60) NOT NULL
);

CREATE TABLE sis_paises (
    nCodigo INTEGER PRIMARY KEY,
    cNombre VARCHAR(60) NOT NULL,
    cCodigo VARCHAR(3)  NOT NULL
);

CREATE TABLE sis_profesiones (
    nCodigo INTEGER PRIMARY KEY,
    cNombre VARCHAR(80) NOT NULL
);

CREATE TABLE sis_canales (
    nCodigo INTEGER PRIMARY KEY,
    cNombre VARCHAR(60) NOT NULL
);

CREATE TABLE sis_oficinas (
    nCodigo SERIAL PRIMARY KEY,
    cCodigo VARCHAR(10) NOT NULL UNIQUE,
    cNombre VARCHAR(80) NOT NULL,
    cEstado CHAR(1)     NOT NULL DEFAULT 'A'
);

CREATE TABLE sis_perfiles (
    nCodigo INTEGER PRIMARY KEY,
    cNombre VARCHAR(60) NOT NULL,
    cEstado CHAR(1)     NOT NULL DEFAULT 'A'
);

CREATE TABLE sis_usuarios (
    nCodigo  SERIAL PRIMARY KEY,
    cCodigo  VARCHAR(10)  NOT NULL UNIQUE,   -- login code
    cCorreo  VARCHAR(100) NOT NULL UNIQUE,   -- also the name of the user's PostgreSQL login role
    nCodOfi  INTEGER      NOT NULL REFERENCES sis_oficinas,
    nCodPer  INTEGER      NOT NULL REFERENCES sis_perfiles,
    cNombres VARCHAR(60)  NOT NULL,
    cApePat  VARCHAR(60)  NOT NULL,
    cApeMat  VARCHAR(60),
    cTipDoc  VARCHAR(10)  NOT NULL,
    cNroDoc  VARCHAR(15)  NOT NULL UNIQUE,
    cEstado  CHAR(1)      NOT NULL DEFAULT 'A', -- A active, I inactive
    dRegist  DATE         NOT NULL DEFAULT CURRENT_DATE,
    cUsuReg  VARCHAR(100) NOT NULL DEFAULT CURRENT_USER,
    cClave   VARCHAR(64)               -- sha256 of e-mail || password, for checks made without a login
);

INSERT INTO sis_departamentos VALUES (15, 'LIMA'), (4, 'AREQUIPA'), (8, 'CUSCO');
INSERT INTO sis_provincias VALUES (1501, 15, 'LIMA'), (1506, 15, 'HUARAL'), (401, 4, 'AREQUIPA'), (801, 8, 'CUSCO');
INSERT INTO sis_distritos VALUES (150101, 1501, 'LIMA'), (150114, 1501, 'LA MOLINA'), (150122, 1501, 'MIRAFLORES'),
    (150601, 1506, 'HUARAL'), (40101, 401, 'AREQUIPA'), (80101, 801, 'CUSCO');
INSERT INTO sis_oficinas (cCodigo, cNombre, cEstado) VALUES ('001', 'OFICINA PRINCIPAL', 'A'), ('002', 'AGENCIA AREQUIPA', 'A');

-- fx_SIS_Sel_Departamentos(): every department (CDepartamentos).
CREATE FUNCTION fx_SIS_Sel_Departamentos()
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT d.nCodigo, d.cNombre FROM sis_departamentos d ORDER BY d.cNombre
$$;

-- fx_SIS_Sel_Oficinas(): every office (COficinas.getLstOficinas).
CREATE FUNCTION fx_SIS_Sel_Oficinas()
RETURNS TABLE (nCodigo INTEGER, cCodigo VARCHAR, cNombre VARCHAR, cEstado CHAR) LANGUAGE sql STABLE AS $$
    SELECT o.nCodigo, o.cCodigo, o.cNombre, o.cEstado FROM sis_oficinas o
$$;

-- Seed rows of the catalogues.
INSERT INTO sis_tablas VALUES
    (1, 'TIPDOC', '1', 'DNI', '1'), (1, 'TIPDOC', '4', 'CARNET DE EXTRANJERIA', '3'), (1, 'TIPDOC', '6', 'RUC', NULL),
    (2, 'ESTCIV', 'S', 'SOLTERO', NULL), (2, 'ESTCIV', 'C', 'CASADO', NULL), (2, 'ESTCIV', 'V', 'VIUDO', NULL);
INSERT INTO sis_paises VALUES (1, 'PERU', 'PER'), (2, 'CHILE', 'CHL'), (3, 'COLOMBIA', 'COL');
INSERT INTO sis_profesiones VALUES (1, 'INGENIERO'), (2, 'CONTADOR'), (3, 'COMERCIANTE');
INSERT INTO sis_canales VALUES (1, 'AGENCIA'), (2, 'CONVENIO'), (3, 'WEB');
INSERT INTO sis_perfiles VALUES (1, 'ADMINISTRADOR', 'A'), (2, 'COBRANZA', 'A'), (3, 'ANALISTA', 'A');

-- fx_SIS_Sel_Tabla: the entries of a code table, by table number, number and SBS code, table code,
-- or table code and entry code (CTabla.getLstTabla).
CREATE OR REPLACE FUNCTION fx_SIS_Sel_Tabla(pnCodTab INTEGER)
RETURNS TABLE (cDescri VARCHAR, cCodigo VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT t.cDescri, t.cCodigo FROM sis_tablas t WHERE t.nCodTab = pnCodTab ORDER BY t.cCodigo
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Sel_Tabla(pnCodTab INTEGER, pcCodSBS VARCHAR)
RETURNS TABLE (cDescri VARCHAR, cCodigo VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT t.cDescri, t.cCodigo FROM sis_tablas t WHERE t.nCodTab = pnCodTab AND t.cCodSBS = pcCodSBS ORDER BY t.cCodigo
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Sel_Tabla(pcCodTab VARCHAR)
RETURNS TABLE (cDescri VARCHAR, cCodigo VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT t.cDescri, t.cCodigo FROM sis_tablas t WHERE t.cCodTab = pcCodTab ORDER BY t.cCodigo
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Sel_Tabla(pcCodTab VARCHAR, pcCodigo VARCHAR)
RETURNS TABLE (cDescri VARCHAR, cCodigo VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT t.cDescri, t.cCodigo FROM sis_tablas t WHERE t.cCodTab = pcCodTab AND t.cCodigo = pcCodigo
$$;

-- func_cons_tabla(): the entries of a code table by number (CTabla.getCodigo).
CREATE OR REPLACE FUNCTION func_cons_tabla(pnCodTab INTEGER)
RETURNS TABLE (cCodigo VARCHAR, cDescri VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT t.cCodigo, t.cDescri FROM sis_tablas t WHERE t.nCodTab = pnCodTab ORDER BY t.cCodigo
$$;

-- Provinces of a department, districts of a province, countries, professions and channels.
CREATE OR REPLACE FUNCTION fx_SIS_sel_Provincias(pnCodDep INTEGER)
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT p.nCodigo, p.cNombre FROM sis_provincias p WHERE p.nCodDep = pnCodDep ORDER BY p.cNombre
$$;

CREATE OR REPLACE FUNCTION fx_SIS_sel_Distritos(pnCodPro INTEGER)
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT d.nCodigo, d.cNombre FROM sis_distritos d WHERE d.nCodPro = pnCodPro ORDER BY d.cNombre
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Sel_Paises()
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR, cCodigo VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT p.nCodigo, p.cNombre, p.cCodigo FROM sis_paises p ORDER BY p.cNombre
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Sel_Profesiones()
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT p.nCodigo, p.cNombre FROM sis_profesiones p ORDER BY p.cNombre
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Sel_Canales()
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT c.nCodigo, c.cNombre FROM sis_canales c ORDER BY c.cNombre
$$;

-- Offices (COficinas): one by office code, save (code 0 inserts), search by part of the name.
CREATE OR REPLACE FUNCTION fx_SIS_Sel_Oficina(pcCodigo VARCHAR)
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR, cEstado CHAR) LANGUAGE sql STABLE AS $$
    SELECT o.nCodigo, o.cNombre, o.cEstado FROM sis_oficinas o WHERE o.cCodigo = pcCodigo
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Ins_Oficina(pnCodigo INTEGER, pcCodigo VARCHAR, pcNombre VARCHAR, pcEstado VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE plpgsql AS $$
BEGIN
    IF EXISTS (SELECT 1 FROM sis_oficinas o WHERE o.cCodigo = pcCodigo AND o.nCodigo <> pnCodigo) THEN
        RETURN QUERY SELECT false, ('El código de oficina [' || pcCodigo || '] ya existe')::VARCHAR;
    ELSIF pnCodigo = 0 THEN
        INSERT INTO sis_oficinas (cCodigo, cNombre, cEstado) VALUES (pcCodigo, pcNombre, COALESCE(NULLIF(pcEstado, ''), 'A'));
        RETURN QUERY SELECT true, 'Oficina registrada'::VARCHAR;
    ELSE
        UPDATE sis_oficinas o SET cCodigo = pcCodigo, cNombre = pcNombre, cEstado = COALESCE(NULLIF(pcEstado, ''), o.cEstado)
         WHERE o.nCodigo = pnCodigo;
        IF FOUND THEN
            RETURN QUERY SELECT true, 'Oficina actualizada'::VARCHAR;
        ELSE
            RETURN QUERY SELECT false, ('La oficina [' || pnCodigo || '] no existe')::VARCHAR;
        END IF;
    END IF;
END
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Bus_Oficina(pcNombre VARCHAR)
RETURNS TABLE (cCodigo VARCHAR, cNombre VARCHAR, nCodigo INTEGER, cEstado CHAR) LANGUAGE sql STABLE AS $$
    SELECT o.cCodigo, o.cNombre, o.nCodigo, o.cEstado FROM sis_oficinas o
     WHERE strpos(upper(o.cNombre), upper(COALESCE(pcNombre, ''))) > 0 ORDER BY o.cNombre
$$;

-- Profiles (CPerfiles).
CREATE OR REPLACE FUNCTION fx_SIS_Sel_Perfil(pnCodigo INTEGER)
RETURNS TABLE (nCodigo INTEGER, cNombre VARCHAR, cEstado CHAR) LANGUAGE sql STABLE AS $$
    SELECT p.nCodigo, p.cNombre, p.cEstado FROM sis_perfiles p WHERE p.nCodigo = pnCodigo
$$;

CREATE OR REPLACE FUNCTION fx_SIS_Sel_Perfiles()
RETURNS TABLE (cNombre VARCHAR, nCodigo INTEGER, cEstado CHAR) LANGUAGE sql STABLE AS $$
    SELECT p.cNombre, p.nCodigo, p.cEstado FROM sis_perfiles p
$$;

-- Users (CUsuarios).
-- fx_USU_Sel_Filtrar: users matching every filter given; an empty text, a 0 or a null filter means
-- "any". The e-mail matches by part (case-insensitive), the others exactly; the two dates bound
-- dRegist (a null date leaves that side open).
CREATE OR REPLACE FUNCTION fx_USU_Sel_Filtrar(pcCodigo VARCHAR, pcCorreo VARCHAR, pnCodOfi INTEGER, pnCodPer INTEGER,
                                              pcEstado VARCHAR, pcTipDoc VARCHAR, pcNroDoc VARCHAR,
                                              pdFecIni DATE, pdFecFin DATE)
RETURNS TABLE (cCodigo VARCHAR, cCorreo VARCHAR, cApePat VARCHAR, cApeMat VARCHAR, cNombre VARCHAR, cOficina VARCHAR,
               cPerfil VARCHAR, cEstado CHAR, cTipDoc VARCHAR, cNroDoc VARCHAR, dRegist DATE, cUsuReg VARCHAR)
LANGUAGE sql STABLE AS $$
    SELECT u.cCodigo, u.cCorreo, u.cApePat, u.cApeMat, u.cNombres, o.cNombre, p.cNombre, u.cEstado, u.cTipDoc,
           u.cNroDoc, u.dRegist, u.cUsuReg
      FROM sis_usuarios u JOIN sis_oficinas o ON o.nCodigo = u.nCodOfi JOIN sis_perfiles p ON p.nCodigo = u.nCodPer
     WHERE (COALESCE(pcCodigo, '') = '' OR u.cCodigo = pcCodigo)
       AND (COALESCE(pcCorreo, '') = '' OR strpos(lower(u.cCorreo), lower(pcCorreo)) > 0)
       AND (COALESCE(pnCodOfi, 0) = 0 OR u.nCodOfi = pnCodOfi)
       AND (COALESCE(pnCodPer, 0) = 0 OR u.nCodPer = pnCodPer)
       AND (COALESCE(pcEstado, '') = '' OR u.cEstado = pcEstado)
       AND (COALESCE(pcTipDoc, '') = '' OR u.cTipDoc = pcTipDoc)
       AND (COALESCE(pcNroDoc, '') = '' OR u.cNroDoc = pcNroDoc)
       AND (pdFecIni IS NULL OR u.dRegist >= pdFecIni)
       AND (pdFecFin IS NULL OR u.dRegist <= pdFecFin)
     ORDER BY u.cApePat, u.cApeMat, u.cNombres
$$;

-- fx_sis_sel_usuario(login code): one user's data (CUsuarios.mxAplicar).
CREATE OR REPLACE FUNCTION fx_sis_sel_usuario(pcCodigo VARCHAR)
RETURNS TABLE (nCodigo INTEGER, nCodigo_Oficina INTEGER, nCodigo_Perfil INTEGER, cNombres VARCHAR,
               cApellido_Paterno VARCHAR, cApellido_Materno VARCHAR, cTipo_Documento VARCHAR, cNro_Documento VARCHAR,
               cCorreo VARCHAR, cEstado CHAR) LANGUAGE sql STABLE AS $$
    SELECT u.nCodigo, u.nCodOfi, u.nCodPer, u.cNombres, u.cApePat, u.cApeMat, u.cTipDoc, u.cNroDoc, u.cCorreo, u.cEstado
      FROM sis_usuarios u WHERE u.cCodigo = pcCodigo
$$;

-- fx_SIS_Sel_Usuario(user number): full name and e-mail (CUsuarios.mxConsultar).
CREATE OR REPLACE FUNCTION fx_SIS_Sel_Usuario(pnCodigo INTEGER)
RETURNS TABLE (cNombre VARCHAR, cCorreo VARCHAR) LANGUAGE sql STABLE AS $$
    SELECT concat_ws(' ', u.cNombres, u.cApePat, u.cApeMat)::VARCHAR, u.cCorreo FROM sis_usuarios u WHERE u.nCodigo = pnCodigo
$$;

-- fx_sis_pro_RolUsuario: keeps the PostgreSQL login role named as the user's e-mail, with that
-- password (creates it, or sets its password when it exists already), a member of obratec_usuarios,
-- and the password's hash on the user (cClave). Its callers run as the schema owner (SECURITY
-- DEFINER), who may make roles, so a logged-in user can save users and passwords too.
CREATE OR REPLACE FUNCTION fx_sis_pro_RolUsuario(pcCorreo VARCHAR, pcPasswd VARCHAR)
RETURNS VOID LANGUAGE plpgsql AS $$
BEGIN
    IF EXISTS (SELECT 1 FROM pg_roles r WHERE r.rolname = pcCorreo) THEN
        EXECUTE format('ALTER ROLE %I WITH LOGIN PASSWORD %L', pcCorreo, pcPasswd);
    ELSE
        EXECUTE format('CREATE ROLE %I WITH LOGIN PASSWORD %L', pcCorreo, pcPasswd);
    END IF;
    EXECUTE format('GRANT obratec_usuarios TO %I', pcCorreo);
    UPDATE sis_usuarios SET cClave = encode(sha256(convert_to(cCorreo || pcPasswd, 'UTF8')), 'hex')
     WHERE cCorreo = pcCorreo;
END
$$;

-- fx_sis_ins_usuario: number 0 creates the user (new number, login code 'U' + 5 digits), any other
-- number updates that user. A blank state keeps the current one ('A' for a new user); a blank
-- password leaves the login role as it is. Refuses a duplicate e-mail or document. Runs as the
-- schema owner, who keeps the login roles; cUsuReg is the caller's login (session_user).
CREATE OR REPLACE FUNCTION fx_sis_ins_usuario(pnCodigo INTEGER, pcCodigo VARCHAR, pcCorreo VARCHAR, pnCodOfi INTEGER,
                                              pnCodPer INTEGER, pcNombres VARCHAR, pcApePat VARCHAR, pcApeMat VARCHAR,
                                              pcTipDoc VARCHAR, pcNroDoc VARCHAR, pcEstado VARCHAR, pcPasswd VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR, nCodigo INTEGER, cCodigo VARCHAR)
LANGUAGE plpgsql SECURITY DEFINER SET search_path = public AS $$
DECLARE
    lnCodigo  INTEGER := pnCodigo;
    lcCodigo  VARCHAR;
    lcCorreo  VARCHAR;
BEGIN
    -- The e-mail names a login role, so it must look like an address (never a system role's name).
    IF COALESCE(pcCorreo, '') NOT LIKE '%_@_%' OR COALESCE(pcNombres, '') = '' OR COALESCE(pcApePat, '') = ''
       OR COALESCE(pcTipDoc, '') = '' OR COALESCE(pcNroDoc, '') = '' THEN
        RETURN QUERY SELECT false, 'Faltan datos del usuario o el correo no es válido'::VARCHAR, pnCodigo, pcCodigo;
        RETURN;
    END IF;
    IF EXISTS (SELECT 1 FROM sis_usuarios u WHERE lower(u.cCorreo) = lower(pcCorreo) AND u.nCodigo <> pnCodigo) THEN
        RETURN QUERY SELECT false, ('El correo [' || pcCorreo || '] ya está registrado')::VARCHAR, pnCodigo, pcCodigo;
        RETURN;
    END IF;
    IF EXISTS (SELECT 1 FROM sis_usuarios u WHERE u.cNroDoc = pcNroDoc AND u.nCodigo <> pnCodigo) THEN
        RETURN QUERY SELECT false, ('El documento [' || pcNroDoc || '] ya está registrado')::VARCHAR, pnCodigo, pcCodigo;
        RETURN;
    END IF;

    IF pnCodigo = 0 THEN
        lnCodigo := nextval(pg_get_serial_sequence('sis_usuarios', 'ncodigo'));
        lcCodigo := 'U' || lpad(lnCodigo::TEXT, 5, '0');
        INSERT INTO sis_usuarios (nCodigo, cCodigo, cCorreo, nCodOfi, nCodPer, cNombres, cApePat, cApeMat, cTipDoc, cNroDoc, cEstado,
                                  cUsuReg)
        VALUES (lnCodigo, lcCodigo, pcCorreo, pnCodOfi, pnCodPer, pcNombres, pcApePat, pcApeMat, pcTipDoc, pcNroDoc,
                COALESCE(NULLIF(pcEstado, ''), 'A'), session_user);
    ELSE
        SELECT u.cCodigo, u.cCorreo INTO lcCodigo, lcCorreo FROM sis_usuarios u WHERE u.nCodigo = pnCodigo;
        IF NOT FOUND THEN
            RETURN QUERY SELECT false, ('El usuario [' || pnCodigo || '] no existe')::VARCHAR, pnCodigo, pcCodigo;
            RETURN;
        END IF;
        UPDATE sis_usuarios u SET cCorreo = pcCorreo, nCodOfi = pnCodOfi, nCodPer = pnCodPer, cNombres = pcNombres,
               cApePat = pcApePat, cApeMat = pcApeMat, cTipDoc = pcTipDoc, cNroDoc = pcNroDoc,
               cEstado = COALESCE(NULLIF(pcEstado, ''), u.cEstado)
         WHERE u.nCodigo = pnCodigo;
        -- A new e-mail takes the old login role (and its password) along.
        IF lcCorreo <> pcCorreo AND EXISTS (SELECT 1 FROM pg_roles r WHERE r.rolname = lcCorreo)
           AND NOT EXISTS (SELECT 1 FROM pg_roles r WHERE r.rolname = pcCorreo) THEN
            EXECUTE format('ALTER ROLE %I RENAME TO %I', lcCorreo, pcCorreo);
        END IF;
    END IF;

    IF COALESCE(pcPasswd, '') <> '' THEN
        PERFORM fx_sis_pro_RolUsuario(pcCorreo, pcPasswd);
    END IF;
    RETURN QUERY SELECT true, CASE WHEN pnCodigo = 0 THEN 'Usuario registrado' ELSE 'Usuario actualizado' END::VARCHAR,
                        lnCodigo, lcCodigo;
END
$$;

-- fx_sis_lot_cargaUsuario: one line of the users CSV (CUsuarios.mxCargar), fields in this order:
--   correo;nombres;apellido paterno;apellido materno;nro documento;password
-- The user is created active, document type '1' (DNI), in office '001' with profile 3 (ANALISTA).
-- A line whose e-mail or document exists already, or without an e-mail (a header line), is refused.
CREATE OR REPLACE FUNCTION fx_sis_lot_cargaUsuario(pcCorreo VARCHAR, pcNombres VARCHAR, pcApePat VARCHAR,
                                                   pcApeMat VARCHAR, pcNroDoc VARCHAR, pcPasswd VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR) LANGUAGE sql AS $$
    SELECT r.lResultado, r.cMensaje
      FROM fx_sis_ins_usuario(0, NULL, trim(pcCorreo), (SELECT o.nCodigo FROM sis_oficinas o WHERE o.cCodigo = '001'), 3,
                              trim(pcNombres), trim(pcApePat), trim(pcApeMat), '1', trim(pcNroDoc), 'A', pcPasswd) r
$$;

-- fx_SIS_Upd_Password: sets a user's password (the password of the login role named as its e-mail).
CREATE OR REPLACE FUNCTION fx_SIS_Upd_Password(pnCodigo INTEGER, pcPasswd VARCHAR)
RETURNS TABLE (lResult BOOLEAN, cMensaj VARCHAR) LANGUAGE plpgsql SECURITY DEFINER SET search_path = public AS $$
DECLARE
    lcCorreo VARCHAR;
BEGIN
    SELECT u.cCorreo INTO lcCorreo FROM sis_usuarios u WHERE u.nCodigo = pnCodigo;
    IF NOT FOUND THEN
        RETURN QUERY SELECT false, ('El usuario [' || pnCodigo || '] no existe')::VARCHAR;
    ELSIF COALESCE(pcPasswd, '') = '' THEN
        RETURN QUERY SELECT false, 'Se debe ingresar la nueva clave'::VARCHAR;
    ELSE
        PERFORM fx_sis_pro_RolUsuario(lcCorreo, pcPasswd);
        RETURN QUERY SELECT true, 'Clave actualizada'::VARCHAR;
    END IF;
END
$$;

-- fx_SIS_pro_ValidaUsuario: run by mxLogin connected as the user's own role, so the connection has
-- already proved the password; this checks that the role is the one of that e-mail and that the
-- user is active, and answers its name and profile. SECURITY DEFINER, so the users' roles need no
-- grants on the tables.
CREATE OR REPLACE FUNCTION fx_SIS_pro_ValidaUsuario(pcCorreo VARCHAR, pcPasswd VARCHAR)
RETURNS TABLE (lResultado BOOLEAN, cMensaje VARCHAR, cPerfil VARCHAR)
LANGUAGE plpgsql STABLE SECURITY DEFINER SET search_path = public AS $$
DECLARE
    lrUsu RECORD;
BEGIN
    SELECT u.cEstado, concat_ws(' ', u.cNombres, u.cApePat, u.cApeMat) AS cNombre, p.cNombre AS cPerfil INTO lrUsu
      FROM sis_usuarios u JOIN sis_perfiles p ON p.nCodigo = u.nCodPer
     WHERE u.cCorreo = pcCorreo;
    IF NOT FOUND OR pcCorreo IS DISTINCT FROM session_user THEN
        RETURN QUERY SELECT false, 'Usuario no registrado'::VARCHAR, NULL::VARCHAR;
    ELSIF lrUsu.cEstado <> 'A' THEN
        RETURN QUERY SELECT false, 'Usuario inactivo'::VARCHAR, NULL::VARCHAR;
    ELSE
        RETURN QUERY SELECT true, lrUsu.cNombre::VARCHAR, lrUsu.cPerfil::VARCHAR;
    END IF;
END
$$;

-- fx_SIS_Sel_GestoresCobranza: the active users of the collections profile (2, COBRANZA).
CREATE OR REPLACE FUNCTION fx_SIS_Sel_GestoresCobranza()
RETURNS TABLE (cNombre VARCHAR, nCodigo INTEGER) LANGUAGE sql STABLE AS $$
    SELECT concat_ws(' ', u.cNombres, u.cApePat, u.cApeMat)::VARCHAR, u.nCodigo FROM sis_usuarios u
     WHERE u.nCodPer = 2 AND u.cEstado = 'A' ORDER BY 1
$$;

-- The administrator (README): admin@obratec.example, password Admin123, with its login role.
DO $$
BEGIN
    IF NOT (SELECT r.lResultado FROM fx_sis_ins_usuario(0, NULL, 'admin@obratec.example', 1, 1, 'ADMINISTRADOR', 'DEL',
                                                        'SISTEMA', '1', '00000001', 'A', 'Admin123') r) THEN
        RAISE EXCEPTION 'seed administrator not saved';
    END IF;
END
$$;
