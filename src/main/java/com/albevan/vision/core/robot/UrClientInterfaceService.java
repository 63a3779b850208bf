package com.albevan.vision.core.robot;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * UrClientInterfaceService will manage the ExecutorService and start the Threads that will run the components.
 * Execution will continue until the stop method is called.
 *
 * \ingroup VisionControlAPI
 */
public class UrClientInterfaceService {

    private final static Logger LOGGER = Logger.getLogger(UrClientInterfaceService.class.getName());

    /**
     * Executor for the MessageProducer Thread.
     */
    private final ExecutorService _messageProducerExecutor;

    /**
     * Executor for the MessageConsumer Thread.
     */
    private final ExecutorService _messageConsumerExecutor;

    /**
     * Thread that reads and decodes messages from a socket.
     */
    private final UrClientInterfaceMessageProducer _messageProducer;


    /**
     * Thread that consumes the decoded messages and forwards their sub messages.
     */
    private final UrClientInterfaceMessageConsumer _messageConsumer;

    /**
     * Constructor
     * @param messageProducerExecutor Executor for the MessageProducer Thread.
     * @param messageConsumerExecutor Executor for the MessageConsumer Thread.
     * @param messageProducer Thread that reads and decodes messages from a socket.
     * @param messageConsumer Thread that consumes the decoded messages and forwards their sub messages.
     */
    public UrClientInterfaceService(ExecutorService messageProducerExecutor,
                                    ExecutorService messageConsumerExecutor,
                                    UrClientInterfaceMessageProducer messageProducer,
                                    UrClientInterfaceMessageConsumer messageConsumer){

        _messageProducerExecutor = messageProducerExecutor;
        _messageConsumerExecutor = messageConsumerExecutor;
        _messageProducer = messageProducer;
        _messageConsumer = messageConsumer;
    }

    /**
     * Start the MessageProducer and MessageConsumer so they can receive and consume messages from the Socket
     */
    public void start() {
        // Rejects a start only while an executor is shut down but still terminating. Once
        // terminated, submit throws RejectedExecutionException, so a stopped service cannot be
        // started again.
        if (_messageProducerExecutor.isShutdown() && !_messageProducerExecutor.isTerminated()) {
            throw new IllegalStateException("The ClientInterface Service (Producer) is already started");
        }

        if (_messageConsumerExecutor.isShutdown() && !_messageConsumerExecutor.isTerminated()) {
            throw new IllegalStateException("The ClientInterface Service (Consumer) is already started");
        }

        _messageProducerExecutor.submit(_messageProducer);
        _messageConsumerExecutor.submit(_messageConsumer);
    }

    /**
     * Stop the MessageProducer and MessageConsumer running threads
     */
    public void stop(int timeoutMs) {
        // A terminated executor means stop already ran, so there is nothing left to stop.
        if (_messageProducerExecutor.isTerminated()) {
            LOGGER.warning("The ClientInterface Service (Producer) is already stopped");
            return;
        }

        if (_messageConsumerExecutor.isTerminated()) {
            LOGGER.warning("The ClientInterface Service (Consumer) is already stopped");
            return;
        }

        // The flags are set before shutdownNow, so a loop between blocking calls exits on its own.
        // The interrupt covers threads blocked in sleep or take.
        _messageProducer.stop();
        _messageConsumer.stop();

        _messageProducerExecutor.shutdownNow();
        _messageConsumerExecutor.shutdownNow();
        try {
            // Each wait gets the full timeout, so stop can block for up to twice timeoutMs. A
            // timeout here is not reported.
            _messageProducerExecutor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
            _messageConsumerExecutor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller after it was cleared by the exception.
            Thread.currentThread().interrupt();
            LOGGER.warning("Interrupted while waiting for ExecutorService to shutdown gracefully");
        }
    }
}
