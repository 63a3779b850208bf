/*
 * Builds producer tasks from a socket factory, an input stream wrapper factory, the ring buffer of
 * the current start and a host address string. The socket and stream factories are shared by every
 * producer made, while the buffer differs per call.
 */
package com.albevan.robot.ur.realtime.impl.factories;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.RealtimeClientProducer;

import javax.net.SocketFactory;

public class RealtimeClientProducerFactory {

	private final SocketFactory _socketFactory;
	private final RealtimeClientProducerInputStreamFactory _realtimeClientProducerInputStreamFactory;

	/**
	 * Guice sets this field only if a binding named ur.realtime.ip.address exists, so "localhost"
	 * remains otherwise. An instance created with new instead of by Guice also keeps "localhost".
	 */
	@Inject(optional = true)
	@Named("ur.realtime.ip.address")
	private String _dashboardServerIpAddress = "localhost";

	@Inject
	public RealtimeClientProducerFactory(SocketFactory socketFactory, RealtimeClientProducerInputStreamFactory realtimeClientProducerInputStreamFactory) {
		_socketFactory = socketFactory;
		_realtimeClientProducerInputStreamFactory = realtimeClientProducerInputStreamFactory;

	}

	public RealtimeClientProducer createRealtimeClientProducer(RingBuffer<RealtimeClientMessage> realtimeClientMessageRingBuffer) {
		return new RealtimeClientProducer(_socketFactory, _realtimeClientProducerInputStreamFactory, realtimeClientMessageRingBuffer, _dashboardServerIpAddress);
	}

}
