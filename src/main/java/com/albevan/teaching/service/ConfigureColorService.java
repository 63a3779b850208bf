/*
 * Sends colour-mask requests to the teaching vision server and reports the outcome to registered
 * observers. The requests upload a PNG-serialized mask, fetch the mask at a model pose, or create
 * one from a world position. Each observer is also registered on an internal ColorService built
 * from the same client, interpreter and calibration provider, so events from the delegated
 * recalculation and validator calls reach the same listeners. Results arrive through
 * FutureCallback: an unsuccessful response is logged and turned into a fixed CamLocateError. A
 * transport failure, or a URISyntaxException while building the request, becomes a communication
 * error.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.client.model.response.GetColorMaskServerResponse;
import com.albevan.teaching.service.observer.ConfigureColorServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.serialization.ImageSerializer;

import java.awt.image.BufferedImage;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ConfigureColorService extends TeachingModelService<ConfigureColorServiceObserver> {
  
  /**
   * Private ColorService instance created in the constructor rather than injected, so it is
   * reachable only through this service and its observer list is kept in step by addObserver and
   * removeObserver.
   */
  private final ColorService _colorService;
  
  @Inject
  public ConfigureColorService(TeachingVisionServerClient teachingVisionServerClient,
      VisionServerErrorCodeInterpreter errorCodeInterpreter,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {
    super(
        teachingVisionServerClient,
        errorCodeInterpreter,
        camLocateCalibrationProvider);
    _colorService = new ColorService(teachingVisionServerClient, errorCodeInterpreter,
        camLocateCalibrationProvider);
  }
  
  @Override
  public void addObserver(ConfigureColorServiceObserver observer) {
    super.addObserver(observer);
    // Registering on both lists is needed because ColorService raises its own notifications; an
    // observer added only to the superclass would miss events caused by recalculateMaskColor.
    _colorService.addObserver(observer);
  }
  
  @Override
  public void removeObserver(ConfigureColorServiceObserver observer) {
    super.removeObserver(observer);
    // Mirrors addObserver so a removed observer stops receiving events from both the superclass
    // and the inner ColorService.
    _colorService.removeObserver(observer);
  }
  
  /**
   * The mask image is serialized to a PNG string before the request is sent; success fires
   * onColorMaskSet on every observer.
   */
  public void setColorMask(BufferedImage mask, double modelPositionX, double modelPositionY,
      double modelImageAngle, double modelScale) {
    
    try {
      final String serializedMask =
          ImageSerializer.serialize(mask, ImageSerializer.ImageFormat.IMAGE_FORMAT_PNG);
      
      getTeachingVisionServerClient().setColorMask(modelPositionX, modelPositionY,
          modelImageAngle, modelScale, serializedMask,
          new FutureCallback<BasicVisionServerResponse>() {
            
            @Override
            public void onSuccess(BasicVisionServerResponse result) {
              if (result.isSuccessful()) {
                notifyColorMaskSet();
              } else {
                logError(result.getErrorMessage(), result.getCode());
                // Whatever the server code, observers receive SET_CURRENT_USER_REGION_FAILED; the
                // server's own message and code only reach the log.
                notifyVisionServerError(CamLocateError.SET_CURRENT_USER_REGION_FAILED);
              }
            }
            
            @Override
            public void onFailure(Throwable throwable) {
              logAndNotifyCommunicationError(throwable);
            }
          });
      
    } catch (URISyntaxException ex) {
      // A malformed request URI is handled like a network failure, so callers see no exception
      // from this method.
      logAndNotifyCommunicationError(ex);
    }
  }
  
  public void recalculateMaskColor(final double modelPositionX, final double modelPositionY,
      final double modelImageAngle, final double modelScale) {
    // Delegated to the inner ColorService, whose observers are the ones registered here.
    _colorService.recalculateMaskColor(modelPositionX, modelPositionY, modelImageAngle,
        modelScale);
  }
  
  /**
   * Takes no scale; the scale comes back in the response and is passed to observers with the mask
   * image.
   */
  public void getColorMask(final double modelPositionX, final double modelPositionY,
      final double modelImageAngle) {
    
    try {
      getTeachingVisionServerClient().getColorMask(modelPositionX, modelPositionY,
          modelImageAngle, new FutureCallback<GetColorMaskServerResponse>() {
            
            @Override
            public void onSuccess(GetColorMaskServerResponse result) {
              if (result.isSuccessful()) {
                notifyColorMaskReceived(result.getColorMask(), result.getScale());
              } else {
                logError(result.getErrorMessage(), result.getCode());
                // A failed fetch is reported as CURRENT_USER_REGION_EMPTY rather than the
                // interpreted server code.
                notifyVisionServerError(CamLocateError.CURRENT_USER_REGION_EMPTY);
              }
            }
            
            @Override
            public void onFailure(Throwable throwable) {
              logAndNotifyCommunicationError(throwable);
            }
          });
      
    } catch (URISyntaxException ex) {
      logAndNotifyCommunicationError(ex);
    }
  }
  
  /**
   * Uses a 3-D world position plus angle and scale factor, but handles the response exactly like
   * getColorMask, so observers cannot tell which request produced a received mask.
   */
  public void createColorMask(double modelWorldPositionX, double modelWorldPositionY,
      double modelWorldPositionZ, double modelImageAngle, double scaleFactor) {
    try {
      getTeachingVisionServerClient().createColorMask(modelWorldPositionX, modelWorldPositionY,
          modelWorldPositionZ, modelImageAngle, scaleFactor,
          new FutureCallback<GetColorMaskServerResponse>() {
            
            @Override
            public void onSuccess(GetColorMaskServerResponse result) {
              if (result.isSuccessful()) {
                notifyColorMaskReceived(result.getColorMask(), result.getScale());
              } else {
                logError(result.getErrorMessage(), result.getCode());
                notifyVisionServerError(CamLocateError.CURRENT_USER_REGION_EMPTY);
              }
            }
            
            @Override
            public void onFailure(Throwable throwable) {
              logAndNotifyCommunicationError(throwable);
            }
            
          });
      
    } catch (URISyntaxException ex) {
      logAndNotifyCommunicationError(ex);
    }
  }
  
  /**
   * Runs on whatever thread delivers the client callback, since it is only called from onSuccess.
   */
  private void notifyColorMaskSet() {
    for (ConfigureColorServiceObserver observer : getObservers()) {
      observer.onColorMaskSet();
    }
  }
  
  /**
   * The scale factor reported is the server's value from the response, not the one passed into
   * createColorMask.
   */
  private void notifyColorMaskReceived(BufferedImage colorMask, double scaleFactor) {
    for (ConfigureColorServiceObserver observer : getObservers()) {
      observer.onColorMaskReceived(colorMask, scaleFactor);
    }
  }
  
  public boolean getModelValidatorEnabled() {
    // Validator state lives entirely in the inner ColorService; these three methods only forward
    // to it.
    return _colorService.getModelValidatorEnabled();
  }
  
  public void setModelValidatorEnabled(boolean enabled) {
    _colorService.setModelValidatorEnabled(enabled);
  }
  
  public boolean hasModelValidator() {
    return _colorService.hasModelValidator();
  }
}
