/*
 * Converts the vision context between VisionContextCalibration and its JSON-string wrapper, and
 * also converts from the legacy OldVisionContextCalibrationImpl. Both inbound paths parse the
 * stored string with org.json and pass the resulting object to the VisionContextCalibrationImpl
 * builder.
 */
package com.albevan.vision.calibration.data.serialization;

import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.calibration.data.VisionContextCalibrationImpl;
import com.albevan.vision.serialization.hack.OldVisionContextCalibrationImpl;

import java.util.ArrayList;

import org.json.JSONObject;

public class VisionContextCalibrationAssembler {
    public VisionContextCalibration toVisionContextCalibration(
            SerializableVisionContextCalibration serializableVisionContextCalibration) {
        // Malformed JSON makes the JSONObject constructor throw JSONException, and a null wrapper
        // throws NullPointerException, so either aborts the whole calibration conversion.
        JSONObject jsonObject = new JSONObject(serializableVisionContextCalibration.getJsonString());
        return VisionContextCalibrationImpl.builder().setJSON(jsonObject).create();
    }

    public VisionContextCalibration toVisionContextCalibration(
            OldVisionContextCalibrationImpl oldVisionContextCalibration) {
        JSONObject jsonObject = new JSONObject(oldVisionContextCalibration.getJsonString());
        return VisionContextCalibrationImpl.builder().setJSON(jsonObject).create();
    }

    public SerializableVisionContextCalibration toSerializableVisionCentextCalibration(
            VisionContextCalibration visionContextCalibration) {
        SerializableVisionContextCalibration serializableVisionContextCalibration = new SerializableVisionContextCalibration();
        // The string from toJSON replaces the "{}" default in the new wrapper.
        serializableVisionContextCalibration.setJsonString(visionContextCalibration.toJSON(new ArrayList<>()));
        return serializableVisionContextCalibration;
    }
}
