/*
 * Callbacks that deliver camera settings once they are received and confirm that settings were
 * set.
 */
package com.albevan.vision.gui.wizard.service.observer;

import com.albevan.vision.client.model.CameraSettings;

public interface CameraSettingsServiceObserver extends VisionServiceObserver {
    void onCameraSettingsReceived(CameraSettings cameraSettings);

    void onCameraSettingsSet();
}
