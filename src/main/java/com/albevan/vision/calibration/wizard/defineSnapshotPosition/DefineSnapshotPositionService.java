/*
 * Gathers the robot, dashboard and vision-server calls for the snapshot-position step and reports
 * results to DefineSnapshotPositionServiceObserver instances. Alignment is two chained
 * asynchronous requests: streamCalibrationAndRequestGridPose reads the current TCP pose and
 * streams the calibration with it, and only a successful response leads to requestGridPose, whose
 * answer becomes grid and camera poses. Unsuccessful responses and failed futures notify
 * onGridPoseForAlignmentNotReceived along with an error. cloneCalibration reports through its own
 * succeeded and failed notifications, while endAligningState, takeSnapshot and the robot queries
 * run synchronously.
 */
package com.albevan.vision.calibration.wizard.defineSnapshotPosition;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.vision.calibration.AlignmentPoseResponse;
import com.albevan.vision.calibration.CalibrationClient;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.client.calibration.response.StreamOutCalibrationResponse;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.model.CalibrationError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.exception.RobotNotReadyException;
import com.albevan.vision.gui.wizard.service.VisionService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ImageIcon;

public class DefineSnapshotPositionService extends VisionService<DefineSnapshotPositionServiceObserver>
{
    private final VisionClient _visionClient;
    private final CalibrationClient _calibrationClient;
    private final Provider<RealtimeClient> _realtimeClientProvider;
    private final DashboardClientService _dashboardClientService;
    private final CalibrationsProvider _calibrationProvider;

//    CONSTRUCTORS
    @Inject
    public DefineSnapshotPositionService(
            VisionClient visionClient,
            CalibrationClient calibrationClient,
            Provider<RealtimeClient> realtimeClientProvider,
            DashboardClientService dashboardClientService,
            VisionServerErrorCodeInterpreter errorCodeInterpreter,
            CalibrationsProvider calibrationProvider)
    {
        super(errorCodeInterpreter);
        this._visionClient = visionClient;
        this._calibrationClient = calibrationClient;
        this._realtimeClientProvider = realtimeClientProvider;
        this._dashboardClientService = dashboardClientService;
        this._calibrationProvider = calibrationProvider;
    }

//    PUBLIC METHODS
    public boolean doOtherCalibrationsExist()
    {
        return _calibrationProvider.hasCalibrations();
    }

    public void streamCalibrationAndRequestGridPose(VisionContextCalibration calibration)
    {
        // The tool pose is read first, and if the realtime client throws, observers get
        // not-received and nothing is streamed.
        List<Double> actualToolPose = null;
        try
        {
            actualToolPose = _realtimeClientProvider.get().getActualTcpPose();
        }
        catch (RealtimeClientException exception)
        {
            getLogger().error(exception.getMessage(), exception);
            notifyGridPoseNotReceived();
            return;
        }

        // Runs when the stream request completes. Success chains straight into requestGridPose,
        // and a rejected response ends the alignment attempt.
        FutureCallback<BasicVisionServerResponse> streamCalibrationCallback = new FutureCallback<BasicVisionServerResponse>()
        {
            @Override
            public void onSuccess(BasicVisionServerResponse result)
            {
                if (result.isSuccessful())
                {
                    requestGridPose();
                }
                else
                {
                    notifyGridPoseNotReceived();
                    logError(result.getErrorMessage(), result.getCode());
                    // Every unsuccessful response is reported as ALIGN_UNREACHABLE_POSE, whatever
                    // its code, and the server code is only logged.
                    notifyVisionServerError(CalibrationError.ALIGN_UNREACHABLE_POSE);
                }

            }

            @Override
            public void onFailure(Throwable throwable)
            {
                notifyGridPoseNotReceived();
                logAndNotifyCommunicationError(throwable);
            }
        };

        try
        {
            // Sends the calibration together with the current tool pose, and the reply arrives in
            // streamCalibrationCallback.
            _calibrationClient.setAligningStateAndStreamCalibration(calibration, actualToolPose, streamCalibrationCallback);
        }
        catch (URISyntaxException exception)
        {
            logAndNotifyCommunicationError(exception);
        }
    }

    public void requestGridPose()
    {
        FutureCallback<AlignmentPoseResponse> gridPoseCallback = new FutureCallback<AlignmentPoseResponse>()
        {
            @Override
            public void onSuccess(AlignmentPoseResponse result)
            {
                if (result.isSuccessful())
                {
                    buildGridPoseFromResponseAndNotifyObservers(result);
                }
                else
                {
                    notifyGridPoseNotReceived();
                    logError(result.getErrorMessage(), result.getCode());
                    // As with the stream step, the server's own code is logged but observers
                    // always see ALIGN_UNREACHABLE_POSE.
                    notifyVisionServerError(CalibrationError.ALIGN_UNREACHABLE_POSE);
                }
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                notifyGridPoseNotReceived();
                logAndNotifyCommunicationError(throwable);
            }
        };

        try
        {
            _calibrationClient.requestGridPoseForAlign(gridPoseCallback);
        }
        catch (URISyntaxException exception)
        {
            logAndNotifyCommunicationError(exception);
        }
    }

    public void endAligningState()
    {
        try
        {
            // Synchronous: an I/O failure becomes a communication error, and a server rejection
            // becomes a vision-server error.
            _calibrationClient.endAligningState();
        } catch (IOException ex) {
            getLogger().error("Unable to end aligning state", ex);
            notifyCommunicationError();
        } catch (VisionServerResponseException exception)
        {
            logAndNotifyVisionServerError(exception);
        }
    }

    /**
     * The lock covers only sending the request; the outcome arrives through
     * cloneCalibrationCallback.
     */
    public synchronized void cloneCalibration(String calibrationName)
    {
        FutureCallback<StreamOutCalibrationResponse> cloneCalibrationCallback = new FutureCallback<StreamOutCalibrationResponse>()
        {
            @Override
            public void onSuccess(StreamOutCalibrationResponse result)
            {
                if (result.isSuccessful())
                {
                    notifyCloneCalibrationSucceeded(result.getCalibration());
                }
                else
                {
                    // The failed response is wrapped with its message and code so that the
                    // vision-server error path can interpret the code, and then observers are told
                    // the clone failed.
                    VisionServerResponseException exception = new VisionServerResponseException(result.getErrorMessage(), result.getCode());
                    logAndNotifyVisionServerError(exception);
                    notifyCloneCalibrationFailed();
                }
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                // A failed future is only logged and reported as a failed clone, with no
                // communication-error notification.
                logError(throwable);
                notifyCloneCalibrationFailed();
            }
        };

        try
        {
            _calibrationClient.cloneCalibration(calibrationName, cloneCalibrationCallback);
        }
        catch (URISyntaxException exception)
        {
            // Request errors notify a communication error but do not notify
            // onCloneCalibrationFailed.
            logAndNotifyCommunicationError(exception);
        }
        catch (IOException exception)
        {
            logAndNotifyCommunicationError(exception);
        }
    }

    public ImageIcon takeSnapshot()
    {
        // If the snapshot or the image fetch throws, this empty icon is returned unchanged.
        ImageIcon imageIcon = new ImageIcon();
        try
        {
            // A new color snapshot of the current image is taken first, and only then is the
            // camera image fetched.
            _visionClient.takeSnapshot(VisionClient.ImageRequest.IMAGE_REQUEST_CURRENT, VisionClient.ImageType.IMAGE_COLOR);
            imageIcon = new ImageIcon(_visionClient.getCameraImage());
        } catch (IOException ex) {
            getLogger().error("Unable to take snapshot", ex);
            notifyCommunicationError();
        }
        return imageIcon;
    }

    public List<Double> getActualJointPositions() throws RealtimeClientException
    {
        // Gets a client from the provider on each call, and a RealtimeClientException reaches the
        // caller.
        return _realtimeClientProvider.get().getActualJointPositions();
    }

    public List<Double> getPoseInBaseRelativeToFlange() throws RobotNotReadyException
    {
        // The argument is a six-value pose of zeros, and RobotNotReadyException reaches the
        // caller.
        return _dashboardClientService.getPoseInBaseRelativeToFlange(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0, 0.0));
    }

    public void requestProgramStop()
    {
        _dashboardClientService.requestProgramStop();
    }


//    PRIVATE METHODS
    private void buildGridPoseFromResponseAndNotifyObservers(AlignmentPoseResponse response)
    {
        // Position and orientation are joined into one pose list: a three-value position followed
        // by a three-value orientation gives six values in that order, and the camera pose is
        // built the same way.
        ArrayList<Double> gridPose = Lists.newArrayList(response.getGridPosition());
        ArrayList<Double> cameraPose = Lists.newArrayList(response.getCameraPosition());
        gridPose.addAll(response.getGridOrientation());
        cameraPose.addAll(response.getCameraOrientation());
        notifyGridPoseReceived(gridPose,  cameraPose);
    }

// OBSERVER NOTIFICATIONS
    private void notifyGridPoseReceived(ArrayList<Double> gridPose, ArrayList<Double> cameraPose)
    {
        // Observers are called in the order getObservers returns them, on whichever thread
        // completed the grid-pose request.
        for (DefineSnapshotPositionServiceObserver observer: getObservers())
        {
            observer.onGridPoseForAlignmentReceived(gridPose, cameraPose);
        }
    }

    private void notifyGridPoseNotReceived()
    {
        for (DefineSnapshotPositionServiceObserver observer: getObservers())
        {
            observer.onGridPoseForAlignmentNotReceived();
        }
    }

    private void notifyCloneCalibrationSucceeded(VisionContextCalibration calibration)
    {
        for(DefineSnapshotPositionServiceObserver observer: getObservers())
        {
            observer.onCloneCalibrationSucceeded(calibration);
        }
    }

    private void notifyCloneCalibrationFailed()
    {
        for(DefineSnapshotPositionServiceObserver observer: getObservers())
        {
            observer.onCloneCalibrationFailed();
        }
    }
}
