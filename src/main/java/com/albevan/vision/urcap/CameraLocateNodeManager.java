package com.albevan.vision.urcap;

import java.beans.PropertyChangeListener;

/**
 * Describe the prototypes relevant to the user interaction.
 *
 */
public interface CameraLocateNodeManager extends PropertyChangeListener {

    /**
     * Implementations also handle property change events, because this interface extends
     * PropertyChangeListener.
     */
    void generateAutoPick();
}
