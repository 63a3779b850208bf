/*
 * Adapts an AlbevanPose to the URCap Pose interface. Position comes from x, y, z and rotation from
 * rx, ry, rz. Unit-converted reads go through PositionImpl and RotationImpl, which treat the
 * stored numbers as metres and radians. Tolerance comparisons rebuild an AlbevanPose from the
 * other pose's array and hand the check to AlbevanPose.equals.
 */
package com.albevan.vision.ur.features;

import com.albevan.robot.core.AlbevanPose;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.Position;
import com.ur.urcap.api.domain.value.Rotation;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

/**
 * Pose that wraps a AlbevanPose. Each call to getPosition or getRotation builds a new value object
 * from it.
 */
public class PoseImpl implements Pose {

    private AlbevanPose _pose;

    public PoseImpl(double x, double y, double z, double rx, double ry, double rz) {
        _pose = new AlbevanPose(x, y, z, rx, ry, rz);
    }

    /**
     * Keeps the given reference. A null pose makes every accessor throw NullPointerException on
     * first use.
     */
    public PoseImpl(AlbevanPose pose) {
        _pose = pose;
    }

    public Position getPosition() {
        return new PositionImpl(_pose.getX(), _pose.getY(), _pose.getZ());
    }

    public Rotation getRotation() {
        return new RotationImpl(_pose.getRx(), _pose.getRy(), _pose.getRz());
    }

    @Override
    public double[] toArray() {
        // Order is x, y, z, rx, ry, rz. The epsilonEquals methods rebuild a AlbevanPose from this
        // order.
        return new double[] {_pose.getX(), _pose.getY(), _pose.getZ(), _pose.getRx(), _pose.getRy(), _pose.getRz()};
    }

    /**
     * Example: a stored x of 0.25 read in millimetres gives 250 in the first slot, while the
     * rotation slots use the chosen angle unit.
     */
    public double[] toArray(Length.Unit lengthUnit, Angle.Unit angleUnit) {
        Position position = getPosition();
        Rotation rotation = getRotation();
        return new double[] {position.getX(lengthUnit), position.getY(lengthUnit), position.getZ(lengthUnit),
                rotation.getRX(angleUnit), rotation.getRY(angleUnit), rotation.getRZ(angleUnit)};
    }

    /**
     * Depends on other.toArray using the same x, y, z, rx, ry, rz order. The single epsilon is
     * passed on unconverted.
     */
    public boolean epsilonEquals(Pose other, double epsilon) {
        AlbevanPose otherPose = new AlbevanPose(other.toArray());
        return _pose.equals(otherPose, epsilon);
    }

    public boolean epsilonEquals(Pose other, double lengthEpsilon, Length.Unit lengthUnit, double angleEpsilon,
            Angle.Unit angleUnit) {
        AlbevanPose otherPose = new AlbevanPose(other.toArray());
        // Tolerances are converted to the stored units first, e.g. 5 millimetres becomes 0.005
        // metres and 1 degree about 0.01745 radians.
        return _pose.equals(otherPose, lengthUnit.toMeters(lengthEpsilon), angleUnit.toRadians(angleEpsilon));
    }

}
