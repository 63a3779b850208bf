package com.albevan.vision.core.robot;

import com.albevan.commons.collections.ByteBufferDoubleList;

import java.nio.ByteBuffer;

/**
 * Decode actual tcp position from the buffer.
 * Lexical order corresponds to the chronological order in the ByteBuffer.
 *
 * \ingroup VisionControlAPI
 */
public class UrClientSubMessageCartesianInfo extends UrClientInterfaceSubMessage {

    /**
     * A compile-time constant, so it already holds 48 when decodeBuffer runs from the superclass
     * constructor. A pose is six doubles of 8 bytes each.
     */
    private final int POSE_SIZE = 48;

    /**
     * Current position of the Actual TCP with the offset applied
     */
    private ByteBufferDoubleList _actualTcpPose;

    /**
     * Current Actual TCP offset
     */
    private ByteBufferDoubleList _actualTcpOffset;

    /**
     * Constructor
     * @param buffer ByteBuffer to load.
     */
    public UrClientSubMessageCartesianInfo(ByteBuffer buffer) {
        super(buffer);
    }

    /**
     * Returns the Pose of the ActualTcp with applied offset
     * @return an 6D pose as ByteBufferDoubleList in m and rad
     */
    public ByteBufferDoubleList getActualTcpPose() {
        return _actualTcpPose;
    }

    /**
     * Return the current Actual Tcp offset.
     * @return the offset as ByteBufferDoubleList
     */
    public ByteBufferDoubleList getActualTcpOffset(){
        return _actualTcpOffset;
    }

    /**
     *  *************** Private implementation methods ****************
     */

    @Override
    protected void decodeBuffer() {
        // The order matters: the pose is read first and then the offset, each taking 48 bytes from
        // the current position.
        _actualTcpPose = decodePose();
        _actualTcpOffset = decodePose();
    }

    private ByteBufferDoubleList decodePose() {
        // The list views the shared bytes rather than copying them, so its values change when the
        // ring slot is overwritten.
        ByteBuffer subBuffer = _buffer.slice();
        subBuffer.limit(POSE_SIZE);
        _buffer.position(_buffer.position() + POSE_SIZE);
        // asDoubleBuffer keeps the slice's byte order, which is big-endian by default.
        return new ByteBufferDoubleList(subBuffer.asDoubleBuffer());
    }

}
