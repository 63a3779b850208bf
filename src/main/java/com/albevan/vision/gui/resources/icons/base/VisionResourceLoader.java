/*
 * Provides one lazily created ResourceLoader rooted at the shared resource path prefix. The
 * private constructor forces callers to go through getInstance.
 */
package com.albevan.vision.gui.resources.icons.base;

import com.albevan.commons.resource.ResourceLoader;

public class VisionResourceLoader extends ResourceLoader
{
	/** Resources of the URCap will be under this path */
    private static final String RESOURCE_PATH = "/com/albevan/";
    private static VisionResourceLoader INSTANCE;

    private VisionResourceLoader()
    {
        super(RESOURCE_PATH);
    }

    public static VisionResourceLoader getInstance()
    {
        // The first call creates the instance; later calls return that same object.
        if (INSTANCE == null)
        {
            INSTANCE = new VisionResourceLoader();
        }
        return INSTANCE;
    }
}
