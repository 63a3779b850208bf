/*
 * Gives the camera calibration step access to the vision server, the robot program state and the
 * calibration client. Grid detection is asynchronous: findCalibrationGrid returns at once, and the
 * result reaches registered observers through onGridFound or onGridNotFound plus the inherited
 * error notifications. The snapshot methods block and return an image directly.
 */
package com.albevan.vision.calibration.wizard.calibratingCamera;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.calibration.CalibrationClient;
import com.albevan.vision.calibration.GridType;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.client.model.response.FindGridResponse;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.model.CalibrationError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;

public class CalibratingCameraService extends VisionService<CalibratingCameraServiceObserver> {

    private final VisionClient _visionClient;
    private final DashboardClientService _dashboardClientService;
    private final CalibrationClient _calibrationClient;

    @Inject
    public CalibratingCameraService(VisionClient visionClient, DashboardClientService dashboardClientService, CalibrationClient calibrationClient, VisionServerErrorCodeInterpreter errorCodeInterpreter) {
        super(errorCodeInterpreter);
        _visionClient = visionClient;
        _dashboardClientService = dashboardClientService;
        _calibrationClient = calibrationClient;
    }


    /**
     * A completed request ends in onGridFound or onGridNotFound. A server-reported failure or a
     * missing grid raises the board-not-found error before the not-found call, while a transport
     * failure sends not-found before the communication error.
     */
    public void findCalibrationGrid() {
        FutureCallback<FindGridResponse> findCalibrationGridCallback = new FutureCallback<FindGridResponse>() {

            @Override
            public void onSuccess(FindGridResponse result) {
                if (result.isSuccessful()) {
                    if (result.isGridFound()) {
                        // The server's grid type text is converted to a GridType before observers
                        // see it.
                        notifyGridFound(GridType.fromString(result.getGridType()));
                    } else {
                        notifyVisionServerError(CalibrationError.CALIBRATION_BOARD_NOT_FOUND);
                        notifyGridNotFound();
                    }
                } else {
                    logError(result.getErrorMessage(), result.getCode());
                    notifyVisionServerError(CalibrationError.CALIBRATION_BOARD_NOT_FOUND);
                    notifyGridNotFound();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                notifyGridNotFound();
                logAndNotifyCommunicationError(throwable);
            }
        };

        try {
            _calibrationClient.findCalibrationGrid(findCalibrationGridCallback);
        } catch (URISyntaxException e) {
            logAndNotifyCommunicationError(e);
        }

    }

    /**
     * Takes an annotation snapshot, then reads the annotated image from the vision client. On
     * IOException the error is logged and reported, and the method still returns whatever
     * annotated image the client holds rather than throwing.
     */
    public BufferedImage getAnnotatedImage() {
        try {
            _visionClient.takeSnapshot(VisionClient.ImageRequest.IMAGE_REQUEST_CURRENT, VisionClient.ImageType.IMAGE_ANNOTATIONS);
        } catch (IOException ex) {
            getLogger().error("Unable to take snapshot", ex);
            notifyCommunicationError();
        }
        return _visionClient.getImageAnnotated();
    }

    /**
     * Same flow as getAnnotatedImage, but requests a color snapshot and returns the camera image.
     */
    public BufferedImage getSnapshotImage() {
        try {
            _visionClient.takeSnapshot(VisionClient.ImageRequest.IMAGE_REQUEST_CURRENT, VisionClient.ImageType.IMAGE_COLOR);
        } catch (IOException ex) {
            getLogger().error("Unable to take snapshot", ex);
            notifyCommunicationError();
        }
        return _visionClient.getCameraImage();
    }

    public void requestProgramStop(){
        _dashboardClientService.requestProgramStop();
    }

    public VisionContextCalibration getCalibrationData(String calibrationName) {
        return _visionClient.getCalibration(calibrationName);
    }

    private void notifyGridFound(GridType gridType) {
        for (CalibratingCameraServiceObserver observer : getObservers()) {
            observer.onGridFound(gridType);
        }
    }

    private void notifyGridNotFound() {
        for (CalibratingCameraServiceObserver observer : getObservers()) {
            observer.onGridNotFound();
        }
    }

    /**
     * True whenever the dashboard does not report a running program.
     */
    public boolean isProgramStopped() {
        return !_dashboardClientService.isProgramRunning();
    }
}
