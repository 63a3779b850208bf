/*
 * Configuration service for a located model that adds two read-only queries on top of
 * LocateModelService. One asks for the maximum detection count and the other for whether collision
 * validation is enabled. Each is answered by its own injected service; the client, dashboard
 * client, ColorService and error handling go to the superclass.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.ConfigureModelServiceObserver;
import com.albevan.ur.DashboardClient;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

public class ConfigureModelService extends LocateModelService<ConfigureModelServiceObserver> {
  /**
   * Injected collision service consulted only for its enabled flag.
   */
  private final CollisionService _collisionService;
  
  private final MaxDetectionCountService _maxDetectionCountService;
  
  @Inject
  public ConfigureModelService(TeachingVisionServerClient teachingVisionServerClient,
      DashboardClient dashboardClient, ColorService colorService,
      CollisionService collisionService, MaxDetectionCountService maxDetectionCountService,
      VisionServerErrorCodeInterpreter errorCodeInterpreter,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {
    super(
        teachingVisionServerClient,
        dashboardClient,
        colorService,
        errorCodeInterpreter,
        camLocateCalibrationProvider);
    _collisionService = collisionService;
    _maxDetectionCountService = maxDetectionCountService;
  }
  
  public int fetchMaxDetectionCount() {
    // Forwards to the injected MaxDetectionCountService; no server call or error handling happens
    // in this class.
    return _maxDetectionCountService.getMultiDetectionCount();
  }
  
  public boolean isCollisionValidationEnabled() {
    return _collisionService.getCollisionEnabled();
  }
}
