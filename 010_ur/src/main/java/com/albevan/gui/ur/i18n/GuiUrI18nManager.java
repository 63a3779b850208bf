package com.albevan.gui.ur.i18n;

import com.albevan.commons.i18n.InternationalizationManager;

/**
 * Wraps a single shared instance, created when the class loads, behind a static translate call.
 */
public class GuiUrI18nManager extends InternationalizationManager {

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.gui.ur.i18n.Lang";

    private static final InternationalizationManager INSTANCE = new GuiUrI18nManager(RESOURCE_FILE_BASE_NAME);


    private GuiUrI18nManager(String resourceFileBaseName) {
        super(resourceFileBaseName);
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }

}
