/*
 * Holds a vision server tag detection reply that Gson fills from JSON. Each pose is kept as a raw
 * list of doubles and the bounding box as four integers. The bounding box getter and setter
 * convert between that list and a java.awt.Rectangle. createTagDetectionDataFromResponse wraps
 * every pose in AlbevanPose and bundles them with the box, angle, distance and score into
 * TagDetectionData. TagClient's processTag and detectTag both deserialize their replies into this
 * type.
 */
package com.albevan.vision.tag.definition.client;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.tag.definition.service.TagDetectionData;

import java.awt.Rectangle;
import java.util.List;

public class TagDetectionResponse extends BasicVisionServerResponse {

    /**
     * The order is x, y, width, height. getBoundingBox reads indices 0 to 3, so a list with fewer
     * than four entries throws IndexOutOfBoundsException.
     */
    @SerializedName("boundingBox")
    private List<Integer> _boundingBox;

    @SerializedName("tagPoseInRobotBase")
    private List<Double> _tagPose;

    @SerializedName("centeredCameraPose")
    private List<Double> _centeredCameraPose;

    @SerializedName("centeredCameraTCP")
    private List<Double> _centeredCameraTCP;

    @SerializedName("alignedTagPose")
    private List<Double> _alignedTagPose;

    @SerializedName("alignedTagTCP")
    private List<Double> _alignedTagTCP;

    /**
     * Has a setter but no getter. It is read only when TagDetectionData is built.
     */
    @SerializedName("initialTagTCP")
    private List<Double> _initialTagTCP;

    /**
     * This and the other int fields stay 0 when the JSON leaves them out.
     */
    @SerializedName("distanceFromCameraInMm")
    private int _distanceFromCameraInMm;

    @SerializedName("cameraAngle")
    private int _cameraAngle;

    @SerializedName("detectionScore")
    private int _tagDetectionScore;

    public Rectangle getBoundingBox() {
        // Example: the list [10, 20, 300, 150] gives a rectangle at (10, 20) that is 300 wide and
        // 150 high. A null list throws NullPointerException.
        Rectangle rect = new Rectangle(_boundingBox.get(0), _boundingBox.get(1), _boundingBox.get(2),
                _boundingBox.get(3));
        return rect;
    }

    public void setBoundingBox(Rectangle boundingBox) {
        // Replaces the list instead of editing it, so a list shared with another object is left
        // untouched.
        _boundingBox = Lists.newArrayList();
        // getX and the other getters return doubles. A Rectangle holds integer values, so the int
        // casts lose nothing.
        _boundingBox.add((int) boundingBox.getX());
        _boundingBox.add((int) boundingBox.getY());
        _boundingBox.add((int) boundingBox.getWidth());
        _boundingBox.add((int) boundingBox.getHeight());
    }

    public int getDistanceFromCamera() {
        return _distanceFromCameraInMm;
    }

    public void setDistanceFromCamera(int distanceFromCamera) {
        _distanceFromCameraInMm = distanceFromCamera;
    }

    public int getCameraAngle() {
        return _cameraAngle;
    }

    public void setCameraAngle(int cameraAngle) {
        this._cameraAngle = cameraAngle;
    }

    public int getTagDetectionScore() {
        return _tagDetectionScore;
    }

    public void setTagDetectionScore(int tagDetectionScore) {
        this._tagDetectionScore = tagDetectionScore;
    }

    public List<Double> getTagPose() {
        return _tagPose;
    }

    public List<Double> getCenteredCameraPose() {
        return _centeredCameraPose;
    }

    public List<Double> getCenteredCameraTCP() {
        return _centeredCameraTCP;
    }

    public List<Double> getAlignedTagPose() {
        return _alignedTagPose;
    }

    public List<Double> getAlignedTagTCP() {
        return _alignedTagTCP;
    }

    public void setTagPose(List<Double> tagPose) {
        _tagPose = tagPose;
    }

    public void setCenteredCameraPose(List<Double> centeredCameraPose) {
        _centeredCameraPose = centeredCameraPose;
    }

    public void setCenteredCameraTCP(List<Double> centeredCameraTCP) {
        _centeredCameraTCP = centeredCameraTCP;
    }

    public void setAlignedTagPose(List<Double> alignedPose) {
        _alignedTagPose = alignedPose;
    }

    public void setAlignedTagTCP(List<Double> alignedPoseTCP) {
        _alignedTagTCP = alignedPoseTCP;
    }

    public void setInitialTagTCP(List<Double> initialTagTCP) {
        _initialTagTCP = initialTagTCP;
    }

    /**
     * Throws if boundingBox is missing. Each pose list goes to AlbevanPose exactly as received.
     * Note that the camera angle comes before the distance here.
     */
    public TagDetectionData createTagDetectionDataFromResponse() {
        return new TagDetectionData(new AlbevanPose(_tagPose), new AlbevanPose(_centeredCameraPose),
                new AlbevanPose(_centeredCameraTCP), new AlbevanPose(_alignedTagPose), new AlbevanPose(_alignedTagTCP),
                new AlbevanPose(_initialTagTCP), getBoundingBox(), _cameraAngle,_distanceFromCameraInMm ,
                _tagDetectionScore);
    }

    // Keeps the sign of the camera angle and returns its complement to 90 degrees.
    private int transformPointOfViewAngleToTagAngle(int cameraAngle) {
        // Example: 30 gives 1 * (90 - 30) = 60, -30 gives -60, and 0 gives 0 because signum is 0.
        // Past ±90 the sign flips, so 120 gives 1 * (90 - 120) = -30.
        return (int) Math.signum(cameraAngle) * (90 - Math.abs(cameraAngle));
    }
}
