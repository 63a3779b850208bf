/*
 * Asks the teaching vision server to create a parametric 2-D shape model from a request path and a
 * list of name-value parameters, then reports the result to observers. Success fires
 * on2dShapeModelCreated. A server-side failure goes through the generic vision-server error path,
 * while a JsonValidationException arriving in onFailure reaches observers as a numeric error code
 * via on2dShapeModelCreationFailed. Other failures become communication errors.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.CreateParametricModelServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;

public class CreateParametricModelService
    extends
    TeachingModelService<CreateParametricModelServiceObserver> {
  
  @Inject
  public CreateParametricModelService(TeachingVisionServerClient client,
      VisionServerErrorCodeInterpreter errorCodeInterpreter,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {
    super(client, errorCodeInterpreter, camLocateCalibrationProvider);
  }
  
  /**
   * Unlike most requests in these services, a URISyntaxException here is not caught and propagates
   * to the caller before any callback can run.
   */
  public void create2dShapeModel(String requestPath, List<NameValuePair> requestParameters)
      throws URISyntaxException {
    getTeachingVisionServerClient().create2dShapeModelAsync(requestPath, requestParameters,
        new FutureCallback<BasicVisionServerResponse>() {
          
          @Override
          public void onSuccess(BasicVisionServerResponse result) {
            if (result.isSuccessful()) {
              notify2dShapeModelCreated();
            } else {
              // Passes the server's message and code to the superclass helper, which does both the
              // logging and the observer notification.
              logAndNotifyVisionServerError(result.getErrorMessage(), result.getCode());
            }
          }
          
          @Override
          public void onFailure(Throwable throwable) {
            // A JSON validation failure is reported as a creation failure with its own error code
            // rather than as a communication error, so observers can show what was wrong with the
            // parameters.
            if (throwable instanceof JsonValidationException) {
              JsonValidationException exception = (JsonValidationException) throwable;
              
              notify2dShapeModelCreationFailed(exception.getErrorCode());
            } else {
              logAndNotifyCommunicationError(throwable);
            }
          }
        });
  }
  
  private void notify2dShapeModelCreated() {
    // Invoked from the client callback, so observers run on the callback thread.
    for (CreateParametricModelServiceObserver observer : getObservers()) {
      observer.on2dShapeModelCreated();
    }
  }
  
  private void notify2dShapeModelCreationFailed(int errorCode) {
    for (CreateParametricModelServiceObserver observer : getObservers()) {
      observer.on2dShapeModelCreationFailed(errorCode);
    }
  }
}
