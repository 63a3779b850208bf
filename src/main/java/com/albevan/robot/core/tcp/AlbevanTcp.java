package com.albevan.robot.core.tcp;

import com.albevan.robot.core.AlbevanPose;

/**
 * A named tool center point, given by its offset pose from the tool flange.
 */
public class AlbevanTcp {
    private final AlbevanPose _tcpOffset;
    private final String _name;

    public AlbevanTcp(AlbevanPose tcpOffset, String name) {
        _tcpOffset = tcpOffset;
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public AlbevanPose getTcpOffsetPose() {
        return _tcpOffset;
    }
}
