/*
 * Wraps one reusable byte buffer and decodes it in place. The buffer holds a 4-byte size and a
 * 1-byte type header, then a chain of sub-packages that each have the same header. Only the
 * cartesian-info sub-package is kept, as a view over the buffer, and decoding stops there; other
 * sub-packages are skipped. decodeMessage must run after the buffer is filled and before
 * getSubMessageCartesianInfo is called.
 */
package com.albevan.vision.core.robot;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class UrClientInterfaceMessage {

    protected static final byte ROBOT_STATE_PACKAGE_TYPE_CARTESIAN_INFO = 4;
    protected static final int MESSAGE_TYPE_ROBOT_STATE = 16;

    /**
     * Sizes are big-endian ints that include this header, so content length is the size minus 5;
     * for example, a size of 53 gives 48 content bytes.
     */
    protected static final int HEADER_SIZE = 5; //messageSize + messageType

    /**
     * Backing buffer representing the message
     */
    private final ByteBuffer _buffer;

    /**
     * SubMessages in the message, if any.
     */
    private HashMap<Byte, UrClientInterfaceSubMessage> _subMessages = new HashMap<>();

    public UrClientInterfaceMessage(ByteBuffer byteBuffer) {
        _buffer = byteBuffer;
    }

    public UrClientSubMessageCartesianInfo getSubMessageCartesianInfo(){
        return (UrClientSubMessageCartesianInfo) _subMessages.get(ROBOT_STATE_PACKAGE_TYPE_CARTESIAN_INFO);
    }

    public ByteBuffer getResetBuffer(){
        _buffer.position(0);
        return _buffer;
    }

    /**
     * Decode the message held in the backing buffer
     */
    public void decodeMessage() {

        startDecoding();
        int messageSize = decodeMessageSize();
        int messageType = decodeMessageType();
        if (messageType == MESSAGE_TYPE_ROBOT_STATE) {
            // Limiting to the declared size stops trailing bytes left by an earlier, longer
            // message in this reused buffer from being decoded.
            _buffer.limit(messageSize); // see UrClientInterfaceMessageProducer
            boolean continueDecode = true;
            while (_buffer.remaining() > 0 && continueDecode) {
                continueDecode = decodeSubMessage();
            }
        }
    }

    private void skipSubMessage(int subMessageContentSize) {

        // Step over unsupported sub message
        int position = _buffer.position();
        position += subMessageContentSize;
        _buffer.position(position);
    }

    private boolean decodeSubMessage() {
        // Read the header
        boolean continueDecode = true;
        int subMessageSize = decodeMessageSize();
        int subPackageType = decodeMessageType();

        // A size below 5, or content that runs past the limit, ends decoding; for example, a size
        // of 60 with only 40 bytes remaining stops here.
        if (subMessageSize < HEADER_SIZE || subMessageSize - HEADER_SIZE > _buffer.remaining()) {
            return false;
        }

        switch (subPackageType) {
            case ROBOT_STATE_PACKAGE_TYPE_CARTESIAN_INFO: {
                // slice shares the bytes, so the sub-message reads whatever this buffer holds
                // after it is refilled.
                ByteBuffer subBuffer = _buffer.slice();
                subBuffer.limit(subMessageSize - HEADER_SIZE);
                UrClientSubMessageCartesianInfo subMessage = new UrClientSubMessageCartesianInfo(subBuffer);
                _subMessages.put(ROBOT_STATE_PACKAGE_TYPE_CARTESIAN_INFO, subMessage);
                continueDecode = false;
                break;
            }
            default: {
                skipSubMessage(subMessageSize - HEADER_SIZE);
            }
        }

        return continueDecode;
    }

    private void startDecoding(){
        _subMessages.clear();
        _buffer.position(0);
    }

    private int decodeMessageSize() {
        return _buffer.getInt();
    }

    private int decodeMessageType() {
        // The mask keeps the value in 0-255, so the type byte compares as unsigned.
        return _buffer.get() & 0xFF;
    }

}
