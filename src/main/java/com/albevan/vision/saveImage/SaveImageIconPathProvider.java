/*
 * Resolves the save-image setup button icon by joining a fixed resource folder with a file name
 * through the base class path builder.
 */
package com.albevan.vision.saveImage;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class SaveImageIconPathProvider extends BaseResourcePathProvider
{
    private final static String SAVE_IMAGE_SETUP_ICON_COMMON_PATH = "/image/saveImage/";

    public static ResourcePath getSaveImageSetupIconPath()
    {
        return getFullButtonIconPath("save_image_setup.png");
    }

    private static ResourcePath getFullButtonIconPath(String filename)
    {
        return getFullResourcePath(SAVE_IMAGE_SETUP_ICON_COMMON_PATH, filename);
    }
}
