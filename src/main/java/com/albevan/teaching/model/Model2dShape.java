/*
 * Contract for a two-dimensional shape choice: it supplies a display name, a button icon set, a
 * user-input object and a picture.
 */
package com.albevan.teaching.model;

import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;

import javax.swing.ImageIcon;

public interface Model2dShape {
    public String getName();
    
    public ButtonIconPathSet getButtonIconId();
    
    public Model2dShapeUserInput getUserInput();
    
    public ImageIcon getPicture();
}
