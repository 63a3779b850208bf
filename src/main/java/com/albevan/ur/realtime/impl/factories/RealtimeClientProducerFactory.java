/*
 * Builds RealtimeClientProducer instances for the service. Each one gets the injected socket
 * factory and input-stream factory, the address held in this factory, and the ring buffer passed
 * in for that call.
 */
package com.albevan.ur.realtime.impl.factories;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.RealtimeClientProducer;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientProducerInputStreamFactory;

import javax.net.SocketFactory;

/**
 * Factory of {@link RealtimeClientProducer} .
 */
public class RealtimeClientProducerFactory {
	private final SocketFactory _socketFactory;
	private final RealtimeClientProducerInputStreamFactory _realtimeClientProducerInputStreamFactory;
	
	/**
	 * The injection is optional. When nothing is bound under this name, the field keeps
	 * "localhost". Field injection happens after the constructor runs, so the address is read in
	 * createRealtimeClientProducer rather than in the constructor.
	 */
	@Inject(optional = true)
	@Named("ur.realtime.ip.address")
	private String _dashboardServerIpAddress = "localhost";
	
	@Inject
	public RealtimeClientProducerFactory(
			SocketFactory socketFactory,
			RealtimeClientProducerInputStreamFactory realtimeClientProducerInputStreamFactory) {
		_socketFactory = socketFactory;
		_realtimeClientProducerInputStreamFactory = realtimeClientProducerInputStreamFactory;
	}
	
	public RealtimeClientProducer createRealtimeClientProducer(RingBuffer<RealtimeClientMessage> realtimeClientMessageRingBuffer) {
		// Every producer receives the same socket factory and address. The producer's own code
		// decides when it opens a connection.
		return new RealtimeClientProducer(_socketFactory, _realtimeClientProducerInputStreamFactory, realtimeClientMessageRingBuffer, _dashboardServerIpAddress);
	}
}
