/*
 * Loads UI images, namely checkbox states, a popup close icon, a spinbox counter and a
 * program-node footer, through the inherited getResourceImageIcon. Each one uses a fixed path with
 * no leading slash. An instance comes either from Guice through the injected constructor or from
 * getInstance, which lazily wraps the shared VisionResourceLoader. getResourceUrl delegates to the
 * stored loader, which is the same loader given to the superclass.
 */
package com.albevan.vision.gui.resources.imageLoading;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.commons.resource.ImageResourceLoader;
import com.albevan.vision.gui.resources.icons.base.VisionResourceLoader;

import java.net.URL;

import javax.swing.ImageIcon;

@Singleton
public class UrcapExtImageResourceLoader extends ImageResourceLoader
{
    private static UrcapExtImageResourceLoader INSTANCE;

    /**
     * Same loader passed to the superclass constructor, kept here so getResourceUrl can delegate
     * to it.
     */
    private final VisionResourceLoader _resourceLoader;

    public static UrcapExtImageResourceLoader getInstance()
    {
        if (INSTANCE == null)
        {
            // Built on the first call only; later calls return this object, which is distinct from
            // any instance Guice creates through the injected constructor.
            INSTANCE = new UrcapExtImageResourceLoader(VisionResourceLoader.getInstance());
        }
        return INSTANCE;
    }

    @Inject
    public UrcapExtImageResourceLoader(VisionResourceLoader resourceLoader)
    {
        super(resourceLoader);
        _resourceLoader = resourceLoader;
    }

    public ImageIcon getCheckboxSelectedIcon()
    {
        return getResourceImageIcon("gui/checkbox/selected.png");
    }

    public ImageIcon getCheckboxSelectedDisabledIcon()
    {
        return getResourceImageIcon("gui/checkbox/selectedDisabled.png");
    }

    public ImageIcon getCheckboxUnSelectedIcon()
    {
        return getResourceImageIcon("gui/checkbox/unselected.png");
    }

    public ImageIcon getCheckboxUnSelectedDisabledIcon()
    {
        return getResourceImageIcon("gui/checkbox/unselectedDisabled.png");
    }

    public ImageIcon getPopupCloseIcon()
    {
        return getResourceImageIcon("gui/popup/close.png");
    }

    public ImageIcon getSpinboxCounterIcon()
    {
        return getResourceImageIcon("gui/spinbox/Spinbox_Counter.png");
    }

    public ImageIcon getProgramNodeFooterIcon()
    {
        return getResourceImageIcon("urcap/programNode/programNodeFooter.png");
    }
    
	/**
	 * ResourceManager.getResourceBufferedImage calls this to get a URL for ImageIO; resolving the
	 * name is left to the VisionResourceLoader.
	 */
	public URL getResourceUrl(String resource) {
		return _resourceLoader.getResourceUrl(resource);
	}
}
