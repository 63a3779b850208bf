/*
 * Singleton exposing the general vision bundle, pushed after the default bundle. The static
 * translate delegates to whatever instance replaceCurrentLocale last installed.
 */
package com.albevan.vision.i18n;

import java.util.Locale;

public final class VisionI18nManager extends BaseVisionI18nManager {
    public static VisionI18nManager getInstance() {
        return INSTANCE;
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }

    @Override
    public void replaceCurrentLocale(Locale locale) {
        INSTANCE = new VisionI18nManager(locale);
    }

    private VisionI18nManager() {
        this(Locale.getDefault());
    }

    private VisionI18nManager(Locale locale) {
        super(locale);
        pushNewResourceBundle(RESOURCE_FILE_BASE_NAME, locale);
    }

    /**
     * Created eagerly at class initialization using the JVM default locale, and replaced wholesale
     * on a locale change.
     */
    private static VisionI18nManager INSTANCE = new VisionI18nManager();

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.i18n.vision.Lang";
}
