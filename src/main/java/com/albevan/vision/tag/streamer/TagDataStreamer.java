/*
 * Sends a tag's calibration and then its locate model to the vision server, and relays the
 * outcomes to registered observers. streamInCalibrationThenModel stores the tag, looks up its
 * calibration and streams it through the calibration streamer. That streamer calls back into this
 * class, and a successful calibration triggers the model stream-in, in operation mode or modify
 * mode depending on a flag. The asynchronous server reply moves the streaming state to succeeded
 * or failed and notifies the stream-in observers. streamOutModel is synchronous: it returns the
 * server's tag context and tells the stream-out observers about failures.
 */
package com.albevan.vision.tag.streamer;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.streamer.CalibrationStreamerObserver;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.client.streamer.ModelStreamOutObserver;
import com.albevan.vision.client.streamer.Streamer;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.streamer.CalibrationStreamer;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagServerContext;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagDataStreamer extends Streamer implements CalibrationStreamerObserver, ModelStreamInObserver, ModelStreamOutObserver {
    private static final Logger LOGGER = LoggerFactory.getLogger(TagDataStreamer.class.getName());
    private final TagDataStreamingClient _tagDataStreamingClient;

    private final CalibrationStreamer _calibrationStreamer;

    private final List<ModelStreamInObserver> _streamInObservers;
    private final List<ModelStreamOutObserver> _streamOutObservers;

    private final CalibrationStorage _calibrationStorage;

    /**
     * Set by streamInCalibrationThenModel and read later in onStreamInCalibrationSuccess, so it
     * must be set before a calibration success arrives.
     */
    private InstallationTagData _tagData;

    private boolean _isStreamingForOperationMode;

    @Inject
    public TagDataStreamer(TagDataStreamingClient streamingClient, CalibrationStreamer calibrationStreamer,
                           CalibrationStorage calibrationStorage) {
        _calibrationStorage = calibrationStorage;
        _streamInObservers = Lists.newArrayList();
        _streamOutObservers = Lists.newArrayList();
        _tagDataStreamingClient = streamingClient;
        _calibrationStreamer = calibrationStreamer;
        // Self-registration routes calibration results into onStreamInCalibrationSuccess and
        // onStreamInCalibrationFailed.
        _calibrationStreamer.addObserver(this);
        // Operation mode is the default, and setStreamingForOperationMode(false) switches the
        // chained stream-in to modify mode.
        _isStreamingForOperationMode = true;
    }

    public void setStreamingForOperationMode(boolean streamingForOperationMode) {
        _isStreamingForOperationMode = streamingForOperationMode;
    }

    public void addStreamOutObserver(ModelStreamOutObserver observer) {
        _streamOutObservers.add(observer);
    }

    public void addStreamInObserver(ModelStreamInObserver observer) {
        _streamInObservers.add(observer);
    }

    public void removeStreamOutObserver(ModelStreamOutObserver observer) {
        _streamOutObservers.remove(observer);
    }

    public void removeStreamInObserver(ModelStreamInObserver observer) {
        _streamInObservers.remove(observer);
    }

    public void streamInCalibrationThenModel(final InstallationTagData tagData, final List<Double> actualCameraPoseVector) {
        _tagData = tagData;
        String calibFeatureName = _tagData.getMainCalibrationFeatureName();
        CalibrationData calibrationData;
        try {
            // When the calibration is missing, observers get CALIBRATION_NOT_FOUND. The state is
            // never set to STREAMING and nothing is sent to the server.
            calibrationData = _calibrationStorage.getByName(calibFeatureName);
        } catch (CalibrationNotFoundException exception) {
            notifyStreamInModelFailed(VisualOffsetError.CALIBRATION_NOT_FOUND);
            return;
        }
        // The state becomes STREAMING before the asynchronous call, so it is already set when
        // either callback fires.
        setStreamingState(StreamingState.STREAMING);
        _calibrationStreamer.streamInCalibrationAsync(calibrationData.getVisionContext(), actualCameraPoseVector);
    }

    public TagServerContext streamOutModel() {
        // If streaming out fails, this empty context is returned after the stream-out observers
        // have been notified.
        TagServerContext tagServerContext = new TagServerContext();
        try {
            tagServerContext = _tagDataStreamingClient.streamOutTagContext();
        }  catch (IOException exception) {
            LOGGER.error(exception.getMessage());
            notifyStreamOutModelFailed(VisualOffsetError.STREAM_OUT_MODEL_FAILED);
        } catch (URISyntaxException exception) {
            LOGGER.error(exception.getMessage());
            notifyStreamOutModelFailed(VisualOffsetError.STREAM_OUT_MODEL_FAILED);
        }

        return tagServerContext;
    }

    public void streamInModelAsyncForModify(final TagServerContext serverContext) {
        setStreamingState(StreamingState.STREAMING);
        try {
            _tagDataStreamingClient.streamInModelAsyncForModify(serverContext, createStreamInModelCallback());
        } catch (URISyntaxException ex) {
            // A URI error takes the same failure path as a server error, with code 0 and the
            // exception message.
            onStreamInModelFailed(0, ex.getMessage());
        }
    }

    private void streamInModelAsyncForOperationMode(final TagServerContext serverContext) {
        setStreamingState(StreamingState.STREAMING);
        try {
            _tagDataStreamingClient.streamInModelAsyncForOperationMode(serverContext, createStreamInModelCallback());
        } catch (URISyntaxException ex) {
            onStreamInModelFailed(0, ex.getMessage());
        }
    }

    /**
     * Logs the raw code and message, for example code 500 and message "x" become "code : 500.
     * Message : x". Observers only get the generic STREAM_IN_MODEL_FAILED.
     */
    private void onStreamInModelFailed(int errorCode, String errorMessage) {
        setStreamingState(StreamingState.STREAMING_FAILED);
        LOGGER.error(String.format("Failed to stream context. Vision server error code : %s. Message : %s",
                String.valueOf(errorCode), errorMessage));
        notifyStreamInModelFailed(VisualOffsetError.STREAM_IN_MODEL_FAILED);
    }

    @Override
    public void onStreamInModelSuccess() {
        setStreamingState(StreamingState.STREAMING_SUCCEEDED);
        LOGGER.info("Tag locate context streamed into server");
        notifyStreamInModelSuccess();
    }

    @Override
    public void onStreamInModelFailed(BaseError error) {
        setStreamingState(StreamingState.STREAMING_FAILED);
        notifyStreamInModelFailed(error);
    }

    private void notifyStreamInModelSuccess() {
        // Observers are called in registration order. They must not add or remove observers during
        // the loop, because that would break the ArrayList iteration.
        for (ModelStreamInObserver observer : _streamInObservers) {
            observer.onStreamInModelSuccess();
        }
    }

    private void notifyStreamInModelFailed(BaseError error) {
        for (ModelStreamInObserver observer : _streamInObservers) {
            observer.onStreamInModelFailed(error);
        }
    }

    private void notifyStreamOutModelSuccess() {
        for (ModelStreamOutObserver observer : _streamOutObservers) {
            observer.onStreamOutModelSuccess();
        }
    }

    private void notifyStreamOutModelFailed(BaseError error) {
        for (ModelStreamOutObserver observer : _streamOutObservers) {
            observer.onStreamOutModelFailed(error);
        }
    }

    @Override
    public void onStreamInCalibrationFailed(BaseError error) {
        setStreamingState(StreamingState.STREAMING_FAILED);
        notifyStreamInModelFailed(error);
    }

    @Override
    public void onStreamInCalibrationSuccess() {
        LOGGER.info("Calibration streamed into server");

        // The flag decides which client endpoint receives the tag's stored server context.
        if (_isStreamingForOperationMode) {
            streamInModelAsyncForOperationMode(_tagData.getServerContext());
        } else {
            streamInModelAsyncForModify(_tagData.getServerContext());
        }

    }

    @Override
    public void onStreamOutModelSuccess() {
        // Stream-out results from elsewhere are relayed unchanged to this class's own stream-out
        // observers.
        notifyStreamOutModelSuccess();
    }

    @Override
    public void onStreamOutModelFailed(BaseError error) {
        notifyStreamOutModelFailed(error);
    }

    private FutureCallback<BasicVisionServerResponse> createStreamInModelCallback() {
        return new FutureCallback<BasicVisionServerResponse>() {

            @Override
            public void onSuccess(final BasicVisionServerResponse result) {
                // A response that arrives can still be a failure, so isSuccessful decides between
                // the two paths.
                if (result.isSuccessful()) {
                    onStreamInModelSuccess();
                } else {
                    onStreamInModelFailed(result.getCode(), result.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                String errorMessage = "";
                int errorCode = 0;
                // Only a JsonValidationException supplies a code and message. Any other throwable
                // is reported with code 0 and an empty message.
                if (throwable instanceof JsonValidationException) {
                    JsonValidationException exception = (JsonValidationException)throwable;
                    errorMessage = throwable.getMessage();
                    errorCode = exception.getErrorCode();
                }
                onStreamInModelFailed(errorCode, errorMessage);
            }
        };
    }

}
