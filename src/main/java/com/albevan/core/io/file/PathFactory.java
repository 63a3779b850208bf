package com.albevan.core.io.file;

/**
 * Joins path parts with a single "/" between them.
 */
public class PathFactory {

    private static final String PATH_SEPARATOR = "/";

    private PathFactory() {
    }

    /**
     * Example: ("/com/albevan/", "/icon.png") and ("/com/albevan", "icon.png") both give
     * "/com/albevan/icon.png".
     */
    public static String createPath(String basePath, String relativePath) {
        String base = basePath.endsWith(PATH_SEPARATOR) ? basePath.substring(0, basePath.length() - 1) : basePath;
        String relative = relativePath.startsWith(PATH_SEPARATOR) ? relativePath.substring(1) : relativePath;
        return base + PATH_SEPARATOR + relative;
    }
}
