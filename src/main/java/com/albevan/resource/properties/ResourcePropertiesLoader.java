/*
 * Reads a properties file, found through a ResourceLoader, into a new Properties object. Each call
 * opens and closes its own stream, so calls share no state beyond the loader.
 */
package com.albevan.resource.properties;

import com.google.inject.Inject;
import com.albevan.commons.resource.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class ResourcePropertiesLoader {

    private final ResourceLoader _resourceLoader;

    /**
     * Defaults to a ResourceLoader created with an empty base path.
     */
    public ResourcePropertiesLoader() {
        this(new ResourceLoader(""));
    }

    /**
     * The constructor used for injection, which lets the loader be supplied from outside.
     */
    @Inject
    public ResourcePropertiesLoader(ResourceLoader resourceLoader) {
        _resourceLoader = resourceLoader;
    }

    /**
     * Loads the properties file located through the resource loader.
     */
    public Properties load(String propertiesFileName) throws IOException {
        Properties properties = new Properties();
        URL configPropertyUrl = _resourceLoader.getResourceUrl(propertiesFileName);
        InputStream inputStream = configPropertyUrl.openStream();
        // The stream is closed in the finally block even when parsing fails. The IOException still
        // reaches the caller.
        try {
            properties.load(inputStream);
        } finally {
            inputStream.close();
        }
        // A new object is returned on each call, so callers never share one set of properties.
        return properties;
    }
}
