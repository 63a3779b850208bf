/*
 * Gives the program one shared translator bound to the "com.albevan.commons.i18n.Lang" resource
 * base name, reached through getInstance or through the static translate shortcut that forwards a
 * key to it.
 */
package com.albevan.commons.i18n;

public class RobotUrI18nManager extends I18nManager {
    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.commons.i18n.Lang";
    private static final RobotUrI18nManager INSTANCE = new RobotUrI18nManager(RESOURCE_FILE_BASE_NAME);

    public RobotUrI18nManager(String resourceFileBaseName) {
        super(resourceFileBaseName);
    }

    public static RobotUrI18nManager getInstance() {
        return INSTANCE;
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }

}
