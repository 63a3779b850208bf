/*
 * Keeps one shared I18nManager built with the base name com.albevan.gui.ur.i18n.Lang, so callers
 * translate a key through a static call and never create or hold a manager themselves.
 */
package com.albevan.gui.ur.i18n;

import com.albevan.commons.i18n.I18nManager;

public class GuiUrI18nManager extends I18nManager {

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.gui.ur.i18n.Lang";

    private static final I18nManager INSTANCE = new GuiUrI18nManager(RESOURCE_FILE_BASE_NAME);


    private GuiUrI18nManager(String resourceFileBaseName) {
        super(resourceFileBaseName);
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }

}
