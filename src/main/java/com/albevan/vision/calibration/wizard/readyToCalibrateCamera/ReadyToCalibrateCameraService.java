/*
 * Passes the calibration step's requests to the vision server client and the dashboard client, one
 * call per method. Requests that throw IOException catch it, log it and turn it into a
 * communication-error notification to observers through the base class, so callers see no
 * exception. The grid setup sets the grid for a robot type and then sends the grid parameters in
 * the same call.
 */
package com.albevan.vision.calibration.wizard.readyToCalibrateCamera;

import com.google.inject.Inject;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.ur.urcap.api.domain.robot.RobotModel;

import java.io.IOException;

public class ReadyToCalibrateCameraService
      extends VisionService<ReadyToCalibrateCameraServiceObserver>
{
   private final DashboardClientService _dashboardClientService;
   private final VisionClient _visionClient;


   @Inject
   public ReadyToCalibrateCameraService(DashboardClientService dashboardClientService,
                                        VisionClient visionClient,
                                        VisionServerErrorCodeInterpreter errorCodeInterpreter
   )
   {
      super(errorCodeInterpreter);
      _dashboardClientService = dashboardClientService;
      _visionClient = visionClient;
   }

   /**
    * Unlike the other requests, no IOException is caught here.
    */
   public void requestProgramStop()
   {
      _dashboardClientService.requestProgramStop();
   }

   /**
    * The grid is set on the client before its parameters are sent; a failed send is logged and
    * reported like the other requests instead of being thrown.
    */
   public void initializeCalibrationGrid(RobotModel.RobotType robotModel)
   {
      _visionClient.setCalibrationGrid(robotModel);
      sendCalibrationGridParameters();
   }

   public void resetServerState()
   {
      try {
         _visionClient.resetServerState();
      }
      catch (IOException e) {
         logError(e);
         notifyCommunicationError();
      }
   }

   public void beginAutoCalib()
   {
      try {
         _visionClient.beginAutoCalib();
      }
      catch (IOException e) {
         logError(e);
         notifyCommunicationError();
      }
   }


   private void sendCalibrationGridParameters()
   {
      try {
         _visionClient.sendCalibrationGridParameters();
      }
      catch (IOException e) {
         logError(e);
         notifyCommunicationError();
      }
   }
}
