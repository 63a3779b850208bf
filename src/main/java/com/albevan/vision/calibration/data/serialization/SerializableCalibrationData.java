/*
 * Flat record that CalibrationDataAssembler fills from CalibrationData and later reads back. It
 * holds the snapshot as Base64 text and the vision context as a wrapper around JSON text. Getter
 * and setter names do not all pair up: setFeatureName is read back through
 * getSnapshotPositionFeatureName, and setSearchPoseCartesian stores into _searchPoseCart.
 */
package com.albevan.vision.calibration.data.serialization;

import com.albevan.vision.Utilities.Checksum;

import java.util.List;

/**
 * Serializable form of CalibrationData.
 * Some specific serializable types are used, and getters and setters are put in place instead of public fields.
 */
public class SerializableCalibrationData {

    private String _featureName;
    /**
     * The setters store and the getters return the same list reference; nothing here copies the
     * lists.
     */
    private List<Double> _searchPoseCart;
    private List<Double> _searchPoseJoint;
    private String _uniqueCameraID;
    /**
     * Distance between camera and work plane as an int; it stays 0 if never set.
     */
    private int _distanceCameraWorkplane;
    /**
     * Starts at the invalid checksum's value rather than 0, so a record whose checksum is never
     * set still carries that value.
     */
    private long _checksum = Checksum.invalid().getValue();

    /**
     * Base64 text produced from the snapshot ImageIcon by the image serializer.
     */
    private String _serializedSearchPositionSnapshot;
    /**
     * Vision context, itself carried as a JSON string.
     */
    private SerializableVisionContextCalibration _serializableVisionContextCalibration;

    public void setFeatureName(String name) {
        _featureName = name;
    }

    public void setSearchPoseCartesian(List<Double> pose) {
        _searchPoseCart = pose;
    }

    public void setSearchPoseJoint(List<Double> joints) {
        _searchPoseJoint = joints;
    }

    public void setSerializedSearchPositionSnapshot(String serializedIcon) {
        _serializedSearchPositionSnapshot = serializedIcon;
    }

    public void setSerializableContext(SerializableVisionContextCalibration serializableContext) {
        _serializableVisionContextCalibration = serializableContext;
    }

    public String getSnapshotPositionFeatureName() {
        return _featureName;
    }

    public List<Double> getSearchPoseCartesian() {
        return _searchPoseCart;
    }

    public List<Double> getSearchPoseJoint() {
        return _searchPoseJoint;
    }

    public String getSerializedSearchPositionSnapshot() {
        return _serializedSearchPositionSnapshot;
    }

    public SerializableVisionContextCalibration getSerializableContext() {
        return _serializableVisionContextCalibration;
    }

    public String getUniqueCameraID() {
        return _uniqueCameraID;
    }

    public void setUniqueCameraID(String uniqueCameraID) {
        this._uniqueCameraID = uniqueCameraID;
    }

    public int getDistanceCameraWorkplane() {
        return _distanceCameraWorkplane;
    }

    public void setDistanceCameraWorkplane(int distanceCameraWorkplane) {
        this._distanceCameraWorkplane = distanceCameraWorkplane;
    }

    public long getChecksum() {
        return _checksum;
    }

    public void setChecksum(long checksum) {
        this._checksum = checksum;
    }
}
