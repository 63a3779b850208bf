/*
 * Provides core GUI translations through one shared manager over the core Lang resource base name;
 * the private constructor keeps INSTANCE unique and translate forwards every key to it.
 */
package com.albevan.gui.core.i18n;

import com.albevan.commons.i18n.I18nManager;

/**
 * Manages the i18n for the core application.
 */
public class GuiCoreI18nManager extends I18nManager {
    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.gui.core.i18n.Lang";
    private static final I18nManager INSTANCE = new GuiCoreI18nManager(RESOURCE_FILE_BASE_NAME);

    private GuiCoreI18nManager( String resourceFileBaseName ) {
        super(resourceFileBaseName);
    }

    public static String translate( final String key ) {
        return INSTANCE.getTranslation(key);
    }
}
