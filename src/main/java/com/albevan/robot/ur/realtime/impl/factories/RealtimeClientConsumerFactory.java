/*
 * Builds consumer tasks. The client object and the listener set are fixed at construction and
 * shared by every consumer this factory makes. The ring buffer comes from each call, so a consumer
 * reads from the same buffer its producer was built with during that start.
 */
package com.albevan.robot.ur.realtime.impl.factories;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientConsumer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListeners;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;

public class RealtimeClientConsumerFactory {

	private final UrRealtimeClient _urRealtimeClient;
	private final RealtimeClientListeners _realtimeClientListeners;

	public RealtimeClientConsumerFactory(UrRealtimeClient urRealtimeClient, RealtimeClientListeners realtimeClientListeners) {
		_urRealtimeClient = urRealtimeClient;
		_realtimeClientListeners = realtimeClientListeners;
	}

	public RealtimeClientConsumer createRealtimeClientConsumer(RingBuffer<RealtimeClientMessage> realtimeClientMessageRingBuffer) {
		return new RealtimeClientConsumer(_urRealtimeClient, realtimeClientMessageRingBuffer, _realtimeClientListeners);
	}
}
