/*
 * Callback reporting whether a grid search succeeded, with its error details and the grid type.
 */
package com.albevan.vision.client.observer.calibration;

import com.albevan.vision.calibration.GridType;

public interface FindGridClientObserver {

    void findGridOver(boolean success, int errorId, String errorMessage, GridType gridType);
}
