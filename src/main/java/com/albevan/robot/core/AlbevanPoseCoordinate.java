package com.albevan.robot.core;

import java.util.Arrays;
import java.util.Optional;

public enum AlbevanPoseCoordinate
{
    /**
     * Each value is the index into the six-element pose array or list. This order must match
     * AlbevanPose.toArray().
     */
    x(0), y(1), z(2), rx(3), ry(4), rz(5);

    private final int _value;

    private AlbevanPoseCoordinate(int value)
    {
        _value = value;
    }

    /**
     * Returns an empty Optional for indices outside 0 to 5.
     */
    public static Optional<AlbevanPoseCoordinate> withValue(int i)
    {
        return Arrays.stream(values()).filter(x -> x._value == i).findFirst();
    }

    public int getValue()
    {
        return _value;
    }
}
