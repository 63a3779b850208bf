/*
 * Implements the service observer callbacks for communication, URCap and vision-server errors with
 * empty bodies, so each reported error is ignored.
 */
package com.albevan.vision.feature;

import com.albevan.vision.base.BaseServiceObserver;
import com.albevan.vision.error.model.BaseError;

public class FeatureNameServiceObserver implements BaseServiceObserver {
    @Override
    public void onCommunicationError(BaseError error) {

    }

    @Override
    public void onURCapError(BaseError error) {

    }

    @Override
    public void onVisionServerError(BaseError error) {

    }
}
