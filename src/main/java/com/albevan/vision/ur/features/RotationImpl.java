/*
 * Immutable rx, ry, rz rotation stored in radians. It offers raw getters, getters converted
 * through Angle.Unit, and a per-component tolerance comparison against another Rotation.
 */
package com.albevan.vision.ur.features;

import com.ur.urcap.api.domain.value.Rotation;
import com.ur.urcap.api.domain.value.simple.Angle;

public class RotationImpl implements Rotation {

    private final double _rx;
    private final double _ry;
    private final double _rz;

    public RotationImpl(double rx, double ry, double rz) {
        _rx = rx;
        _ry = ry;
        _rz = rz;
    }

    @Override
    public double getRX() {
        return _rx;
    }

    @Override
    public double getRY() {
        return _ry;
    }

    @Override
    public double getRZ() {
        return _rz;
    }

    public double getRX(Angle.Unit unit) {
        return unit.fromRadians(_rx);
    }

    public double getRY(Angle.Unit unit) {
        return unit.fromRadians(_ry);
    }

    public double getRZ(Angle.Unit unit) {
        return unit.fromRadians(_rz);
    }

    public boolean epsilonEquals(Rotation other, double epsilon, Angle.Unit unit) {
        // A null rotation compares unequal instead of throwing.
        if (other == null) {
            return false;
        }
        // The tolerance arrives in the caller's unit and is moved to radians to match the stored
        // values, e.g. 1 degree becomes about 0.01745.
        epsilon = unit.toRadians(epsilon);
        // Components are compared one at a time as plain numbers against the same converted
        // tolerance.
        if (isDifferenceSuperiorToDelta(getRX(), other.getRX(), epsilon)) {
            return false;
        }
        if (isDifferenceSuperiorToDelta(getRY(), other.getRY(), epsilon)) {
            return false;
        }
        return !isDifferenceSuperiorToDelta(getRZ(), other.getRZ(), epsilon);
    }


    /**
     * The comparison is strict, so a difference equal to delta still passes.
     */
    private boolean isDifferenceSuperiorToDelta(double a, double b, double delta) {
        return Math.abs(a - b) > delta;
    }
}
