/*
 * Holds one stored calibration: its feature name, Cartesian and joint search poses, a snapshot
 * icon, the vision context, the camera identifier and the camera-to-workplane distance.
 * getChecksum computes a CRC32 over these fields on demand while the current checksum is invalid.
 * The setters do not reset the checksum, so updateChecksum has to be called again after later
 * changes for the checksum to cover them.
 */
package com.albevan.vision.calibration.data;

import com.albevan.vision.Utilities.Checksum;
import com.albevan.vision.gui.AlbevanVisionStyle;

import java.awt.Image;
import java.util.List;
import java.util.zip.CRC32;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CalibrationData{

	// if set to zero, there is no distance between camera and workplane.
	public static final int INVALID_CAMERA_WORKPLANE_DISTANCE = 0;

	private String feature_name;

	private List<Double> search_pose_cart;
    private List<Double> search_pose_joint;
	private Icon search_position_snapshot;
	
	private VisionContextCalibration data;

	private String _uniqueCameraID;

	private Checksum _checksum = Checksum.invalid();

	private int _distanceCameraWorkPlane = INVALID_CAMERA_WORKPLANE_DISTANCE;

	public void setFeatureName(String name) {
		feature_name = name;
	}
	
	public void setSearchPoseCartesian(List<Double> pose) {
		search_pose_cart = pose;
	}

    public void setSearchPoseJoint(List<Double> joints) {
        search_pose_joint = joints;
    }

	/**
	 * Stores a smoothly rescaled copy at SNAPSHOT_DIMENSION rather than the icon that was passed
	 * in.
	 */
	public void setSearchPositionSnapshot(ImageIcon icon) {
		search_position_snapshot = new ImageIcon(icon.getImage().getScaledInstance(AlbevanVisionStyle.SNAPSHOT_DIMENSION.width, AlbevanVisionStyle.SNAPSHOT_DIMENSION.height, Image.SCALE_SMOOTH));
	}
	
	public void setData(VisionContextCalibration data) {
		this.data = data;
	}
	
	public String getSnapshotPositionFeatureName() {
		return feature_name;
	}
	
	public List<Double> getSearchPoseCartesian() {
		return search_pose_cart;
	}

    public List<Double> getSearchPoseJoint() {
        return search_pose_joint;
    }

	public Icon getSearchPositionSnapshot() {
		return search_position_snapshot;
	}
	
	public VisionContextCalibration getVisionContext() {
		return data;
	}
	
	/**
	 * The id is the vision context's name, so setData must have been called first.
	 */
	public String getCalibrationId()
	{
		return getVisionContext().getName();
	}

	public String getUniqueCameraID() {
		return _uniqueCameraID;
	}
	
	public void setUniqueCameraID(String uniqueCameraID) {
		_uniqueCameraID = uniqueCameraID;
	}
	
	/**
	 * A valid checksum supplied through setChecksum is returned as is, without recomputation.
	 */
	public Checksum getChecksum() {
		if (!_checksum.isValid()) {
			updateChecksum();
		}
		return _checksum;
	}

	public void setChecksum(Checksum checksum) {
		_checksum = checksum;
	}
	
	/**
	 * Feeds the CRC32, in order, with the feature name, the camera id when it is not null, both
	 * pose lists' string forms, and the vision context's text. The name, both poses and the data
	 * must all be set.
	 */
	public void updateChecksum() {
		final CRC32 checksum = new CRC32();
		checksum.update(feature_name.getBytes());
		if (_uniqueCameraID != null) {
			checksum.update(_uniqueCameraID.getBytes());
		}
		checksum.update(search_pose_cart.toString().getBytes());
        checksum.update(search_pose_joint.toString().getBytes());
		checksum.update(data.toString().getBytes());
		_checksum = new Checksum(checksum.getValue());
	}

	public int getDistanceCameraWorkPlane() {
		return _distanceCameraWorkPlane;
	}

	public void setDistanceCameraWorkPlane(int _distanceCameraWorkPlane) {
		this._distanceCameraWorkPlane = _distanceCameraWorkPlane;
	}

	public boolean isDistanceCameraWorkplaneValid(){
		return _distanceCameraWorkPlane != INVALID_CAMERA_WORKPLANE_DISTANCE;
	}
}
