/*
 * Describes one taught feature in the installation: its name, a main calibration feature name, a
 * thumbnail, the taught pose, the latest offset pose and find result, a server context, and far
 * and close snapshot poses. Setting the feature pose resets the last offset pose to match, so the
 * offset is zero until it is set again. The copy constructor builds a new server context and
 * rescales the thumbnail but shares pose references with the source. A close snapshot counts as
 * present only while its offset from the tag is non-null.
 */
package com.albevan.vision.tags;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.teaching.data.VisionModelData;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;

public class InstallationTagData implements VisionModelData {

	/**
	 * Used as both the initial feature pose and the initial offset pose, so a new tag starts with
	 * zero offset.
	 */
	public static final AlbevanPose INITIAL_FEATURE_POSE = AlbevanPose.zero();
	public static final int FAR_SNAPSHOT_CAMERA_SETTINGS_ID = 0;
	public static final int CLOSE_SNAPSHOT_CAMERA_SETTINGS_ID = 1;

	/**
	 * Every image passed to setThumbnail is scaled to 160 by 120, whatever its aspect ratio.
	 */
	private static Dimension THUMBNAIL_SIZE = new Dimension(160, 120);

	private String _featureName;

	private String _mainCalibrationFeatureName;

	private ImageIcon _thumbnail;

	private AlbevanPose _featurePose;

	/**
	 * Equals _featurePose whenever no offset is in effect (see setZeroOffset).
	 */
	private AlbevanPose _lastOffsetFeaturePose;

	private boolean _isLastFindSuccessful;

	private TagServerContext _tagServerContext;

	/**
	 * This and the snapshot poses below stay null after the default constructor; only the
	 * close-snapshot offset gives null a meaning, in isCloseSnapshotExisting.
	 */
	private AlbevanPose _farSnapshotJointPosition;

	//Offset of close snapshot relative to where the far snapshot recognized the tag
	private AlbevanPose _closeSnapshotOffsetFromTag;
	
	private AlbevanPose _lastCloseSnapshotJointPosition;
	
	private AlbevanPose _lastFarTagPose;

	private AlbevanPose _lastCloseTagPose;

	public InstallationTagData() {
		_featureName = "";
		_mainCalibrationFeatureName = "";
		// Built directly rather than through setThumbnail, so the default image is not rescaled to
		// THUMBNAIL_SIZE.
		_thumbnail = new ImageIcon(AlbevanVisionStyle.getDefaultSnapshot());
		_tagServerContext = new TagServerContext();
		_featurePose = INITIAL_FEATURE_POSE;
		_lastOffsetFeaturePose = INITIAL_FEATURE_POSE;
		_isLastFindSuccessful = false;
	}
	
	public InstallationTagData(InstallationTagData other) {
		setFeatureName(other.getFeatureName());
		setMainCalibrationFeatureName(other.getMainCalibrationFeatureName());
		// Goes through setThumbnail, so the copy gets a freshly scaled 160 by 120 image; a null
		// source thumbnail makes getImage throw.
		setThumbnail(other.getThumbnail());
		// Assigned directly rather than through setFeaturePose, so the source's last offset pose
		// is kept instead of being reset.
		_featurePose = other.getFeaturePose();
		_lastOffsetFeaturePose = other.getLastOffsetFeaturePose();
		_isLastFindSuccessful = other.isLastFindSuccessful();
		// A new TagServerContext is built from the source's, so the copy does not hold the same
		// context instance.
		_tagServerContext = new TagServerContext(other.getServerContext());
		_farSnapshotJointPosition = other.getFarSnapshotJointPosition();
		_closeSnapshotOffsetFromTag = other.getCloseSnapshotOffsetFromTag();
		_lastCloseSnapshotJointPosition = other.getLastCloseSnapshotJointPosition();
		_lastFarTagPose = other.getLastFarTagPose();
		_lastCloseTagPose = other.getLastCloseTagPose();
	}

	public void setFeatureName(String name) {
		_featureName = name;
	}

	public void setMainCalibrationFeatureName(String name) {
		_mainCalibrationFeatureName = name;
	}

	public void setThumbnail(ImageIcon thumbnail) {

		// getScaledInstance makes a new image at the fixed size: for example, 640 by 480 shrinks
		// to 160 by 120, and 200 by 100 is stretched to 160 by 120.
		_thumbnail = new ImageIcon(thumbnail.getImage().getScaledInstance(THUMBNAIL_SIZE.width, THUMBNAIL_SIZE.height, Image.SCALE_SMOOTH));
	}

	public String getFeatureName() {
		return _featureName;
	}

	public String getMainCalibrationFeatureName() { return _mainCalibrationFeatureName; }

	public AlbevanPose getFeaturePose() {
		return _featurePose;
	}

	public void setFeaturePose(AlbevanPose pose) {
		// Teaching a pose resets the offset: after setFeaturePose(p), getLastOffsetFeaturePose()
		// returns that same p.
		_featurePose = pose;
		setZeroOffset();
	}

	public AlbevanPose getLastOffsetFeaturePose() {
		return _lastOffsetFeaturePose;
	}

	public void setLastOffsetFeaturePose(AlbevanPose lastOffsetFeaturePose) {
		 _lastOffsetFeaturePose = lastOffsetFeaturePose;
	}

	public boolean isLastFindSuccessful() {
		return _isLastFindSuccessful;
	}

	public void setLastFindSuccessful(boolean isLastFindSuccessful) {
		_isLastFindSuccessful = isLastFindSuccessful;
	}

	public ImageIcon getThumbnail() {
		return _thumbnail;
	}

	public TagServerContext getServerContext() {
		return _tagServerContext;
	}

	public void setServerContext(TagServerContext tagServerContext) {
		_tagServerContext = tagServerContext;
	}

	public AlbevanPose getCloseSnapshotOffsetFromTag() {
		return _closeSnapshotOffsetFromTag;
	}

	public void setCloseSnapshotOffsetFromTag(AlbevanPose closeSnapshotOffsetFromTag) {
		_closeSnapshotOffsetFromTag = closeSnapshotOffsetFromTag;
	}
	
	public AlbevanPose getFarSnapshotJointPosition() {
		return _farSnapshotJointPosition;
	}

	public void setFarSnapshotJointPosition(AlbevanPose farSnapshotJointPosition) {
		_farSnapshotJointPosition = farSnapshotJointPosition;
	}
	
	/**
	 * Zero offset means the last offset pose holds the same reference as the feature pose, not a
	 * copy.
	 */
	public void setZeroOffset() {
		setLastOffsetFeaturePose(getFeaturePose());
	}
	
	/**
	 * Only a null check, so passing null to setCloseSnapshotOffsetFromTag removes the close
	 * snapshot.
	 */
	public boolean isCloseSnapshotExisting() {
		return _closeSnapshotOffsetFromTag != null;
	}

	public AlbevanPose getLastCloseSnapshotJointPosition() {
		return _lastCloseSnapshotJointPosition;
	}

	public void setLastCloseSnapshotJointPosition(AlbevanPose lastCloseSnapshotJointPosition) {
		_lastCloseSnapshotJointPosition = lastCloseSnapshotJointPosition;
	}

	public AlbevanPose getLastFarTagPose() {
		return _lastFarTagPose;
	}

	public void setLastFarTagPose(AlbevanPose lastFarTagPose) {
		_lastFarTagPose = lastFarTagPose;
	}

	public AlbevanPose getLastCloseTagPose() {
		return _lastCloseTagPose;
	}

	public void setLastCloseTagPose(AlbevanPose lastCloseTagPose) {
		_lastCloseTagPose = lastCloseTagPose;
	}
}
