/*
 * Wires the client interface pipeline: one shared ring buffer of preallocated messages, a producer
 * that fills it from a socket on localhost, a consumer that passes decoded cartesian data to the
 * given data provider, and a single-thread executor for each. Only createClientInterfaceService is
 * public. It returns the service without starting anything, so the service's start must then be
 * called.
 */
package com.albevan.vision.core.robot;

import com.albevan.commons.collections.RingBuffer;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.SocketFactory;

/**
 * Build the necessary components to use the UR ClientInterface
 */
public class UrClientInterfaceBuilder {

    // Ring buffer property
    private static final int DEFAULT_BUFFER_LENGTH_BYTES = 4096;
    /**
     * Ten slots of 4096 bytes each are allocated up front; a message longer than 4096 bytes fails
     * the producer's length check against the buffer capacity.
     */
    private static final int DEFAULT_RING_BUFFER_SIZE = 10;

    private static final String _serverIpAddress = "localhost";

    public static UrClientInterfaceService createClientInterfaceService(UrRobotDataProvider dataProvider) {
        ExecutorService producerExecutorService = createExecutorService("ClientMessageService-Producer");
        ExecutorService consumerExecutorService = createExecutorService("ClientMessageService-Consumer");

        // Producer and consumer must share this same buffer instance, so that messages written by
        // one are taken by the other.
        RingBuffer<UrClientInterfaceMessage> messageRingBuffer = createMessageRingBuffer();

        UrClientInterfaceMessageProducer messageProducer = createClientInterfaceMessageProducer(messageRingBuffer);
        UrClientInterfaceMessageConsumer messageConsumer = createClientInterfaceMessageConsumer(dataProvider, messageRingBuffer);

        return new UrClientInterfaceService(producerExecutorService, consumerExecutorService, messageProducer, messageConsumer);
    }

    /**
     *  *************** Private implementation methods ****************
     */

    private static UrClientInterfaceMessageProducer createClientInterfaceMessageProducer(
            RingBuffer<UrClientInterfaceMessage> ringBuffer) {

        return new UrClientInterfaceMessageProducer(
                SocketFactory.getDefault(),
                ringBuffer,
                _serverIpAddress);
    }

    private static UrClientInterfaceMessageConsumer createClientInterfaceMessageConsumer(
            UrRobotDataProvider dataProvider, RingBuffer<UrClientInterfaceMessage> ringBuffer) {

        return new UrClientInterfaceMessageConsumer(ringBuffer, dataProvider);
    }

    /**
     * Each call builds a new single-thread executor, so the producer and the consumer run on
     * separate threads.
     */
    private static ExecutorService createExecutorService(String threadNamePattern) {
        return Executors.newSingleThreadExecutor(createThreadFactory(threadNamePattern));
    }

    private static RingBuffer<UrClientInterfaceMessage> createMessageRingBuffer() {
        UrClientInterfaceMessage[] messageRingBufferArray = new UrClientInterfaceMessage[DEFAULT_RING_BUFFER_SIZE];
        for (int i = 0; i < messageRingBufferArray.length; i++) {
            messageRingBufferArray[i] = new UrClientInterfaceMessage(ByteBuffer.allocate(DEFAULT_BUFFER_LENGTH_BYTES));
        }

        return new RingBuffer<UrClientInterfaceMessage>(messageRingBufferArray);
    }

    private static ThreadFactory createThreadFactory(final String threadNamePattern) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every thread gets the same fixed name instead of a numbered one; with one thread
                // per executor, the two names stay distinct.
                return new Thread(runnable, threadNamePattern);
            }
        };
    }
}
