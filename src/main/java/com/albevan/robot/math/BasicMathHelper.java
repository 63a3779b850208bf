package com.albevan.robot.math;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class BasicMathHelper {
    public static double clamp (final double value, final double min, final double max) {
        return Math.max (min, Math.min (max, value));
    }

    public static int clamp (final int value, final int min, final int max) {
        return Math.max (min, Math.min (max, value));
    }

    
    /**
     * Clamps first, so the result is always within [0, 1]; e.g. value 15, min 10, max 20 gives
     * 0.5. If min equals max this is 0/0, which gives NaN.
     */
    public static double getLinearRatio (double value, double min, double max) {
        value = clamp (value, min, max);
        return (value - min) / (max - min);
    }

    /**
     * The ratio is not clamped, so a ratio outside [0, 1] extrapolates past min or max.
     */
    public static double lerp (final double ratio, final double min, final double max) {
        return min + ratio * (max - min);
    }

    public static boolean epsilonEquals (Vector3D vec1, Vector3D vec2, double epsilon) {
        return Math.abs (vec1.getX () - vec2.getX ()) < epsilon 
            && Math.abs (vec1.getY () - vec2.getY ()) < epsilon
            && Math.abs (vec1.getZ () - vec2.getZ ()) < epsilon; 
    }
    
    /**
     * 
     * given two points (x1,y1) and (x2,y2) in the Cartesian xy-plane, a linear interpolation is used to find the point (?,y3) that passes through that line.
     * 
     * @return the x coordinate of the point at y3
     */
    public static double interpolateX (double x1, double y1, double x2, double y2, double y3) {
        // If y1 equals y2 this divides by zero and gives infinity or NaN.
        return (x1 * (y2 - y3) + x2 * (y3 - y1)) / (y2 - y1);
    }
}
