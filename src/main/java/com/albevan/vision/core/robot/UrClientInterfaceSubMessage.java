package com.albevan.vision.core.robot;

import java.nio.ByteBuffer;

/**
 * Template for UrClientInterfaceSubMessages.
 * Given a ByteBuffer, fill the properties corresponding to its content.
 *
 * \ingroup VisionControlAPI
 */
public abstract class UrClientInterfaceSubMessage {

    protected final ByteBuffer _buffer;

    /**
     * Constructor
     * @param buffer ByteBuffer to load.
     */
    public UrClientInterfaceSubMessage(ByteBuffer buffer) {
        _buffer = buffer;
        // decodeBuffer runs from this constructor, before the subclass field initializers, so
        // subclasses must not rely on their own initialized instance fields inside it.
        decodeBuffer();
    }

    /**
     * Fill the properties corresponding to the content of the buffer.
     * Implementation will be different for every type of subMessage.
     */
    protected abstract void decodeBuffer();

}
