/*
 * Builds each properties bundle from a UTF-8 reader, so non-ASCII text is decoded as UTF-8;
 * I18nManager passes it to every getBundle call.
 */
package com.albevan.commons.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads the Lang*.properties bundles as UTF-8.
 */
public class Utf8Control extends ResourceBundle.Control {

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IOException {
        // Example: base name "Lang" with locale fr_FR gives the resource "Lang_fr_FR.properties".
        String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        InputStream stream = loader.getResourceAsStream(resourceName);
        // Returning null lets the lookup fall back to a more general locale.
        if (stream == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new PropertyResourceBundle(reader);
        }
    }
}
