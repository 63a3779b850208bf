package com.albevan.vision.gui.method;

import javax.swing.ImageIcon;

/**
 * This interface provides information about a given teaching method
 */
public interface TeachMethod
{
    /**
     * Returns the name of this teaching method
     * @return Name of this teaching method
     */
    public String getName();

    /**
     * Returns the description of this teaching method
     * @return Description of this teaching method
     */
    public String getDescription();

    /**
     * Returns the cue associated to this teaching method
     * @return Cue
     */
    public String getCue();

    /**
     * Returns the icon associated to this teaching method
     * @return Icon associated to this teaching method
     */
    public ImageIcon getIcon();
}
