-- System catalogues, offices, profiles and users (parts 001-003 of the beans).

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
    cUsuReg  VARCHAR(100) NOT NULL DEFAULT CURRENT_USER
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
