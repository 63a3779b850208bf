/*
 * Callbacks from VisionServerStatusMonitor: a status answer arrived, or polling failed with an
 * error.
 */
package com.albevan.vision.daemon;

import com.albevan.vision.error.model.BaseError;

public interface VisionServerWatchdogObserver {
    public void onServerStatusReceived();
    public void onServerStatusFailed(BaseError error);
}
