package com.albevan.robot.math;

import com.albevan.robot.core.AngleAxis;
import com.albevan.robot.core.AlbevanPose;

import org.apache.commons.math3.complex.Quaternion;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

/**
 * AlbevanPose structure: {x, y, z, Rx, Ry, Rz} <br>
 * {x, y, z} =&gt; Position vector <br>
 * {Rx, Ry, Rz} =&gt; Rotation vector <br>
 * This class implements the transformation calculation <br>
 * <b>Note:</b> Rotation vectors must be in radians.
 */
public class PoseTransformationService {

    
    /**
     * Invert a mathematical transformation performed on a pose
     * 
     * @param pose a AlbevanPose
     * 
     * @return inverted pose
     */
    public AlbevanPose poseInv(AlbevanPose pose) {
        Vector3D invertedPositionVector = pose.getPositionVector().negate();
        Vector3D invertedRotationVector = pose.getRotationVector().negate(); 
        AlbevanPose invertedPose = new AlbevanPose(invertedPositionVector, invertedRotationVector);
        
        // A pose inverse is (R⁻¹·(−p), R⁻¹). The negated rotation vector is already R⁻¹, so its
        // angle-axis rotates the negated position.
        AngleAxis angleAxis = invertedPose.getAngleAxis();
        
        // Rotate position vector
        Vector3D rotatedPositionVector = getRotatedVectorUsingRodriguesFormula(angleAxis,
                invertedPose.getPositionVector());
        
        return new AlbevanPose(rotatedPositionVector, angleAxis); 
    }
    
    /**
     * Perform translation between the pose p1 and p2. Pose p2 is relative to p1
     * 
     * @return translated pose
     */
    public AlbevanPose poseTrans (AlbevanPose poseP1, AlbevanPose poseP2) {
        AngleAxis angleAxisP1 = poseP1.getAngleAxis (); 
        AngleAxis angleAxisP2 = poseP2.getAngleAxis (); 
        
        Vector3D positionVectorP1 = poseP1.getPositionVector ();
        
        //to perform angle addition, quaternion are build and composed with a multiplication
        Quaternion quaternionP1 = getQuaternionFromAngleAxis (angleAxisP1);
        Quaternion quaternionP2 = getQuaternionFromAngleAxis (angleAxisP2);
        
        // Quaternion multiplication does not commute. p1 * p2 applies p2's rotation in p1's frame,
        // and swapping the operands changes the result.
        Quaternion newRotationQuaternion = quaternionP1.multiply (quaternionP2);
        AngleAxis newRotationAngleAxis = getAngleAxisFromQuaternion (newRotationQuaternion);
        

        // p2's position is expressed in p1's frame, so it is rotated by p1's rotation before being
        // added to p1's position.
        Vector3D newPosition = positionVectorP1.add (getRotatedVectorUsingRodriguesFormula (angleAxisP1, poseP2.getPositionVector ()));
        
        return new AlbevanPose (newPosition, newRotationAngleAxis);
    }
    
    /**
     * Generate a quaternion from an angle axis representation <br>
     * If angle == 0, identity quaternion is return
     * 
     * @return quaternion
     */
    public Quaternion getQuaternionFromAngleAxis (AngleAxis angleAxis) {
        double[] rotationVectorArray =angleAxis.getAxis ().toArray ();
        
        // Below 1e-6 rad the identity is returned whatever the axis is, so an undefined axis from
        // a zero rotation is never used.
        if(Math.abs (angleAxis.getAngle ()) < 0.000001)
            return Quaternion.IDENTITY;
        
        
        // vector part is axis * sin(angle / 2), scalar part is cos(angle / 2)
        double[] vectorPartValues = new double[3];
        // For example, π/2 about z gives (cos π/4, 0, 0, sin π/4), about (0.707, 0, 0, 0.707).
        double s = Math.sin(angleAxis.getAngle ()/2.0);
        vectorPartValues[0] = rotationVectorArray[0] * s;
        vectorPartValues[1] = rotationVectorArray[1] * s;
        vectorPartValues[2] = rotationVectorArray[2] * s;

        double q0 = Math.cos(angleAxis.getAngle ()/2.0);
        return new Quaternion(q0, vectorPartValues);
    }

    /**
     * Rotate a vector using Rodrigues' rotation formula
     * 
     * @param vToRotate vector to rotate
     * @return 3D vector
     */
    public Vector3D getRotatedVectorUsingRodriguesFormula (AngleAxis angleAxis, Vector3D vToRotate) {
        // Rodrigues' rotation formula
        Vector3D k = angleAxis.getAxis ();
        // v·cosθ + (k×v)·sinθ + k(k·v)(1 − cosθ). This is only a pure rotation when k is unit
        // length.
        double angleCos = Math.cos(angleAxis.getAngle ()); 
        Vector3D vCosAngle = vToRotate.scalarMultiply (angleCos);
        Vector3D KvSin0 = k.crossProduct (vToRotate).scalarMultiply (Math.sin(angleAxis.getAngle ()));
        Vector3D kKv1Cos0 = k.scalarMultiply ((k.dotProduct (vToRotate))).scalarMultiply (1 - angleCos);
        
        return vCosAngle.add (KvSin0).add (kKv1Cos0);
    }
    
    /**
     * Get an angle-axis representation from a quaternion <br>
     * If the vector part of the quaternion is close to zero, a 0 degree rotation around {1, 0, 0} is returned <br>
     * @param q quaternion
     * @return angle-axis representation
     */
    private AngleAxis getAngleAxisFromQuaternion (Quaternion q) {
        double[] axis = new double[3];
        // A near-zero vector part would make the divisions below unstable, so the threshold check
        // routes it to the default.
        double vectorNorm = new Vector3D (q.getVectorPart ()).getNorm ();
        double angle;
        
        // Use condition to handle special case with sin = 0
        if(vectorNorm > 0.000001) {
            // Using |q0| keeps the angle within [0, π].
            angle = 2 * Math.atan2 (vectorNorm, Math.abs (q.getQ0 ()));
            
            // q and −q describe the same rotation, so the axis sign is flipped to compensate for
            // taking |q0|.
            if(q.getQ0 () < 0)
                vectorNorm = -vectorNorm;
            
            // Dividing by the vector-part norm yields a unit axis.
            axis[0] = q.getQ1 () / vectorNorm;
            axis[1] = q.getQ2 () / vectorNorm;
            axis[2] = q.getQ3 () / vectorNorm;
        } else {
            // default rotation 0 degree around <1, 0, 0>
            angle = 0;
            axis = Vector3D.PLUS_I.toArray ();
        }
        
        return new AngleAxis (angle, new Vector3D(axis));
    }
}
