/*
 * Edits the taught model's region of interest and triggers model creation on the teaching vision
 * server. The current user region is read with a blocking call whose exceptions go to the caller.
 * Setting the region and creating a normal or static model are asynchronous, and their outcomes
 * reach observers through callbacks. Failed model creation is mapped through the error-code
 * interpreter to a specific VisionServerError, whereas a failed region update is reported as a
 * fixed SET_CURRENT_USER_REGION_FAILED.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.EditModelServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.image.selection.SelectionContainer;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class EditModelService extends TeachingModelService<EditModelServiceObserver> {
  /**
   * Kept so onModelCreationFailed can translate the server's numeric code into a VisionServerError
   * for observers.
   */
  private final VisionServerErrorCodeInterpreter _visionServerErrorCodeInterpreter;
  
  @Inject
  public EditModelService(TeachingVisionServerClient client,
      VisionServerErrorCodeInterpreter errorCodeInterpreter,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {
    super(
        client,
        errorCodeInterpreter,
        camLocateCalibrationProvider);
    _visionServerErrorCodeInterpreter = errorCodeInterpreter;
  }
  
  /**
   * Blocking and unguarded: IOException and URISyntaxException propagate, and no observer is
   * notified.
   */
  public SelectionContainer getCurrentUserRegion() throws IOException, URISyntaxException {
    return getTeachingVisionServerClient().getCurrentUserRegion();
  }
  
  public void createModel() {
    try {
      getTeachingVisionServerClient().createModelAsync(
          new FutureCallback<BasicVisionServerResponse>() {
            
            @Override
            public void onSuccess(BasicVisionServerResponse result) {
              if (result.isSuccessful()) {
                notifyModelCreated();
              } else {
                // Creation failures go through the interpreter instead of a fixed CamLocateError,
                // giving observers the specific server error.
                onModelCreationFailed(result.getErrorMessage(), result.getCode());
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
   * Same response handling as createModel; only the client request differs.
   */
  public void createStaticModel() {
    try {
      getTeachingVisionServerClient().createStaticModelAsync(
          new FutureCallback<BasicVisionServerResponse>() {
            
            @Override
            public void onSuccess(BasicVisionServerResponse result) {
              if (result.isSuccessful()) {
                notifyStaticModelCreated();
              } else {
                onModelCreationFailed(result.getErrorMessage(), result.getCode());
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
  
  public void setCurrentUserRegion(final JSONObject jsonObject) {
    try {
      getTeachingVisionServerClient().setCurrentUserRegionAsync(jsonObject,
          new FutureCallback<BasicVisionServerResponse>() {
            
            @Override
            public void onSuccess(BasicVisionServerResponse result) {
              if (result.isSuccessful()) {
                notifyCurrentUserRegionSet();
              } else {
                logError(result.getErrorMessage(), result.getCode());
                // The server's code is only logged; observers always receive
                // SET_CURRENT_USER_REGION_FAILED.
                notifyVisionServerError(CamLocateError.SET_CURRENT_USER_REGION_FAILED);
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
   * Called only after the server confirmed the region update.
   */
  private void notifyCurrentUserRegionSet() {
    for (EditModelServiceObserver observer : getObservers()) {
      observer.onCurrentUserRegionSet();
    }
  }
  
  private void notifyModelCreated() {
    for (EditModelServiceObserver observer : getObservers()) {
      observer.onModelCreated();
    }
  }
  
  private void notifyStaticModelCreated() {
    // Fires onModelCreated as well, so observers receive the same event for static and normal
    // model creation.
    for (EditModelServiceObserver observer : getObservers()) {
      observer.onModelCreated();
    }
  }
  
  /**
   * Logs first, then interprets the code; e.g. a server code passed here reaches observers as
   * whatever VisionServerError the interpreter maps it to.
   */
  private void onModelCreationFailed(String errorMessage, int errorCode) {
    logError(errorMessage, errorCode);
    VisionServerError error = _visionServerErrorCodeInterpreter.interpretErrorCode(errorCode);
    notifyModelCreationFailed(error);
  }
  
  private void notifyModelCreationFailed(BaseError error) {
    // Loop body is the single unbraced statement below.
    for (EditModelServiceObserver observer : getObservers())
      observer.onModelCreationFailed(error);
  }
}
