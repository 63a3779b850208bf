package com.albevan.ur.realtime.impl;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.ur.realtime.impl.factories.RealtimeClientConsumerFactory;
import com.albevan.ur.realtime.impl.factories.RealtimeClientMessageRingBufferFactory;
import com.albevan.ur.realtime.impl.factories.RealtimeClientProducerFactory;
import com.albevan.robot.ur.realtime.impl.RealtimeClientConsumer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.RealtimeClientProducer;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceExecutorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Starts and stops the asynchronous default implementation of the real-time client functionality.<br>
 * This will involve the creation of a {@link RealtimeClientProducer} and a {@link RealtimeClientConsumer}.<br>
 * The producer obtains messages from the UR and puts them into a ring buffer.<br>
 * The consumer fetches messages from the ring buffer, updates the real-time client with
 * them and notifies the {@link RealtimeClientListeners}.
 */
public class UrRealtimeClientService {
	private static final Logger LOGGER = Logger.getLogger(UrRealtimeClientService.class.getName());
	
	private static final String PRODUCER_THREAD_PATTERN = "RealtimeClientProducerThread";
	private static final String CONSUMER_THREAD_PATTERN = "RealtimeClientConsumerThread";
	
	private final RealtimeClientMessageRingBufferFactory _realtimeClientMessageRingBufferFactory;
	private final RealtimeClientProducerFactory _realtimeClientProducerFactory;
	private final RealtimeClientConsumerFactory _realtimeClientConsumerFactory;
	
	private RealtimeClientProducer _realtimeClientProducer;
	private RealtimeClientConsumer _realtimeClientConsumer;
	
	private ExecutorService _producerExecutor;
	private ExecutorService _consumerExecutor;
	
	private final RealtimeClientServiceExecutorFactory _realtimeClientServiceExecutorFactory;
	
	public UrRealtimeClientService(
			RealtimeClientMessageRingBufferFactory realtimeClientMessageRingBufferFactory,
			RealtimeClientProducerFactory realtimeClientProducerFactory,
			RealtimeClientConsumerFactory realtimeClientConsumerFactory,
			RealtimeClientServiceExecutorFactory realtimeClientServiceExecutorFactory) {
		_realtimeClientMessageRingBufferFactory = realtimeClientMessageRingBufferFactory;
		_realtimeClientProducerFactory = realtimeClientProducerFactory;
		_realtimeClientConsumerFactory = realtimeClientConsumerFactory;
		_realtimeClientServiceExecutorFactory = realtimeClientServiceExecutorFactory;
		
		// The executors are created here and created again by start after a stop. Their shutdown and
		// termination state is what start and stop inspect.
		_producerExecutor = realtimeClientServiceExecutorFactory.createExecutorService(PRODUCER_THREAD_PATTERN);
		_consumerExecutor = realtimeClientServiceExecutorFactory.createExecutorService(CONSUMER_THREAD_PATTERN);
	}
	
	/**
	 * Starts the asynchronous real-time client service.
	 * If the producer or consumer executor is shut down but not yet terminated, an {@link IllegalStateException}
	 * is thrown.
	 */
	public void start() {
		// A fresh executor is neither shut down nor terminated, so a first start passes these
		// checks.
		if (_realtimeClientProducer != null) {
			throw new IllegalStateException("The RealtimeClient producer is already started");
		} else if (_producerExecutor.isShutdown() && !_producerExecutor.isTerminated()) {
			throw new IllegalStateException("The RealtimeClient producer is already started");
		} else if (_consumerExecutor.isShutdown() && !_consumerExecutor.isTerminated()) {
			throw new IllegalStateException("The RealtimeClient consumer is already started");
		}
		
		if (_producerExecutor.isShutdown()) {
			_producerExecutor = _realtimeClientServiceExecutorFactory.createExecutorService(PRODUCER_THREAD_PATTERN);
		}
		if (_consumerExecutor.isShutdown()) {
			_consumerExecutor = _realtimeClientServiceExecutorFactory.createExecutorService(CONSUMER_THREAD_PATTERN);
		}
		
		// A new ring buffer on each start. The producer and consumer must share this one instance
		// so the consumer sees what the producer writes.
		RingBuffer<RealtimeClientMessage> messageRingBuffer = _realtimeClientMessageRingBufferFactory.createRealtimeClientMessageRingBuffer();
		
		_realtimeClientProducer = _realtimeClientProducerFactory.createRealtimeClientProducer(messageRingBuffer);
		_realtimeClientConsumer = _realtimeClientConsumerFactory.createRealtimeClientConsumer(messageRingBuffer);
		
		_producerExecutor.submit(_realtimeClientProducer);
		_consumerExecutor.submit(_realtimeClientConsumer);
	}
	
	/**
	 * Stops the asynchronous real-time client service.
	 * If the service is not started, an {@link IllegalStateException} is thrown.
	 */
	public void stop(int timeoutMs) {
		if (_realtimeClientProducer == null) {
			throw new IllegalStateException("The RealtimeClient producer is already stopped");
		}
		
		// The tasks are asked to stop cooperatively first. shutdownNow then interrupts them, which
		// also reaches a task blocked while waiting.
		_realtimeClientProducer.stop();
		_realtimeClientConsumer.stop();
		
		_producerExecutor.shutdownNow();
		_consumerExecutor.shutdownNow();
		_realtimeClientProducer = null;
		_realtimeClientConsumer = null;
		
		try {
			// Each wait can take up to timeoutMs, so stop can block for up to twice that. For
			// example, 500 ms can mean up to 1000 ms.
			_producerExecutor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
			_consumerExecutor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see the interruption. If the
			// producer wait is interrupted, the consumer wait is skipped.
			Thread.currentThread().interrupt();
			LOGGER.warning("Interrupted while waiting for producer/consumer to shutdown gracefully");
		}
	}
}
