package com.albevan.robot.core;

import com.google.gson.annotations.JsonAdapter;
import com.albevan.robot.core.json.AlbevanPoseJsonAdapter;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.geometry.euclidean.threed.Rotation;
import org.apache.commons.math3.geometry.euclidean.threed.RotationConvention;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

/**
 * Immutable pose: both fields are final and Vector3D is immutable, so instances and their vectors
 * can be shared freely. The JSON form is defined by AlbevanPoseJsonAdapter.
 */
@JsonAdapter(AlbevanPoseJsonAdapter.class)
public class AlbevanPose {
    private static final int POSE_AXIS_COUNT = 6;
    /**
     * Tolerance used by equals(Object). The same value is applied to meters and to radians.
     */
    private static final double DEFAULT_EPSILON = 1E-9;

    private final Vector3D _position;
    private final Vector3D _rotation;

    /**
     * Default constructor filling the fields with zeros
     */
    public AlbevanPose() {
        this(zero());
    }

    /**
     * A AlbevanPose represents an Euclidean coordinate system "transform" containing :
     * <ul>
     * <li>Position coordinates (x, y, z) expressed in meters</li>
     * <li>Rotation coordinates (rx, ry, rz) representing a rotation vector following the
     * axis-angle representation scheme, expressed in radians.</li>
     * </ul>
     *
     * @param x position in x (meters)
     * @param y position in y (meters)
     * @param z position in z (meters)
     * @param rx rotation around x (in radians)
     * @param ry rotation around y (in radians)
     * @param rz rotation around z (in radians)
     */
    public AlbevanPose(double x, double y, double z, double rx, double ry, double rz) {
        this._position = new Vector3D(x, y, z);
        this._rotation = new Vector3D(rx, ry, rz);
    }


    /**
     * A AlbevanPose represents an Euclidean coordinate system "transform" containing :
     * <ul>
     * <li>Position coordinates (x, y, z) expressed in meters</li>
     * <li>Rotation coordinates (rx, ry, rz), expressed in radians, in a rotation vector form</li>
     * </ul>
     *
     * @param positionVector {@link Vector3D} object containing the 3 coordinates of position (x, y, z).
     * @param rotationVector {@link Vector3D} object containing the 3 coordinates of rotation vector (rx, ry, rz).
     */
    public AlbevanPose(Vector3D positionVector, Vector3D rotationVector) {
        // Vectors are stored as given. Sharing them is fine because Vector3D is immutable.
        this._position = positionVector;
        this._rotation = rotationVector;
    }

    /**
     * A AlbevanPose represents an Euclidean coordinate system "transform" containing :
     * <ul>
     * <li>Position coordinates (x, y, z) expressed in meters</li>
     * <li>Rotation coordinates (rx, ry, rz), a rotation vector representation (units linked to angle part)</li>
     * </ul>
     *
     * @param positionVector {@link Vector3D} object containing the 3 coordinates of position (x, y, z).
     * @param angleAxis      {@link AngleAxis} object containing the 3 coordinates of rotation vector.
     */
    public AlbevanPose(Vector3D positionVector, AngleAxis angleAxis) {
        this._position = positionVector;
        this._rotation = angleAxis.getRotationVector();
    }

    /**
     * A AlbevanPose represents an Euclidean coordinate system "transform" containing :
     * <ul>
     * <li>Position coordinates (x, y, z)</li>
     * <li>Rotation coordinates (rx, ry, rz), a rotation vector representation (units linked to angle part)</li>
     * </ul>
     *
     * @param spatialVector {@link Vector6D} object containing position (x, y, z) in the first half part,
     *                      and the rotation vector (rx, ry, rz) in the second part.
     */
    public AlbevanPose(Vector6D spatialVector) {
        this._position = spatialVector.getFirstHalf();
        this._rotation = spatialVector.getSecondHalf();
    }

    /**
     * Copy constructor. Allows to deep clone this POJO.
     * As its fields are not mutable the cloning is quite trivial.
     *
     * @param albevanPose AlbevanPose object that will be cloned.
     */
    public AlbevanPose(AlbevanPose albevanPose) {
        // Sharing the source's vectors is enough for a copy, since Vector3D is immutable.
        this._position = albevanPose.getPositionVector();
        this._rotation = albevanPose.getRotationVector();
    }

    /**
     * Constructor from Double array containing the coordinates
     *
     * @param positionArray Double array containing 6 coordinates
     */
    public AlbevanPose(double[] positionArray) {
        // Needs exactly six values in the order x, y, z, rx, ry, rz. Any other length throws
        // IllegalArgumentException.
        if (positionArray.length == POSE_AXIS_COUNT) {
            this._position = new Vector3D(positionArray[0], positionArray[1], positionArray[2]);
            this._rotation = new Vector3D(positionArray[3], positionArray[4], positionArray[5]);
        } else {
            throw new IllegalArgumentException("Array length doesn't correspond to pose axis count");
        }
    }

    /**
     * Constructor from List containing the coordinates
     *
     * @param list List containing 6 coordinates
     */
    public AlbevanPose(List<Double> list) {
        if (list.size() == POSE_AXIS_COUNT) {
            // Same order as the array form. A null element fails with NullPointerException on
            // unboxing.
            this._position = new Vector3D(list.get(0), list.get(1), list.get(2));
            this._rotation = new Vector3D(list.get(3), list.get(4), list.get(5));
        } else {
            throw new IllegalArgumentException("List length doesn't correspond to pose axis count");
        }
    }

    /**
     * Rounds each coordinate by formatting it and parsing it back. With pattern "0.000", 0.123456
     * becomes "0.123" and then 0.123. Double.parseDouble only accepts a '.' decimal separator and
     * no grouping, so the format's symbols must match or NumberFormatException is thrown.
     */
    public AlbevanPose(double[] array, DecimalFormat format) {
        if (array.length == POSE_AXIS_COUNT) {
            double x = Double.parseDouble(format.format(array[0]));
            double y = Double.parseDouble(format.format(array[1]));
            double z = Double.parseDouble(format.format(array[2]));
            double rx = Double.parseDouble(format.format(array[3]));
            double ry = Double.parseDouble(format.format(array[4]));
            double rz = Double.parseDouble(format.format(array[5]));
            this._position = new Vector3D(x, y, z);
            this._rotation = new Vector3D(rx, ry, rz);
        } else {
            throw new IllegalArgumentException("Array length doesn't correspond to pose axis count");
        }
    }

    /**
     * Create AlbevanPose from 6 ZERO double values
     *
     * @return zeroed {@link AlbevanPose} object
     */
    public static AlbevanPose zero() {
        return new AlbevanPose(0, 0, 0, 0, 0, 0);
    }

    /**
     * Generic array representation of pose : [x, y, z, rx, ry, rz]. Note that it can be useful in order to generically
     * access pose values.
     *
     * @return Pose as double array object containing 6 values..
     */
    public double[] toArray() {
        // Order matches the array constructor, so this output can be fed back into it. A new array
        // is built on each call.
        return new double[]{getX(), getY(), getZ(), getRx(), getRy(), getRz()};
    }

    /**
     * Generic Double array representation of pose : [x, y, z, rx, ry, rz]. Note that it can be useful in order to
     * generically access pose values.
     *
     * @return Pose as Double array object containing 6 values..
     */
    public Double[] toDoubleArray() {
        return new Double[]{getX(), getY(), getZ(), getRx(), getRy(), getRz()};
    }

    /**
     * List representation of AlbevanPose with 6 values : [x, y, z, rx, ry, rz]
     * Useful to access AlbevanPose values in a generic way
     *
     * @return AlbevanPose as List containing the 6 values
     */
    public List<Double> toList() {
        // Arrays.asList gives a fixed-size list: set works, but add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(getX(), getY(), getZ(), getRx(), getRy(), getRz());
    }

    /**
     * Mathematical structure representation of AlbevanPose with
     *
     * @return {@link Vector6D} representing AlbevanPose values
     */
    public Vector6D toSpatialVector() {
        return new Vector6D(_position, _rotation);
    }

    /**
     * Map representation of the 6 values of a AlbevanPose
     *
     * @return Map containing pair {"x", x} ... for each of the 6 components
     */
    public Map<String, Double> toMap() {
        // Keys match those AlbevanPoseFactory.fromMap requires, so this map converts back to an
        // equal pose.
        return new HashMap<String, Double>() {{
            put("x", getX());
            put("y", getY());
            put("z", getZ());
            put("rx", getRx());
            put("ry", getRy());
            put("rz", getRz());
        }};
    }

    /* Getters */

    /**
     * @return double value representing the x position (in meters)
     */
    public double getX() {
        return this._position.getX();
    }

    /**
     * @return double value representing the y position (in meters)
     */
    public double getY() {
        return this._position.getY();
    }

    /**
     * @return double value representing the z position (in meters)
     */
    public double getZ() {
        return this._position.getZ();
    }

    /**
     * @return double value representing the rx rotation (in radians)
     */
    public double getRx() {
        return this._rotation.getX();
    }

    /**
     * @return double value representing ry (in radians)
     */
    public double getRy() {
        return this._rotation.getY();
    }

    /**
     * @return double value representing rotation around z (in radians)
     */
    public double getRz() {
        return this._rotation.getZ();
    }

    /**
     * @return {@link Vector3D} object containing the 3 coordinates of position (x, y, z).
     */
    public Vector3D getPositionVector() {
        return _position;
    }

    /**
     * @return {@link Vector3D} object containing the 3 coordinates of rotation vector (rx, ry, rz).
     */
    public Vector3D getRotationVector() {
        return _rotation;
    }

    /**
     * Get corresponding {@link AngleAxis} representation, a rotation vector representation with the angle part
     * stored in the vector module.
     *
     * @return {@link AngleAxis} object containing axis-angle representation calculated from rotation vector.
     */
    public AngleAxis getAngleAxis() {
        // The norm of the rotation vector is the angle in radians. For example, (0, 0, π/2) gives
        // angle π/2 about +Z.
        double angle = _rotation.getNorm();
        Vector3D axis;
        // A zero vector has no direction and normalize() would throw, so +X is used instead. Any
        // axis with angle zero is the identity.
        if (angle > 0) {
            axis = _rotation.normalize();
        } else {
            // Default axis case, angle is zero
            axis = Vector3D.PLUS_I;
        }
        return new AngleAxis(angle, axis);
    }


    /**
     * equals(Object) compares within a tolerance, so no value-based hash can stay consistent with it.
     * A constant keeps equal poses in the same bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format("Position=%s, Rotation=%s", _position.toString(), _rotation.toString());
    }

    /**
     * Equality is checked within the default tolerance
     *
     * @param obj Other {@link AlbevanPose} instance
     * @return True if pose are ~equal, false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlbevanPose)) {
            return false;
        }
        AlbevanPose that = (AlbevanPose) obj;
        // Comparison is within tolerance, so poses differing by no more than DEFAULT_EPSILON per
        // position axis compare equal.
        return this.equals(that, DEFAULT_EPSILON);
    }

    /**
     * Check if two albevan poses are equal within a tolerance.
     *
     * @param that       other albevan pose to compare
     * @param epsilon Tolerance. x, y, z are compared corresponding to meters and rx, ry and rz to radians.
     * @return True if equal within tolerance, else False
     */
    public boolean equals(AlbevanPose that, double epsilon) {
        return this.equals(that, epsilon, epsilon);
    }

    /**
     * Check if two albevan poses are equal within tolerances. The linear coordinates can be compared with a different
     * tolerance than the angular coordinates.
     *
     * @param that   other albevan pose to compare
     * @param linearError  Tolerance applied to translation error (in meters)
     * @param angularError Tolerance applied to angular error (in radians).
     * @return True if equal within tolerance, else False
     */
    public boolean equals(AlbevanPose that, double linearError, double angularError) {
        if (that == null) {
            return false;
        }
        // Each position axis is checked on its own, not by Euclidean distance. Offsets of 0.9 *
        // epsilon on all three axes pass, though the distance is about 1.56 * epsilon. A
        // difference exactly equal to epsilon still passes.
        if (isDifferenceSuperiorToEpsilon(this.getX(), that.getX(), linearError)) {
            return false;
        }
        if (isDifferenceSuperiorToEpsilon(this.getY(), that.getY(), linearError)) {
            return false;
        }
        if (isDifferenceSuperiorToEpsilon(this.getZ(), that.getZ(), linearError)) {
            return false;
        }
        // Rotations are compared as rotations, not component by component. So (0, 0, π) and (0, 0,
        // -π), which describe the same rotation, are equal.
        return areOrientationVectorsClose(this._rotation, that.getRotationVector(), angularError);
    }

    private boolean isDifferenceSuperiorToEpsilon(double d1, double d2, double epsilon) {
        return Math.abs(d1 - d2) > epsilon;
    }

    private boolean areOrientationVectorsClose(Vector3D thisOrientation, Vector3D thatOrientation, double epsilon) {
        if ((thisOrientation.getNorm() == 0.0) && (thatOrientation.getNorm() == 0.0)) {
            // Angle is zero in both: equality can be assured
            return true;
        } else if ((thisOrientation.getNorm() != 0.0) && (thatOrientation.getNorm() != 0.0)) {
            // If both angles are not zero, we compute rotation and calculate distance
            Rotation thisRotation = new Rotation(thisOrientation.normalize(), thisOrientation.getNorm(), RotationConvention.VECTOR_OPERATOR);
            Rotation thatRotation = new Rotation(thatOrientation.normalize(), thatOrientation.getNorm(), RotationConvention.VECTOR_OPERATOR);
            // Rotation.distance is the angle, in radians between 0 and π, of the rotation taking
            // one orientation to the other.
            double distance = Rotation.distance(thisRotation, thatRotation);
            // Strict comparison: a distance exactly equal to epsilon counts as different.
            return distance < epsilon;
        } else {
            // Only one of the orientations has a non-zero angle: compare it with the identity rotation
            Vector3D nonZero = (thisOrientation.getNorm() != 0.0) ? thisOrientation : thatOrientation;
            Rotation rotation = new Rotation(nonZero.normalize(), nonZero.getNorm(), RotationConvention.VECTOR_OPERATOR);
            return Rotation.distance(rotation, Rotation.IDENTITY) < epsilon;
        }
    }
}
