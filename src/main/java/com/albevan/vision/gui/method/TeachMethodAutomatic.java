package com.albevan.vision.gui.method;

import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.i18n.VisionI18nManager;

/**
 * This class provides information about the Automatic teaching method
 */
public class TeachMethodAutomatic
{
    /**
     * Returns the icon path associated to this method
     * @return The icon path
     */
    public static ResourcePath getIconPath()
    {
        // This is the same icon path that the Automatic Static method returns.
        return VisionLabelIconPathProvider.getTeachAutomatic();
    }

    /**
     * Returns the name of this method
     * @return The name
     */
    public static String getName()
    {
        // The name is looked up by its translation key on each call.
        return VisionI18nManager.translate("Wizard.Teaching.AutomaticMethod.Name");
    }

    /**
     * Returns the serialized name of this method
     * @return The serialized name
     */
    public static String getSerializedName()
    {
        // Unlike the name, description and cue, this value is a fixed string that is not
        // translated, so it is the same in every language.
        return "AUTOMATIC";
    }

    /**
     * Returns the description associated to this method
     * @return The description
     */
    public static String getDescription()
    {
        return VisionI18nManager.translate("Wizard.Teaching.AutomaticMethod.Description");
    }

    /**
     * Returns the cue associated to this method
     * @return The cue
     */
    public static String getCue()
    {
        return VisionI18nManager.translate("Wizard.Teaching.AutomaticMethod.Cue");
    }
}
