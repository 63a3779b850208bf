/*
 * Computes a tool pose that keeps the camera at its current position while snapping each of its
 * Euler angles to the nearest quarter turn. findAlignedPose strips the tool offset to reach the
 * flange and adds the camera offset to get the camera pose. It then snaps each angle through
 * findClosestSnapAngle and walks back from the aligned camera pose to a tool pose using the same
 * offsets.
 */
package com.albevan.vision.alignment;

import com.albevan.camera.AlbevanCamera;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.math.PoseTransformationService;
import com.albevan.robot.math.RotationConverter;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class AlignFlangeVerticallyAlgorithm {
    private static final double PI_ON_TWO = Math.PI / 2.0;
    private static final double TWO_PI = Math.PI * 2.0;
    /**
     * Quarter-turn steps from -2π to 2π; angles outside that range snap to the nearest end value.
     */
    private static final double[] SNAP_ANGLES_RADIANS = new double[]{
            -TWO_PI,
            -3.0 * PI_ON_TWO,
            -Math.PI,
            -PI_ON_TWO,
            0.0,
            PI_ON_TWO,
            Math.PI,
            3.0 * PI_ON_TWO,
            TWO_PI
    };

    public static AlbevanPose findAlignedPose(AlbevanPose currentTcpPose, AlbevanPose currentTcpOffset) {
        PoseTransformationService poseService = new PoseTransformationService();

        // Find overall flange transformation.
        AlbevanPose currentFlangePose = poseService.poseTrans(currentTcpPose, poseService.poseInv(currentTcpOffset));

        // Add the camera offset so as to obtain a camera transformation.
        AlbevanPose cameraPose = poseService.poseTrans(currentFlangePose, AlbevanCamera.getCameraOffsetFromFlange());

        // Find which snap orientation is the closest to our object's orientation.
        Vector3D cameraEulerAngles = RotationConverter.convertRotationVectorToEulerAngles(cameraPose.getRotationVector());
        double xSnapAngle = findClosestSnapAngle(cameraEulerAngles.getX());
        double ySnapAngle = findClosestSnapAngle(cameraEulerAngles.getY());
        double zSnapAngle = findClosestSnapAngle(cameraEulerAngles.getZ());

        Vector3D snappedEulerAngles = new Vector3D(xSnapAngle, ySnapAngle, zSnapAngle);
        Vector3D alignedAxisAngles = RotationConverter.convertEulerAnglesToRotationVector(snappedEulerAngles);

        // Now find the camera transformation that would be the closest to the object's orientation.
        AlbevanPose alignedPose = new AlbevanPose(cameraPose.getPositionVector(), alignedAxisAngles);

        // Find the transformation that would move the tool, which would move the camera to that aligned pose.
        AlbevanPose cameraPoseNoRotation = new AlbevanPose(AlbevanCamera.getCameraOffsetFromFlange().getPositionVector(), Vector3D.ZERO);
        // Dividing out only the camera's positional offset, with zero rotation, gives the flange
        // the snapped orientation itself rather than one corrected for the camera's mounting
        // rotation.
        AlbevanPose tcpMove = poseService.poseTrans(alignedPose, poseService.poseInv(cameraPoseNoRotation));
        // Re-applying the tool offset turns the flange pose back into a tool pose, mirroring the
        // inverse taken for currentFlangePose.
        tcpMove = poseService.poseTrans(tcpMove, currentTcpOffset);

        return tcpMove;
    }

    private static double findClosestSnapAngle(double angle) {
        int closestSnapAngleIndex = 0;
        double closestSnapAngleAbsDelta = Math.abs(SNAP_ANGLES_RADIANS[closestSnapAngleIndex] - angle);

        for (int i = 1; i < SNAP_ANGLES_RADIANS.length ; ++i) {
            double delta = SNAP_ANGLES_RADIANS[i] - angle;
            double absDelta = Math.abs(delta);

            // Strict comparison keeps the earlier entry on a tie, so an exact midpoint goes to the
            // smaller angle; e.g. 1.0 rad is 1.0 from 0 and about 0.571 from π/2, so it snaps to
            // π/2.
            if (absDelta < closestSnapAngleAbsDelta) {
                closestSnapAngleAbsDelta = absDelta;
                closestSnapAngleIndex = i;
            }
        }

        return SNAP_ANGLES_RADIANS[closestSnapAngleIndex];
    }
}
