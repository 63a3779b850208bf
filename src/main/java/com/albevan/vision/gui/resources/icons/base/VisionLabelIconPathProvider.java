/*
 * Supplies ResourcePath values for label images, such as a loading wheel, warning, success, error,
 * info and teaching-method icons. Each public getter has a fixed file name, sometimes with a
 * teaching subfolder, and passes it to one private helper. That helper hands the shared image
 * folder prefix and the name to the inherited getFullResourcePath. All getters are static and keep
 * no state.
 */
package com.albevan.vision.gui.resources.icons.base;

public class VisionLabelIconPathProvider extends BaseResourcePathProvider
{
    /**
     * Shared prefix for every label image path; changing it changes the path returned by every
     * getter in this class.
     */
    private static final String VISION_LABEL_COMMON_PATH = "/image/";

    public static ResourcePath getAnimatedGifWheel()
    {
        return getFullVisionLabelIconPath("GIF-WheelGradient-URCAPS3.gif");
    }

    public static ResourcePath getAnimatedGifWheelMini24X24()
    {
        return getFullVisionLabelIconPath("GIF-WheelGradient-URCAPS3-24x24.gif");
    }

    public static ResourcePath getWarning()
    {
        return getFullVisionLabelIconPath("Warning-24x24.png");
    }

    public static ResourcePath getBigWarning()
    {
        return getFullVisionLabelIconPath("Warning-38x38.png");
    }

    public static ResourcePath getSuccess()
    {
        return getFullVisionLabelIconPath("Check-vert-2.png");
    }

    public static ResourcePath getError()
    {
        return getFullVisionLabelIconPath("i-rouge.png");
    }

    public static ResourcePath getLabelMoreInfo()
    {
        return getFullVisionLabelIconPath("Fleche-Info-Bleu.png");
    }
    
    public static ResourcePath getInfo()
    {
        return getFullVisionLabelIconPath("i-bleu.png");
    }
    
    public static ResourcePath getTeachAutomatic()
    {
    	// The teaching subfolder is part of the file name argument, so it ends up after the common
    	// prefix.
    	return getFullVisionLabelIconPath("teaching/Automatic-Method-Icon.png");
    }
    
    public static ResourcePath getTeachParametric()
    {
    	return getFullVisionLabelIconPath("teaching/Parametric-Method-Icon.png");
    }
    
    public static ResourcePath getTeachCAD()
    {
    	return getFullVisionLabelIconPath("teaching/CAD-Method-Icon.png");
    }

    /**
     * The only place the common prefix is applied; how prefix and name are joined is left to
     * getFullResourcePath.
     */
    private static ResourcePath getFullVisionLabelIconPath(String filename)
    {
        return getFullResourcePath(VISION_LABEL_COMMON_PATH, filename);
    }
}
