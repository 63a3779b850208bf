/*
 * Holds one fixed pose, offset equally in its first two components and zero in the rest, shared
 * through a static getter.
 */
package com.albevan.vision.tag.board;

import com.albevan.robot.core.AlbevanPose;

public class AlbevanTag {

    private static final AlbevanPose TAG_CENTER_OFFSET_FROM_ORIGIN = new AlbevanPose(0.018, 0.018, 0.0, 0.0, 0.0, 0.0);

    public static AlbevanPose getTagCenterOffsetFromOrigin() {
        return TAG_CENTER_OFFSET_FROM_ORIGIN;
    }
}
