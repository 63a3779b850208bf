/*
 * Wires the whole realtime client service by hand, without an injector. It uses the default config
 * of 10 slots of 4096 bytes, the platform default SocketFactory and a fresh thread factory chain.
 * Only the client object and listener tracking come from outside. Each call returns a new,
 * unstarted service whose constructor has already created its two executors.
 */
package com.albevan.robot.ur.realtime.impl.factories;

import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientConfig;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;

import javax.net.SocketFactory;

public class RealtimeClientServiceFactory {

	private final UrRealtimeClient _urRealtimeClient;
	private final RealtimeClientListenersTracking _listenersTracking;

	public RealtimeClientServiceFactory(UrRealtimeClient urRealtimeClient, RealtimeClientListenersTracking listenersTracking) {
		_urRealtimeClient = urRealtimeClient;
		_listenersTracking = listenersTracking;
	}

	public UrRealtimeClientService createRealtimeClientService() {

		RealtimeClientMessageRingBufferFactory messageRingBufferFactory = new RealtimeClientMessageRingBufferFactory(new UrRealtimeClientConfig());
		RealtimeClientProducerInputStreamFactory realtimeClientProducerInputStreamFactory = new RealtimeClientProducerInputStreamFactory();
		// Because the factory is created with new and not by Guice, its address field is never
		// injected and producers built here use "localhost".
		RealtimeClientProducerFactory producerFactory = new RealtimeClientProducerFactory(SocketFactory.getDefault(), realtimeClientProducerInputStreamFactory);
		// The listener tracking object is passed where a RealtimeClientListeners is expected, so
		// the consumers notify that tracking instance.
		RealtimeClientConsumerFactory consumerFactory = new RealtimeClientConsumerFactory(_urRealtimeClient, _listenersTracking);
		RealtimeClientThreadFactoryFactory realtimeClientThreadFactoryFactory = new RealtimeClientThreadFactoryFactory();
		RealtimeClientServiceExecutorFactory realtimeClientServiceExecutorFactory = new RealtimeClientServiceExecutorFactory(realtimeClientThreadFactoryFactory);
		UrRealtimeClientService urRealtimeClientService = new UrRealtimeClientService(messageRingBufferFactory, producerFactory, consumerFactory, realtimeClientServiceExecutorFactory);

		return urRealtimeClientService;
	}

}
