package com.albevan.commons.resource;

import java.net.URL;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads Swing icons through a ResourceLoader, with paths relative to its root.
 */
public class ImageResourceLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageResourceLoader.class);

    private final ResourceLoader _resourceLoader;

    public ImageResourceLoader(ResourceLoader resourceLoader) {
        _resourceLoader = resourceLoader;
    }

    /**
     * @return the icon, or null when the resource is missing
     */
    public ImageIcon getResourceImageIcon(String resourcePath) {
        URL imageUrl = _resourceLoader.getResourceUrl(resourcePath);
        if (imageUrl == null) {
            LOGGER.error("Couldn't load image resource \"{}\"", resourcePath);
            return null;
        }
        return new ImageIcon(imageUrl);
    }
}
