/*
 * Checked exception that FeatureNameGenerator throws when no suffix from 1 to 99 yields an
 * accepted name.
 */
package com.albevan.vision.ur.features.creation;

public class NoAvailableNameException extends Exception {

    public NoAvailableNameException(String message) {
        super(message);
    }

}
