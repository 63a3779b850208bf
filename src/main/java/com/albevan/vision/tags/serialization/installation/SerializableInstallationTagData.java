/*
 * Flat, storable snapshot of one installation tag: names, a Base64 thumbnail, a server context
 * holder and poses kept as lists of doubles. It has only a no-argument constructor and plain
 * accessors, and InstallationTagDataAssembler fills and reads it. Optional pose lists stay null
 * until set, and the assembler treats null as absent.
 */
package com.albevan.vision.tags.serialization.installation;

import com.albevan.vision.tags.serialization.SerializableTagDataServerContext;

import java.util.List;

public class SerializableInstallationTagData {
    private String _featureName;
    private String _mainCalibrationFeatureName;
    /**
     * Base64 text of the thumbnail, written by setIcon and read by getThumbnail, which name the
     * same field differently.
     */
    private String _iconBase64;
    private Boolean _isExpertMode = false;
    private List<Double> _featurePose;
    /**
     * The assembler maps this to and from the far snapshot joint position, and a null value here
     * makes it show an error message on load.
     */
    private List<Double> _tagTeachingJointPosition;
    private List<Double> _closeSnapshotOffsetFromTag;
    private List<Double> _lastCloseSnapshotJointPosition;
    private List<Double> _lastFarTagPose;
    private List<Double> _lastCloseTagPose;
    /**
     * Written by setServerContext and read by getTagDataServerContext, and null until set.
     */
    private SerializableTagDataServerContext _tagDataServerContext;
    /**
     * When null, the assembler builds the offset feature pose from _featurePose instead.
     */
    private List<Double> _offsetFeaturePose;
    /**
     * Primitive, so it reads false when never set, unlike the nullable pose lists.
     */
    private boolean _isLastFindSuccessful;

    public SerializableInstallationTagData() {}

    public SerializableTagDataServerContext getTagDataServerContext() {
        return _tagDataServerContext;
    }

    public void setServerContext(SerializableTagDataServerContext tagDataServerContext) {
        _tagDataServerContext = tagDataServerContext;
    }

    public void setFeatureName(String name) {
        _featureName = name;
    }

    public void setMainCalibrationFeatureName(String name) {
        _mainCalibrationFeatureName = name;
    }

    public void setIcon(String icon_base64) {
        _iconBase64 = icon_base64;
    }

    public String getFeatureName() {
        return _featureName;
    }

    public String getMainCalibrationFeatureName() {
        return _mainCalibrationFeatureName;
    }

    public String getThumbnail() {
        return _iconBase64;
    }

    public List<Double> getFeaturePose() {
        return _featurePose;
    }

    public void setFeaturePose(List<Double> featurePose) {
        _featurePose = featurePose;
    }

    public List<Double> getTagTeachingJointPosition() {
        return _tagTeachingJointPosition;
    }

    public void setTagTeachingJointPosition(List<Double> tagTeachingJointPosition) {
        _tagTeachingJointPosition = tagTeachingJointPosition;
    }

    public List<Double> getCloseSnapshotOffsetFromTag() {
        return _closeSnapshotOffsetFromTag;
    }

    public void setCloseSnapshotOffsetFromTag(List<Double> closeSnapshotOffsetFromTag) {
        _closeSnapshotOffsetFromTag = closeSnapshotOffsetFromTag;
    }

    public List<Double> getOffsetFeaturePose() {
        return _offsetFeaturePose;
    }

    public void setOffsetFeaturePose(List<Double> offsetFeaturePose) {
        _offsetFeaturePose = offsetFeaturePose;
    }

    public boolean isLastFindSuccessful() {
        return _isLastFindSuccessful;
    }

    public void setLastFindSuccessful(boolean isLastFindSuccessful) {
        _isLastFindSuccessful = isLastFindSuccessful;
    }

	public List<Double> getLastCloseSnapshotJointPosition() {
		return _lastCloseSnapshotJointPosition;
	}

	public void setLastCloseSnapshotJointPosition(List<Double> lastCloseSnapshotJointPosition) {
		_lastCloseSnapshotJointPosition = lastCloseSnapshotJointPosition;
	}

	public List<Double> getLastFarTagPose() {
		return _lastFarTagPose;
	}

	public void setLastFarTagPose(List<Double> lastFarTagPose) {
		_lastFarTagPose = lastFarTagPose;
	}

	public List<Double> getLastCloseTagPose() {
		return _lastCloseTagPose;
	}

	public void setLastCloseTagPose(List<Double> lastCloseTagPose) {
		_lastCloseTagPose = lastCloseTagPose;
	}
}
