/*
 * Combines the grid-finding, camera image, autofocus, calibration streaming and model callback
 * interfaces into one type, so a single listener can receive every notification these interfaces
 * declare.
 */
package com.albevan.vision.client.observer;

import com.albevan.vision.client.observer.calibration.CalibrationStreamingClientObserver;
import com.albevan.vision.client.observer.calibration.FindGridClientObserver;
import com.albevan.vision.client.observer.image.AutoFocusClientObserver;
import com.albevan.vision.client.observer.image.CameraImageClientObserver;
import com.albevan.vision.client.observer.teaching.ModelClientObserver;

public interface VisionClientObserver extends FindGridClientObserver, CameraImageClientObserver, AutoFocusClientObserver, CalibrationStreamingClientObserver, ModelClientObserver {

}
