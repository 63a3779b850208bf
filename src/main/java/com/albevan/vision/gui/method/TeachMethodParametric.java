package com.albevan.vision.gui.method;

import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.i18n.VisionI18nManager;

/**
 * This class provides information about the Parametric teaching method
 */
public class TeachMethodParametric
{

    /**
     * Returns the name of this method
     * @return The name
     */
    public static String getName()
    {
        // The name is looked up by its translation key on each call.
        return VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Name");
    }

    /**
     * Returns the description of this method
     * @return The description
     */
    public static String getDescription()
    {
        return VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Description");
    }

    /**
     * Returns the serialized name of this method
     * @return The serialized name
     */
    public static String getSerializedName()
    {
        // This fixed string is not translated, so it is the same in every language.
        return "PARAMETRIC";
    }

    /**
     * Returns the cue of this method
     * @return The cue
     */
    public static String getCue()
    {
        return VisionI18nManager.translate( "Wizard.Teaching.ParametricMethod.Cue");
    }

    /**
     * This method returns the icon path associated with the teaching method
     * @return The icon path
     */
    public static ResourcePath getIconPath()
    {
        // This method has its own icon, not one shared with another method.
        return VisionLabelIconPathProvider.getTeachParametric();
    }
}
