package com.albevan.gui.swing.i18n;

import com.albevan.commons.i18n.InternationalizationManager;

/**
 * Class used to manage internationalization (translation) in the Albevan GUI library.
 * <p>
 * This class is meant for use exclusively in this library.
 */
public class GuiSwingI18nManager extends InternationalizationManager {

    private static final String RESOURCE_FILE_BASE_NAME = "com.albevan.gui.swing.i18n.Lang";

    /**
     * The private constructor makes this the only instance, created when the class loads with the
     * Lang resource base name.
     */
    private static final InternationalizationManager INSTANCE =
            new GuiSwingI18nManager(RESOURCE_FILE_BASE_NAME);

    private GuiSwingI18nManager(String resourceFileBaseName) {
        super(resourceFileBaseName);
    }

    /**
     * Returns the translation corresponding to the given translation key, using the {@link GuiSwingI18nManager} resource file (i.e. com.albevan.gui.swing.i18n.Lang).
     *
     * @param key the key in the resource file corresponding to the label to translate
     * @return the translation corresponding to the given key in the {@link GuiSwingI18nManager} resource file
     */
    public static String translate(String key) {
        // The key is looked up on each call, so the result reflects the manager's state at that
        // moment.
        return INSTANCE.getTranslation(key);
    }
}
