package com.albevan.vision.serialization.hack;

import java.io.Serializable;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.http.message.BasicNameValuePair;

/**
 * Store vision model data.
 * This class is always a POJO
 */
public class OldVisionModelDataImpl implements Serializable {

    /*
        Vision Server
     */
    private OldVisionContextLearningImpl vision_server_data;

    /*
        Snapshot
     */
    private String feature_name;
    private List<Double> feature_pose;
    private List<Double> object_pose;
    private ImageIcon model_snapshot;

    /*
        Calibration
     */
    private OldCalibrationDataImpl calibration;

    /*
        Model Data
     */
    private OldTeachMethod teachMethod;
    private List<BasicNameValuePair> parametricParameters;

    /**
     * @return the Vision Context Server data
     */
    public OldVisionContextLearningImpl getVisionContext() {
        return vision_server_data;
    }

    /**
     * @return Taken snapshot pose in Cartesian coordinates
     */
    public List<Double> getFeatureTeachingReferenceFrame() {
        return feature_pose;
    }

    /**
     * @return The Object pose taken during the models acquisition
     */
    public List<Double> getObjectTeachingReferenceFrame() {
        return object_pose;
    }

    /**
     * @return The name under which the feature was taken
     */
    public String getFeatureTeachingName() {
        return feature_name;
    }

    /**
     * @return The snapshot taken during the models acquisition
     */
    public ImageIcon getModelSnapshot() {
        return model_snapshot;
    }

    /**
     * @return The calibration data used by Vision Server
     */
    public OldCalibrationDataImpl getCalibrationData() {
        return calibration;
    }

    /**
     * @return The method to teach of the model
     */
    public OldTeachMethod getTeachMethod() {
        return teachMethod;
    }

    /**
     * @return The parametric parameters, set during the acquisition of the model
     */
    public List<BasicNameValuePair> getParametricParameters() {
        return parametricParameters;
    }

    /**
     * @param visionContext the Vision Context structure to set
     */
    public void setVisionContext(OldVisionContextLearningImpl visionContext) {
        this.vision_server_data = visionContext;
    }

    /**
     * @param featureName the feature name to set
     */
    public void setFeatureTeachingName(String featureName) {
        this.feature_name = featureName;
    }

    /**
     * @param featurePose the snapshot pose to set
     */
    public void setFeatureTeachingReferenceFrame(List<Double> featurePose) {
        this.feature_pose = featurePose;
    }

    /**
     * @param objectPose the object pose to set
     */
    public void setObjectTeachingReferenceFrame(List<Double> objectPose) {
        this.object_pose = objectPose;
    }

    /**
     * @param modelSnapshot the model snapshot to set
     */
    public void setModelSnapshot(ImageIcon modelSnapshot) {
        this.model_snapshot = modelSnapshot;
    }

    /**
     * @param calibrationData the calibration data to set
     */
    public void setCalibrationData(OldCalibrationDataImpl calibrationData) {
        this.calibration = calibrationData;
    }

    /**
     * @param teachMethod the teach method to set
     */
    public void setTeachMethod(OldTeachMethod teachMethod) {
        this.teachMethod = teachMethod;
    }

    /**
     * @param parametricParameters the parametric parameters to set
     */
    public void setParametricParameters(List<BasicNameValuePair> parametricParameters) {
        this.parametricParameters = parametricParameters;
    }
}
