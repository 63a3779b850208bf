/*
 * Gives the angle from v1 to v2 via atan2, in (-π, π], positive when their cross product points
 * the same way as normale.
 */
package com.albevan.robot.math;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class Vector3DHelper {
    public static double signedAngle (Vector3D v1, Vector3D v2, Vector3D normale) {
        Vector3D cross = Vector3D.crossProduct (v1, v2) ;
        double dot1 = Vector3D.dotProduct (cross, normale);
        double dot2 = Vector3D.dotProduct (v1, v2);
        
        return Math.atan2 (dot1, dot2);
    }
}
