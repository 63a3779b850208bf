package com.albevan.vision.gui.method;

import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

import javax.swing.ImageIcon;

/**
 * This enum is a registry of all available teaching methods
 */
public enum TeachMethodTypes
{
    /**
     * Each constant calls its method class once, when the enum is first initialized. The
     * translated text is stored then, and later getters return those stored strings.
     */
    AUTOMATIC( TeachMethodAutomatic.getName(),
            TeachMethodAutomatic.getCue(),
            TeachMethodAutomatic.getDescription(),
            TeachMethodAutomatic.getIconPath(),
            TeachMethodAutomatic.getSerializedName()),

    /**
     * This constant has the same icon path as AUTOMATIC but its own serialized name.
     */
    AUTOMATIC_STATIC( TeachMethodAutomaticStatic.getName(),
            TeachMethodAutomaticStatic.getCue(),
            TeachMethodAutomaticStatic.getDescription(),
            TeachMethodAutomaticStatic.getIconPath(),
            TeachMethodAutomaticStatic.getSerializedName()),


    PARAMETRIC( TeachMethodParametric.getName(),
            TeachMethodParametric.getCue(),
            TeachMethodParametric.getDescription(),
            TeachMethodParametric.getIconPath(),
            TeachMethodParametric.getSerializedName()),

    CAD( TeachMethodCAD.getName(),
            TeachMethodCAD.getCue(),
            TeachMethodCAD.getDescription(),
            TeachMethodCAD.getIconPath(),
            TeachMethodCAD.getSerializedName());



    /**
     * The parameters follow the order in which the constants above pass their texts.
     */
    private TeachMethodTypes( String name, String cue, String description, ResourcePath iconPath, String serializedName )
    {
        _name = name;
        _description = description;
        _cue = cue;
        _iconPath = iconPath;
        _serializedName = serializedName;
    }

    /**
     * Returns the name of this teaching method
     * @return Name of this teaching method
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Returns the description of this teaching method
     * @return Description of this teaching method
     */
    public String getDescription()
    {
        return _description;
    }

    /**
     * Returns the cue of this teaching method
     * @return Cue of this teaching method
     */
    public String getCue()
    {
        return _cue;
    }

    /**
     * Returns the serialized name of this teaching method
     * @return Serialized name of this teaching method
     */
    public String getSerializedName()
    {
        return _serializedName;
    }

    /**
     * Returns the icon of this teaching method
     * @return Icon of this teaching method
     */
    public ImageIcon getIcon()
    {
        // Only the path is stored; the icon is requested from ResourceManager on each call.
        return ResourceManager.getResourceImageIcon(_iconPath);
    }

    private String _cue;
    private String _name;
    private String _serializedName;
    private ResourcePath _iconPath;
    private String _description;
}
