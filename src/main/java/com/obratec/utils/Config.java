package com.obratec.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads the library's settings from obratec.properties on the classpath: database url, user and
 * password, SMTP host and port, Sentinel URL and upload folder.
 */
public final class Config {

    private static final Properties PROPIEDADES = new Properties();

    static {
        try (InputStream loIn = Config.class.getResourceAsStream("/obratec.properties")) {
            PROPIEDADES.load(loIn);
        } catch (IOException loErr) {
            throw new UncheckedIOException(loErr);
        }
    }

    private Config() {
    }

    public static String get(String p_cClave) {
        return PROPIEDADES.getProperty(p_cClave);
    }
}
