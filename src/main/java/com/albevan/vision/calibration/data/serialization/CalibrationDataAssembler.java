/*
 * Converts calibration records between the in-memory CalibrationData and the flat
 * SerializableCalibrationData used for JSON storage, and converts the legacy
 * OldCalibrationDataImpl one way into CalibrationData. The snapshot image becomes a string through
 * the Base64 serializer. The vision context is handed to VisionContextCalibrationAssembler, which
 * carries it as JSON text. The two CalibrationData/SerializableCalibrationData methods mirror each
 * other, so a field added to one direction must also be added to the other to survive a round
 * trip.
 */
package com.albevan.vision.calibration.data.serialization;

import com.albevan.serialization.base64.Base64Serializer;
import com.albevan.vision.Utilities.Checksum;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.serialization.hack.OldCalibrationDataImpl;

import javax.swing.ImageIcon;

public class CalibrationDataAssembler {

    private final Base64Serializer<ImageIcon> _base64Serializer;
    private final VisionContextCalibrationAssembler _visionContextCalibrationAssembler;

    /**
     * Builds its own image serializer and context assembler; the second constructor takes supplied
     * instances instead.
     */
    public CalibrationDataAssembler() {
        this(new Base64Serializer<ImageIcon>(), new VisionContextCalibrationAssembler());
    }

    public CalibrationDataAssembler(
            Base64Serializer<ImageIcon> base64Serializer,
            VisionContextCalibrationAssembler visionContextCalibrationAssembler) {
        _base64Serializer = base64Serializer;
        _visionContextCalibrationAssembler = visionContextCalibrationAssembler;
    }

    /**
     * A null input gives null rather than an exception. The snapshot string is decoded back into
     * an ImageIcon, and the stored long is wrapped in a new Checksum, reversing
     * toSerializableCalibrationData.
     */
    public CalibrationData toCalibrationData(SerializableCalibrationData serializableCalibrationData) {
        if (serializableCalibrationData == null) {
            return null;
        }
        CalibrationData calibrationData = new CalibrationData();
        calibrationData.setFeatureName(serializableCalibrationData.getSnapshotPositionFeatureName());
        calibrationData.setSearchPoseCartesian(serializableCalibrationData.getSearchPoseCartesian());
        calibrationData.setSearchPoseJoint(serializableCalibrationData.getSearchPoseJoint());
        calibrationData.setSearchPositionSnapshot(
            _base64Serializer.deserialize(serializableCalibrationData.getSerializedSearchPositionSnapshot()));
        calibrationData.setData(_visionContextCalibrationAssembler.toVisionContextCalibration(
            serializableCalibrationData.getSerializableContext()));
        calibrationData.setUniqueCameraID(serializableCalibrationData.getUniqueCameraID());
        calibrationData.setDistanceCameraWorkPlane(serializableCalibrationData.getDistanceCameraWorkplane());
        calibrationData.setChecksum(new Checksum(serializableCalibrationData.getChecksum()));
        return calibrationData;
    }

    /**
     * Legacy path with no null check, so a null argument throws NullPointerException. It copies
     * only the feature name, poses, snapshot and context, so camera ID, work-plane distance and
     * checksum keep whatever defaults CalibrationData has.
     */
    public CalibrationData toCalibrationData(OldCalibrationDataImpl oldCalibrationData) {
        CalibrationData calibrationData = new CalibrationData();
        calibrationData.setFeatureName(oldCalibrationData.getSnapshotPositionFeatureName());
        calibrationData.setSearchPoseCartesian(oldCalibrationData.getSearchPoseCartesian());
        calibrationData.setSearchPoseJoint(oldCalibrationData.getSearchPoseJoint());
        // The legacy object holds the image itself rather than Base64 text, so it is cast instead
        // of decoded.
        calibrationData.setSearchPositionSnapshot((ImageIcon) oldCalibrationData.getSearchPositionSnapshot());
        calibrationData.setData(_visionContextCalibrationAssembler.toVisionContextCalibration(
                oldCalibrationData.getData()));
        return calibrationData;
    }

    /**
     * A null input gives null. The snapshot is cast to ImageIcon before encoding, so a snapshot of
     * any other type throws ClassCastException.
     */
    public SerializableCalibrationData toSerializableCalibrationData(CalibrationData calibrationData) {
        if (calibrationData == null) {
            return null;
        }

        SerializableCalibrationData serializableData = new SerializableCalibrationData();
        serializableData.setFeatureName(calibrationData.getSnapshotPositionFeatureName());
        serializableData.setSearchPoseCartesian(calibrationData.getSearchPoseCartesian());
        serializableData.setSearchPoseJoint(calibrationData.getSearchPoseJoint());
        serializableData.setSerializedSearchPositionSnapshot(
            _base64Serializer.serialize((ImageIcon) calibrationData.getSearchPositionSnapshot()));
        serializableData.setSerializableContext(
            _visionContextCalibrationAssembler.toSerializableVisionCentextCalibration(
                calibrationData.getVisionContext()));
        serializableData.setUniqueCameraID(calibrationData.getUniqueCameraID());
        serializableData.setDistanceCameraWorkplane(calibrationData.getDistanceCameraWorkPlane());
        // Requires a Checksum object to be set on the calibration, because its value is unwrapped
        // here.
        serializableData.setChecksum(calibrationData.getChecksum().getValue());
        return serializableData;
    }
}
