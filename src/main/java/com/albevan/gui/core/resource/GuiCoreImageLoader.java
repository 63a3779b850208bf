/*
 * Loads icons from the core image folder: every accessor prefixes its relative path with image/
 * and passes it to the inherited getResourceImageIcon, which finds resources through a
 * GuiCoreResourceLoader.
 */
package com.albevan.gui.core.resource;

import com.google.inject.Inject;
import com.albevan.commons.resource.ImageResourceLoader;

import javax.swing.ImageIcon;

public class GuiCoreImageLoader extends ImageResourceLoader {
    private static final String IMAGE_BASE_PATH = "image/";
    private static GuiCoreImageLoader _INSTANCE;


    /**
     * Guice uses this constructor to inject the resource loader; the no-argument constructor
     * builds its own.
     */
    @Inject
    public GuiCoreImageLoader(GuiCoreResourceLoader guiCoreResourceLoader) {
        super(guiCoreResourceLoader);
    }

    public GuiCoreImageLoader() {
        this(new GuiCoreResourceLoader());
    }

    public static GuiCoreImageLoader getInstance() {
        // The shared instance is created on the first call and reused after that.
        if (_INSTANCE == null) {
            _INSTANCE = new GuiCoreImageLoader(new GuiCoreResourceLoader());
        }
        return _INSTANCE;
    }

    public ImageIcon getImageIcon(String path) {
        return getResourceImageIcon(IMAGE_BASE_PATH + path);
    }

    public ImageIcon getPopupCloseIcon() {
        return getImageIcon("popup/close.png");
    }

    public ImageIcon getLoadingIcon() {
        return getImageIcon("popup/loading.gif");
    }

    public ImageIcon getGearIcon() {
        return getImageIcon("gear.png");
    }

    public ImageIcon getCubeIcon() {
        return getImageIcon("cube.png");
    }
}
