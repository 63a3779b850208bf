/*
 * Wraps one CalibrationData as the VisionModelData handed from step to step in the calibration
 * wizard. Snapshot feature name and vision context lookups are forwarded to the wrapped data. It
 * also carries an optional name of another calibration this one was copied from, which stays null
 * until the setter is called.
 */
package com.albevan.vision.calibration.wizard;

import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.teaching.data.VisionModelData;

public class CalibrationModelData implements VisionModelData {
  private CalibrationData _calibrationData;
  private String _nameOfCalibrationCopiedFrom;

  //--------------------------------------------------------------------------
  // CONSTRUCTOR
  //--------------------------------------------------------------------------
  public CalibrationModelData(CalibrationData calibrationData) {
    _calibrationData = calibrationData;
  }

  //--------------------------------------------------------------------------
  // PUBLIC METHODS
  //--------------------------------------------------------------------------
  public String getSnapshotPositionFeatureName() {
    // Dereferences the wrapped data directly, so a null passed to the constructor or to
    // setCalibrationData makes this and getCurrentCalibrationContext throw NullPointerException.
    return _calibrationData.getSnapshotPositionFeatureName();
  }

  public VisionContextCalibration getCurrentCalibrationContext() {
    return _calibrationData.getVisionContext();
  }

  //--------------------------------------------------------------------------
  //  ACCESSORS
  //--------------------------------------------------------------------------
  public CalibrationData getCalibrationData() {
    return _calibrationData;
  }

  /**
   * Replaces the wrapped data in place, so every step controller holding this same model object
   * sees the new data.
   */
  public void setCalibrationData(CalibrationData calibrationData) {
    _calibrationData = calibrationData;
  }

  public String getNameOfCalibrationCopiedFrom() {
    return _nameOfCalibrationCopiedFrom;
  }

  public void setNameOfCalibrationCopiedFrom(String nameOfCalibrationCopiedFrom) {
    this._nameOfCalibrationCopiedFrom = nameOfCalibrationCopiedFrom;
  }
}
