package com.albevan.vision.base;

import com.albevan.vision.error.model.BaseError;

/**
 * This is implemented by classes who need to be observed by Services AND classes that need to observe services
 */
public interface BaseServiceObserver {
    /**
     * BaseService itself only dispatches the communication and URCap callbacks.
     */
    void onCommunicationError(BaseError error);

    void onURCapError(BaseError error);

    void onVisionServerError(BaseError error);
}
