/*
 * Holds six doubles as two Vector3D halves, in the same layout AlbevanPose uses for position and
 * rotation. Values come in as six doubles, two halves, an array or list of exactly six, or a
 * position plus an AngleAxis. They go out in the order first-half x, y, z, then second-half x, y,
 * z. Exact equality and hashCode use the six values bit for bit, isApprox compares them within a
 * tolerance, and string output goes through Vector6DFormat.
 */
package com.albevan.robot.core;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class Vector6D {

    /**
     * Array and list input must have exactly this many entries, and indexes from AXIS_COUNT / 2
     * upward read from the second half.
     */
    private static final int AXIS_COUNT = 6;

    private final Vector3D _firstHalf;
    private final Vector3D _secondHalf;

    public Vector6D(double x, double y, double z, double rx, double ry, double rz) {
        _firstHalf = new Vector3D(x, y, z);
        _secondHalf = new Vector3D(rx, ry, rz);
    }

    public Vector6D(Vector3D firstHalf, Vector3D secondHalf) {
        _firstHalf = firstHalf;
        _secondHalf = secondHalf;
    }

    /**
     * Shares the other vector's immutable halves.
     */
    public Vector6D(Vector6D vector6D) {
        _firstHalf = vector6D.getFirstHalf();
        _secondHalf = vector6D.getSecondHalf();
    }

    /**
     * Elements 0 to 2 become the first half and 3 to 5 the second; any other length throws before
     * either field is set.
     */
    public Vector6D(double[] array) {

        if (array.length != AXIS_COUNT) {
            throw new IllegalArgumentException("Array length doesn't correspond to pose axis count");
        }
        _firstHalf = new Vector3D(array[0], array[1], array[2]);
        _secondHalf = new Vector3D(array[3], array[4], array[5]);
    }

    /**
     * A null element fails when it is unboxed for the Vector3D constructor.
     */
    public Vector6D(List<Double> list) {

        if (list.size() != AXIS_COUNT) {
            throw new IllegalArgumentException("List length doesn't correspond to pose axis count");
        }
        _firstHalf = new Vector3D(list.get(0), list.get(1), list.get(2));
        _secondHalf = new Vector3D(list.get(3), list.get(4), list.get(5));
    }

    /**
     * Stores the axis scaled by the angle, the same vector AngleAxis.getRotationVector returns.
     */
    public Vector6D(Vector3D positionVector, AngleAxis angleAxis) {
        _firstHalf = positionVector;
        _secondHalf = angleAxis.getAxis().scalarMultiply(angleAxis.getAngle());
    }

    public static Vector6D zero() {
        return new Vector6D(0, 0, 0, 0, 0, 0);
    }

    /**
     * Valid indexes are 0 to 5; e.g. index 4 is not below 3, so it reads second-half element 4 - 3
     * = 1, the Y of the second half.
     */
    public double getValueAtindex(int index) {
        if (index < 0 || index > AXIS_COUNT - 1) {
            throw new IllegalArgumentException("Index must be between 0 and " + (AXIS_COUNT - 1));
        } else if (index < AXIS_COUNT / 2) {
            return _firstHalf.toArray()[index];
        } else {
            return _secondHalf.toArray()[index - AXIS_COUNT / 2];
        }
    }

    public Vector3D getFirstHalf() {
        return _firstHalf;
    }

    public Vector3D getSecondHalf() {
        return _secondHalf;
    }

    /**
     * Concatenates the halves into a new six-element array, first half first.
     */
    public double[] toArray() {
        return ArrayUtils.addAll(_firstHalf.toArray(), _secondHalf.toArray());
    }

    /**
     * Returns a fixed-size list from Arrays.asList, in the same order as toArray.
     */
    public List<Double> toList() {
        return Arrays.asList(_firstHalf.getX(), _firstHalf.getY(), _firstHalf.getZ(), _secondHalf.getX(), _secondHalf.getY(), _secondHalf.getZ());
    }

    /**
     * Null gives false. Each of the six components must differ by strictly less than delta, so a
     * delta of zero or less never matches, even for identical vectors. This differs from
     * AlbevanPose.equals with an epsilon, which accepts an equal difference.
     */
    public boolean isApprox(Vector6D other, double delta) {

        return !(other == null ||
                !isDifferenceLessThanDelta(_firstHalf.getX(), other._firstHalf.getX(), delta) ||
                !isDifferenceLessThanDelta(_firstHalf.getY(), other._firstHalf.getY(), delta) ||
                !isDifferenceLessThanDelta(_firstHalf.getZ(), other._firstHalf.getZ(), delta) ||
                !isDifferenceLessThanDelta(_secondHalf.getX(), other._secondHalf.getX(), delta) ||
                !isDifferenceLessThanDelta(_secondHalf.getY(), other._secondHalf.getY(), delta) ||
                !isDifferenceLessThanDelta(_secondHalf.getZ(), other._secondHalf.getZ(), delta));
    }

    /**
     * The comparison is strict, so a difference equal to delta fails.
     */
    private boolean isDifferenceLessThanDelta(double a, double b, double delta) {
        return Math.abs(a - b) < delta;
    }

    /**
     * Folds each component's doubleToLongBits into a hash with multiplier 31, so it agrees with
     * equals, which compares the same bit patterns through Double.compare.
     */
    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(_firstHalf.getX());
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(_firstHalf.getY());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(_firstHalf.getZ());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(_secondHalf.getX());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(_secondHalf.getY());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(_secondHalf.getZ());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain Vector6D.
        if (o == null || getClass() != o.getClass()) return false;

        Vector6D that = (Vector6D) o;

        if (Double.compare(that._firstHalf.getX(), _firstHalf.getX()) != 0) return false;
        if (Double.compare(that._firstHalf.getY(), _firstHalf.getY()) != 0) return false;
        if (Double.compare(that._firstHalf.getZ(), _firstHalf.getZ()) != 0) return false;
        if (Double.compare(that._secondHalf.getX(), _secondHalf.getX()) != 0) return false;
        if (Double.compare(that._secondHalf.getY(), _secondHalf.getY()) != 0) return false;
        return Double.compare(that._secondHalf.getZ(), _secondHalf.getZ()) == 0;
    }

    /**
     * Use toString(Vector6DFormat) for more flexibility over the output string
     *
     * @see com.albevan.robot.core.Vector6D#toString(Vector6DFormat)
     * @deprecated
     */
    @Override
    @Deprecated
    public String toString() {
        Vector6DFormat formatter = new Vector6DFormat("[", "]", ",");
        return formatter.format(this);
    }

    /**
     * Lets callers choose the prefix, suffix and separator, whereas the deprecated toString fixes
     * them to "[", "]" and ",".
     */
    public String toString(Vector6DFormat formatter) {
        return formatter.format(this);
    }
}
