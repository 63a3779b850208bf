/*
 * Reads and writes the multi-detection count for the model being taught by forwarding to a
 * MaxDetectionCountService that it builds itself from the same client and error interpreter.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.ConfigureMultiDetectionServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

public class ConfigureMultiDetectionService
    extends
    TeachingModelService<ConfigureMultiDetectionServiceObserver> {
  /**
   * Package-private and not final, unlike the other service fields, so it can be reassigned from
   * within the package.
   */
  MaxDetectionCountService _maxDetectionCountService;
  
  @Inject
  public ConfigureMultiDetectionService(TeachingVisionServerClient teachingVisionServerClient,
      VisionServerErrorCodeInterpreter errorCodeInterpreter,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {
    super(
        teachingVisionServerClient,
        errorCodeInterpreter,
        camLocateCalibrationProvider);
    // Created here rather than injected, so this instance is separate from any
    // MaxDetectionCountService injected elsewhere; the calibration provider is not passed to it.
    _maxDetectionCountService =
        new MaxDetectionCountService(teachingVisionServerClient, errorCodeInterpreter);
  }
  
  public int getMultiDetectionCount() {
    return _maxDetectionCountService.getMultiDetectionCount();
  }
  
  public void setMultiDetectionCount(int multiDetectionCount) {
    _maxDetectionCountService.setMultiDetectionCount(multiDetectionCount);
  }
  
}
