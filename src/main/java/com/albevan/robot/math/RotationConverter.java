/*
 * Converts rotations between rotation vectors (axis times angle, in radians) and Euler angles
 * stored as (X, Y, Z). Both directions use Commons Math Rotation with ZYX order and the
 * frame-transform convention, so converting one way and then back uses the same convention. The
 * public methods delegate to private helpers, and the reverse path goes through AngleAxis to
 * rebuild the rotation vector.
 */
package com.albevan.robot.math;

import com.albevan.robot.core.AngleAxis;

import org.apache.commons.math3.geometry.euclidean.threed.Rotation;
import org.apache.commons.math3.geometry.euclidean.threed.RotationConvention;
import org.apache.commons.math3.geometry.euclidean.threed.RotationOrder;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class RotationConverter {
    public static Vector3D convertRotationVectorToEulerAngles (Vector3D rotationVector) { //rad
        return calculateZYXEulerAngles (rotationVector);
    }

    public static Vector3D convertEulerAnglesToRotationVector (Vector3D eulerAngles) { //rad
        return calculateRotationVectorFromZYXAngle (eulerAngles);
    }

    private static Vector3D calculateZYXEulerAngles (Vector3D rotationVector) {
        // A zero vector has no axis to normalize, so it maps directly to zero Euler angles.
        if(rotationVector.getNorm () == 0)
            return Vector3D.ZERO;
        Rotation rotation = new Rotation(rotationVector.normalize(), rotationVector.getNorm (), RotationConvention.FRAME_TRANSFORM);
        double[] angles = rotation.getAngles(RotationOrder.ZYX, RotationConvention.FRAME_TRANSFORM);
        // angles come in Z, Y, X order; return them as (X, Y, Z)
        return new Vector3D(angles[2], angles[1], angles[0]);
    }

    private static Vector3D calculateRotationVectorFromZYXAngle (Vector3D eulerZYXAngle) {
        // Angles are passed as Z, Y, X to match the ZYX order.
        Rotation rotation = new Rotation(RotationOrder.ZYX, RotationConvention.FRAME_TRANSFORM, eulerZYXAngle.getZ (), eulerZYXAngle.getY (), eulerZYXAngle.getX ());
        AngleAxis angleAxis = new AngleAxis (rotation.getAngle (),  rotation.getAxis (RotationConvention.FRAME_TRANSFORM));
        
        return angleAxis.getRotationVector ();
    }
}
