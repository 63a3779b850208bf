/*
 * Builds a new ring buffer for each start with every slot already filled. The slot count and
 * per-slot byte capacity come from the config. With the defaults that is 10 messages of 4096 bytes
 * each, 40960 bytes allocated per call.
 */
package com.albevan.robot.ur.realtime.impl.factories;

import com.google.inject.Inject;
import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientConfig;

import java.nio.ByteBuffer;

public class RealtimeClientMessageRingBufferFactory {

	private final UrRealtimeClientConfig _urRealtimeClientConfig;

	@Inject
	public RealtimeClientMessageRingBufferFactory(UrRealtimeClientConfig urRealtimeClientConfig) {
		_urRealtimeClientConfig = urRealtimeClientConfig;
	}

	public RingBuffer<RealtimeClientMessage> createRealtimeClientMessageRingBuffer() {
		RealtimeClientMessage[] realtimeClientMessageRingBufferArray = new RealtimeClientMessage[_urRealtimeClientConfig.getRingBufferSize()];

		for (int i = 0; i < realtimeClientMessageRingBufferArray.length; i++) {
			// Every slot gets its own heap ByteBuffer, so no two messages share storage. A
			// negative byte length makes ByteBuffer.allocate throw IllegalArgumentException, and a
			// negative slot count fails earlier when the array is created.
			realtimeClientMessageRingBufferArray[i] = new RealtimeClientMessage(ByteBuffer.allocate(_urRealtimeClientConfig.getBufferLengthByte()));
		}

		return new RingBuffer<RealtimeClientMessage>(realtimeClientMessageRingBufferArray);
	}
}
