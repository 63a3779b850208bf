/*
 * Singleton that stacks the scan-code bundle after the default vision bundle. The static translate
 * checks the default bundle first, then scan-code, then the inherited fallback.
 */
package com.albevan.vision.i18n;

import java.util.Locale;

public final class ScanCodeI18nManager extends BaseVisionI18nManager {

    private ScanCodeI18nManager() {
        this(Locale.getDefault());
    }

    private ScanCodeI18nManager(Locale locale) {
        super(locale);
        pushNewResourceBundle(RESOURCE_FILE_BASE_NAME, locale);
    }


    public static ScanCodeI18nManager getInstance() {
        return INSTANCE;
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }

    @Override
    public void replaceCurrentLocale(Locale locale) {
        // Swaps the static reference to a new instance; earlier getInstance results keep their
        // locale.
        INSTANCE = new ScanCodeI18nManager(locale);
    }

    private static ScanCodeI18nManager INSTANCE = new ScanCodeI18nManager();

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.i18n.scancode.Lang";
}
