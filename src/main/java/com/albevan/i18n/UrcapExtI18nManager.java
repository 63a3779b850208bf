/*
 * Supplies translations from the urcapExt Lang resource bundle through one shared instance created
 * when the class loads; the static translate method passes each key to that instance's
 * getTranslation.
 */
package com.albevan.i18n;

import com.albevan.commons.i18n.I18nManager;

public class UrcapExtI18nManager extends I18nManager {

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.i18n.urcapExt.Lang";

    private static final UrcapExtI18nManager INSTANCE = new UrcapExtI18nManager(RESOURCE_FILE_BASE_NAME);

    public UrcapExtI18nManager(String resourceFileBaseName) {
        super(resourceFileBaseName);
    }

    public static UrcapExtI18nManager getInstance() {
        return INSTANCE;
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }
}
