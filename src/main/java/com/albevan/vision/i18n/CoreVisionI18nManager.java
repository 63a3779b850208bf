/*
 * Process-wide manager for the core vision bundle, reached through getInstance or the static
 * translate shortcut. Its base name equals the parent's default, so that bundle ends up on the
 * stack twice.
 */
package com.albevan.vision.i18n;

import java.util.Locale;

/**
 * The Class CoreVisionI18nManager that will provide access to the core vision bundle translations
 *
 */
public final class CoreVisionI18nManager extends BaseVisionI18nManager {

    public static CoreVisionI18nManager getInstance() {
        return INSTANCE;
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }

    @Override
    public void replaceCurrentLocale(Locale locale) {
        // Replaces the static instance instead of changing this one, so previously fetched
        // instances keep the old locale.
        INSTANCE = new CoreVisionI18nManager(locale);
    }

    private CoreVisionI18nManager() {
        this(Locale.getDefault());
    }

    private CoreVisionI18nManager(Locale locale) {
        super(locale);
        pushNewResourceBundle(RESOURCE_FILE_BASE_NAME, locale);
    }

    private static CoreVisionI18nManager INSTANCE = new CoreVisionI18nManager();

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.i18n.visionCore.Lang";

}
