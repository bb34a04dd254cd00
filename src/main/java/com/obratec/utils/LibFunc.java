package com.obratec.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Shared helpers of the beans. Dates typed by users are dd/MM/yyyy; file names carry yyyy-MM-dd.
 * The last file error is kept in getError().
 */
public final class LibFunc {

    private static final String FORMATO_FECHA = "dd/MM/yyyy";
    private static final String CARACTERES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom ALEATORIO = new SecureRandom();
    private static final Logger LOG = Logger.getLogger("com.obratec");
    private static String error;

    private LibFunc() {
    }

    public static boolean fxEmpty(String p_cTexto) {
        return p_cTexto == null || p_cTexto.trim().isEmpty();
    }

    /* Convierte dd/MM/yyyy a java.sql.Date; un texto vacío o null da null */
    public static java.sql.Date fxStrToDate(String p_cFecha) throws ParseException {
        if (fxEmpty(p_cFecha)) {
            return null;
        }
        SimpleDateFormat loFormato = new SimpleDateFormat(FORMATO_FECHA);
        loFormato.setLenient(false);
        return new java.sql.Date(loFormato.parse(p_cFecha.trim()).getTime());
    }

    public static String fxCadenaAleatoria(int p_nLongitud) {
        StringBuilder loCadena = new StringBuilder(p_nLongitud);
        for (int i = 0; i < p_nLongitud; i++) {
            loCadena.append(CARACTERES.charAt(ALEATORIO.nextInt(CARACTERES.length())));
        }
        return loCadena.toString();
    }

    /* Copia el archivo subido a la ruta indicada */
    public static boolean mxCrearArchivo(File p_oArchivo, String p_cRuta) {
        try {
            Files.copy(p_oArchivo.toPath(), Paths.get(p_cRuta), StandardCopyOption.REPLACE_EXISTING);
            error = null;
            return true;
        } catch (IOException | RuntimeException loErr) {
            error = "Error copiando archivo: " + loErr.getMessage();
            return false;
        }
    }

    public static String getError() {
        return error;
    }

    public static void mxLog(String p_cMensaje) {
        LOG.info(p_cMensaje);
    }

    /* Agrega una línea al archivo */
    public static void mxArchivo(String p_cLinea, String p_cArchivo) throws IOException {
        try (PrintWriter loSalida = new PrintWriter(new FileWriter(p_cArchivo, true))) {
            loSalida.println(p_cLinea);
        }
    }

    public static String getFechaActual() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /* Fecha larga en castellano, p. ej. "18 días del mes de diciembre de 2026" */
    public static String getFechaLargaActual() {
        return new SimpleDateFormat("d 'días del mes de' MMMM 'de' yyyy", new Locale("es", "PE")).format(new java.util.Date());
    }
}
