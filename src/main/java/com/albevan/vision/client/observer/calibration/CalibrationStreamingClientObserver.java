/*
 * Callback reporting the outcome of streaming in a calibration, with its error id and message.
 */
package com.albevan.vision.client.observer.calibration;

public interface CalibrationStreamingClientObserver {

	void streamInCalibrationOver(boolean success, int errorId, String errorMessage);
}
