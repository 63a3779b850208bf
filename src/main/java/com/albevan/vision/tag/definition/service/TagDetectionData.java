/*
 * Holds the result of one tag detection: six poses, the tag's image rectangle, the camera's angle
 * and distance to the tag plane, and a score. Every field is final and set once by the
 * constructor. The getters hand back the stored references unchanged, so a caller that changes the
 * returned Rectangle also changes the one held here.
 */
package com.albevan.vision.tag.definition.service;

import com.albevan.robot.core.AlbevanPose;

import java.awt.Rectangle;

public class TagDetectionData {

    private final AlbevanPose _tagPose;
    private final AlbevanPose _centeredCameraPose;
    private final AlbevanPose _centeredCameraTCP;
    private final AlbevanPose _alignedTagPose;
    private final AlbevanPose _alignedTagTCP;
    private final AlbevanPose _initialTagTCP;
    private final Rectangle _rectangle;
    private final int _cameraAngleWithTagPlane;
    private final int _cameraDistanceToTagPlane;
    private final int _detectionScore;

    /**
     * Six parameters in a row share the AlbevanPose type, so swapping two of them still compiles;
     * callers must keep this order.
     */
    public TagDetectionData(AlbevanPose tagPose,
                            AlbevanPose centeredCameraPose,
                            AlbevanPose centeredCameraTCP,
                            AlbevanPose alignedTagPose,
                            AlbevanPose alignedTagTCP,
                            AlbevanPose initialTagTCP,
                            Rectangle rectangle,
                            int cameraAngleWithTagPlane,
                            int cameraDistanceToTagPlane,
                            int detectionScore) {

        _tagPose = tagPose;
        _centeredCameraPose = centeredCameraPose;
        _centeredCameraTCP = centeredCameraTCP;
        _alignedTagPose = alignedTagPose;
        _alignedTagTCP = alignedTagTCP;
        _initialTagTCP = initialTagTCP;
        _rectangle = rectangle;
        _cameraAngleWithTagPlane = cameraAngleWithTagPlane;
        _cameraDistanceToTagPlane = cameraDistanceToTagPlane;
        _detectionScore = detectionScore;
    }

    public Rectangle getRectangle() {
        return _rectangle;
    }

    public int getCameraAngleWithTagPlane() {
        return _cameraAngleWithTagPlane;
    }

    public int getCameraDistanceToTagPlane() {
        return _cameraDistanceToTagPlane;
    }

    /**
     * The getter name differs from the field; it returns the detectionScore constructor argument.
     */
    public int getTagDetectionScore() {
        return _detectionScore;
    }

    public AlbevanPose getTagPose() {
        return _tagPose;
    }

    public AlbevanPose getCenteredCameraPose() {
        return _centeredCameraPose;
    }

    public AlbevanPose getCenteredCameraTCP() {
        return _centeredCameraTCP;
    }

    public AlbevanPose getAlignedTagPose() {
        return _alignedTagPose;
    }

    public AlbevanPose getAlignedTagTCP() {
        return _alignedTagTCP;
    }

    public AlbevanPose getInitialTagTCP() {
        return _initialTagTCP;
    }
}
