/*
 * Wraps the calibration, vision and dashboard clients for the work-plane step and reports outcomes
 * to registered observers. The caller puts the server into its calibrating state with
 * beginUpdateCalibrationState, sends grid parameters, then asks for a calibration update with the
 * robot's current flange pose. That update returns without waiting, and its result reaches
 * observers later as success with the new calibration or as failure. IO and URI errors from the
 * synchronous calls are logged and turned into observer notifications rather than thrown, and
 * endUpdateCalibrationState leaves the calibrating state.
 */
package com.albevan.vision.calibration.wizard.defineWorkPlane;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.calibration.CalibrationClient;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.client.calibration.response.StreamOutCalibrationResponse;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.exception.RobotNotReadyException;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.ur.urcap.api.domain.robot.RobotModel;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class DefineWorkPlaneService extends VisionService<DefineWorkPlaneServiceObserver>
{

    // Focus value passed along with the calibration update.
    private static final int USE_CALIBRATION_FOCUS = -1;

    private final CalibrationClient _calibrationClient;
    private final VisionClient _visionClient;
    private final DashboardClientService _dashboardClientService;

    @Inject
    public DefineWorkPlaneService(final VisionClient visionClient,
            final CalibrationClient calibrationClient,
            final DashboardClientService dashboardClientService,
            final VisionServerErrorCodeInterpreter errorCodeInterpreter)
    {
        super(errorCodeInterpreter);

        _visionClient = visionClient;
        _calibrationClient = calibrationClient;
        _dashboardClientService = dashboardClientService;
    }

    /**
     * Moves the vision server into its calibrating state; an IOException is logged and reported to
     * observers as a communication error instead of propagating.
     */
    public void beginUpdateCalibrationState()
    {
        try
        {
            _calibrationClient.beginUpdateCalibrationState();
        }
        catch(IOException ex)
        {
            getLogger().error("Unable to enter VisionServerStateCalibrating", ex);
            notifyCommunicationError();
        }
    }

    /**
     * Counterpart of beginUpdateCalibrationState, with the same logging and observer notification
     * on IOException.
     */
    public void endUpdateCalibrationState()
    {
        try
        {
            _calibrationClient.endUpdateCalibrationState();
        }
        catch(IOException ex)
        {
            getLogger().error("Unable to leave VisionServerStateCalibrating", ex);
            notifyCommunicationError();
        }
    }

    /**
     * Sends the context's own calibration grid, the given flange pose and the name to the
     * calibration client; the outcome arrives later through the callback. synchronized covers only
     * the submission, not the asynchronous response.
     */
    public synchronized void updateCalibrationWorkPlane(final VisionContextCalibration currentCalibrationContext,
                                                  final List<Double> actualFlangePose, final String calibrationName)
    {
        FutureCallback<StreamOutCalibrationResponse> updateCalibrationCallback = new
                FutureCallback<StreamOutCalibrationResponse>()
        {
            @Override public void onSuccess(StreamOutCalibrationResponse result)
            {
                // A response can arrive and still report failure; its message and code are wrapped
                // in a VisionServerResponseException so the shared error path logs and notifies
                // it, then observers also get the plain failure signal.
                if(result.isSuccessful())
                {
                    notifyUpdateCalibrationSucceeded(result.getCalibration());
                }
                else
                {
                    VisionServerResponseException exception = new VisionServerResponseException(
                            result.getErrorMessage(), result.getCode());

                    logAndNotifyVisionServerError(exception);
                    notifyUpdateCalibrationFailed();
                }
            }

            // Transport-level failure: logged, then observers get the same
            // onUpdateCalibrationFailed signal as for a rejected response.
            @Override public void onFailure(Throwable throwable)
            {
                logError(throwable);
                notifyUpdateCalibrationFailed();
            }
        };

        try
        {
            _calibrationClient.updateCalibration(
                    currentCalibrationContext,
                    currentCalibrationContext.getCalibrationGrid(),
                    actualFlangePose, USE_CALIBRATION_FOCUS, calibrationName, updateCalibrationCallback);
        }
        catch(URISyntaxException exception)
        {
            // A malformed request URI never reaches the callback, so observers get only a
            // communication error here, not onUpdateCalibrationFailed.
            logAndNotifyCommunicationError(exception);
        }
    }

    public List<Double> getPoseInBaseRelativeToFlange()
            throws RobotNotReadyException
    {
        // Six zeros are passed as the pose relative to the flange; a RobotNotReadyException from
        // the dashboard service propagates to the caller.
        List<Double> zeroPosition = Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

        return _dashboardClientService.getPoseInBaseRelativeToFlange(zeroPosition);
    }

    public void requestProgramStop()
    {
        _dashboardClientService.requestProgramStop();
    }

    /**
     * The grid is set on the vision client for this robot type before the grid parameters are
     * pushed to the server.
     */
    public void initializeCalibrationGrid(RobotModel.RobotType robotType)
    {
        _visionClient.setCalibrationGrid(robotType);
        sendCalibrationGridParameters();
    }

    private void sendCalibrationGridParameters()
    {
        try
        {
            _visionClient.sendCalibrationGridParameters();
        }
        catch(IOException ex)
        {
            getLogger().error("Unable to send calibration grid parameters", ex);
            notifyCommunicationError();
        }
    }

    /**
     * Both notify helpers fan out to every observer returned by getObservers, in that order.
     */
    private void notifyUpdateCalibrationSucceeded(final VisionContextCalibration calibration)
    {
        for(DefineWorkPlaneServiceObserver observer : getObservers())
        {
            observer.onUpdateCalibrationSucceeded(calibration);
        }
    }

    private void notifyUpdateCalibrationFailed()
    {
        for(DefineWorkPlaneServiceObserver observer : getObservers())
        {
            observer.onUpdateCalibrationFailed();
        }
    }
}
