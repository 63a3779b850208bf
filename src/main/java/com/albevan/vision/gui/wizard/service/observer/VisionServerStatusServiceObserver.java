/*
 * Callbacks that deliver the vision server's status text, or an error when fetching it fails.
 */
package com.albevan.vision.gui.wizard.service.observer;

import com.albevan.vision.error.model.BaseError;

public interface VisionServerStatusServiceObserver extends VisionServiceObserver {
    void onServerStatusReceived(String status);
    void onServerStatusFailed(BaseError baseError);
}
