package com.albevan.robot.core;

/**
 * Four quarter turns, each with a serialized name and an angle in rad; arithmetic wraps into [0,
 * 2*PI[ and must land on one of these four.
 */
public enum Orientation
{
    NO_ROTATION("noRotation", 0),
    ROTATE_90_DEGREES("rotate90DegreesHorizontal", Math.PI / 2),
    ROTATE_180_DEGREES("rotate180Degrees", Math.PI),
    ROTATE_270_DEGREES("rotate270Degrees", 3 * Math.PI / 2);

    /**
     * Tolerance in rad for matching a computed angle to a constant; it absorbs floating error from
     * adding and subtracting multiples of PI/2.
     */
    private static final double THRESHOLD = 0.0001;

    private final String _orientation;
    private final double _angle;

    private Orientation(String orientation, double angle)
    {
        _orientation = orientation;
        _angle = angle;
    }

    /**
     * Adds to the current orientation the angle associated with other, and returns the computed orientation.
     *
     * @param other the other orientation
     * @return the added orientation
     */
    public Orientation add(Orientation other)
    {
        // Wraps past a full turn, e.g. ROTATE_180_DEGREES plus ROTATE_270_DEGREES is 5*PI/2, which
        // maps to ROTATE_90_DEGREES.
        return valueFromAngle(_angle + other.getAngleInRad());
    }

    /**
     * Substracts to the current orientation the angle associated with other, and returns the computed orientation.
     *
     * @param other the other orientation
     * @return the substracted orientation
     */
    public Orientation substract(Orientation other)
    {
        return valueFromAngle(_angle - other.getAngleInRad());
    }

    /**
     * Returns the orientation with associated name customName.
     *
     * @param customName the custom name
     * @return the associated orientation
     * @throws IllegalArgumentException if customName is unknown
     */
    public static Orientation valueFromCustomName(String customName)
    {
        for (Orientation type : Orientation.values())
        {
            if (type.getBoxOrientationName().equals(customName))
            {
                return type;
            }
        }
        throw new IllegalArgumentException(String.format("Box orientation %s is invalid", customName));
    }

    /**
     * Returns standard box orientation corresponding to angle. It supports any positive and negative angle: no matter the number of turns made in clockwise
     * or counterclockwise, it will return a standard angle.
     *
     * @param angleInRad standard angle in rad. The orientation {@link #NO_ROTATION} corresponds to a 0 rad orientation.
     * @return BoxOrientation corresponding to angle
     * @throws IllegalArgumentException if angleInRad matches no standard orientation
     */
    public static Orientation valueFromAngle(double angleInRad)
    {
        // Ensure the orientation is in the range [0, 2*PI[, it will correspond to a single standard angle
        double numericalValue = angleInRad % (2 * Math.PI);

        // When clockwise rotation, numericalValue will be negative
        if (numericalValue < -THRESHOLD)
        {
            // Example: -PI/2 % 2*PI stays -PI/2, plus 2*PI gives 3*PI/2, so ROTATE_270_DEGREES.
            // Values in ]-THRESHOLD, 0[ are left as they are and still match NO_ROTATION.
            numericalValue += 2 * Math.PI;
        }

        for (Orientation type : Orientation.values())
        {
            if (Math.abs(numericalValue - type.getAngleInRad()) < THRESHOLD)
            {
                return type;
            }
        }

        // Reached for angles not within THRESHOLD of a quarter turn, e.g. PI/4, and for NaN.
        throw new IllegalArgumentException(String.format("Box orientation %.4f is invalid", angleInRad));
    }

    /**
     * Throws NumberFormatException when customValue is not a number.
     */
    public static Orientation valueFromAngle(String customValue)
    {
        return valueFromAngle(Double.parseDouble(customValue));
    }

    /**
     * Returns a value associated to the enum value.
     *
     * @return the value
     */
    public String getBoxOrientationName()
    {
        return _orientation;
    }

    public double getAngleInRad()
    {
        return _angle;
    }

    /**
     * Get the next box orientation when turning counterclockwise from the current box orientation.
     *
     * @return next box orientation
     */
    public Orientation getNextCounterclockwiseOrientation()
    {
        // From ROTATE_270_DEGREES this gives 2*PI, which wraps to NO_ROTATION.
        return Orientation.valueFromAngle(String.valueOf(getAngleInRad() + ROTATE_90_DEGREES.getAngleInRad()));
    }

    /**
     * Get the next box orientation when turning clockwise from the current box orientation.
     *
     * @return next box orientation
     */
    public Orientation getNextClockwiseOrientation()
    {
        // From NO_ROTATION this gives -PI/2, which wraps to ROTATE_270_DEGREES.
        return Orientation.valueFromAngle(String.valueOf(getAngleInRad() - ROTATE_90_DEGREES.getAngleInRad()));
    }
}
