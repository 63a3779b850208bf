/*
 * Obtains two poses from the vision server for picking a taught model: a target pick pose and an
 * approach/retract pose offset along z. The two requests are chained. The target request's
 * callback sends the approach request, and that second callback hands both poses to observers. A
 * failure at either stage reports onGetAutoPickPosesFailed or an error instead.
 * streamModelAndRequestAutoPickPoses first resets the server and streams calibration and model,
 * using a temporary stream observer that starts the same chain once streaming succeeds.
 */
package com.albevan.teaching.service;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.teaching.client.AutoPickClient;
import com.albevan.teaching.client.streamer.CamLocateVisionDataStreamer;
import com.albevan.teaching.service.observer.AutoPickServiceObserver;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.client.model.response.AutoPickParameters;
import com.albevan.vision.client.model.response.GetAutoPickPoseResponse;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

public class AutoPickService extends VisionService<AutoPickServiceObserver> {
    
    private final AutoPickClient _autoPickClient;
    private final CamLocateVisionDataStreamer _visionDataStreamer;
    
    @Inject
    public AutoPickService(AutoPickClient autoPickClient, 
                            VisionServerErrorCodeInterpreter errorCodeInterpreter,
                            CamLocateVisionDataStreamer visionDataStreamer) {
        super(errorCodeInterpreter);
        _visionDataStreamer = visionDataStreamer;
        _autoPickClient = autoPickClient;
    }
    
    /**
     * Starts the chain for model data already on the server. The approach parameters travel inside
     * the first callback and are sent only after the target pose comes back.
     */
    public void getAutoPickPoses(CamLocateModelData modelData) {
        try {
            // An offset of 0 yields the target pose itself, and AUTO_PICK_APPROACH_OFFSET yields
            // the approach/retract pose.
            AutoPickParameters autoPickTargetParameters = buildAutoPickParameters(0, modelData);
            AutoPickParameters autoPickApproachRetractParameters = buildAutoPickParameters(AUTO_PICK_APPROACH_OFFSET, modelData);
            _autoPickClient.getAutoPickPoses(new AutoPickPosesCallback(autoPickApproachRetractParameters), autoPickTargetParameters);
        } catch (URISyntaxException exception) {
            logAndNotifyCommunicationError(exception);
        }
    }
    
    /**
     * Order matters here. The server is reset and put into model editing before streaming, and the
     * handler is registered before streamCalibrationThenModel so that it receives the stream
     * result.
     */
    public void streamModelAndRequestAutoPickPoses(CamLocateModelData modelData) {
        AutoPickParameters autoPickTargetParameters = buildAutoPickParameters(0, modelData);
        AutoPickParameters autoPickApproachRetractParameters = buildAutoPickParameters(AUTO_PICK_APPROACH_OFFSET, modelData);
        SetAutoPickPoseHandler autoPickPoseHandler = new SetAutoPickPoseHandler(autoPickTargetParameters, autoPickApproachRetractParameters); 
        try {
            _autoPickClient.resetServerState();
            _autoPickClient.beginEditModel();
            _visionDataStreamer.addObserver(autoPickPoseHandler);
            _visionDataStreamer.streamCalibrationThenModel(modelData, Lists.<Double>newArrayList());
            
        } catch (IOException exception) {
            // After an I/O failure, observers are told of a communication error and the server is
            // reset again; if that second reset fails too, it is only logged.
            logAndNotifyCommunicationError(exception);
            try {
                _autoPickClient.resetServerState();
            } catch (IOException error) {
                logError(error);
            }
        } catch (CalibrationNotFoundException exception) {
            // A missing calibration is logged, the server is reset and observers hear of the failure.
            getLogger().error(exception.getMessage(), exception);
            autoPickPoseHandler.resetState();
            notifyGetAutoPickPosesFailed();
        }
    }
    
    /**
     * An I/O failure during the reset is logged but not reported to observers.
     */
    public void resetServerState() {
        try {
            _autoPickClient.resetServerState();
        } catch (IOException error) {
            logError(error);
        }
    }
    
    /**
     * First stage of the chain. It receives the target pick pose and, only if the server reports
     * success, requests the approach/retract pose with the stored parameters.
     */
    private class AutoPickPosesCallback implements FutureCallback<GetAutoPickPoseResponse> {
        private final AutoPickParameters _approachRetractParameters;
        
        public AutoPickPosesCallback(AutoPickParameters approachRetractParameters) {
            _approachRetractParameters = approachRetractParameters;
        }
        
        @Override
        public void onSuccess(GetAutoPickPoseResponse result) {
            if (result.isSuccessful()) {
                List<Double> pickPose = getPoseFromResponse(result);
                try {
                    // The target pose is carried into the second callback so that both poses reach
                    // observers in a single notification.
                    _autoPickClient.getAutoPickPoses(new ApproachRetractParametersCallback(pickPose), _approachRetractParameters);
                } catch (URISyntaxException exception) {
                    logAndNotifyCommunicationError(exception);
                }
            } else {
                notifyGetAutoPickPosesFailed();
            }
        }
        
        @Override
        public void onFailure(Throwable throwable) {
            logError(throwable);
            notifyGetAutoPickPosesFailed();
        }
    }
    
    /**
     * Second stage of the chain. On success it pairs the stored target pose with the
     * approach/retract pose and notifies observers; an unsuccessful response or a transport
     * failure reports onGetAutoPickPosesFailed.
     */
    private class ApproachRetractParametersCallback implements FutureCallback<GetAutoPickPoseResponse> {
        private final List<Double> _targetPickPose;
        
        public ApproachRetractParametersCallback(List<Double> targetPickPose) {
            _targetPickPose = targetPickPose;
        }
        
        @Override
        public void onSuccess(GetAutoPickPoseResponse result) {
            if (result.isSuccessful()) {
                List<Double> approachRetractPose = getPoseFromResponse(result);
                notifyAutoPickPosesReceived(_targetPickPose, approachRetractPose);
            } else {
                notifyGetAutoPickPosesFailed();
            }
        }
        
        @Override
        public void onFailure(Throwable throwable) {
            logError(throwable);
            notifyGetAutoPickPosesFailed();
        }
    }
    
    /**
     * One-shot stream observer that holds both parameter sets until the model has been streamed
     * and then starts the pose chain. It removes itself from the streamer in each of its three
     * handled outcomes, so a later stream does not trigger it again.
     */
    private class SetAutoPickPoseHandler implements ModelStreamInObserver {
        
        private final AutoPickParameters _targetPickParameters;
        private final AutoPickParameters _approachRetractParameters;
        
        public SetAutoPickPoseHandler(AutoPickParameters targetPickParameters, AutoPickParameters approachRetractParameters) {
            _targetPickParameters = targetPickParameters;
            _approachRetractParameters = approachRetractParameters;
        }
        
        @Override
        public void onStreamInModelSuccess() {
            try {
                _autoPickClient.getAutoPickPoses(new AutoPickPosesCallback(_approachRetractParameters), _targetPickParameters);
                // The handler is removed only after the request has been sent; if sending throws,
                // resetState removes it instead.
                _visionDataStreamer.removeObserver(this);
            } catch (URISyntaxException exception) {
                logAndNotifyCommunicationError(exception);
                resetState();
            }
        }
        
        @Override
        public void onStreamInModelFailed(BaseError error) {
            // The server is reset before observers are told, and the stream's own error is passed
            // on unchanged.
            resetState();
            notifyVisionServerError(error);
        }
        
        /**
         * Shared cleanup: resets the server, logging an I/O failure instead of rethrowing it, and
         * then detaches this handler even when that reset failed.
         */
        private void resetState() {
            try {
                _autoPickClient.resetServerState();
            } catch (IOException exception) {
                logError(exception);
            }
            _visionDataStreamer.removeObserver(this);
        }
    }
    
    private void notifyAutoPickPosesReceived(List<Double> pickPose, List<Double> approachRetractPose) {
        for (AutoPickServiceObserver observer : getObservers()) {
            observer.onAutoPickPosesReceived(pickPose, approachRetractPose);
        }
    }
    
    private void notifyGetAutoPickPosesFailed() {
        for (AutoPickServiceObserver observer : getObservers()) {
            observer.onGetAutoPickPosesFailed();
        }
    }
    
    /**
     * Builds one flat pose by appending the orientation values after the position values from the
     * response. For example, three position values and three orientation values give a six-value
     * list.
     */
    private List<Double> getPoseFromResponse(GetAutoPickPoseResponse response) {
       List<Double> pose = response.getAutoPickPosition();
       pose.addAll(response.getAutoPickOrientation());
       return pose;
    }
    
    /**
     * Every request uses a zero reference pose and the model's teaching reference frame, and only
     * the z part of the reference offset varies. For example, AUTO_PICK_APPROACH_OFFSET gives an
     * offset of (0, 0, -100, 0, 0, 0).
     */
    private AutoPickParameters buildAutoPickParameters(double zOffsetInMillimeters, CamLocateModelData modelData) {
        AutoPickParameters autoPickParameters = new AutoPickParameters();
        autoPickParameters.setReferencePose(AlbevanPose.zero());
        autoPickParameters.setReferenceOffset(new AlbevanPose(0, 0, zOffsetInMillimeters, 0, 0, 0));
        autoPickParameters.setModelOriginalPosition(modelData.getObjectTeachingReferenceFrame());
        return autoPickParameters;
    }
    
    /**
     * Z offset in millimeters used for the approach/retract request; the target request uses 0.
     */
    private static final double AUTO_PICK_APPROACH_OFFSET = -100;
}
