/*
 * Runs a producer task and a consumer task on two single-thread executors, joined by one ring
 * buffer that start builds fresh and hands to both. The producer and consumer factories build the
 * two tasks around that buffer, and each task is then submitted to its own executor. stop tells
 * both tasks to stop, interrupts their threads with shutdownNow and waits up to the timeout for
 * each executor. Shut-down executors reject new work, so a start after a stop builds new executors
 * first. start must precede stop.
 */
package com.albevan.robot.ur.realtime.impl;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientConsumerFactory;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientMessageRingBufferFactory;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientProducerFactory;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceExecutorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class UrRealtimeClientService {

	private static final Logger LOGGER = Logger.getLogger(UrRealtimeClientService.class.getName());

	private static final String PRODUCER_THREAD_PATTERN = "RealtimeClientProducerThread";
	private static final String CONSUMER_THREAD_PATTERN = "RealtimeClientConsumerThread";

	private final RealtimeClientMessageRingBufferFactory _realtimeClientMessageRingBufferFactory;
	private final RealtimeClientProducerFactory _realtimeClientProducerFactory;
	private final RealtimeClientConsumerFactory _realtimeClientConsumerFactory;
	/**
	 * Both tasks stay null until the first start, and the null checks in start and stop rely on
	 * that.
	 */
	private RealtimeClientProducer _realtimeClientProducer;
	private RealtimeClientConsumer _realtimeClientConsumer;
	private ExecutorService _producerExecutor;
	private ExecutorService _consumerExecutor;
	private final RealtimeClientServiceExecutorFactory _realtimeClientServiceExecutorFactory;

	public UrRealtimeClientService(RealtimeClientMessageRingBufferFactory realtimeClientMessageRingBufferFactory,
			RealtimeClientProducerFactory realtimeClientProducerFactory,
			RealtimeClientConsumerFactory realtimeClientConsumerFactory,
			RealtimeClientServiceExecutorFactory realtimeClientServiceExecutorFactory) {
		_realtimeClientMessageRingBufferFactory = realtimeClientMessageRingBufferFactory;
		_realtimeClientProducerFactory = realtimeClientProducerFactory;
		_realtimeClientConsumerFactory = realtimeClientConsumerFactory;
		_realtimeClientServiceExecutorFactory = realtimeClientServiceExecutorFactory;
		// The executors are created here, and again by a start after stop has shut them down.
		_producerExecutor = realtimeClientServiceExecutorFactory.createExecutorService(PRODUCER_THREAD_PATTERN);
		_consumerExecutor = realtimeClientServiceExecutorFactory.createExecutorService(CONSUMER_THREAD_PATTERN);
	}

	public void start() {
		// A start is refused only while a task exists and its executor is still running. On the
		// first call both tasks are null, and after a stop both executors are shut down, so in
		// either case it goes ahead.
		if (_realtimeClientProducer != null && !_producerExecutor.isShutdown()) {
			throw new IllegalStateException("The RealtimeClient producer is already started");
		} else if (_realtimeClientConsumer != null && !_consumerExecutor.isShutdown()) {
			throw new IllegalStateException("The RealtimeClient consumer is already started");
		} else {
			// Producer and consumer get the same buffer instance, which is how messages pass
			// between the two threads. A new buffer per start means nothing carries over from an
			// earlier run.
			RingBuffer<RealtimeClientMessage> messageRingBuffer = _realtimeClientMessageRingBufferFactory.createRealtimeClientMessageRingBuffer();
			_realtimeClientProducer = _realtimeClientProducerFactory.createRealtimeClientProducer(messageRingBuffer);
			_realtimeClientConsumer = _realtimeClientConsumerFactory.createRealtimeClientConsumer(messageRingBuffer);
			// Only the producer executor is tested, and both are replaced together because stop
			// shuts both down at once.
			if (_producerExecutor.isShutdown()) {
				_producerExecutor = _realtimeClientServiceExecutorFactory.createExecutorService(PRODUCER_THREAD_PATTERN);
				_consumerExecutor = _realtimeClientServiceExecutorFactory.createExecutorService(CONSUMER_THREAD_PATTERN);
			}
			_producerExecutor.submit(_realtimeClientProducer);
			_consumerExecutor.submit(_realtimeClientConsumer);
		}
	}

	/**
	 * The timeout applies to each wait separately, so a timeoutMs of 500 can block for about 1000
	 * ms in total. The boolean results of awaitTermination are not read, so stop returns whether
	 * or not the threads have ended.
	 */
	public void stop(int timeoutMs) {

		if (_realtimeClientProducer == null || _producerExecutor.isTerminated()) {
			throw new IllegalStateException("The RealtimeClient producer is already stopped");
		} else if (_consumerExecutor.isTerminated()) {
			throw new IllegalStateException("The RealtimeClient consumer is already stopped");
		} else {
			// The tasks are told to stop before shutdownNow interrupts their threads, so each task
			// gets both signals.
			_realtimeClientProducer.stop();
			_realtimeClientConsumer.stop();
			_producerExecutor.shutdownNow();
			_consumerExecutor.shutdownNow();

			try {
				_producerExecutor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
				_consumerExecutor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// The interrupt flag is restored so callers can still see it. If the producer wait
				// is interrupted, the consumer wait does not run.
				Thread.currentThread().interrupt();
				LOGGER.warning("Interrupted while waiting for producer/consumer to shutdown gracefully");
			}
		}
	}

}
