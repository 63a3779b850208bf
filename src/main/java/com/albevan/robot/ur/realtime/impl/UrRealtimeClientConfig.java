/*
 * Holds the two sizes used to build each message ring buffer: the byte capacity of every message
 * buffer and the number of slots. The no-argument form gives 4096 bytes and 10 slots, and values
 * are stored as given without checks.
 */
package com.albevan.robot.ur.realtime.impl;

public class UrRealtimeClientConfig {

	private static final int DEFAULT_BUFFER_LENGTH_BYTES = 4096;
	private static final int DEFAULT_RING_BUFFER_SIZE = 10;

	private final int _bufferLengthByte;
	private final int _ringBufferSize;

	public UrRealtimeClientConfig() {
		this(DEFAULT_BUFFER_LENGTH_BYTES, DEFAULT_RING_BUFFER_SIZE);
	}

	public UrRealtimeClientConfig(int bufferLengthByte, int ringBufferSize) {
		_bufferLengthByte = bufferLengthByte;
		_ringBufferSize = ringBufferSize;
	}

	public int getBufferLengthByte() {
		return _bufferLengthByte;
	}
	
	public int getRingBufferSize() {
		return _ringBufferSize;
	}
}
