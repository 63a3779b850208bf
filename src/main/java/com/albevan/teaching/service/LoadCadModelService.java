/*
 * Loads a CAD file as the teaching model, fetches its thumbnail, sets or reads the model height
 * (thickness) and accepts the CAD result. Loading and thumbnail fetching are asynchronous and
 * report through observer callbacks. Height and accept calls block and return a flag or value,
 * after notifying observers of any error. The CAD-specific calls use the LoadCADClient field,
 * while thickness goes through the superclass client, which is given the same object in the
 * constructor.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.teaching.client.LoadCADClient;
import com.albevan.teaching.client.model.response.GetThumbnailServerResponse;
import com.albevan.teaching.service.observer.LoadCadModelServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;

public class LoadCadModelService extends TeachingModelService<LoadCadModelServiceObserver> {
  /**
   * Same object handed to the superclass, kept here with its LoadCADClient type for the CAD-only
   * requests.
   */
  private final LoadCADClient _loadCADClient;
  
  @Inject
  public LoadCadModelService(LoadCADClient client,
      VisionServerErrorCodeInterpreter errorCodeInterpreter,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {
    super(
        client,
        errorCodeInterpreter,
        camLocateCalibrationProvider);
    _loadCADClient = client;
  }
  
  public void loadCadModel(String filename, double elevation) throws URISyntaxException {
    try {
      // The URISyntaxException raised while building the request is caught below, so in practice
      // it does not reach the caller.
      _loadCADClient.loadCadModelAsync(filename, elevation,
          new FutureCallback<BasicVisionServerResponse>() {
            
            @Override
            public void onSuccess(BasicVisionServerResponse result) {
              if (result.isSuccessful()) {
                notifyCadModelLoaded();
              } else {
                // Unlike the other failure paths, nothing is logged here; observers get only the
                // raw server code via onCadModelLoadFailed.
                notifyCadModelLoadFailed(result.getCode());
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
  
  public void getThumbnail() {
    try {
      _loadCADClient.getThumbnail(new FutureCallback<GetThumbnailServerResponse>() {
        
        @Override
        public void onSuccess(GetThumbnailServerResponse result) {
          if (result.isSuccessful()) {
            notifyThumbnailReceived(result.getThumbnail());
          } else {
            logError(result.getErrorMessage(), result.getCode());
            // A failed thumbnail fetch is reported as CREATE_MODEL_FAILED.
            notifyVisionServerError(CamLocateError.CREATE_MODEL_FAILED);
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
   * Returns true unless one of the three exceptions is caught; e.g. a server rejection logs,
   * notifies observers with the server error and returns false.
   */
  public boolean setModelHeight(double height) {
    boolean modelHeightSet = true;
    try {
      getTeachingVisionServerClient().setThickness(height);
    } catch (VisionServerResponseException exception) {
      logAndNotifyVisionServerError(exception);
      modelHeightSet = false;
    } catch (URISyntaxException exception) {
      logAndNotifyCommunicationError(exception);
      modelHeightSet = false;
    } catch (IOException exception) {
      logAndNotifyCommunicationError(exception);
      modelHeightSet = false;
    }
    return modelHeightSet;
  }
  
  /**
   * Same pattern as setModelHeight: blocking call, observers notified on error, false returned on
   * any caught exception.
   */
  public boolean acceptCad() {
    boolean cadAccepted = true;
    try {
      _loadCADClient.acceptCad();
    } catch (VisionServerResponseException exception) {
      logAndNotifyVisionServerError(exception);
      cadAccepted = false;
    } catch (URISyntaxException exception) {
      logAndNotifyCommunicationError(exception);
      cadAccepted = false;
    } catch (IOException exception) {
      logAndNotifyCommunicationError(exception);
      cadAccepted = false;
    }
    
    return cadAccepted;
  }
  
  public double getModelHeight() {
    // Returned unchanged when a call fails, so a failed read yields 0.
    double height = 0;
    
    try {
      height = getTeachingVisionServerClient().getThickness();
    } catch (VisionServerResponseException exception) {
      logAndNotifyVisionServerError(exception);
    } catch (URISyntaxException exception) {
      logAndNotifyCommunicationError(exception);
    } catch (IOException exception) {
      logAndNotifyCommunicationError(exception);
    }
    
    return height;
  }
  
  private void notifyCadModelLoaded() {
    // Invoked from the load callback after a successful server response.
    for (LoadCadModelServiceObserver observer : getObservers()) {
      observer.onCadModelLoaded();
    }
  }
  
  private void notifyCadModelLoadFailed(int errorCode) {
    for (LoadCadModelServiceObserver observer : getObservers()) {
      observer.onCadModelLoadFailed(errorCode);
    }
  }
  
  private void notifyThumbnailReceived(BufferedImage thumbnail) {
    // Passes along the thumbnail image from the response.
    for (LoadCadModelServiceObserver observer : getObservers()) {
      observer.onThumbnailReceived(thumbnail);
    }
  }
}
