/*
 * AlbevanPose holds a six-axis pose as two final Vector3D values: a position (x, y, z) and a
 * rotation vector (rx, ry, rz) whose direction is the rotation axis and whose norm is the angle.
 * Constructors build it from separate doubles, vectors, an AngleAxis, a Vector6D split in halves,
 * another pose, or a six-element array or list indexed through AlbevanPoseCoordinate, and the
 * conversion methods emit that same order. Equality is tolerant: position axes are compared one by
 * one, and rotations are compared as commons-math Rotation objects by angular distance.
 */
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

@JsonAdapter(AlbevanPoseJsonAdapter.class)
public class AlbevanPose
{
    private static final int POSE_AXIS_COUNT = 6;
    /**
     * Default tolerance for equals(Object), used both per position axis and as the rotation
     * distance in radians.
     */
    private static final double DEFAULT_EPSILON = 1e-9;

    private final Vector3D _position;
    private final Vector3D _rotation;

    public AlbevanPose()
    {
        // Delegates to the copy constructor with zero(), so a default pose sits at the origin with
        // a zero rotation vector.
        this(zero());
    }

    public AlbevanPose(double x, double y, double z, double rx, double ry, double rz)
    {
        _position = new Vector3D(x, y, z);
        _rotation = new Vector3D(rx, ry, rz);
    }

    public AlbevanPose(Vector3D positionVector, Vector3D rotationVector)
    {
        _position = positionVector;
        _rotation = rotationVector;
    }

    public AlbevanPose(Vector3D positionVector, AngleAxis angleAxis)
    {
        _position = positionVector;
        // The AngleAxis is stored in rotation-vector form, so getAngleAxis later rebuilds it from
        // the vector norm.
        _rotation = angleAxis.getRotationVector();
    }

    public AlbevanPose(Vector6D spatialVector)
    {
        // The first three components become the position and the last three the rotation.
        _position = spatialVector.getFirstHalf();
        _rotation = spatialVector.getSecondHalf();
    }

    public AlbevanPose(AlbevanPose albevanPose)
    {
        // Reuses the other pose's Vector3D instances rather than building new ones.
        _position = albevanPose.getPositionVector();
        _rotation = albevanPose.getRotationVector();
    }

    /**
     * Indices come from AlbevanPoseCoordinate. Any length other than six throws.
     */
    public AlbevanPose(double[] positionArray)
    {
        // Any length other than six throws before any field is set.
        if (positionArray.length == POSE_AXIS_COUNT)
        {
            _position = new Vector3D(
                positionArray[AlbevanPoseCoordinate.x.getValue()],
                positionArray[AlbevanPoseCoordinate.y.getValue()],
                positionArray[AlbevanPoseCoordinate.z.getValue()]);

            _rotation = new Vector3D(
                positionArray[AlbevanPoseCoordinate.rx.getValue()],
                positionArray[AlbevanPoseCoordinate.ry.getValue()],
                positionArray[AlbevanPoseCoordinate.rz.getValue()]);
        }
        else
        {
            throw new IllegalArgumentException("Array length doesn't correspond to pose axis count");
        }
    }

    public AlbevanPose(List<Double> list)
    {
        // A null element would fail on unboxing when passed to the Vector3D constructor.
        if (list.size() == POSE_AXIS_COUNT)
        {
            _position = new Vector3D(
                list.get(AlbevanPoseCoordinate.x.getValue()),
                list.get(AlbevanPoseCoordinate.y.getValue()),
                list.get(AlbevanPoseCoordinate.z.getValue()));

            _rotation = new Vector3D(
                list.get(AlbevanPoseCoordinate.rx.getValue()),
                list.get(AlbevanPoseCoordinate.ry.getValue()),
                list.get(AlbevanPoseCoordinate.rz.getValue()));
        }
        else
        {
            throw new IllegalArgumentException("List length doesn't correspond to pose axis count");
        }
    }

    public AlbevanPose(double[] array, DecimalFormat decimalFormat)
    {
        if (array.length == POSE_AXIS_COUNT)
        {
            // Each value is rounded by formatting then parsed back; with pattern "0.00", 1.23456
            // becomes "1.23" and then 1.23. Double.parseDouble only reads a period decimal
            // separator without grouping, so the format must produce that.
            double x = Double.parseDouble(decimalFormat.format(array[AlbevanPoseCoordinate.x.getValue()]));
            double y = Double.parseDouble(decimalFormat.format(array[AlbevanPoseCoordinate.y.getValue()]));
            double z = Double.parseDouble(decimalFormat.format(array[AlbevanPoseCoordinate.z.getValue()]));
            double rx = Double.parseDouble(decimalFormat.format(array[AlbevanPoseCoordinate.rx.getValue()]));
            double ry = Double.parseDouble(decimalFormat.format(array[AlbevanPoseCoordinate.ry.getValue()]));
            double rz = Double.parseDouble(decimalFormat.format(array[AlbevanPoseCoordinate.rz.getValue()]));
            _position = new Vector3D(x, y, z);
            _rotation = new Vector3D(rx, ry, rz);
        }
        else
        {
            throw new IllegalArgumentException("Array length doesn't correspond to pose axis count");
        }
    }

    public static AlbevanPose zero()
    {
        return new AlbevanPose(0, 0, 0, 0, 0, 0);
    }

    public double[] toArray()
    {
        // Order matches the AlbevanPoseCoordinate indices, so the result can be passed back to the
        // array constructor.
        return new double[] { getX(), getY(), getZ(), getRx(), getRy(), getRz() };
    }

    @SuppressWarnings("boxing")
    public Double[] toDoubleArray()
    {
        return new Double[] { getX(), getY(), getZ(), getRx(), getRy(), getRz() };
    }

    public List<Double> toList()
    {
        // Arrays.asList gives a fixed-size list; add or remove throws.
        return Arrays.asList(getX(), getY(), getZ(), getRx(), getRy(), getRz());
    }

    public Vector6D toSpatialVector()
    {
        // The pose's own vectors are handed to the Vector6D.
        return new Vector6D(_position, _rotation);
    }

    public Map<String, Double> toMap()
    {
        // The keys match the AlbevanPoseCoordinate names.
        return new HashMap<String, Double>()
        {
            {
                put("x", getX());
                put("y", getY());
                put("z", getZ());
                put("rx", getRx());
                put("ry", getRy());
                put("rz", getRz());
            }
        };
    }

    public double getX()
    {
        return _position.getX();
    }

    public double getY()
    {
        return _position.getY();
    }

    public double getZ()
    {
        return _position.getZ();
    }

    public double getRx()
    {
        return _rotation.getX();
    }

    public double getRy()
    {
        return _rotation.getY();
    }

    public double getRz()
    {
        return _rotation.getZ();
    }

    public Vector3D getPositionVector()
    {
        return _position;
    }

    public Vector3D getRotationVector()
    {
        return _rotation;
    }

    public AngleAxis getAngleAxis()
    {
        // The angle is the rotation vector's norm.
        double angle = _rotation.getNorm();
        Vector3D axis;

        // A zero vector has no direction, so PLUS_I stands in as a unit axis; with angle 0 the
        // axis choice does not change the rotation.
        if (angle > 0.0)
        {
            axis = _rotation.normalize();
        }
        else
        {
            axis = Vector3D.PLUS_I;
        }

        return new AngleAxis(angle, axis);
    }

    @Override
    public String toString()
    {
        return String.format("Position=%s, Rotation=%s", _position.toString(), _rotation.toString());
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (!(other instanceof AlbevanPose))
        {
            return false;
        }

        AlbevanPose that = (AlbevanPose) other;

        return equals(that, DEFAULT_EPSILON);
    }

    public boolean equals(AlbevanPose other, double epsilon)
    {
        return equals(other, epsilon, epsilon);
    }

    /**
     * Each position axis is checked separately, so the test is a box, not a Euclidean distance:
     * offsets of 0.9e-9 on all three axes pass the default tolerance though the distance is about
     * 1.56e-9.
     */
    public boolean equals(AlbevanPose other, double positionEpsilon, double angleEpsilon)
    {
        if (other == null)
        {
            return false;
        }

        if (isDifferenceSuperiorToEpsilon(getX(), other.getX(), positionEpsilon))
        {
            return false;
        }

        if (isDifferenceSuperiorToEpsilon(getY(), other.getY(), positionEpsilon))
        {
            return false;
        }

        if (isDifferenceSuperiorToEpsilon(getZ(), other.getZ(), positionEpsilon))
        {
            return false;
        }

        // Rotation is checked last, after all three position axes have passed.
        return areOrientationVectorsClose(_rotation, other.getRotationVector(), angleEpsilon);
    }

    private boolean isDifferenceSuperiorToEpsilon(double a, double b, double delta)
    {
        // Strictly greater, so a difference exactly equal to delta still counts as equal.
        return Math.abs(a - b) > delta;
    }

    private boolean areOrientationVectorsClose(Vector3D orientation1, Vector3D orientation2, double delta)
    {
        // This is to solve special case where both orientation are zero
        // In fact a rotation doesn't exist when axis is zero
        if (orientation1.getNorm() == 0.0 && orientation2.getNorm() == 0.0)
        {
            return true;
        }
        else if (orientation1.getNorm() == 0.0 || orientation2.getNorm() == 0.0)
        {
            // With one zero vector, the other is measured against the identity; (0, 0, 1e-10)
            // against zero gives distance 1e-10, below the default 1e-9, so they compare equal.
            Vector3D nonZero = orientation1.getNorm() == 0.0 ? orientation2 : orientation1;
            // Rotation needs a non-zero axis, and normalize() on a zero vector throws, which is
            // why zero vectors are handled in the branches above.
            Rotation nonZeroRotation = new Rotation(nonZero.normalize(), nonZero.getNorm(), RotationConvention.VECTOR_OPERATOR);
            return Rotation.distance(Rotation.IDENTITY, nonZeroRotation) < delta;
        }

        // With VECTOR_OPERATOR the axis and norm define the rotation; Rotation.distance returns
        // the relative rotation angle in [0, π], so vectors such as (0, 0, π) and (0, 0, -π)
        // compare equal.
        Rotation rotationVector = new Rotation(orientation1.normalize(), orientation1.getNorm(), RotationConvention.VECTOR_OPERATOR);
        Rotation rotationVector2 = new Rotation(orientation2.normalize(), orientation2.getNorm(), RotationConvention.VECTOR_OPERATOR);

        return Rotation.distance(rotationVector, rotationVector2) < delta;
    }
}
