package com.albevan.vision.i18n;

import java.util.Locale;

/**
 * The Class SaveImageI18nManager that will provide access to the i18n translated strings found in the save image node.
 */
public class SaveImageI18nManager extends BaseVisionI18nManager {

    private SaveImageI18nManager() {
        this(Locale.getDefault());
    }

    private SaveImageI18nManager(Locale locale) {
        super(locale);
        // Pushed after the default vision bundle, so it only supplies keys that bundle lacks.
        pushNewResourceBundle(RESOURCE_FILE_BASE_NAME, locale);
    }

    public static SaveImageI18nManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads whichever instance is current, so it follows the latest replaceCurrentLocale call.
     */
    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }

    @Override
    public void replaceCurrentLocale(Locale locale){
        // Replaces the shared instance only; this object keeps its old locale.
        INSTANCE = new SaveImageI18nManager(locale);
    }

    private static SaveImageI18nManager INSTANCE = new SaveImageI18nManager();

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.i18n.saveimage.Lang";
}
