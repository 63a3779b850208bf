/*
 * Checked exception raised by calibration lookups when no stored calibration matches the requested
 * feature name.
 */
package com.albevan.vision.calibration;

public class CalibrationNotFoundException extends Exception {

}
