/*
 * Tests the profile and user beans against the database: saving, duplicates, reading, filtering,
 * login, password changes and bulk loading from a CSV file. The `usuario` helper builds users
 * whose e-mail and document number carry the run stamp `N`. Saving, refusing and logging in each
 * go through a fresh `CUsuarios` bean, and `conectado` puts a user's credentials on any bean.
 * `SolicitudesTest` reuses these helpers. Several tests read `CatalogosTest.conexiones()` before a
 * call and pass it to `sinFugas` afterwards to check that the connection count is back where it
 * started.
 */
package com.obratec.beans;

import com.obratec.models.Oficina;
import com.obratec.models.Perfil;
import com.obratec.models.Usuario;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Profiles and users. Roles outlive a reload, so e-mails and documents are unique per run. */
class UsuariosTest {

    /**
     * Taken once when the class loads and shared by every test in the run, including
     * SolicitudesTest through UsuariosTest.N.
     */
    static final long N = System.nanoTime();

    static Usuario usuario(int pnCodigo, String pcClave, int pnPerfil, String pcEstado, String pcPasswd) {
        Usuario loUsu = new Usuario();
        loUsu.setCodigo(pnCodigo);
        // The e-mail becomes "u" + N + key, so two users built with the same key share an e-mail.
        loUsu.setCorreo("u" + N + pcClave + "@test.example");
        loUsu.setOficina(new Oficina());
        loUsu.getOficina().setCodigo(1);
        loUsu.setPerfil(new Perfil());
        loUsu.getPerfil().setCodigo(pnPerfil);
        loUsu.setNombre("NOM" + pcClave);
        loUsu.setApePat("PAT");
        loUsu.setApeMat("MAT");
        loUsu.setTiDoCi("1");
        // The document number is the key plus the last eight digits of N. For N = 123456789012 and
        // key "d" it is "d56789012".
        loUsu.setNuDoCi(pcClave + N % 100000000L);
        loUsu.setEstado(pcEstado);
        loUsu.setPasswd(pcPasswd);
        return loUsu;
    }

    /** Saves the user through a new bean and answers that bean. */
    static CUsuarios grabar(Usuario poUsu) throws Exception {
        CUsuarios loBean = new CUsuarios();
        loBean.setUsuario(poUsu);
        // The bean's error is the assertion message, so a failed save shows its reason.
        assertTrue(loBean.mxGrabar(), loBean.getError());
        return loBean;
    }

    /** Saves the user through a new bean, which must refuse it, and answers the refusal. */
    static String rechazado(Usuario poUsu) throws Exception {
        CUsuarios loBean = new CUsuarios();
        loBean.setUsuario(poUsu);
        assertFalse(loBean.mxGrabar());
        return loBean.getError();
    }

    /**
     * The bean is returned even when login fails, so callers can read its error or the loaded
     * user.
     */
    static CUsuarios login(String pcCorreo, String pcPasswd) throws SQLException {
        CUsuarios loBean = new CUsuarios();
        loBean.setUsuario(new Usuario());
        loBean.getUsuario().setCorreo(pcCorreo);
        loBean.getUsuario().setPasswd(pcPasswd);
        loBean.mxLogin();
        return loBean;
    }

    @Test
    void perfiles() throws SQLException {
        // The profile is inserted directly with code CatalogosTest.N and state I. The bean must
        // read it back both alone and in its list.
        CatalogosTest.sql("INSERT INTO sis_perfiles VALUES (?, ?, 'I')", CatalogosTest.N, "PERFIL" + N);
        CPerfiles loPer = new CPerfiles();
        loPer.setPerfil(new Perfil());
        loPer.getPerfil().setCodigo(CatalogosTest.N);
        assertTrue(loPer.mxAplicar());
        assertEquals("PERFIL" + N, loPer.getPerfil().getNombre());
        assertEquals("I", loPer.getPerfil().getEstado());
        assertTrue(loPer.getLstPerfiles().stream().anyMatch(p -> p.getCodigo() == CatalogosTest.N && p.getNombre().equals("PERFIL" + N)));
    }

    @Test
    void grabarAplicarConsultar() throws Exception {
        // Code 0 marks a new user; after saving, the user gets a positive code and a user code
        // such as U00042 for code 42.
        Usuario loUsu = usuario(0, "g", 3, "A", "");
        CUsuarios loBean = grabar(loUsu);
        assertNull(loBean.getError());
        assertTrue(loUsu.getCodigo() > 0);
        assertEquals(String.format("U%05d", loUsu.getCodigo()), loUsu.getCodUsu());

        loUsu.setApePat("OTRO");
        loUsu.setEstado("I");
        // Saving the same object again, now with its code set, updates the user instead of adding
        // one.
        assertEquals("Usuario actualizado", grabar(loUsu).getMensaje());

        CUsuarios loLee = new CUsuarios();
        loLee.setUsuario(new Usuario());
        loLee.getUsuario().setCodUsu(loUsu.getCodUsu());
        assertTrue(loLee.mxAplicar());
        assertEquals(loUsu.getCodigo(), loLee.getUsuario().getCodigo());
        assertEquals("OTRO", loLee.getUsuario().getApePat());
        assertEquals("I", loLee.getUsuario().getEstado());
        assertEquals(3, loLee.getUsuario().getPerfil().getCodigo());

        int lnAntes = CatalogosTest.conexiones();
        assertTrue(loLee.mxConsultar(loUsu.getCodigo()));
        CatalogosTest.sinFugas(lnAntes);
        // mxConsultar puts the full name (name, paternal and maternal surname) into the name
        // field.
        assertEquals("NOMg OTRO MAT", loLee.getUsuario().getNombre());
        assertEquals(loUsu.getCorreo(), loLee.getUsuario().getCorreo());
    }

    @Test
    void grabarDuplicadoRechazado() throws Exception {
        Usuario loUsu = usuario(0, "d", 3, "A", "");
        grabar(loUsu);

        // Same key as the first user, so the e-mail repeats. The document gets an x prefix, so
        // only the e-mail clashes. The code stays 0 after the refusal.
        Usuario loMismoCorreo = usuario(0, "d", 3, "A", "");
        loMismoCorreo.setNuDoCi("x" + N % 100000000L);
        String lcError = rechazado(loMismoCorreo);
        assertTrue(lcError.contains("correo"), lcError);
        assertEquals(0, loMismoCorreo.getCodigo());

        Usuario loMismoDoc = usuario(0, "d", 3, "A", "");
        // A new e-mail with the repeated document, so only the document clashes.
        loMismoDoc.setCorreo("otro." + N + "@test.example");
        assertTrue(rechazado(loMismoDoc).contains("documento"));
    }

    @Test
    void filtrar() throws Exception {
        grabar(usuario(0, "fa", 2, "A", ""));
        grabar(usuario(0, "fb", 3, "A", ""));
        DateTimeFormatter loFmt = DateTimeFormatter.ofPattern("dd/MM/yyyy");

        // Empty text, 0 and null all mean "any"; the e-mail filter matches part of the address.
        Usuario loFiltro = new Usuario();
        // The test expects this fragment to find both the "fa" and "fb" users.
        loFiltro.setCorreo(N + "F");
        loFiltro.setEstado("");
        loFiltro.setOficina(new Oficina());
        loFiltro.setPerfil(new Perfil());
        CUsuarios loBean = new CUsuarios();
        loBean.setUsuario(loFiltro);
        // A start date of yesterday keeps users created today.
        loBean.setFecIni(LocalDate.now().minusDays(1).format(loFmt));
        assertTrue(loBean.mxFiltrar());
        assertEquals(List.of("NOMfa", "NOMfb"), loBean.getLstUsuarios().stream().map(Usuario::getNombre).sorted().toList());

        loFiltro.getPerfil().setCodigo(2);
        assertTrue(loBean.mxFiltrar());
        assertEquals(List.of("NOMfa"), loBean.getLstUsuarios().stream().map(Usuario::getNombre).toList());
        // Profile 2 is named COBRANZA.
        assertEquals("COBRANZA", loBean.getLstUsuarios().get(0).getPerfil().getNombre());

        // An end date two days back, before the start date, must leave the list empty.
        loBean.setFecFin(LocalDate.now().minusDays(2).format(loFmt));
        assertTrue(loBean.mxFiltrar());
        assertTrue(loBean.getLstUsuarios().isEmpty());
    }

    @Test
    void login() throws Exception {
        // The seeded administrator account.
        CUsuarios loBean = login("admin@obratec.example", "Admin123");
        assertNull(loBean.getError());
        assertEquals("ADMINISTRADOR DEL SISTEMA", loBean.getUsuario().getNombre());
        assertEquals("ADMINISTRADOR", loBean.getUsuario().getPerfil().getNombre());

        loBean = login("admin@obratec.example", "Mala" + N);
        assertNotNull(loBean.getError());
        // A failed login sets an error and no message.
        assertNull(loBean.getMensaje());

        // A password of only a space is treated as missing.
        assertEquals("Se debe ingresar clave.", login("admin@obratec.example", " ").getError());

        Usuario loInactivo = usuario(0, "i", 3, "I", "Clave" + N);
        grabar(loInactivo);
        assertEquals("Usuario inactivo", login(loInactivo.getCorreo(), "Clave" + N).getError());
    }

    /** A user of this test's making, logged in, works the beans with its own e-mail and password. */
    static <T extends CBase> T conectado(T poBean, Usuario poUsu) {
        // The same bean is returned, so a test can set credentials and call in one expression.
        poBean.setUser(poUsu.getCorreo());
        poBean.setPasswd(poUsu.getPasswd());
        return poBean;
    }

    @Test
    void usuarioConectadoUsaLosBeans() throws Exception {
        // Profile 1 user with a password, logged in before it is used on the catalogue beans.
        Usuario loUsu = usuario(0, "c", 1, "A", "Conecta" + N);
        grabar(loUsu);
        assertNull(login(loUsu.getCorreo(), loUsu.getPasswd()).getError());
        assertFalse(conectado(new CDepartamentos(), loUsu).getLstDepartamentos().isEmpty());
        assertFalse(conectado(new COficinas(), loUsu).getLstOficinas().isEmpty());

        // It saves a user with a password, whose login role it cannot make by itself.
        Usuario loNuevo = usuario(0, "cn", 3, "A", "Nuevo" + N);
        CUsuarios loBean = conectado(new CUsuarios(), loUsu);
        loBean.setUsuario(loNuevo);
        assertTrue(loBean.mxGrabar(), loBean.getError());
        assertNull(loBean.getError());
        // The user saved by the connected bean must be able to log in, answering its full name.
        assertEquals("NOMcn PAT MAT", login(loNuevo.getCorreo(), "Nuevo" + N).getUsuario().getNombre());
    }

    @Test
    void gestoresCobranza() throws Exception {
        Usuario loActivo = usuario(0, "ga", 2, "A", "");
        Usuario loInactivo = usuario(0, "gi", 2, "I", "");
        grabar(loActivo);
        grabar(loInactivo);
        CUsuarios loBean = new CUsuarios();
        int lnAntes = CatalogosTest.conexiones();
        assertTrue(loBean.mxGestoresCobranza());
        CatalogosTest.sinFugas(lnAntes);
        List<Integer> laCodigos = loBean.getLstGestoresCobranza().stream().map(Usuario::getCodigo).toList();
        assertTrue(laCodigos.contains(loActivo.getCodigo()));
        // Only active profile-2 users are listed; the inactive one is left out.
        assertFalse(laCodigos.contains(loInactivo.getCodigo()));
    }

    @Test
    void actualizaPassword() throws Exception {
        Usuario loUsu = usuario(0, "p", 2, "A", "Antes" + N);
        grabar(loUsu);
        CUsuarios loBean = new CUsuarios();
        int lnAntes = CatalogosTest.conexiones();
        assertTrue(loBean.mxActualizaPassword(loUsu.getCodigo(), "Despues" + N));
        CatalogosTest.sinFugas(lnAntes);
        // After the change, the old password fails and the new one works.
        assertNotNull(login(loUsu.getCorreo(), "Antes" + N).getError());
        CUsuarios loLogin = login(loUsu.getCorreo(), "Despues" + N);
        assertNull(loLogin.getError());
        assertEquals("COBRANZA", loLogin.getUsuario().getPerfil().getNombre());
    }

    @Test
    void cargar() throws Exception {
        // correo;nombres;apellido paterno;apellido materno;nro documento;password
        String lcCorreo = "c1." + N + "@carga.example";
        // Temporary CSV, deleted when the JVM exits. Each line holds the six ';'-separated fields
        // listed above.
        File loCsv = File.createTempFile("usuarios", ".csv");
        loCsv.deleteOnExit();
        Files.writeString(loCsv.toPath(), lcCorreo + ";ANA;CARGA;UNO;c1" + N % 100000000L + ";Carga" + N + "\n"
                + "c2." + N + "@carga.example;LUIS;CARGA;DOS;c2" + N % 100000000L + ";Carga" + N + "\n");
        CUsuarios loBean = new CUsuarios();
        loBean.setArchivo(loCsv);
        loBean.setArchivoFileName("usuarios.csv");
        int lnAntes = CatalogosTest.conexiones();
        assertTrue(loBean.mxCargar(), loBean.getError());
        CatalogosTest.sinFugas(lnAntes);
        // The message counts the users loaded: two lines give 2.
        assertEquals("Se registraron 2 usuarios", loBean.getMensaje());

        loBean.setUsuario(new Usuario());
        // The shared part N + "@carga.example" matches both loaded e-mails.
        loBean.getUsuario().setCorreo(N + "@carga.example");
        loBean.getUsuario().setOficina(new Oficina());
        loBean.getUsuario().setPerfil(new Perfil());
        assertTrue(loBean.mxFiltrar());
        assertEquals(List.of("ANA", "LUIS"), loBean.getLstUsuarios().stream().map(Usuario::getNombre).sorted().toList());

        // Loaded users log in with the password from the file.
        assertEquals("ANA CARGA UNO", login(lcCorreo, "Carga" + N).getUsuario().getNombre());
    }
}
