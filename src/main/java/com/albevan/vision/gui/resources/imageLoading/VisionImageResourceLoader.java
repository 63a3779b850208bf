/*
 * Provides one lazily created icon loader, rooted at the shared resource path and built on a
 * weak-references image loader. getResource wraps the inherited lookup, so a
 * ResourceNotFoundException or NullPointerException is logged and an empty ImageIcon is returned
 * in its place. ResourceManager obtains every icon it loads from strings through this path.
 */
package com.albevan.vision.gui.resources.imageLoading;

import com.albevan.swing.resource.ResourceNotFoundException;
import com.albevan.swing.resource.WeakReferencesImageResourceLoader;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisionImageResourceLoader extends WeakReferencesImageResourceLoader
{
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionImageResourceLoader.class.getName());

    /** Resources of the URCap will be under this path */
    private static final String RESOURCE_PATH = "/com/albevan/";
    private static VisionImageResourceLoader INSTANCE;

    private VisionImageResourceLoader()
    {
        super(RESOURCE_PATH);
    }

    public static VisionImageResourceLoader getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new VisionImageResourceLoader();
        }
        return INSTANCE;
    }

    @Override
    public ImageIcon getResource(String resourceName)
    {
        // This empty icon is the fallback, returned unchanged when the lookup below throws one of
        // the two caught exceptions.
        ImageIcon icon = new ImageIcon();
        try
        {
            icon = super.getResource(resourceName);
        }
        catch (ResourceNotFoundException exception)
        {
            // The message includes the resource name so the failing path can be found; execution
            // then falls through to return the empty icon.
            LOGGER.error(String.format("ResourceNotFoundException while locating resource %s", resourceName), exception);
        }
        catch (NullPointerException exception)
        {
            LOGGER.error(String.format("NullPointerException while locating resource %s", resourceName), exception);
        }
        return icon;
    }
}
