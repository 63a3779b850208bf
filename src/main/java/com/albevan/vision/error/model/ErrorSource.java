/*
 * Names the subsystems an error can come from, each with a short text code fixed at construction
 * and returned by getTextCode.
 */
package com.albevan.vision.error.model;

public enum ErrorSource {
    CAMERA_HOME("CH"),
    CALIBRATION("C"),
    CAM_LOCATE("CL"),
    VISION_SERVER("VS"),
    CALIBRATION_SCRIPT("CS"),
    MEASURING_SCRIPT("MS"),
    UNKNOWN("U"),
    SCAN_CODE("SC"),
    SAVE_IMAGE("SV"),
    TAG("T"),
    ;

    private String _textCode;

    ErrorSource(String textCode) {
        _textCode = textCode;
    }

    public String getTextCode() {
        return _textCode;
    }
}
