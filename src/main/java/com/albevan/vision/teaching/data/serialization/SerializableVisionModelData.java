/*
 * Flat, JSON-mapped mirror of CamLocateModelData. Poses are lists of doubles, the snapshot is
 * Base64 text, the teach method is a name, and the calibration and vision context use their own
 * serializable holders. VisionModelDataAssembler fills it on save and reads it on load, and
 * CamLocateModelDataSerializer writes it as JSON. It holds no logic, and each getter returns the
 * stored reference as it is.
 */
package com.albevan.vision.teaching.data.serialization;

import com.albevan.vision.calibration.data.serialization.SerializableCalibrationData;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SerializableVisionModelData {

    /**
     * Exposed through getVisionContext and setVisionContext rather than accessors matching this
     * field name; the assembler reads its JSON string on load, so it must be present there.
     */
    private SerializableVisionContextLearning _visionServerData;
    private String _featureName;
    /**
     * The feature and object poses are stored as plain number lists; the assembler rebuilds
     * AlbevanPose from them on load and flattens them with toList on save.
     */
    private List<Double> _featurePose;
    private List<Double> _objectPose;
    /**
     * Approach/retract and target pick poses stay as number lists on both sides, with no pose
     * conversion.
     */
    private List<Double> _approachRetractPose;
    private List<Double> _targetPickPose;
    /**
     * Base64 text produced by Base64Serializer from the snapshot ImageIcon, so the image fits in a
     * JSON string field.
     */
    private String _serializedModelSnapshot;
    /**
     * Holds the calibration that the model keeps as its legacy embedded calibration, converted by
     * CalibrationDataAssembler.
     */
    private SerializableCalibrationData _calibrationData;
    private SerializableTeachMethod _teachMethod;
    /**
     * Name/value pairs carried as they are between this holder and CamLocateModelData.
     */
    private List<BasicNameValuePair> _parametricParameters;
    /**
     * Raw value of a Checksum, which the assembler unwraps with getValue on save and wraps in a
     * new Checksum on load; it starts at 0 in a new instance.
     */
    private long _calibrationChecksum;
    /**
     * The acknowledgement and enable flags all start false, so a freshly built holder reports
     * nothing acknowledged and no option enabled.
     */
    private boolean _calibrationChangedAcknowledged = false;
    private int _distanceCameraWorkPlaneInCalibration;
    private boolean _distanceCameraWorkplaneChangedAcknowledged = false;
    private boolean _invalidCalibrationFoundAcknowledged = false;
    private boolean _isIgnoreSnapshotPosition = false;
    private boolean _isAutomaticMove = false;
    private boolean _isIgnoreRotation = false;


    public SerializableVisionContextLearning getVisionContext() {

        return _visionServerData;
    }

    public void setVisionContext(SerializableVisionContextLearning visionServerData) {

        _visionServerData = visionServerData;
    }

    public String getCalibrationFeatureName() {

        return _featureName;
    }

    public void setCalibrationFeatureName(String featureName) {

        _featureName = featureName;
    }

    public List<Double> getFeatureTeachingReferenceFrame() {

        return _featurePose;
    }

    public void setFeatureTeachingReferenceFrame(List<Double> featurePose) {

        _featurePose = featurePose;
    }

    public List<Double> getObjectTeachingReferenceFrame() {

        return _objectPose;
    }

    public void setObjectTeachingReferenceFrame(List<Double> objectPose) {

        _objectPose = objectPose;
    }

    public String getSerializedModelSnapshot() {

        return _serializedModelSnapshot;
    }

    public void setSerializedModelSnapshot(String serializedModelSnapshot) {

        _serializedModelSnapshot = serializedModelSnapshot;
    }

    public SerializableCalibrationData getCalibrationData() {

        return _calibrationData;
    }

    public void setCalibrationData(SerializableCalibrationData calibrationData) {

        _calibrationData = calibrationData;
    }

    public SerializableTeachMethod getTeachMethod() {

        return _teachMethod;
    }

    public void setTeachMethod(SerializableTeachMethod teachMethod) {

        _teachMethod = teachMethod;
    }

    public List<BasicNameValuePair> getParametricParameters() {

        return _parametricParameters;
    }

    public void setParametricParameters(List<BasicNameValuePair> parametricParameters) {

        _parametricParameters = parametricParameters;
    }

    public List<Double> getTargetPickPose() {

        return _targetPickPose;
    }

    public void setTargetPickPose(List<Double> targetPickPose) {

        _targetPickPose = targetPickPose;
    }

    public List<Double> getApproachRetractPose() {

        return _approachRetractPose;
    }

    public void setApproachRetractPose(List<Double> approachRetractPose) {

        _approachRetractPose = approachRetractPose;
    }

    public boolean isIgnoreSnapshotPosition() {
        return _isIgnoreSnapshotPosition;
    }

    public void setIgnoreSnapshotPosition(boolean ignoreSnapshotPosition) {
        _isIgnoreSnapshotPosition = ignoreSnapshotPosition;
    }

    public boolean isAutomaticMove() {
        return _isAutomaticMove;
    }

    public void setAutomaticMove(boolean automaticMove) {
        _isAutomaticMove = automaticMove;
    }

    /**
     * Unlike the other flags, this getter uses a get prefix, and the assembler calls it by this
     * name.
     */
    public boolean getIgnoreRotation() {
        return _isIgnoreRotation;
    }

    public void setIgnoreRotation(boolean isIgnoreRotation) {
        _isIgnoreRotation = isIgnoreRotation;
    }

    public long getCalibrationChecksum() {
        return _calibrationChecksum;
    }

    public void setCalibrationChecksum(long calibrationChecksum) {
        _calibrationChecksum = calibrationChecksum;
    }

    public int getDistanceCameraWorkPlaneInCalibration() {

        return _distanceCameraWorkPlaneInCalibration;
    }

    public void setDistanceCameraWorkPlaneInCalibration(int distanceCameraWorkPlaneInCalibration) {

        _distanceCameraWorkPlaneInCalibration = distanceCameraWorkPlaneInCalibration;
    }

    public boolean isCalibrationChangedAcknowledged() {

        return _calibrationChangedAcknowledged;
    }

    public void setCalibrationChangedAcknowledged(boolean calibrationChangedAcknowledged) {

        _calibrationChangedAcknowledged = calibrationChangedAcknowledged;
    }

    public boolean isDistanceCameraWorkplaneChangedAcknowledged() {
        return _distanceCameraWorkplaneChangedAcknowledged;
    }

    public void setDistanceCameraWorkplaneChangedAcknowledged(boolean distanceCameraWorkplaneChangedAcknowledged) {
        _distanceCameraWorkplaneChangedAcknowledged = distanceCameraWorkplaneChangedAcknowledged;
    }

    public boolean isInvalidCalibrationFoundAcknowledged() {
        return _invalidCalibrationFoundAcknowledged;
    }

    public void setInvalidCalibrationFoundAcknowledged(boolean invalidCalibrationFoundAcknowledged) {
        _invalidCalibrationFoundAcknowledged = invalidCalibrationFoundAcknowledged;
    }
}
