package com.albevan.vision.serialization.hack;

import java.io.Serializable;
import java.util.List;

import javax.swing.Icon;

/**
 * Store calibration data
 */
public class OldCalibrationDataImpl implements Serializable {

    /*
        Snapshot
     */
    private String feature_name;
    private List<Double> search_pose_cart;
    private List<Double> search_pose_joint;
    private Icon search_position_snapshot;

    /*
        Calibration
     */
    private OldVisionContextCalibrationImpl data;

    /**
     * @return the search position name
     */
    public String getSnapshotPositionFeatureName() {
        return feature_name;
    }

    /**
     * @return The search pose in cartesian
     */
    public List<Double> getSearchPoseCartesian() {
        return search_pose_cart;
    }

    /**
     * @return The search position in joint
     */
    public List<Double> getSearchPoseJoint() {
        return search_pose_joint;
    }

    /**
     * @return The snapshot taken at the search position
     */
    public Icon getSearchPositionSnapshot() {
        return search_position_snapshot;
    }

    /**
     * @return the vision server calibration data
     */
    public OldVisionContextCalibrationImpl getData() {
        return data;
    }

    /**
     * @param featureName the search position name to set
     */
    public void setFeatureName(String featureName) {
        this.feature_name = featureName;
    }

    /**
     * @param searchPoseCart the search pose cart to set
     */
    public void setSearchPoseCartesian(List<Double> searchPoseCart) {
        this.search_pose_cart = searchPoseCart;
    }

    /**
     * @param searchPoseJoint the search pose joint to set
     */
    public void setSearchPoseJoint(List<Double> searchPoseJoint) {
        this.search_pose_joint = searchPoseJoint;
    }

    /**
     * @param searchPositionSnapshot the search position image to set
     */
    public void setSearchPositionSnapshot(Icon searchPositionSnapshot) {
        this.search_position_snapshot = searchPositionSnapshot;
    }

    /**
     * @param data data to set
     */
    public void setData(OldVisionContextCalibrationImpl data) {
        this.data = data;
    }
}
