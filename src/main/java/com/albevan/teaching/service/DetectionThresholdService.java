/*
 * Reads and writes two detection thresholds on the teaching vision server, one for edges and one
 * for the colour validator, using blocking client calls. Reads round the server value to a whole
 * number and return 0 when the call fails. Writes turn a VisionServerResponseException into
 * SET_DETECTION_THRESHOLD_FAILED for observers. Whether colour detection is on is read from the
 * supplied ColorService.
 */
package com.albevan.teaching.service;

import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.DetectionThresholdServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

import java.io.IOException;
import java.net.URISyntaxException;

public class DetectionThresholdService extends
    TeachingModelService<DetectionThresholdServiceObserver> {
  private final ColorService _colorService;
  
  public DetectionThresholdService(TeachingVisionServerClient teachingVisionServerClient,
      ColorService colorService, VisionServerErrorCodeInterpreter errorCodeInterpreter,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {
    super(
        teachingVisionServerClient,
        errorCodeInterpreter,
        camLocateCalibrationProvider);
    
    _colorService = colorService;
  }
  
  public double getEdgesDetectionThreshold() {
    // Stays 0 when either exception is caught, so a failed read returns 0; only the
    // communication-error notification tells callers it failed.
    double detectionThreshold = 0;
    try {
      // Math.round gives a long that is widened back to double, e.g. a server value of 42.6 is
      // returned as 43.0.
      detectionThreshold = Math.round(getTeachingVisionServerClient().getDetectionThreshold());
    } catch (IOException ex) {
      logAndNotifyCommunicationError(ex);
    } catch (URISyntaxException ex) {
      logAndNotifyCommunicationError(ex);
    }
    
    return detectionThreshold;
  }
  
  /**
   * Blocking call; I/O and URI problems become communication errors, while a rejection by the
   * server is logged with its code and reported as a fixed CamLocateError.
   */
  public void setEdgesDetectionThreshold(int detectionThreshold) {
    try {
      getTeachingVisionServerClient().setDetectionThreshold(detectionThreshold);
    } catch (IOException ex) {
      logAndNotifyCommunicationError(ex);
    } catch (URISyntaxException ex) {
      logAndNotifyCommunicationError(ex);
    } catch (VisionServerResponseException exception) {
      logError(exception.getMessage(), exception.getCode());
      notifyVisionServerError(CamLocateError.SET_DETECTION_THRESHOLD_FAILED);
    }
  }
  
  public boolean isColorEnabled() {
    // Answered by the shared ColorService rather than by the server call below.
    return _colorService.getModelValidatorEnabled();
  }
  
  public double getColorDetectionThreshold() {
    // Same default-to-0 behaviour as the edge threshold when the read fails.
    double colorThreshold = 0;
    
    try {
      colorThreshold = Math.round(getTeachingVisionServerClient().getValidatorThreshold());
    } catch (IOException ex) {
      logAndNotifyCommunicationError(ex);
    } catch (URISyntaxException ex) {
      logAndNotifyCommunicationError(ex);
    }
    
    return colorThreshold;
  }
  
  public void setColorDetectionThreshold(int detectionThreshold) {
    try {
      getTeachingVisionServerClient().setValidatorThreshold(detectionThreshold);
    } catch (IOException ex) {
      logAndNotifyCommunicationError(ex);
    } catch (URISyntaxException ex) {
      logAndNotifyCommunicationError(ex);
    } catch (VisionServerResponseException exception) {
      logError(exception.getMessage(), exception.getCode());
      // Uses the same error constant as the edge setter, so observers cannot tell which threshold
      // failed to save.
      notifyVisionServerError(CamLocateError.SET_DETECTION_THRESHOLD_FAILED);
    }
  }
  
}
