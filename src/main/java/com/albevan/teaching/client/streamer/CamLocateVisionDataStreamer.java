/*
 * Streams a calibration and then a model into the vision server, each step asynchronous.
 * streamCalibrationThenModel sets the state to STREAMING, keeps the model data, looks up the
 * program calibration and starts the calibration stream. The calibration streamer answers through
 * the observer methods registered in the constructor. Only on calibration success is the model's
 * vision context sent, and each outcome sets the final streaming state and notifies every
 * ModelStreamInObserver.
 */
package com.albevan.teaching.client.streamer;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.streamer.CalibrationStreamerObserver;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.client.streamer.StreamingVisionServerClient;
import com.albevan.vision.client.streamer.VisionDataStreamer;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.streamer.CalibrationStreamer;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.VisionContextLearning;

import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CamLocateVisionDataStreamer extends VisionDataStreamer<ModelStreamInObserver> implements CalibrationStreamerObserver {

	private static final Logger LOGGER = LoggerFactory.getLogger(CamLocateVisionDataStreamer.class.getName());
	private final StreamingVisionServerClient _streamingVisionServerClient;
	private final CalibrationStreamer _calibrationStreamer;
	private final CamLocateCalibrationProvider _camLocateCalibrationProvider;

	/**
	 * Set by streamCalibrationThenModel and read when calibration succeeds, so it must be set
	 * before the streamer reports success; a second call before then replaces it, and the latest
	 * model is the one streamed.
	 */
	private CamLocateModelData _camLocateModelData;

	@Inject
	public CamLocateVisionDataStreamer(StreamingVisionServerClient streamingVisionServerClient,
			CalibrationStreamer calibrationStreamer,
			CamLocateCalibrationProvider calibrationProvider) {
		this._streamingVisionServerClient = streamingVisionServerClient;
		this._camLocateCalibrationProvider = calibrationProvider;
		this._calibrationStreamer = calibrationStreamer;
		// Registering here routes calibration results to the two observer methods below, which
		// drive the model step.
		this._calibrationStreamer.addObserver(this);
	}

	public void streamCalibrationThenModel(CamLocateModelData modelData, List<Double> actualCameraPose) throws CalibrationNotFoundException {
		setStreamingState(StreamingState.STREAMING);
		_camLocateModelData = modelData;
		// If no calibration is found, CalibrationNotFoundException leaves this method before
		// anything is streamed and no observer is called.
		CalibrationData calibrationData = _camLocateCalibrationProvider.getProgramCalibration(modelData);
		streamInCalibrationAndModel(calibrationData.getVisionContext(), actualCameraPose);
	}

	private void streamInCalibrationAndModel(VisionContextCalibration visionContextCalibration, List<Double> actualCameraPose) {
		// Returns without waiting; the outcome arrives through the CalibrationStreamerObserver
		// callbacks.
		_calibrationStreamer.streamInCalibrationAsync(visionContextCalibration, actualCameraPose);
	}

	@Override
	public void onStreamInCalibrationSuccess() {
		LOGGER.info("Calibration streamed into server");
		streamInModel(_camLocateModelData.getVisionContext());
	}

	@Override
	public void onStreamInCalibrationFailed(BaseError error) {
		setStreamingState(StreamingState.STREAMING_FAILED);
		notifyStreamInModelFailed(error);
	}

	private void streamInModel(VisionContextLearning visionContextLearning) {
		try {
			// A response that arrives goes to onSuccess, a thrown error goes to onFailure, and a
			// URISyntaxException from the call itself is caught below.
			_streamingVisionServerClient.streamInModelAsync(visionContextLearning, new FutureCallback<BasicVisionServerResponse>() {
			            @Override
			            public void onSuccess(BasicVisionServerResponse result) {
			                // A delivered response can still report failure; that path sends
			                // STREAM_MODEL_FAILED without logging any server code.
			                if (result.isSuccessful()) {
			                    onStreamInModelSuccess();
			                } else {
			                    onStreamInModelFailed();
			                }
			            }

			            @Override
			            public void onFailure(Throwable t) {
			                // Only a JsonValidationException supplies a code and message; any
			                // other throwable is logged with code 0 and an empty message.
			                String errorMessage = "";
			                int errorCode= 0;

			                if (t instanceof JsonValidationException) {
			                    JsonValidationException exception = (JsonValidationException) t;
			                    errorMessage = exception.getMessage();
			                    errorCode = exception.getErrorCode();
			                }
			                onStreamInModelException(errorCode, errorMessage);
			            }
			        }
			);

		} catch (URISyntaxException ex) {
			onStreamInModelException(0, ex.getMessage());
		}
	}

	/**
	 * The error code and message reach only the log; observers always receive the generic
	 * STREAM_MODEL_FAILED.
	 */
	private void onStreamInModelException(int errorCode, String errorMessage) {
		setStreamingState(StreamingState.STREAMING_FAILED);
		LOGGER.error(String.format("Failed to stream context. Vision server error code : %s. Message : %s", String.valueOf(errorCode), errorMessage));
		notifyStreamInModelFailed(CamLocateError.STREAM_MODEL_FAILED);
	}

	private void onStreamInModelSuccess() {
		setStreamingState(StreamingState.STREAMING_SUCCEEDED);
		LOGGER.info("Model streamed into server");
		notifyStreamInModelSuccess();
	}

	private void notifyStreamInModelSuccess() {
		// Observers are called in list order; an exception from one stops the loop before the rest
		// are told.
		for (ModelStreamInObserver observer : getObservers()) {
			observer.onStreamInModelSuccess();
		}
	}

	private void onStreamInModelFailed() {
		setStreamingState(StreamingState.STREAMING_FAILED);
		notifyStreamInModelFailed(CamLocateError.STREAM_MODEL_FAILED);
	}

	private void notifyStreamInModelFailed(BaseError error) {
		for (ModelStreamInObserver observer : getObservers()) {
			observer.onStreamInModelFailed(error);
		}
	}
}
