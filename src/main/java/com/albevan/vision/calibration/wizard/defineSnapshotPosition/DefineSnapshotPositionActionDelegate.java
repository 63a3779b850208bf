/*
 * Callbacks for the snapshot-position step: reuse an existing calibration's snapshot, signal that
 * the reuse is done, or finish the wizard with calibration data.
 */
package com.albevan.vision.calibration.wizard.defineSnapshotPosition;

import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.wizard.CalibrationModelData;

public interface DefineSnapshotPositionActionDelegate
{
    void onUseSnapshotFromExistingCalibration(CalibrationModelData modelData);

    void onUseSnapshotFromExistingCalibrationComplete();

    void onWizardComplete(CalibrationData calibrationData);
}
