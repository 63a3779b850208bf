/*
 * Wraps the vision context's JSON text, defaulting to the empty object "{}" so an unset wrapper
 * still parses.
 */
package com.albevan.vision.calibration.data.serialization;

public class SerializableVisionContextCalibration {
    private String _jsonString = "{}";

    public void setJsonString(String jsonString) {
        this._jsonString = jsonString;
    }

    public String getJsonString() {
        return _jsonString;
    }
}
