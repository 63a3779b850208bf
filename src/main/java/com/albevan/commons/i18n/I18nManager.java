package com.albevan.commons.i18n;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I18nManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(I18nManager.class);
    private final String _resourceFileBaseName;
    private final ResourceBundle _resourceBundle;

    /**
     * Creates a internationalization manager for the default locale.
     *
     * @param resourceFileBaseName the name of the resource file without the properties extension
     */
    public I18nManager(String resourceFileBaseName) {
        // The default locale is read once here. Later changes to it do not affect this manager.
        this(resourceFileBaseName, Locale.getDefault());
    }

    /**
     * Creates a internationalization manager for a specific locale.
     *
     * @param resourceFileBaseName the name of the resource file without the properties extension
     * @param locale               Locale to use
     */
    public I18nManager(String resourceFileBaseName, Locale locale) {
        // Throws MissingResourceException if no bundle for this base name can be found.
        _resourceFileBaseName = resourceFileBaseName;
        _resourceBundle = ResourceBundle.getBundle(resourceFileBaseName, locale, new Utf8Control());
    }

    /**
     * Returns the translation of the provided key.
     *
     * @param key Key
     * @return the translation, or an empty string if the key is not found.
     */
    public String getTranslation(String key) {
        // A missing key yields an empty string and a warning instead of an exception.
        String value = "";
        try {
            value = _resourceBundle.getString(key);
        } catch (MissingResourceException ex) {
            LOGGER.warn(ex.toString());
        }

        return value;
    }

    /**
     * Returns the translations of the provided key in every locale that has a bundle.
     *
     * @param key Key
     * @return the distinct translations, in no particular locale order
     */
    public Collection<String> getAllTranslations(String key) {
        Collection<String> translations = new LinkedHashSet<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            ResourceBundle bundle = ResourceBundle.getBundle(_resourceFileBaseName, locale, new Utf8Control());
            if (bundle.containsKey(key)) {
                translations.add(bundle.getString(key));
            }
        }
        return translations;
    }

    /**
     * Returns the currently used locale.
     *
     * @return Locale object
     */
    public Locale getCurrentLocale() {
        // This can differ from the requested locale when the bundle lookup fell back to a more
        // general one.
        return _resourceBundle.getLocale();
    }
}
