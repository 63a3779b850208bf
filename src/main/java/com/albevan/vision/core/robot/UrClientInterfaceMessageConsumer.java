package com.albevan.vision.core.robot;

import com.albevan.commons.collections.RingBuffer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Consume messages in a given ringbuffer and set them to the given UrRobotDataProvider.
 *
 * \ingroup VisionControlAPI
 */
public class UrClientInterfaceMessageConsumer implements Runnable {

    /**
     * Flag used to stop the Thread.
     */
    private final AtomicBoolean _keepRunning;

    /**
     * RobotDataProvider receiving the update from this MessageConsumer.
     */
    private final UrRobotDataProvider _robotDataProvider;

    /**
     * Ring buffer containing the decoded messages.
     */
    private final RingBuffer<UrClientInterfaceMessage> _messageRingBuffer;

    /**
     * Constructor
     * @param messageRingBuffer Ring buffer containing the decoded messages.
     * @param robotDataProvider RobotDataProvider that receive the call from this consume.
     */
    public UrClientInterfaceMessageConsumer(RingBuffer<UrClientInterfaceMessage> messageRingBuffer, UrRobotDataProvider robotDataProvider) {
        _robotDataProvider = robotDataProvider;
        _messageRingBuffer = messageRingBuffer;

        // Starts false and is set by run, so a stop called before run starts has no lasting
        // effect.
        _keepRunning = new AtomicBoolean(false);
    }

    /**
     * Thread execution
     * Flag _keepRunning is activated. While its on, the message are consumed from the ring buffer
     */
    @Override
    public void run() {
        _keepRunning.set(true);

        while (_keepRunning.get()) {
            try {
                // The interrupt sent by shutdownNow arrives here as InterruptedException and ends
                // the loop. The flag alone is only seen after a take returns.
                UrClientInterfaceMessage message = _messageRingBuffer.take();
                UrClientSubMessageCartesianInfo subMessage = message.getSubMessageCartesianInfo();
                if (subMessage != null) {
                    // The sub message views the bytes of the ring slot, so the provider must copy
                    // what it keeps before the producer reuses that slot.
                    _robotDataProvider.setSubMessageCartesianInfo(subMessage);
                }
            } catch (InterruptedException ex) {
                _keepRunning.set(false);
            }
        }
    }

    /**
     * Stop the thread execution
     */
    void stop() {
        // Takes effect only after the current take returns. The service also interrupts the thread
        // to end a blocked take.
        _keepRunning.set(false);
    }

}
