package com.albevan.gui.swing.i18n;

import com.albevan.commons.i18n.I18nManager;

/**
 * Manages language translation for the gui swing module. The translations live in the Lang*.properties resource files.<br />
 *
 * To add translations, take a look at the Lang_*.properties and add an entry as follows:<br />
 *
 * In Lang.properties write the following: "ToolEndPointIntegerKeyboard.ERROR_TOOL_MIN_MAX=Value must be between {0} and {1}"<br />
 * In Lang_fr.properties write the following: "ToolEndPointIntegerKeyboard.ERROR_TOOL_MIN_MAX=La valeur doit être comprise entre {0} et {1}"<br />
 *
 * Then, in the code write: translate("ToolEndPointIntegerKeyboard.ERROR_TOOL_MIN_MAX")
 */
public class GuiSwingI18nManager extends I18nManager
{
    /**
     * Resolves to "com.albevan.gui.swing.i18n.Lang", so the Lang*.properties files must sit in
     * this package.
     */
    private static final String RESOURCE_FILE_BASE_NAME = GuiSwingI18nManager.class.getPackage().getName() + ".Lang";
    /**
     * The constructor is private, so this instance, created when the class loads, is the only one.
     */
    private static final I18nManager INSTANCE = new GuiSwingI18nManager(RESOURCE_FILE_BASE_NAME);

    private GuiSwingI18nManager(String resourceFileBaseName)
    {
        super(resourceFileBaseName);
    }

    public static String translate(String key)
    {
        return INSTANCE.getTranslation(key);
    }
}
