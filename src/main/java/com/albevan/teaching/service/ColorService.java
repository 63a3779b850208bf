/*
 * Controls the model validator and the mask color on the vision server through
 * TeachingVisionServerClient, the same client that is handed to TeachingModelService. Reads fall
 * back to a default (false or an empty type) when the call fails. Caught failures reach observers
 * as communication errors or, for the two write calls, also as vision server errors.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.io.IOException;
import java.net.URISyntaxException;

public class ColorService extends TeachingModelService<VisionServiceObserver> {
    
    private final TeachingVisionServerClient _teachingVisionServerClient;

    @Inject
    public ColorService(TeachingVisionServerClient teachingVisionServerClient,
                                    VisionServerErrorCodeInterpreter errorCodeInterpreter,
                                    CamLocateCalibrationProvider camLocateCalibrationProvider) {
        super(teachingVisionServerClient, errorCodeInterpreter, camLocateCalibrationProvider);
        _teachingVisionServerClient = teachingVisionServerClient;
    }
    
    /**
     * Returns false both when the validator is off and when the call fails.
     */
    public boolean getModelValidatorEnabled() {
        boolean enabled = false;
        try {
            enabled = _teachingVisionServerClient.getModelValidatorEnabled();
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
        return enabled;
    }
    
    public void setModelValidatorEnabled(boolean enabled) {
        try {
            _teachingVisionServerClient.setModelValidatorEnabled(enabled);
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (VisionServerResponseException exception) {
            logAndNotifyVisionServerError(exception);
        }
    }
    
    /**
     * Asks the server to recompute the mask color for the model at the given image position, angle
     * and scale. Nothing is returned here, and failures reach observers only as notifications.
     */
    public void recalculateMaskColor(double modelPositionX, double modelPositionY, double modelImageAngle, double modelScale) {
        try {
            _teachingVisionServerClient.recalculateMaskColor(modelPositionX, modelPositionY, modelImageAngle, modelScale);
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (VisionServerResponseException exception) {
            logAndNotifyVisionServerError(exception);
        }
    }
    
    /**
     * True only when the server reports the type "palette". After a failed call the type stays at
     * its empty default, so this returns false.
     */
    public boolean hasModelValidator() {
        return getModelValidatorType().equals("palette");
    }
    
    private String getModelValidatorType() {
        String type = "";
        try {
            type = _teachingVisionServerClient.getModelValidatorType();
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
        return type;
    }
}
