package com.albevan.robot.ur.realtime.impl;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientProducerInputStreamFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;

/**
 * Reads length-prefixed messages from the realtime port into ring buffer slots on its own thread.
 * It reconnects after any connect or read failure until stopped.
 */
public class RealtimeClientProducer implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(RealtimeClientProducer.class.getName());

    private static final int CONNECT_TIMEOUT = 1000;    // ms
    private static final int REALTIME_SERVER_PORT = 30013;
    private static final int SO_TIMEOUT_MS = 5000;
    private static final int FIRST_MESSAGE_READ_TIMEOUT = 10000;   // ms: We wait 10 seconds on the first message.
    private static final int MESSAGE_READ_TIMEOUT = 1000;          // ms: After the first message, we change the read timeout to 1 second.
    private static final int BYTES_PER_INTEGER = 4;
    private static final int WAIT_FOR_AVAILABLE_DATA_DELAY_MS = 10;
    private static final int MESSAGE_LENGTH_BUFFER_OFFSET = 0;
    private static final String PRODUCER_HAS_BEEN_STOPPED = "Producer has been stopped";

    private final SocketFactory _socketProvider;
    private final RealtimeClientProducerInputStreamFactory _realtimeClientProducerInputStreamFactory;
    /**
     * Atomic so that a stop() call from another thread is seen by the loop in run().
     */
    private final AtomicBoolean _keepRunning;
    private final RingBuffer<RealtimeClientMessage> _messageRingBuffer;
    private final AtomicBoolean _isRunning;

    /**
     * True from a new connection until its first message has been read; that first read gets the
     * longer 10 s timeout.
     */
    private boolean _firstRead;
    private Socket _socket;
    private InputStream _socketInputStream;
    private final String _realtimeClientAddress;

    public RealtimeClientProducer(final SocketFactory socketFactory, final RealtimeClientProducerInputStreamFactory realtimeClientProducerInputStreamFactory,
                                  final RingBuffer<RealtimeClientMessage> messageRingBuffer, final String realtimeClientIPAddress) {
        _socketProvider = socketFactory;
        _realtimeClientProducerInputStreamFactory = realtimeClientProducerInputStreamFactory;
        _messageRingBuffer = messageRingBuffer;
        _keepRunning = new AtomicBoolean(false);
        _isRunning = new AtomicBoolean(false);
        _realtimeClientAddress = realtimeClientIPAddress;
    }

    @Override
    public void run() {
        boolean reconnect = true;

        // Set at the start of run(), so a stop() call made before run() begins has no effect.
        setKeepRunning();
        _isRunning.set(true);

        while (keepRunning()) {
            try {
                if (reconnect) {
                    connect();
                    _firstRead = true;
                    reconnect = false;
                } else {
                    update();
                    // Only a successful read clears the flag. A failure leads to a reconnect,
                    // which sets it again.
                    _firstRead = false;
                }
            } catch (final IOException ex) {
                // On a refused connection, wait 1 s before retrying so the loop does not reconnect
                // in a tight spin.
                if (ex.getMessage() != null && ex.getMessage().contains("refused")) {
                    sleep(MESSAGE_READ_TIMEOUT);
                }
                // ignore exception on shutdown
                if (keepRunning()) {
                    reconnect = true;
                    LOGGER.log(Level.SEVERE, "reconnecting", ex);
                }
            }
        }

        // Runs once the loop has ended after stop().
        closeConnection();
        _isRunning.set(false);
    }

    /** The stream is closed before the socket. */
    private void closeConnection() {
        try {
            if (_socketInputStream != null) {
                _socketInputStream.close();
            }
            if (_socket != null) {
                _socket.close();
            }
        } catch (final IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        } finally {
            _socket = null;
            _socketInputStream = null;
        }
    }

    public void stop() {
        _keepRunning.set(false);
    }

    public boolean isRunning() {
        return _isRunning.get();
    }

    /**
     * Helper method to send the thread to sleep.
     *
     * @param delay delay in milliseconds of the sleep.
     */
    private void sleep(final int delay) {
        try {
            Thread.sleep(delay);
        } catch (final InterruptedException exception) {
            // An interrupt is treated as a stop request, so run() leaves its loop at the next
            // check.
            stop();
            LOGGER.log(Level.SEVERE, "Thread interruption request caught during sleep", exception);
        }
    }

    private void update() throws IOException {
        // Bytes are written straight into this slot's buffer, so its views show the new message
        // once the reads finish.
        final RealtimeClientMessage nextMessage = _messageRingBuffer.getNextWrite();
        final ByteBuffer buffer = nextMessage.getBuffer();

        int readTimeoutMs = _firstRead ? FIRST_MESSAGE_READ_TIMEOUT : MESSAGE_READ_TIMEOUT;

        // Read in the length of the message.
        readWithTimeout(buffer, BYTES_PER_INTEGER, MESSAGE_LENGTH_BUFFER_OFFSET, readTimeoutMs);
        // The length counts its own 4 bytes. A 1116-byte message reads 4 bytes here and 1112 more
        // starting at offset 4.
        final int messageLength = buffer.getInt(MESSAGE_LENGTH_BUFFER_OFFSET);

        // Read in the remainder of the message.
        readTimeoutMs = MESSAGE_READ_TIMEOUT;
        readWithTimeout(buffer, messageLength - BYTES_PER_INTEGER, BYTES_PER_INTEGER, readTimeoutMs);

        // Publishing is skipped once stop() has been requested, so no slot is handed on during
        // shutdown.
        if (keepRunning()) {
            _messageRingBuffer.completed();
        }
    }

    /**
     * Helper to read `bytesToRead` from the internal stream into 'intoBuffer'. There is a specified 'timeoutMaxMs' to wait for
     * the specified bytes to arrive with a check for it `keepRunning()` before and after waiting.
     * <p>
     * If there is a problem doing so, this message will throw an IOException.
     */
    private void readWithTimeout(final ByteBuffer intoBuffer, final int bytesToRead, final int writeAtIndex, final int timeoutMaxMs) throws IOException {
        // The deadline is measured by wall clock from entry to this method.
        final long timeoutTime = System.currentTimeMillis() + timeoutMaxMs;

        // Polls available() every 10 ms instead of blocking in read(), so a stop() request is
        // noticed within about one poll rather than after the socket timeout.
        while (_socketInputStream.available() < bytesToRead) {
            // Did we ask to stop in between?
            if (!keepRunning()) {
                throw new IOException(PRODUCER_HAS_BEEN_STOPPED);
            }

            if (System.currentTimeMillis() > timeoutTime) {
                throw new IOException(String.format("Timed out waiting for the remaining %d bytes for message", bytesToRead));
            }

            // Wait briefly and check again.
            sleep(WAIT_FOR_AVAILABLE_DATA_DELAY_MS);
        }

        // Writes into the backing array at writeAtIndex, bypassing the buffer's position. A return
        // of -1 means the stream has ended.
        final int bytesRead = _socketInputStream.read(intoBuffer.array(), writeAtIndex, bytesToRead);
        if (bytesRead < 0) {
            throw new IOException(MessageFormat.format("Failed to read {0} bytes.", bytesToRead - BYTES_PER_INTEGER));
        }
    }

    private void connect() throws IOException {
        closeConnection();
        _socket = _socketProvider.createSocket(_realtimeClientAddress, REALTIME_SERVER_PORT);
        // Applies only to blocking reads on the socket; reads here normally start only once the
        // bytes are already available.
        _socket.setSoTimeout(SO_TIMEOUT_MS);
        _socket.setTcpNoDelay(true);

        _socketInputStream = _realtimeClientProducerInputStreamFactory.getBufferedInputStream((_socket.getInputStream()));
    }

    private boolean keepRunning() {
        return _keepRunning.get();
    }

    private void setKeepRunning() {
        _keepRunning.set(true);
    }
}
