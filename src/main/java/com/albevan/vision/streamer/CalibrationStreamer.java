/*
 * Sends a calibration and the current camera pose to the vision server asynchronously and reports
 * the outcome to registered observers. streamInCalibrationAsync first marks the streamer
 * STREAMING. The client's callback then sends a successful response to the success path, and an
 * unsuccessful response or any failure to the failure path. Each path sets the final streaming
 * state, logs, and only then notifies observers, so observers read the state already updated.
 * Observers receive only the generic STREAM_VISION_DATA_FAILED error; the server's code and
 * message go only to the log.
 */
package com.albevan.vision.streamer;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.streamer.CalibrationStreamerObserver;
import com.albevan.vision.client.streamer.StreamingVisionServerClient;
import com.albevan.vision.client.streamer.VisionDataStreamer;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;

import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalibrationStreamer extends VisionDataStreamer<CalibrationStreamerObserver> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CalibrationStreamer.class.getName());
    private final StreamingVisionServerClient _streamingVisionServerClient;

    @Inject
    public CalibrationStreamer(final StreamingVisionServerClient streamingVisionServerClient) {
        _streamingVisionServerClient = streamingVisionServerClient;
    }

    /**
     * STREAMING is set before the request is sent so the in-progress state is visible while
     * waiting. A URISyntaxException while building the request ends the attempt at once as failed
     * with code 0.
     */
    public void streamInCalibrationAsync(VisionContextCalibration visionContextCalibration, List<Double> actualCameraPose) {
        setStreamingState(StreamingState.STREAMING);

        try {
            _streamingVisionServerClient.streamInCalibrationAsync(visionContextCalibration, actualCameraPose,
                new FutureCallback<BasicVisionServerResponse>() {
                    // A response that arrives but has isSuccessful false still takes the failure
                    // path, and the server's own code and message are passed on for logging.
                    public void onSuccess(BasicVisionServerResponse result) {
                        if (result.isSuccessful()) {
                            onStreamInCalibrationSuccess();
                        } else {
                            onStreamInCalibrationFailed(result.getCode(), result.getErrorMessage());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        // Only JsonValidationException carries a code and message. Any other
                        // throwable is logged as code 0 with an empty message, so its details are
                        // not kept.
                        String errorMessage = "";
                        int errorCode = 0;
                        if (throwable instanceof JsonValidationException) {
                            JsonValidationException exception = (JsonValidationException) throwable;
                            errorMessage = exception.getMessage();
                            errorCode = exception.getErrorCode();
                        }
                        onStreamInCalibrationFailed(errorCode, errorMessage);
                    }
                }
            );
        } catch (URISyntaxException ex) {
            onStreamInCalibrationFailed(0, ex.getMessage());
        }
    }

    private void notifyStreamInCalibrationSuccess() {
        for (CalibrationStreamerObserver observer : getObservers()) {
            observer.onStreamInCalibrationSuccess();
        }
    }

    private void notifyStreamInCalibrationFailed(BaseError error) {
        for (CalibrationStreamerObserver observer : getObservers()) {
            observer.onStreamInCalibrationFailed(error);
        }
    }

    /**
     * STREAMING_FAILED is set before the observers are notified, so an observer that checks the
     * state sees the failure. The int code is formatted through String.valueOf into the %s slot.
     */
    private void onStreamInCalibrationFailed(int errorCode, String errorMessage) {
        setStreamingState(StreamingState.STREAMING_FAILED);
        LOGGER.error(String.format("Failed to stream calibration. Vision server error code : %s. Message : %s", String.valueOf(errorCode), errorMessage));
        notifyStreamInCalibrationFailed(CamLocateError.STREAM_VISION_DATA_FAILED);
    }

    /**
     * Mirrors the failure path: the state changes to STREAMING_SUCCEEDED first, then the log
     * entry, then the observer notification.
     */
    private void onStreamInCalibrationSuccess() {
        setStreamingState(StreamingState.STREAMING_SUCCEEDED);
        LOGGER.info("Calibration streamed into server");
        notifyStreamInCalibrationSuccess();
    }
}
