/*
 * Adapts poses between URCap value types and the core AlbevanPose type, with Guice supplying both
 * factories.
 */
package com.albevan.robot.ur.pose;

import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.AlbevanPoseFactory;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.Position;
import com.ur.urcap.api.domain.value.Rotation;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

/**
 * Converts between URCap Pose and AlbevanPose, using metres and radians in both directions so
 * values pass through without unit scaling.
 */
public class UrAlbevanPoseFactory {
    private final AlbevanPoseFactory _albevanPoseFactory;
    private final PoseFactory _urPoseFactory;

    @Inject
    public UrAlbevanPoseFactory(AlbevanPoseFactory albevanPoseFactory, PoseFactory urPoseFactory) {
        _albevanPoseFactory = albevanPoseFactory;
        _urPoseFactory = urPoseFactory;
    }

    public AlbevanPose fromUrPose(Pose pose) {
        Position position = pose.getPosition();
        Rotation rotation = pose.getRotation();
        // The values are passed in the order x, y, z, rx, ry, rz. For example, a pose at 0.1 m on
        // x with 1.57 rad about z becomes {0.1, 0, 0, 0, 0, 1.57}.
        return _albevanPoseFactory.fromArray(new double[]{position.getX(Length.Unit.M), position.getY(Length.Unit.M), position.getZ(Length.Unit.M),
                rotation.getRX(Angle.Unit.RAD), rotation.getRY(Angle.Unit.RAD), rotation.getRZ(Angle.Unit.RAD)});
    }

    /**
     * AlbevanPose fields are read as metres and radians, matching fromUrPose.
     */
    public Pose toUrPose(AlbevanPose albevanPose) {
        // Arguments follow createPose's order of x, y, z, rx, ry, rz, then the length and angle
        // units. Swapping two getters would silently move a value onto another axis.
        return _urPoseFactory.createPose(albevanPose.getX(), albevanPose.getY(), albevanPose.getZ(), albevanPose.getRx(), albevanPose.getRy(),
                albevanPose.getRz(), Length.Unit.M, Angle.Unit.RAD);
    }
}
