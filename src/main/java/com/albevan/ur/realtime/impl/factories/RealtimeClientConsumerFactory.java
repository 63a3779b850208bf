/*
 * Builds RealtimeClientConsumer instances for the service, one each time
 * createRealtimeClientConsumer is called. Each consumer is wired to the same client and listeners
 * given to this factory, plus the ring buffer supplied for that call.
 */
package com.albevan.ur.realtime.impl.factories;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientConsumer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListeners;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;

/**
 * Factory of {@link RealtimeClientConsumer} .
 */
public class RealtimeClientConsumerFactory {
	/**
	 * Shared by every consumer this factory creates, so consumers from later starts still update
	 * this same client instance.
	 */
	private final UrRealtimeClient _urRealtimeClient;
	private final RealtimeClientListeners _realtimeClientListeners;
	
	public RealtimeClientConsumerFactory(
			UrRealtimeClient urRealtimeClient,
			RealtimeClientListeners realtimeClientListeners) {
		_urRealtimeClient = urRealtimeClient;
		_realtimeClientListeners = realtimeClientListeners;
	}
	
	/**
	 * Creates a new {@link RealtimeClientConsumer} with the provided client message ring buffer.
	 */
	public RealtimeClientConsumer createRealtimeClientConsumer(RingBuffer<RealtimeClientMessage> realtimeClientMessageRingBuffer) {
		// Only the ring buffer differs between calls.
		return new RealtimeClientConsumer(_urRealtimeClient, realtimeClientMessageRingBuffer, _realtimeClientListeners);
	}
}
