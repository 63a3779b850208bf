package com.albevan.vision.gui.image.tool.robotMotion;

import com.albevan.camera.AlbevanCamera;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.math.PoseTransformationService;
import com.albevan.robot.math.RotationConverter;
import com.albevan.robot.math.Vector3DHelper;
import com.albevan.vision.core.robot.RobotDataException;
import com.albevan.vision.core.robot.RobotDataProvider;

import org.apache.commons.math3.geometry.euclidean.threed.Rotation;
import org.apache.commons.math3.geometry.euclidean.threed.RotationConvention;
import org.apache.commons.math3.geometry.euclidean.threed.RotationOrder;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

/**
 * Computes TCP offsets relative to the flange from the current flange pose and an anchor pose.
 */
public class TcpOffsetCalculator {
    private final RobotDataProvider _robotDataProvider;
    private final PoseTransformationService _poseTransformationService;

    public TcpOffsetCalculator(RobotDataProvider robotDataProvider) {
        _robotDataProvider = robotDataProvider;
        _poseTransformationService = new PoseTransformationService();
    }

    /***
     * This method calculate a TCP offset allowing the camera Z axis to point to the anchor
     *
     * @return the new TCP offset (in the same format as the camera relative to flange)
     */
    public AlbevanPose calculateTcpOffsetWithZAxisPointingOnAnchor(AlbevanPose anchorPose) throws RobotDataException {

        // With no anchor, the camera offset is returned as is and the robot is not queried.
        if (anchorPose == null) {
            return AlbevanCamera.getCameraOffsetFromFlange();
        }

        AlbevanPose flangePose = _robotDataProvider.getFlangePose();
        AlbevanPose cameraPose = _poseTransformationService.poseTrans(flangePose, AlbevanCamera.getCameraOffsetFromFlange());

        // Camera position with the flange orientation
        AlbevanPose cameraPoseFlangeRotation = new AlbevanPose(cameraPose.getPositionVector(), flangePose.getRotationVector());
        // Inverting this pose expresses the anchor in a frame at the camera position with the
        // flange axes.
        AlbevanPose cameraInv = _poseTransformationService.poseInv(cameraPoseFlangeRotation);
        AlbevanPose cameraToAnchorPose = _poseTransformationService.poseTrans(cameraInv, anchorPose);

        // Rotation that takes the unit direction toward the anchor onto +Z. normalize throws when
        // the anchor sits exactly at the camera position.
        Rotation rotationCameraToAnchorOnZAxis = new Rotation(cameraToAnchorPose.getPositionVector().normalize(),
                Vector3D.PLUS_K);
        double[] angles = rotationCameraToAnchorOnZAxis.getAngles(RotationOrder.ZYX, RotationConvention.FRAME_TRANSFORM);

        // The three angles are passed in reverse of the order getAngles returned them.
        Vector3D tcpOffsetRotationVector = RotationConverter.convertEulerAnglesToRotationVector(new Vector3D(angles[2], angles[1], angles[0]));
        // Keeps the camera position, so only the orientation of the offset changes.
        AlbevanPose tcpOffset = new AlbevanPose(AlbevanCamera.getCameraOffsetFromFlange().getPositionVector(), tcpOffsetRotationVector);

        return tcpOffset;
    }

    /***
     * This method calculate a TCP offset allowing the Z axis to be up when the calib grid is lying on
     * the anchor.
     *
     * @return the new TCP offset (in the same format as the camera relative to flange)
     */
    public AlbevanPose calculateTcpOffsetOnAnchorWithZAxisUp(AlbevanPose anchorPose) throws RobotDataException {

        if (anchorPose == null) {
            return AlbevanCamera.getCameraOffsetFromFlange();
        }

        AlbevanPose flangePose = _robotDataProvider.getFlangePose();
        AlbevanPose flangeInv = _poseTransformationService.poseInv(flangePose);
        // The anchor expressed in the flange frame is itself the offset.
        AlbevanPose tcpOffset = _poseTransformationService.poseTrans(flangeInv, anchorPose);

        return tcpOffset;
    }

    /***
     * This method calculate a TCP offset allowing the X axis to be perpendicular to the flange and to be as close to
     * the original pose X axis as possible.
     *
     * @return the new TCP offset (in the same format as the camera relative to flange)
     */
    public AlbevanPose calculateTcpOffsetOnAnchorXAxisOnFlange(AlbevanPose anchorPose) throws RobotDataException {

        if (anchorPose == null) {
            return AlbevanCamera.getCameraOffsetFromFlange();
        }

        AlbevanPose flangePose = _robotDataProvider.getFlangePose();
        AlbevanPose flangeInv = _poseTransformationService.poseInv(flangePose);
        AlbevanPose anchorInFlangeSpace = _poseTransformationService.poseTrans(flangeInv, anchorPose);

        // Any nonzero length works, because only the direction is used for the angle.
        AlbevanPose xAxis = new AlbevanPose(new Vector3D(0.1, 0, 0), Vector3D.ZERO);
        AlbevanPose xAxisAnchor = _poseTransformationService.poseTrans(new AlbevanPose(Vector3D.ZERO, anchorInFlangeSpace.getRotationVector()), xAxis);

        // Signed angle about +Z between the anchor's X direction and the flange's +X.
        double angle = Vector3DHelper.signedAngle(xAxisAnchor.getPositionVector(), Vector3D.PLUS_I, Vector3D.PLUS_K);

        // Appends a rotation by that angle about the anchor's own Z axis and leaves the position
        // unchanged.
        AlbevanPose tcpOffset = _poseTransformationService.poseTrans(anchorInFlangeSpace, new AlbevanPose(Vector3D.ZERO, new Vector3D(0, 0, angle)));

        return tcpOffset;
    }

}
