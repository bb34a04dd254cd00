/*
 * Checks the catalogue beans, the sales channels and the office maintenance bean against a live
 * PostgreSQL database. It works on rows this class inserts once before any test, with codes and
 * names built from N, so they cannot clash with seeded rows or with earlier runs. The sql helper
 * runs one statement on a connection of its own, and the other test classes use it to move data
 * and to swap schemas. conexiones and sinFugas let a test compare the open backends before and
 * after a job, and sinConexion gives a bean a refused login so its error path can be reached.
 */
package com.obratec.beans;

import com.obratec.models.Distrito;
import com.obratec.models.Oficina;
import com.obratec.models.Tabla;
import com.obratec.utils.Config;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Catalogues, channels and offices, each on rows this test adds. */
class CatalogosTest {

    // Codes unique to this run.
    static final int N = 900000 + (int) (System.nanoTime() % 90000);
    /**
     * N lies between 810001 and 989999, because nanoTime % 90000 is negative when nanoTime is. TAB
     * names the same sis_tablas rows as N, so lookups by number and by name can be compared.
     */
    static final String TAB = "T" + N;

    /**
     * Opens and closes a connection on each call, so under JDBC's default auto-commit each
     * statement commits on its own, and none is left open for conexiones to count.
     */
    static void sql(String pcSql, Object... paParams) throws SQLException {
        try (Connection loConn = DriverManager.getConnection(Config.get("db.url"), Config.get("db.user"), Config.get("db.passwd"));
             PreparedStatement loPs = loConn.prepareStatement(pcSql)) {
            for (int i = 0; i < paParams.length; i++) {
                // Parameters are bound from 1, in the order given. setObject lets the driver pick
                // the SQL type, so an int goes as an integer and a java.sql.Date as a date.
                loPs.setObject(i + 1, paParams[i]);
            }
            loPs.executeUpdate();
        }
    }

    // Counts on one connection of its own, so that counting opens no backend.
    static Connection oCuenta;

    /** Backends open on this database, the counting one included: the fewest seen in a quarter second. */
    static int conexiones() throws Exception {
        // Opened on the first call and then kept, so every count includes this same backend once
        // and the before and after counts stay comparable.
        if (oCuenta == null) {
            oCuenta = DriverManager.getConnection(Config.get("db.url"), Config.get("db.user"), Config.get("db.passwd"));
        }
        int lnMenos = Integer.MAX_VALUE;
        // Takes the smallest of five samples taken 50 ms apart, so a backend that is just closing
        // does not raise the count: samples of 7, 6, 6, 7 and 6 give 6.
        for (int i = 0; i < 5; i++) {
            try (Statement loStmt = oCuenta.createStatement();
                 ResultSet loRs = loStmt.executeQuery("SELECT count(*) FROM pg_stat_activity WHERE datname = current_database()")) {
                loRs.next();
                lnMenos = Math.min(lnMenos, loRs.getInt(1));
            }
            Thread.sleep(50);
        }
        return lnMenos;
    }

    /** A job left no connection open. */
    static void sinFugas(int pnAntes) throws Exception {
        // pnAntes must come from conexiones before the job. A lower count afterwards also passes,
        // since other sessions may close in the meantime.
        assertTrue(conexiones() <= pnAntes, "connections left open");
    }

    /** A bean whose database login is refused. */
    static <T extends CBase> T sinConexion(T poBean) {
        // The role name carries N, so no seeded login uses it. The beans tested with it answer
        // null and set an error instead of throwing.
        poBean.setUser("nadie" + N);
        poBean.setPasswd("x");
        return poBean;
    }

    @BeforeAll
    static void datos() throws SQLException {
        // No column list is given, so the values follow the table's column order. Only ALFA has
        // '07' in the fifth column, and the filtered lookup by number relies on that.
        sql("INSERT INTO sis_tablas VALUES (?, ?, 'A', 'ALFA', '07'), (?, ?, 'B', 'BETA', NULL)", N, TAB, N, TAB);
        // Reusing N for every code lets getProvincias(N) and getDistritos(N) each find exactly the
        // row added here.
        sql("INSERT INTO sis_departamentos VALUES (?, ?)", N, "DEP" + N);
        sql("INSERT INTO sis_provincias VALUES (?, ?, ?)", N, N, "PRO" + N);
        sql("INSERT INTO sis_distritos VALUES (?, ?, ?)", N, N, "DIS" + N);
        sql("INSERT INTO sis_paises VALUES (?, ?, 'ZZZ')", N, "PAIS" + N);
        sql("INSERT INTO sis_profesiones VALUES (?, ?)", N, "PROF" + N);
        sql("INSERT INTO sis_canales VALUES (?, ?)", N, "CANAL" + N);
    }

    @Test
    void tabla() throws SQLException {
        CTabla loTabla = new CTabla();
        // By number, the second argument filters on the fifth column; by name, it filters on the
        // code. getCodigo finds B from a description padded with spaces, so that lookup must
        // tolerate the padding.
        assertEquals(List.of("A", "B"), loTabla.getLstTabla(N).stream().map(Tabla::getCodigo).toList());
        assertEquals(List.of("ALFA"), loTabla.getLstTabla(N, "07").stream().map(Tabla::getDescripcion).toList());
        assertEquals(List.of("ALFA", "BETA"), loTabla.getLstTabla(TAB).stream().map(Tabla::getDescripcion).toList());
        assertEquals(List.of("BETA"), loTabla.getLstTabla(TAB, "B").stream().map(Tabla::getDescripcion).toList());
        assertEquals("B", loTabla.getCodigo(N, " BETA "));

        // A fresh bean, so the error that is read comes only from this call. An unknown code
        // answers null and a message quoting both the code and the table name.
        CTabla loOtra = new CTabla();
        assertNull(loOtra.getLstTabla(TAB, "Z"));
        assertEquals("NO existen los código [Z] tabla [" + TAB + "]", loOtra.getError());
    }

    @Test
    void departamentos() {
        CDepartamentos loDep = new CDepartamentos();
        // anyMatch is used because the catalogue also holds seeded rows. The map form keys each
        // name by its code as text.
        assertTrue(loDep.getLstDepartamentos().stream().anyMatch(d -> d.getCodigo() == N && d.getNombre().equals("DEP" + N)));
        assertEquals("DEP" + N, loDep.getDepartamentos().get(String.valueOf(N)));
    }

    @Test
    void provincias() {
        assertEquals(Map.of(String.valueOf(N), "PRO" + N), new CProvincias().getProvincias(String.valueOf(N)));
        // Exact equality holds because only the row added above hangs from code N.
        CProvincias loSin = sinConexion(new CProvincias());
        assertNull(loSin.getProvincias(String.valueOf(N)));
        assertNotNull(loSin.getError());
    }

    @Test
    void distritos() {
        List<Distrito> laDis = new CDistritos().getDistritos(String.valueOf(N));
        assertEquals(List.of("DIS" + N), laDis.stream().map(Distrito::getNombre).toList());
        CDistritos loSin = sinConexion(new CDistritos());
        assertNull(loSin.getDistritos(String.valueOf(N)));
        assertNotNull(loSin.getError());
    }

    @Test
    void paises() {
        assertTrue(new CPais().getLstPaises().stream()
                .anyMatch(p -> p.getCodigo() == N && p.getNombre().equals("PAIS" + N) && p.getCodPai().equals("ZZZ")));
    }

    @Test
    void profesiones() {
        assertTrue(new CProfesiones().getLstProfesiones().stream()
                .anyMatch(p -> p.getCodigo() == N && p.getNombre().equals("PROF" + N)));
    }

    @Test
    void canales() throws SQLException {
        assertTrue(new CCanales().getLstCanales().stream()
                .anyMatch(c -> c.getCodigo() == N && c.getNombre().equals("CANAL" + N)));
    }

    /**
     * The tests pass codigo 0 to insert an office, and its stored codigo to update it.
     */
    static Oficina oficina(int pnCodigo, String pcCodOfi, String pcNombre, String pcEstado) {
        Oficina loOfi = new Oficina();
        loOfi.setCodigo(pnCodigo);
        loOfi.setCodOfi(pcCodOfi);
        loOfi.setNombre(pcNombre);
        loOfi.setEstado(pcEstado);
        return loOfi;
    }

    @Test
    void oficinas() throws SQLException {
        String lcCodOfi = "O" + N;
        COficinas loOfi = new COficinas();
        loOfi.setOficina(oficina(0, lcCodOfi, "AGENCIA NUEVA " + N, "A"));
        assertTrue(loOfi.mxGrabar(), loOfi.getError());

        // Search by part of the name, in another case.
        loOfi.setOficina(oficina(0, null, "nueva " + N, null));
        // The search matches part of the name regardless of case, and N in the name leaves exactly
        // one match.
        List<Oficina> laEncontradas = loOfi.mxBuscar();
        assertEquals(1, laEncontradas.size());
        Oficina loNueva = laEncontradas.get(0);
        assertEquals(lcCodOfi, loNueva.getCodOfi());

        loOfi.setOficina(oficina(loNueva.getCodigo(), lcCodOfi, "AGENCIA CAMBIADA " + N, "I"));
        assertTrue(loOfi.mxGrabar(), loOfi.getError());

        // Only the office code is set, so mxAplicar finds the office by that code and the bean
        // then holds the stored code, name and state.
        loOfi.setOficina(oficina(0, lcCodOfi, null, null));
        assertTrue(loOfi.mxAplicar());
        assertEquals(loNueva.getCodigo(), loOfi.getOficina().getCodigo());
        assertEquals("AGENCIA CAMBIADA " + N, loOfi.getOficina().getNombre());
        assertEquals("I", loOfi.getOficina().getEstado());

        assertTrue(loOfi.getLstOficinas().stream().anyMatch(o -> o.getCodOfi().equals(lcCodOfi)));

        // A second office with the same office code is refused.
        loOfi.setOficina(oficina(0, lcCodOfi, "OTRA " + N, "A"));
        // mxGrabar answers false, and its error quotes the duplicate code.
        assertFalse(loOfi.mxGrabar());
        assertTrue(loOfi.getError().contains(lcCodOfi), loOfi.getError());
    }
}
