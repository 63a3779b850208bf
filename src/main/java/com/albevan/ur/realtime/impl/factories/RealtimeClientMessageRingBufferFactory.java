package com.albevan.ur.realtime.impl.factories;

import com.google.inject.Inject;
import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientConfig;

import java.nio.ByteBuffer;

/**
 * Factory managing the creation of the ring buffer used to hold all client realtime messages.
 */
public class RealtimeClientMessageRingBufferFactory {
	private final UrRealtimeClientConfig _urRealtimeClientConfig;
	
	@Inject
	public RealtimeClientMessageRingBufferFactory(UrRealtimeClientConfig urRealtimeClientConfig) {
		_urRealtimeClientConfig = urRealtimeClientConfig;
	}
	
	/**
	 * Creates a new {@link RingBuffer} of {@link RealtimeClientMessage} with the size and message buffer length
	 * taken from the configuration.
	 */
	public RingBuffer<RealtimeClientMessage> createRealtimeClientMessageRingBuffer() {
		// Every slot is filled up front with its own ByteBuffer of the configured length. Ring
		// buffer memory is therefore size times length. For example, 16 slots of 1024 bytes take
		// 16384 bytes.
		RealtimeClientMessage[] realtimeClientMessageRingBufferArray = new RealtimeClientMessage[_urRealtimeClientConfig.getRingBufferSize()];
		for (int i = 0; i < realtimeClientMessageRingBufferArray.length; i ++) {
			// Each slot gets its own buffer, so writing into one slot never touches another.
			realtimeClientMessageRingBufferArray[i] = new RealtimeClientMessage(ByteBuffer.allocate(_urRealtimeClientConfig.getBufferLengthByte()));
		}
		return new RingBuffer<RealtimeClientMessage>(realtimeClientMessageRingBufferArray);
	}
}
