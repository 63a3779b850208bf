/*
 * Describes the square option of the parametric teaching wizard: a name looked up by its
 * translation key, a button icon set, a fresh input object for the square's values and a
 * work-plane picture loaded as an image icon.
 */
package com.albevan.teaching.model;

import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.teaching.gui.parametric.ModelSquareUserInput;
import com.albevan.teaching.gui.resources.TeachingButtonIconPathSets;
import com.albevan.teaching.gui.resources.TeachingLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.i18n.VisionI18nManager;

import javax.swing.ImageIcon;

public class ModelSquare implements Model2dShape {
    
    @Override
    public String getName() {
        return VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Square");
    }
    
    @Override
    public ButtonIconPathSet getButtonIconId() {
        return TeachingButtonIconPathSets.SELECT_SQUARE;
    }
    
    @Override
    public Model2dShapeUserInput getUserInput() {
        // A new input object is created on each call, so values entered in one object are not
        // carried over to the next call.
        return new ModelSquareUserInput();
    }
    
    @Override
    public ImageIcon getPicture() {
        // The icon path comes from the label icon provider and is loaded through ResourceManager.
        return ResourceManager.getResourceImageIcon(TeachingLabelIconPathProvider.getWorkPlaneSquare());
    }
}
