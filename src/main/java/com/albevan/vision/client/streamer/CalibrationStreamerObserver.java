/*
 * Success and failure callbacks for streaming in a calibration; only the failure callback carries
 * a BaseError.
 */
package com.albevan.vision.client.streamer;

import com.albevan.vision.error.model.BaseError;

public interface CalibrationStreamerObserver {
	void onStreamInCalibrationFailed(BaseError error);
	void onStreamInCalibrationSuccess();
}
