/*
 * Fetches a calibration plane origin pose from the vision server and passes the result to the
 * registered observers. Each request first initializes the robot data provider and reads the
 * robot's flange pose. It then sends that pose, with an optional reference calibration context, to
 * the calibration client together with a callback, and terminates the provider afterwards. The
 * callback notifies observers with the grid pose when the response is successful; otherwise it
 * reports a server or communication error through the inherited VisionService helpers. Local URI,
 * robot data and I/O failures are reported as communication errors in the same way.
 */
package com.albevan.vision.calibration.wizard.movetoSPFromAnotherCalibration;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.calibration.CalibrationClient;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.model.response.CalibrationPlanesResponse;
import com.albevan.vision.core.robot.RobotDataException;
import com.albevan.vision.core.robot.RobotDataProvider;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

import java.io.IOException;
import java.net.URISyntaxException;

public class MoveToSPFromAnotherCalibrationService
        extends VisionService<MoveToSPFromAnotherCalibrationServiceObserver>
{
    /**
     * Client that sends the plane extraction request and later calls back with the server's
     * response.
     */
    private final CalibrationClient _calibrationClient;
    /**
     * Source of the robot's current flange pose; it is initialized and terminated around each
     * request.
     */
    private final RobotDataProvider _robotDataProvider;

    /** <code>MoveToSPFromAnotherCalibrationService</code> constructor. */
    @Inject
    public MoveToSPFromAnotherCalibrationService(CalibrationClient calibrationClient,
                                                 RobotDataProvider robotDataProvider,
                                                 VisionServerErrorCodeInterpreter errorCodeInterpreter)
    {
        super(errorCodeInterpreter);

        _calibrationClient = calibrationClient;
        _robotDataProvider = robotDataProvider;
    }

    /**     Requests the calibration plane origin relative to the current robot position and current calibration. */
    public void requestCurrentCalibrationPlaneOrigin()
    {
        // A null context makes the request carry only the flange pose and no reference
        // calibration.
        requestCalibrationPlaneOrigin(null);
    }

    /**
     * Requests the Calibration Plane Origin from the Vision Server.
     *
     * @param visionContext containing a reference calibration, can be null.
     */
    public void requestCalibrationPlaneOrigin(VisionContextCalibration visionContext)
    {
        // The server's answer arrives in this callback, not as a return value, so callers learn
        // the outcome only through observer notifications.
        FutureCallback<CalibrationPlanesResponse> calibrationPlaneCallback = new FutureCallback<CalibrationPlanesResponse>(){
            @Override
            public void onSuccess(CalibrationPlanesResponse result)
            {
                // A response can reach the client and still report failure. In that case its
                // message and code go to the error path, and observers never receive a pose.
                if (result.isSuccessful())
                {
                    notifyCalibrationPlanReceived(result.getGridPose());
                }
                else
                {
                    logAndNotifyVisionServerError(result.getErrorMessage(), result.getCode());
                }
            }

            public void onFailure(Throwable throwable)
            {
                logAndNotifyCommunicationError(throwable);
            }
        };

        try
        {
            // If initialize throws, the inner finally is never entered, so terminate runs only
            // when initialize has succeeded.
            _robotDataProvider.initialize();
            try
            {
                // The flange pose is read while the provider is initialized and is sent as a list
                // of values.
                _calibrationClient.extractCalibrationPlane(visionContext,
                                                           _robotDataProvider.getFlangePose().toList(),
                                                           calibrationPlaneCallback);
            }
            finally
            {
                // Runs whether getFlangePose or extractCalibrationPlane returns or throws.
                _robotDataProvider.terminate();
            }
        }
        catch(URISyntaxException exception)
        {
            logAndNotifyCommunicationError(exception);
        }
        catch(RobotDataException exception)
        {
            logAndNotifyCommunicationError(exception);
        }
        catch(IOException exception)
        {
            logAndNotifyCommunicationError(exception);
        }
    }

    /**
     * Each observer receives the same pose, in the order that getObservers returns them.
     */
    private void notifyCalibrationPlanReceived(AlbevanPose calibrationPlaneOrigin)
    {
        for (MoveToSPFromAnotherCalibrationServiceObserver observer : getObservers())
        {
            observer.onCalibrationPlaneOriginReceived(calibrationPlaneOrigin);
        }
    }
}
