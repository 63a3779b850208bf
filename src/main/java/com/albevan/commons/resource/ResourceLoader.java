package com.albevan.commons.resource;

import java.io.File;
import java.net.URL;

/**
 * Resolves resources on the classpath against a root path such as "/com/albevan/".
 */
public class ResourceLoader {

    private final String _basePath;

    public ResourceLoader(String basePath) {
        _basePath = basePath;
    }

    /**
     * @return the URL of the resource at the root path joined with the given path, or null if
     * there is none
     */
    public URL getResourceUrl(String resourcePath) {
        return getClass().getResource(PathUtils.joinPaths(new String[]{_basePath, resourcePath})
                .replace(File.separatorChar, '/'));
    }
}
