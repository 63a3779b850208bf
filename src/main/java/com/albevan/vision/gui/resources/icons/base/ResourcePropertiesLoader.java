package com.albevan.vision.gui.resources.icons.base;

import com.google.inject.Inject;
import com.albevan.commons.resource.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Load a properties file from the resources and return it as Properties.
 */
public class ResourcePropertiesLoader
{
    private final ResourceLoader _resourceLoader;

    /**
     * Guice supplies the loader that resolves file names.
     */
    @Inject
    public ResourcePropertiesLoader(ResourceLoader resourceLoader)
    {
        this._resourceLoader = resourceLoader;
    }

    /**
     * Load a properties file
     *
     * @param propertiesFileName the full path to the properties file
     * @return a Properties file
     * @throws IOException an exception thrown when opening the InputStream
     */
    public Properties load(String propertiesFileName) throws IOException
    {
        Properties properties = new Properties();
        // The name is resolved by the injected loader. I/O errors while opening or reading
        // propagate to the caller.
        URL configPropertyUrl = _resourceLoader.getResourceUrl(propertiesFileName);
        InputStream inputStream = configPropertyUrl.openStream();
        try
        {
            properties.load(inputStream);
        }
        finally
        {
            inputStream.close();
        }
        return properties;
    }
}
