/*
 * Holds what is taught for one camera-locate model: reference poses, snapshots, a calibration
 * link, the teach method with its parameters, pick and approach poses, and acknowledgement flags.
 * The constructor sets defaults, so the feature name, both snapshots, both poses and both pose
 * lists are non-null from the start. The vision context, teach method, parametric parameters and
 * legacy calibration stay null until set. getModelType works only after setVisionContextLearning
 * has stored a context whose model array holds at least one recognized model.
 */
package com.albevan.vision.teaching.data;

import com.google.common.collect.Lists;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.serialization.SerializableRawBufferedImageWrapper;
import com.albevan.vision.Utilities.Checksum;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.model.Model;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.method.TeachMethodTypes;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.http.message.BasicNameValuePair;

public class CamLocateModelData implements VisionModelData {
	/**
	 * Null until setVisionContextLearning is called; getModelType dereferences it without a check.
	 */
	private VisionContextLearning _visionServerData;

	private String _featureName;
	private AlbevanPose _featurePose;
	private AlbevanPose _objectPose;

	private ImageIcon _modelSnapshot;
	/**
	 * Kept as a wrapper built by fromBufferedImage; the getter converts it back to a BufferedImage
	 * on every call.
	 */
	private SerializableRawBufferedImageWrapper _assessmentSnapshot;
	/**
	 * Null means there is no legacy calibration, which is the only test
	 * hasLegacyEmbeddedCalibration makes.
	 */
	private CalibrationData _legacyEmbeddedCalibration;
	/**
	 * Starts as Checksum.invalid() rather than null, so callers can read it before any calibration
	 * is linked.
	 */
	private Checksum _calibrationChecksum = Checksum.invalid();

	private TeachMethodTypes _teachMethod;
	private List<BasicNameValuePair> _parametricParameters;
	private List<Double> _approachRetractPose;
	private List<Double> _targetPickPose;

	private boolean _calibrationChangedAcknowledged = false;
	private boolean _invalidCalibrationAcknowledged = false;
	private boolean _ignoreSnapshotPositionEnabled = false;
	private boolean _automaticMoveEnabled = true;
	private boolean _ignoreRotationEnabled = false;
	private boolean _distanceCameraWorkplaneChangedAcknowledged = false;

	/**
	 * Zero marks an unknown distance. isDistanceCameraWorkPlaneInCalibrationValid treats every
	 * nonzero value as valid, negative values included.
	 */
	private int _distanceCameraWorkPlaneInCalibration = 0;

	/**
	 * Model and assessment snapshots both start from the same default image, and initializePoses
	 * must run here or the pose getters would return null.
	 */
	public CamLocateModelData() {
		_featureName = "";
		_modelSnapshot = new ImageIcon(
				AlbevanVisionStyle.getDefaultSnapshot());
		_assessmentSnapshot = SerializableRawBufferedImageWrapper
				.fromBufferedImage(AlbevanVisionStyle.getDefaultSnapshot());

		initializePoses();
	}

	public VisionContextLearning getVisionContext() {
		return _visionServerData;
	}

	public AlbevanPose getFeatureTeachingReferenceFrame() {
		return _featurePose;
	}

	public void setFeatureTeachingReferenceFrame(AlbevanPose pose) {
		_featurePose = pose;
	}

	public AlbevanPose getObjectTeachingReferenceFrame() {
		return _objectPose;
	}

	public void setObjectTeachingReferenceFrame(AlbevanPose pose) {
		_objectPose = pose;
	}

	public String getCalibrationFeatureName() {
		return _featureName;
	}

	public void setCalibrationFeatureName(String name) {
		_featureName = name;
	}

	public ImageIcon getModelSnapshot() {
		return _modelSnapshot;
	}

	/**
	 * Stores a smoothly scaled copy at SNAPSHOT_DIMENSION, not the icon passed in. A null snapshot
	 * throws NullPointerException. The default set in the constructor skips this scaling.
	 */
	public void setModelSnapshot(ImageIcon snapshot) {
		_modelSnapshot = new ImageIcon(snapshot.getImage().
			getScaledInstance(AlbevanVisionStyle.SNAPSHOT_DIMENSION.width,
				AlbevanVisionStyle.SNAPSHOT_DIMENSION.height,
				Image.SCALE_SMOOTH));
	}

	public BufferedImage getAssessmentSnapshot() {
		return _assessmentSnapshot.asBufferedImage();
	}

	public void setAssessmentSnapshot(BufferedImage snapshot) {
		_assessmentSnapshot = SerializableRawBufferedImageWrapper
				.fromBufferedImage(snapshot);
	}

	public CalibrationData getLegacyEmbeddedCalibration() {
		return _legacyEmbeddedCalibration;
	}

	public void setLegacyEmbeddedCalibration(CalibrationData calibration) {
		_legacyEmbeddedCalibration = calibration;
	}

	public boolean hasLegacyEmbeddedCalibration() {
		return _legacyEmbeddedCalibration != null;
	}

	public TeachMethodTypes getTeachMethod() {
		return _teachMethod;
	}

	public void setTeachMethod(TeachMethodTypes teachMethod) {
		_teachMethod = teachMethod;
	}

	/**
	 * Returns the stored list itself, and the setter keeps the caller's list, so changes through
	 * either reference are shared.
	 */
	public List<BasicNameValuePair> getParametricParameters() {
		return _parametricParameters;
	}

	public void setParametricParameters(List<BasicNameValuePair> parameters) {
		_parametricParameters = parameters;
	}

	public void setVisionContextLearning(VisionContextLearning vision_server_data) {
		_visionServerData = vision_server_data;
	}

	/**
	 * Parses the context and reads only the first model. Without a context this throws
	 * NullPointerException, and an empty model array throws IndexOutOfBoundsException. An
	 * unrecognized first model type yields a null entry, so getType also fails.
	 */
	public String getModelType() {
		return _visionServerData.getModels().get(0).getType();
	}

	public boolean isIgnoreSnapshotPositionEnabled() {
		return _ignoreSnapshotPositionEnabled;
	}

	public void setIgnoreSnapshotPositionEnabled(
			boolean ignoreSnapshotPositionEnabled) {
		_ignoreSnapshotPositionEnabled = ignoreSnapshotPositionEnabled;
	}

	public boolean isAutomaticMoveEnabled() {
		return _automaticMoveEnabled;
	}

	public void setAutomaticMoveEnabled(boolean automaticMoveEnabled) {
		_automaticMoveEnabled = automaticMoveEnabled;
	}

	public boolean isIgnoreRotationEnabled() {
		return _ignoreRotationEnabled;
	}

	public void setIgnoreRotationEnabled(boolean ignoreRotationEnabled) {
		_ignoreRotationEnabled = ignoreRotationEnabled;
	}

	public List<Double> getApproachRetractPose() {
		return _approachRetractPose;
	}

	public void setApproachRetractPose(List<Double> approachRetractPose) {
		_approachRetractPose = approachRetractPose;
	}

	public List<Double> getTargetPickPose() {
		return _targetPickPose;
	}

	public void setTargetPickPose(List<Double> targetPickPose) {
		_targetPickPose = targetPickPose;
	}

	public boolean isCalibrationChangedAcknowledged() {
		return _calibrationChangedAcknowledged;
	}

	public void setCalibrationChangedAcknowledged(
			boolean calibrationChangedAcknowledged) {
		_calibrationChangedAcknowledged = calibrationChangedAcknowledged;
	}

	public boolean isInvalidCalibrationAcknowledged() {
		return _invalidCalibrationAcknowledged;
	}

	public void setInvalidCalibrationAcknowledged(
			boolean invalidCalibrationAcknowledged) {
		_invalidCalibrationAcknowledged = invalidCalibrationAcknowledged;
	}

	public boolean isDistanceCameraWorkplaneChangedAcknowledged() {
		return _distanceCameraWorkplaneChangedAcknowledged;
	}

	public void setDistanceCameraWorkplaneChangedAcknowledged(
			boolean distanceCameraWorkplaneChangedAcknowledged) {
		_distanceCameraWorkplaneChangedAcknowledged = distanceCameraWorkplaneChangedAcknowledged;
	}

	public Checksum getCalibrationChecksum() {
		return _calibrationChecksum;
	}

	public void setCalibrationChecksum(Checksum calibrationChecksum) {
		_calibrationChecksum = calibrationChecksum;
	}

	public int getDistanceCameraWorkPlaneInCalibration() {
		return _distanceCameraWorkPlaneInCalibration;
	}

	public void setDistanceCameraWorkPlaneInCalibration(
			int distanceCameraWorkplaneInCalibration) {
		_distanceCameraWorkPlaneInCalibration = distanceCameraWorkplaneInCalibration;
	}

	/**
	 * For example, 0 gives false and 350 gives true.
	 */
	public boolean isDistanceCameraWorkPlaneInCalibrationValid() {
		return _distanceCameraWorkPlaneInCalibration != 0;
	}

	/**
	 * Each pose list gets its own ArrayList filled with six zeros. The Arrays.asList source has a
	 * fixed size, so copying it lets the two lists be grown or changed independently.
	 */
	private void initializePoses() {
		List<Double> emptyList = Arrays.asList(0., 0., 0., 0., 0., 0.);

		_targetPickPose = Lists.newArrayList();
		_targetPickPose.addAll(emptyList);
		_approachRetractPose = Lists.newArrayList();
		_approachRetractPose.addAll(emptyList);

		// Both teaching reference frames start from AlbevanPose.zero().
		_featurePose = AlbevanPose.zero();
		_objectPose = AlbevanPose.zero();
	}
}
