/*
 * Pairs a rotation angle with an axis whose length is checked on construction, and converts the
 * pair to a rotation vector (the axis scaled by the angle). The inverse keeps the axis and negates
 * the angle.
 */
package com.albevan.robot.core;

import org.apache.commons.math3.exception.MathArithmeticException;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class AngleAxis {

    /**
     * Tolerance around 1 for the axis length check, so the accepted norm range is [1 - 1e-15, 1 +
     * 1e-15].
     */
    private static final double DELTA = 1e-15;
    private static final double MINIMUM_NORM = 1 - DELTA;
    private static final double MAXIMUM_NORM = 1 + DELTA;

    private final Vector3D _axis;
    private final double _angle;

    /**
     * Any axis whose norm falls outside that range, including the zero vector, throws
     * MathArithmeticException; the angle itself is not restricted.
     */
    public AngleAxis(double angle, Vector3D axis) {
        _angle = angle;
        if (axis.getNorm() < MINIMUM_NORM ||
            axis.getNorm() > MAXIMUM_NORM) {
            throw new MathArithmeticException();
        }
        _axis = axis;
    }

    public double getAngle() {

        return _angle;
    }

    public Vector3D getAxis() {

        return _axis;
    }

    /**
     * E.g. angle 0.5 with axis (0, 1, 0) gives (0, 0.5, 0).
     */
    public Vector3D getRotationVector() {
        return getAxis().scalarMultiply(getAngle());
    }

    public AngleAxis getInverse() {
        return new AngleAxis(-_angle, _axis);
    }

    @Override
    public int hashCode() {
        int result = _axis != null ? _axis.hashCode() : 0;
        long temp = Double.doubleToLongBits(getAngle());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AngleAxis that = (AngleAxis) o;

        if (Double.compare(that.getAngle(), getAngle()) != 0) return false;
        if (Double.compare(that.getAxis().getX(), _axis.getX()) != 0) return false;
        if (Double.compare(that.getAxis().getY(), _axis.getY()) != 0) return false;
        if (Double.compare(that.getAxis().getZ(), _axis.getZ()) != 0) return false;
        return Double.compare(that.getAxis().getZ(), _axis.getZ()) == 0;
    }

}
