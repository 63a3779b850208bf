package com.albevan.swing.resource;

/**
 * Thrown when a resource cannot be found under the loader's root path.
 */
public class ResourceNotFoundException extends Exception {

    public ResourceNotFoundException(String resourcePath) {
        super("Resource not found: " + resourcePath);
    }
}
