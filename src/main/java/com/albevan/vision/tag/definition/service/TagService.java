/*
 * Guides a vision server through defining a new tag or modifying an existing one, and turns the
 * server's replies into calls on registered TagServiceObserver instances. Initialization is a
 * chain: a synchronous server reset, then an asynchronous request for the begin-tag state, then
 * streaming in the stored calibration. The calibration's success callback either creates a tag
 * model or streams in the saved model. The initialization data stored at the start of that chain
 * is read again by later callbacks. Locating, updating and repeated detection each send the
 * current flange pose, and pose helpers derive flange offsets and inverse-kinematics joint
 * targets.
 */
package com.albevan.vision.tag.definition.service;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.math.PoseTransformationService;
import com.albevan.robot.service.xmlrpc.RobotXmlRpcServiceClient;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.streamer.CalibrationStreamerObserver;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.core.robot.RobotDataException;
import com.albevan.vision.core.robot.RobotDataProvider;
import com.albevan.vision.core.robot.RobotException;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.streamer.CalibrationStreamer;
import com.albevan.vision.tag.definition.client.TagClient;
import com.albevan.vision.tag.definition.client.TagDetectionResponse;
import com.albevan.vision.tag.streamer.TagDataStreamer;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagServerContext;
import com.albevan.vision.ur.FeatureUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;

public class TagService extends VisionService<TagServiceObserver> implements CalibrationStreamerObserver,
        ModelStreamInObserver {
    private final CalibrationStreamer _calibrationStreamer;
    private final TagDataStreamer _tagDataStreamer;
    private final TagClient _tagClient;
    private final VisionServerErrorCodeInterpreter _errorCodeInterpreter;
    private final CalibrationStorage _calibrationStorage;
    private final FeatureUtils _featureUtils;
    private final RobotDataProvider _robotDataProvider;
    private final PoseTransformationService _poseTransformationService;
    private final RobotXmlRpcServiceClient _xmlRpcClient;
    /**
     * Drives the repeated detection loop; requestTagDetection ends the current round through it
     * and, after a server reply, schedules the next one.
     */
    private AsyncTagDetectionRequester _asyncTagDetectionRequester;
    /**
     * Null until the first initialize call and replaced on each call; onStreamInCalibrationSuccess
     * and streamInCalibration read it to choose the path and the calibration name.
     */
    private TagServiceInitializationData _tagServiceInitializationData;

    @Inject
    public TagService(VisionServerErrorCodeInterpreter errorCodeInterpreter,
                      final CalibrationStreamer calibrationStreamer, final TagDataStreamer tagDataStreamer,
                      final TagClient tagClient, final CalibrationStorage calibrationStorage,
                      final FeatureUtils featureUtils, final AsyncTagDetectionRequester asyncTagDetectionRequester,
                      final RobotDataProvider robotDataProvider,
                      final PoseTransformationService poseTransformationService,
                      final RobotXmlRpcServiceClient xmlRpcClient) {
        super(errorCodeInterpreter);
        _tagClient = tagClient;
        _calibrationStreamer = calibrationStreamer;
        _tagDataStreamer = tagDataStreamer;
        _errorCodeInterpreter = errorCodeInterpreter;
        _calibrationStorage = calibrationStorage;
        _featureUtils = featureUtils;
        _asyncTagDetectionRequester = asyncTagDetectionRequester;
        _robotDataProvider = robotDataProvider;
        _poseTransformationService = poseTransformationService;
        _xmlRpcClient = xmlRpcClient;
        // Registering here routes the streamers' async results into the onStreamIn callbacks
        // below, which finish the initialization chain.
        _tagDataStreamer.addStreamInObserver(this);
        _tagDataStreamer.setStreamingForOperationMode(false);
        _calibrationStreamer.addObserver(this);
    }

    /**
     * The true flag makes the calibration callback create a fresh tag model; the outcome reaches
     * observers through callbacks rather than a return value.
     */
    public void initalizeVisionSystemForTagDefinition(final InstallationTagData installationTagData) {
        initializeService(new TagServiceInitializationData(installationTagData, true));
    }

    /**
     * The false flag makes the calibration callback stream in the tag's saved server context
     * instead of creating a model.
     */
    public void initalizeVisionSystemForTagModification(final InstallationTagData installationTagData) {
        initializeService(new TagServiceInitializationData(installationTagData, false));
    }

    public void startTagDetection() {
        // Hands this service to the requester, which controls when detection requests happen;
        // stopTagDetection stops it through the same requester.
        _asyncTagDetectionRequester.startTagDetectionRequest(this);
    }

    public void stopTagDetection() {
        _asyncTagDetectionRequester.stopTagDetectionRequest();
    }

    public TagServerContext streamOutContext() {
        return _tagDataStreamer.streamOutModel();
    }

    public boolean isFeatureAddedByUrcap(final String featureName) {
        return _featureUtils.isFeatureAddedByUrcap(featureName);
    }

    /**
     * Composes the inverse of tagPose with the current flange pose, giving the flange pose in the
     * tag's frame. getCloseSnapshotJointPosition applies such an offset the other way by composing
     * tagPose with it. Throws if the flange pose can't be read.
     */
    public AlbevanPose getFlangeOffsetFromTag(AlbevanPose tagPose) throws RobotException {
        AlbevanPose flangePose = getCurrentFlangePose();
        AlbevanPose tagPoseInv = _poseTransformationService.poseInv(tagPose);
        return _poseTransformationService.poseTrans(tagPoseInv, flangePose);
    }

    /**
     * The returned AlbevanPose holds joint values, not a Cartesian pose. nearJointPosition seeds
     * the inverse kinematics so the solution chosen lies near those joints.
     */
    public AlbevanPose getCloseSnapshotJointPosition(AlbevanPose closeSnapshotOffsetFromTag, AlbevanPose tagPose,
            AlbevanPose nearJointPosition) throws XmlRpcException, RobotDataException {
        AlbevanPose tcpOffset = _robotDataProvider.getTcpOffset();
        // Tag pose composed with the offset gives the target flange pose, the reverse of
        // getFlangeOffsetFromTag.
        AlbevanPose targetFlangePose = _poseTransformationService.poseTrans(tagPose, closeSnapshotOffsetFromTag);
        // The TCP offset is applied to the flange target because the inverse kinematics is given
        // this TCP pose rather than the flange pose.
        AlbevanPose closeSnapshotTcpPose = _poseTransformationService.poseTrans(targetFlangePose, tcpOffset);
        // The robot's XML-RPC service solves the kinematics; an XmlRpcException from it propagates
        // to the caller.
        List<Double> jointPose = _xmlRpcClient.getInverseKin(closeSnapshotTcpPose.toMap(),
                nearJointPosition.toList());
        return new AlbevanPose(jointPose);
    }

    /**
     * One-shot tag location using the flange pose at request time, with hdCapture passed to the
     * server unchanged. Results arrive through onTagLocated or onLocateTagFailed, except a
     * flange-pose read error, which goes to notifyURCapError as a realtime client error.
     */
    public void locateTag(final boolean hdCapture) {
        try {
            _tagClient.processTag(new FutureCallback<TagDetectionResponse>() {
                @Override
                public void onSuccess(final TagDetectionResponse response) {
                    if (response.isSuccessful()) {
                        TagDetectionData tagDetectionData = tagDataFromValidResponse(response);
                        notifyTagLocated(tagDetectionData);
                    }
                    else {
                        // A reply the server marks unsuccessful carries a code that
                        // onLocateTagFailed maps to a VisionServerError.
                        onLocateTagFailed(response.getErrorMessage(), response.getCode());
                    }
                }

                @Override
                public void onFailure(final Throwable throwable) {
                    logError(throwable);
                    // Transport failures of any kind are reported as UNABLE_TO_SEND_REQUEST,
                    // unlike server-side failures, which keep their interpreted code.
                    notifyLocateTagFailed(CommonError.UNABLE_TO_SEND_REQUEST);
                }
            }, getCurrentFlangePose().toList(), hdCapture);
        } catch (URISyntaxException exception) {
            logError(exception);
            notifyLocateTagFailed(CommonError.UNABLE_TO_SEND_REQUEST);
        } catch (IOException exception) {
            logError(exception);
            notifyLocateTagFailed(CommonError.UNABLE_TO_SEND_REQUEST);
        } catch (RobotException ex) {
            logError(ex);
            notifyURCapError(CommonError.REALTIME_CLIENT_ERROR);
        }
    }

    /**
     * Sends the chosen tag feature pose together with the current flange pose; result handling
     * mirrors locateTag but routes to onTagUpdated or onUpdateTagFailed.
     */
    public void updateTag(final AlbevanPose tagFeaturePose) {
        try {
            _tagClient.updateTag(new FutureCallback<BasicVisionServerResponse>() {
                @Override
                public void onSuccess(BasicVisionServerResponse result) {
                    if (result.isSuccessful()) {
                        notifyTagUpdated();
                    }
                    else {
                        onUpdateTagFailed(result.getErrorMessage(), result.getCode());
                    }
                }

                @Override
                public void onFailure(final Throwable throwable) {
                    logError(throwable);
                    notifyUpdateTagFailed(CommonError.UNABLE_TO_SEND_REQUEST);
                }
            }, tagFeaturePose.toList(), getCurrentFlangePose().toList());
        } catch (URISyntaxException exception) {
            logError(exception);
            notifyUpdateTagFailed(CommonError.UNABLE_TO_SEND_REQUEST);
        } catch (IOException exception) {
            logError(exception);
            notifyUpdateTagFailed(CommonError.UNABLE_TO_SEND_REQUEST);
        } catch (RobotException ex) {
            logError(ex);
            notifyURCapError(CommonError.REALTIME_CLIENT_ERROR);
        }
    }

    /**
     * One round of the repeated detection loop. Any server reply, successful or not, ends the
     * round and schedules the next, so the loop continues through failed detections. Transport
     * failures and the catch blocks below end the round without scheduling another from here.
     */
    public void requestTagDetection() {
        try {
            _tagClient.detectTag(new FutureCallback<TagDetectionResponse>() {
                @Override
                public void onSuccess(final TagDetectionResponse result) {
                    if (result.isSuccessful()) {
                        TagDetectionData tagDetectionData = tagDataFromValidResponse(result);
                        notifyTagDetectionSuceeded(tagDetectionData);
                    }
                    else {
                        notifyTagDetectionFailed();
                    }
                    // Ends this round before asking the requester for the next one.
                    _asyncTagDetectionRequester.endCurrentTagDetectionRequest();
                    _asyncTagDetectionRequester.scheduleAnotherTagDetectionRequest();
                }

                @Override
                public void onFailure(final Throwable throwable) {
                    _asyncTagDetectionRequester.endCurrentTagDetectionRequest();
                    // A JsonValidationException with error code 1 is only logged, so observers see
                    // nothing for it; other codes and other exceptions are reported as
                    // communication errors.
                    if (throwable instanceof JsonValidationException) {
                        JsonValidationException ex = (JsonValidationException) throwable;
                        if (ex.getErrorCode() == 1) {
                            logError(ex.getMessage());
                        }
                        else {
                            logAndNotifyCommunicationError(ex);
                        }
                    }
                    else if (throwable instanceof Exception) {
                        logAndNotifyCommunicationError((Exception) throwable);
                    }
                    else {
                        logError(throwable);
                    }
                }
            }, getCurrentFlangePose().toList());
        } catch (URISyntaxException ex) {
            // The request was never sent, so the round is ended directly and no next round is
            // scheduled.
            _asyncTagDetectionRequester.endCurrentTagDetectionRequest();
            logAndNotifyCommunicationError(ex);
        } catch (IOException ex) {
            _asyncTagDetectionRequester.endCurrentTagDetectionRequest();
            logAndNotifyCommunicationError(ex);
        } catch (RobotException ex) {
            _asyncTagDetectionRequester.endCurrentTagDetectionRequest();
            logError(ex);
            notifyURCapError(CommonError.REALTIME_CLIENT_ERROR);
        }
    }

    @Override
    public void onStreamInModelSuccess() {
        // Final step of the modification path, reached once the saved model has been streamed in.
        notifyInitializationSuceeded();
    }

    @Override
    public void onStreamInModelFailed(final BaseError error) {
        // Model and calibration stream-in failures both end initialization with the streamer's own
        // error.
        notifyInitializationFailed(error);
    }

    @Override
    public void onStreamInCalibrationFailed(final BaseError error) {
        notifyInitializationFailed(error);
    }

    @Override
    public void onStreamInCalibrationSuccess() {
        // Called by the calibration streamer after streamInCalibration; relies on
        // _tagServiceInitializationData having been set by an initialize call.
        if (_tagServiceInitializationData.isNewTagDefinition()) {
            try {
                // createTagModel is synchronous, so success is reported as soon as it returns.
                createTagModel();
                notifyInitializationSuceeded();
            } catch (TagServiceInitializationException exception) {
                notifyInitializationFailed(exception.getBaseError());
            }
        }
        else {
            // Success is not reported here; it waits for onStreamInModelSuccess or
            // onStreamInModelFailed.
            _tagDataStreamer.streamInModelAsyncForModify(_tagServiceInitializationData.getInstallationTagData()
                    .getServerContext());
        }
    }

    private TagDetectionData tagDataFromValidResponse(final TagDetectionResponse response) {
        return response.createTagDetectionDataFromResponse();
    }

    private AlbevanPose getCurrentFlangePose() throws RobotException {
        return _robotDataProvider.getFlangePose();
    }

    private void onLocateTagFailed(final String errorMessage, final int errorCode) {
        // Logs the server message with its code, then maps the code to a VisionServerError for
        // observers.
        logError(errorMessage, errorCode);
        VisionServerError error = _errorCodeInterpreter.interpretErrorCode(errorCode);
        notifyLocateTagFailed(error);
    }

    private void onUpdateTagFailed(final String errorMessage, final int errorCode) {
        logError(errorMessage, errorCode);
        VisionServerError error = _errorCodeInterpreter.interpretErrorCode(errorCode);
        notifyUpdateTagFailed(error);
    }

    private void notifyTagLocated(final TagDetectionData tagDetectionData) {
        // Each notify method calls the matching observer method on every observer returned by
        // getObservers.
        for (TagServiceObserver observer : getObservers()) {
            observer.onTagLocated(tagDetectionData);
        }
    }

    private void notifyLocateTagFailed(final BaseError error) {
        for (TagServiceObserver observer : getObservers()) {
            observer.onLocateTagFailed(error);
        }
    }

    private void notifyTagUpdated() {
        for (TagServiceObserver observer : getObservers()) {
            observer.onTagUpdated();
        }
    }

    private void notifyUpdateTagFailed(final BaseError error) {
        for (TagServiceObserver observer : getObservers()) {
            observer.onUpdateTagFailed(error);
        }
    }

    private void notifyInitializationSuceeded() {
        for (TagServiceObserver observer : getObservers()) {
            observer.onInitializationSucceeded();
        }
    }

    private void notifyInitializationFailed(BaseError baseError) {
        for (TagServiceObserver observer : getObservers()) {
            observer.onInitializationFailed(baseError);
        }
    }

    private void notifyTagDetectionSuceeded(TagDetectionData tagDetectionData) {
        for (TagServiceObserver observer : getObservers()) {
            observer.onTagDetectionSucceeded(tagDetectionData);
        }
    }

    private void notifyTagDetectionFailed() {
        for (TagServiceObserver observer : getObservers()) {
            observer.onTagDetectionFailed();
        }
    }

    private void initializeService(final TagServiceInitializationData tagServiceInitializationData) {
        // Stored before any server call because the async callbacks read it later. Only the
        // synchronous reset can throw here; later failures are reported from the callbacks.
        _tagServiceInitializationData = tagServiceInitializationData;
        try {
            setupVisionSystemInTagMode();
        } catch (TagServiceInitializationException exception) {
            notifyInitializationFailed(exception.getBaseError());
        }
    }

    private void setupVisionSystemInTagMode() throws TagServiceInitializationException {
        // The reset must succeed first; if it throws, the begin-tag request is never sent.
        resetVisionSystem();
        setVisionSystemInTagMode();
    }

    private void resetVisionSystem() throws TagServiceInitializationException {
        try {
            // A blocking call; its IOException becomes VISION_SERVER_CONNECTION_ERROR and aborts
            // initialization.
            _tagClient.resetServerState();
        } catch (IOException exception) {
            throw new TagServiceInitializationException(exception, VisualOffsetError.VISION_SERVER_CONNECTION_ERROR);
        }
    }

    private void setVisionSystemInTagMode() {
        try {
            // Only a successful reply continues to streamInCalibration; an unsuccessful one fails
            // initialization with UNABLE_TO_SEND_REQUEST.
            _tagClient.setServerInBeginTagState(new FutureCallback<BasicVisionServerResponse>() {
                @Override
                public void onSuccess(BasicVisionServerResponse result) {
                    if (result.isSuccessful()) {
                        try {
                            streamInCalibration();
                        } catch (TagServiceInitializationException exception) {
                            logError(exception);
                            notifyInitializationFailed(exception.getBaseError());
                        }
                    }
                    else {
                        logError("Vision Server return a failed response on async call of TagService.setServerInBeginTagState");
                        notifyInitializationFailed(VisualOffsetError.UNABLE_TO_SEND_REQUEST);
                    }
                }

                @Override
                public void onFailure(final Throwable throwable) {
                    if (throwable instanceof Exception) {
                        Exception exception = (Exception) throwable;
                        logAndNotifyCommunicationError(exception);
                    }
                }
            });
        } catch (URISyntaxException exception) {
            logAndNotifyCommunicationError(exception);
        }
    }

    private void streamInCalibration() throws TagServiceInitializationException {
        CalibrationData calibrationData;
        try {
            // Looks up the calibration saved under the tag's main calibration feature name.
            calibrationData = _calibrationStorage.getByName(_tagServiceInitializationData.getInstallationTagData()
                    .getMainCalibrationFeatureName());
        } catch (CalibrationNotFoundException exception) {
            // A missing calibration stops initialization with CALIBRATION_NOT_FOUND before
            // anything is streamed.
            throw new TagServiceInitializationException(exception, VisualOffsetError.CALIBRATION_NOT_FOUND);
        }
        // Starts the async stream-in, whose result arrives in onStreamInCalibrationSuccess or
        // onStreamInCalibrationFailed; the second argument is an empty list built from a
        // zero-length array.
        _calibrationStreamer.streamInCalibrationAsync(calibrationData.getVisionContext(),
                Lists.newArrayList(new Double[0]));
    }

    private void createTagModel() throws TagServiceInitializationException {
        // Maps the two request failures to distinct errors: IOException to UNABLE_TO_SEND_REQUEST,
        // URISyntaxException to TAG_CREATE_FAILED.
        try {
            _tagClient.createTagModel();
        } catch (IOException exception) {
            throw new TagServiceInitializationException(exception, VisualOffsetError.UNABLE_TO_SEND_REQUEST);
        } catch (URISyntaxException exception) {
            throw new TagServiceInitializationException(exception, VisualOffsetError.TAG_CREATE_FAILED);
        }
    }
}
