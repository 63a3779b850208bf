/*
 * Adds grid detection callbacks to the vision service observer contract; onGridFound carries the
 * detected grid type.
 */
package com.albevan.vision.calibration.wizard.calibratingCamera;

import com.albevan.vision.calibration.GridType;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface CalibratingCameraServiceObserver extends VisionServiceObserver {

    void onGridFound(GridType gridType);

    void onGridNotFound();

}
