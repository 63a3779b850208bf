/*
 * Immutable x, y, z position held in metres. It offers raw getters, getters converted through
 * Length.Unit.fromMeters, and a per-axis tolerance check against an AlbevanPose's position.
 */
package com.albevan.vision.ur.features;

import com.albevan.robot.core.AlbevanPose;
import com.ur.urcap.api.domain.value.Position;
import com.ur.urcap.api.domain.value.simple.Length;

public class PositionImpl implements Position {

    private final double _x;
    private final double _y;
    private final double _z;


    public PositionImpl(double x, double y, double z) {
        _x = x;
        _y = y;
        _z = z;
    }

    public double getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    public double getZ() {
        return _z;
    }

    /**
     * Example: a stored 0.25 read in millimetres returns 250.
     */
    public double getX(Length.Unit unit) {
        return unit.fromMeters(_x);
    }

    public double getY(Length.Unit unit) {
        return unit.fromMeters(_y);
    }

    public double getZ(Length.Unit unit) {
        return unit.fromMeters(_z);
    }

    public boolean epsilonEquals(Position other, double epsilon, Length.Unit unit) {
        return false;
    }

    /**
     * Compares this position to the position of the given pose within the given delta.
     */
    public boolean equals(AlbevanPose other, double positionEpsilon, double angleEpsilon) {
        // A null pose compares unequal instead of throwing.
        if (other == null) {
            return false;
        }
        // Each axis is tested on its own against the same tolerance, so this is a box test rather
        // than a distance. With epsilon 0.005, offsets of 0.004 on both x and y still match.
        if (isDifferenceSuperiorToDelta(getX(), other.getX(), positionEpsilon)) {
            return false;
        }
        if (isDifferenceSuperiorToDelta(getY(), other.getY(), positionEpsilon)) {
            return false;
        }
        return !isDifferenceSuperiorToDelta(getZ(), other.getZ(), positionEpsilon);
    }

    /**
     * The comparison is strict, so a difference exactly equal to delta still counts as a match.
     */
    private boolean isDifferenceSuperiorToDelta(double a, double b, double delta) {
        return Math.abs(a - b) > delta;
    }

}
