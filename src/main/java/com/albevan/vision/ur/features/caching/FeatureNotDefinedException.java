/*
 * Checked exception with a message, thrown by FeatureCache when no defined point has the requested
 * name.
 */
package com.albevan.vision.ur.features.caching;

public class FeatureNotDefinedException extends Exception {

    public FeatureNotDefinedException(String message) {
        super(message);
    }
}
