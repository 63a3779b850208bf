/*
 * Checks PoseTransformationService.poseTrans and poseInv on AlbevanPose values built from six
 * numbers, the sixth of which getRz reads back.
 */
package com.albevan.robot.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.robot.core.AlbevanPose;
import org.junit.jupiter.api.Test;

class PoseTransformationServiceTest {

    private final PoseTransformationService _service = new PoseTransformationService();

    @Test
    void poseTransRotatesTheRelativePositionIntoTheFirstFrame() {
        // Worked case: a quarter turn about z maps the relative x offset of 0.01 onto +y, so the
        // result sits at (0.1, 0.2 + 0.01, 0.3) = (0.1, 0.21, 0.3) with its rz still π/2.
        AlbevanPose quarterTurnAboutZ = new AlbevanPose(0.1, 0.2, 0.3, 0, 0, Math.PI / 2);
        AlbevanPose oneCentimeterAlongX = new AlbevanPose(0.01, 0, 0, 0, 0, 0);

        AlbevanPose result = _service.poseTrans(quarterTurnAboutZ, oneCentimeterAlongX);

        assertEquals(0.1, result.getX(), 1e-9);
        assertEquals(0.21, result.getY(), 1e-9);
        assertEquals(0.3, result.getZ(), 1e-9);
        assertEquals(Math.PI / 2, result.getRz(), 1e-9);
    }

    @Test
    void aPoseComposedWithItsInverseIsTheIdentity() {
        AlbevanPose pose = new AlbevanPose(0.4, -0.1, 0.25, 0.3, -1.2, 0.7);

        AlbevanPose identity = _service.poseTrans(pose, _service.poseInv(pose));

        // The default AlbevanPose serves as the identity and is compared with a tolerance of 1e-9.
        assertTrue(identity.equals(new AlbevanPose(), 1e-9), identity.toString());
    }
}
