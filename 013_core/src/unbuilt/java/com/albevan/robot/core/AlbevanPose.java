/*
 * Stores a six-value pose as two immutable Commons Math vectors: a position (x, y, z) and a
 * rotation vector (rx, ry, rz). The rotation vector's direction is the axis and its length is the
 * angle. Constructors accept six doubles, vectors, an AngleAxis, a Vector6D, or a six-element
 * array or list. The array, list and Vector6D exports use the order x, y, z, rx, ry, rz, and the
 * map export uses those names as keys. Exact equality compares all six values through
 * Double.compare, while the epsilon overloads compare positions per axis and rotations by the
 * angle between them.
 */
package com.albevan.robot.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.geometry.euclidean.threed.Rotation;
import org.apache.commons.math3.geometry.euclidean.threed.RotationConvention;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

/**
 *  Holds a 6 axis pose: a position vector and a rotation vector.
 */
public class AlbevanPose {

    /**
     * Required size for array and list input; both of those constructors reject any other length
     * with IllegalArgumentException.
     */
    private static final int POSE_AXIS_COUNT = 6;
    private final Vector3D _position;
    private final Vector3D _rotation;

    /**
     * Delegates to the copy constructor with zero(), so a new pose holds a zero position and a
     * zero rotation.
     */
    public AlbevanPose() {
        this(zero());
    }

    public AlbevanPose(double x, double y, double z, double rx, double ry, double rz) {
        _position = new Vector3D(x, y, z);
        _rotation = new Vector3D(rx, ry, rz);
    }

    public AlbevanPose(Vector3D positionVector, Vector3D rotationVector) {
        _position = positionVector;
        _rotation = rotationVector;
    }

    /**
     * The AngleAxis is flattened to axis times angle, so an angle of 0 yields the zero rotation
     * vector whatever the axis.
     */
    public AlbevanPose(Vector3D positionVector, AngleAxis angleAxis) {
        _position = positionVector;
        _rotation = angleAxis.getRotationVector();
    }

    /**
     * The first half of the Vector6D becomes the position and the second half becomes the
     * rotation.
     */
    public AlbevanPose(Vector6D spatialVector) {
        _position = spatialVector.getFirstHalf();
        _rotation = spatialVector.getSecondHalf();
    }

    /**
     * Shares the other pose's vectors; Vector3D is immutable, so sharing them is enough.
     */
    public AlbevanPose(AlbevanPose albevanPose) {
        _position = albevanPose.getPositionVector();
        _rotation = albevanPose.getRotationVector();
    }

    /**
     * Indexes 0 to 2 fill the position and 3 to 5 the rotation, e.g. {1, 2, 3, 0, 0, 1.57} is
     * position (1, 2, 3) with rotation vector (0, 0, 1.57).
     */
    public AlbevanPose(double[] positionArray) {
        if (positionArray.length == POSE_AXIS_COUNT) {
            _position = new Vector3D(positionArray[0], positionArray[1], positionArray[2]);
            _rotation = new Vector3D(positionArray[3], positionArray[4], positionArray[5]);
        } else {
            throw new IllegalArgumentException("Array length doesn't correspond to pose axis count");
        }
    }

    /**
     * Uses the same layout as the array constructor; a null element fails when it is unboxed to
     * double.
     */
    public AlbevanPose(List<Double> list) {
        if (list.size() == POSE_AXIS_COUNT) {
            _position = new Vector3D(list.get(0), list.get(1), list.get(2));
            _rotation = new Vector3D(list.get(3), list.get(4), list.get(5));
        } else {
            throw new IllegalArgumentException("List length doesn't correspond to pose axis count");
        }
    }

    public static AlbevanPose zero() {
        return new AlbevanPose(0, 0, 0, 0, 0, 0);
    }

    public double[] toArray() {
        return new double[] {getX(), getY(), getZ(), getRx(), getRy(), getRz()};
    }

    public Double[] toDoubleArray() {
        return new Double[] {getX(), getY(), getZ(), getRx(), getRy(), getRz()};
    }

    /**
     * Arrays.asList gives a fixed-size list, so set works but add or remove throws.
     */
    public List<Double> toList() {
        return Arrays.asList(getX(), getY(), getZ(), getRx(), getRy(), getRz());
    }

    public Vector6D toSpatialVector() {
        return new Vector6D(_position, _rotation);
    }

    /**
     * Built fresh on each call with the keys x, y, z, rx, ry, rz, so callers may change the map
     * without touching the pose.
     */
    public Map<String, Double> toMap() {
        return new HashMap<String, Double>() {{
            put("x", getX());
            put("y", getY());
            put("z", getZ());
            put("rx", getRx());
            put("ry", getRy());
            put("rz", getRz());
        }};
    }

    public double getX() {
        return _position.getX();
    }

    public double getY() {
        return _position.getY();
    }

    public double getZ() {
        return _position.getZ();
    }

    public double getRx() {
        return _rotation.getX();
    }

    public double getRy() {
        return _rotation.getY();
    }

    public double getRz() {
        return _rotation.getZ();
    }

    public Vector3D getPositionVector() {
        return _position;
    }

    public Vector3D getRotationVector() {
        return _rotation;
    }

    /**
     * Splits the rotation vector into its length (the angle) and unit direction (the axis), e.g.
     * (0, 0, 2) gives angle 2 about (0, 0, 1).
     */
    public AngleAxis getAngleAxis() {
        double angle = _rotation.getNorm();
        Vector3D axis;
        // A zero vector has no direction and normalize would throw, so the zero rotation is
        // reported as angle 0 about +X.
        if (angle > 0) {
            axis = _rotation.normalize();
        }
        else {
            axis = Vector3D.PLUS_I;
        }
        return new AngleAxis(angle, axis);
    }

    @Override
    public String toString() {

        return String.format("Position=%s, Rotation=%s", _position.toString(), _rotation.toString());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Using instanceof lets subclasses compare equal, unlike the getClass checks in Vector6D
        // and AngleAxis.
        if (!(other instanceof AlbevanPose)) return false;

        AlbevanPose that = (AlbevanPose) other;

        // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself, which
        // matches the bit patterns hashed by Arrays.hashCode in hashCode.
        if (Double.compare(that.getX(), getX()) != 0) return false;
        if (Double.compare(that.getY(), getY()) != 0) return false;
        if (Double.compare(that.getZ(), getZ()) != 0) return false;
        if (Double.compare(that.getRx(), getRx()) != 0) return false;
        if (Double.compare(that.getRy(), getRy()) != 0) return false;

        if (Double.compare(that.getRz(), getRz()) != 0) return false;

        return true;

    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toArray());
    }

    /**
     * Applies one tolerance both to position, in the units of x, y, z, and to the rotation angle.
     */
    public boolean equals(AlbevanPose other, double epsilon) {
        return equals(other, epsilon, epsilon);
    }

    /**
     * A position axis matches when its difference is at most positionEpsilon, so a difference
     * exactly equal to positionEpsilon still passes.
     */
    public boolean equals(AlbevanPose other, double positionEpsilon, double angleEpsilon) {

        if (other == null) return false;

        if (isDifferenceSuperiorToEpsilon(getX(), other.getX(), positionEpsilon)) return false;
        if (isDifferenceSuperiorToEpsilon(getY(), other.getY(), positionEpsilon)) return false;
        if (isDifferenceSuperiorToEpsilon(getZ(), other.getZ(), positionEpsilon)) return false;

        return areOrientationVectorsClose(_rotation, other.getRotationVector(), angleEpsilon);
    }

    private boolean isDifferenceSuperiorToEpsilon(double a, double b, double delta) {
        return Math.abs(a - b) > delta;
    }

    /**
     * Turns each rotation vector into a Rotation and compares the angle, in [0, π], of the
     * relative rotation between them; it must be strictly below delta.
     */
    private boolean areOrientationVectorsClose(Vector3D orientation1, Vector3D orientation2, double delta) {
        // Two zero vectors are both the identity rotation and are accepted without consulting
        // delta.
        if ((orientation1.getNorm() == 0) && (orientation2.getNorm() == 0)) {
            return true;
        }
        if ((orientation1.getNorm() != 0) && (orientation2.getNorm() != 0)) {
            Rotation rotationVector = new Rotation(orientation1.normalize(), orientation1.getNorm(), RotationConvention.VECTOR_OPERATOR);
            Rotation rotationVector2 = new Rotation(orientation2.normalize(), orientation2.getNorm(), RotationConvention.VECTOR_OPERATOR);
            return (Rotation.distance(rotationVector, rotationVector2) < delta);
        }
        // Reached only when exactly one vector is zero, which is rejected whatever delta is, even
        // if the other vector is very short.
        return false;
    }
}
