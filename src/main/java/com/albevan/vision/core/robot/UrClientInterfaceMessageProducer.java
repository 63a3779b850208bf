package com.albevan.vision.core.robot;

import com.albevan.commons.collections.RingBuffer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieve UR Script Interface messages from socket and decode them.
 * Runs in its own thread.
 *
 * \ingroup VisionControlAPI
 */
public class UrClientInterfaceMessageProducer implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(UrClientInterfaceMessageProducer.class.getName());

    private static final int CONNECT_TIMEOUT = 1000; // in miliseconds
    private static final int SERVER_PORT = 30011;
    private static final int SO_TIMEOUT_MS = 5000;
    /**
     * The first read after a connect may wait longer for data to begin. Later reads expect a
     * steady stream and use MESSAGE_READ_TIMEOUT.
     */
    private static final int FIRST_MESSAGE_READ_TIMEOUT = 10000;
    private static final int MESSAGE_READ_TIMEOUT = 1000;

    // Fix parameters used by the UR Client Interface program
    private static final int BYTES_PER_INTEGER = 4;
    /**
     * Polling period while waiting for bytes. It also bounds how late a stop is noticed during a
     * read.
     */
    private static final int WAIT_FOR_AVAILABLE_DATA_DELAY_MS = 10;
    /**
     * The length field is always the first four bytes of a message.
     */
    private static final int MESSAGE_LENGTH_BUFFER_OFFSET = 0;


    /**
     * SocketFactory instance for getting simulated or real sockets/streams.
     */
    private final SocketFactory _socketProvider;

    /**
     * Flag to start or stop the message Producer.
     */
    private final AtomicBoolean _keepRunning;

    /**
     * Ring buffer containing the decoded messages.
     */
    private final RingBuffer<UrClientInterfaceMessage> _messageRingBuffer;

    /**
     * To handle single start by other thread.
     */
    private final AtomicBoolean _isRunning;

    /**
     * Address of the UR Client Interface.
     */
    private final String _serverAddress;

    // Below are the parameters used to update the buffer during reconnection
    private boolean _firstRead;
    /**
     * The socket fields are written, used and closed only by the thread running run.
     */
    private Socket _socket;
    private InputStream _socketInputStream;

    /**
     * Constructor
     * @param socketFactory SocketFactory instance for getting simulated or real sockets/streams.
     * @param messageRingBuffer Ring buffer containing the decoded messages.
     * @param serverAddress Address of the UR Client Interface
     */
    public UrClientInterfaceMessageProducer(SocketFactory socketFactory, RingBuffer<UrClientInterfaceMessage> messageRingBuffer, String serverAddress) {
        _socketProvider = socketFactory;

        _messageRingBuffer = messageRingBuffer;

        _keepRunning = new AtomicBoolean(false);
        _isRunning = new AtomicBoolean(false);

        _serverAddress = serverAddress;
    }

    /**
     * Thread execution
     * Continuously update the message buffer until flag _keepRunning is deactivated
     */
    @Override
    public void run() {
        // Starts with a connect. Any IOException from connect or update sends the loop back to
        // connect.
        boolean reconnect = true;
        setKeepRunning();
        _isRunning.set(true);
        while (keepRunning()) {
            try {
                if (reconnect) {
                    connect();
                    // Set after every connect, so the next update uses the longer first-message
                    // timeout.
                    _firstRead = true;
                    reconnect = false;
                } else {
                    update();
                    // Cleared only after a full update succeeds.
                    _firstRead = false;
                }
            } catch (IOException exception) {
                String exceptionMessage = exception.getMessage();
                // A failed or refused connection waits one second before retrying. Other errors
                // reconnect at once.
                if (reconnect || (exceptionMessage != null && exceptionMessage.contains("refused"))) {
                    sleep(MESSAGE_READ_TIMEOUT);
                }
                // No reconnect once stop was requested; the loop then exits and closes the socket.
                if (keepRunning()) {
                    reconnect = true;
                    LOGGER.warn("reconnecting", exception);
                }
            }
        }

        // Close the socket in every case
        try {
            // The stream is closed before the socket. The finally block clears both fields even
            // when closing fails.
            if (_socketInputStream != null) {
                _socketInputStream.close();
            }
            if (_socket != null) {
                _socket.close();
            }
        } catch (IOException exception) {
            LOGGER.warn(exception.getMessage(), exception);
        } finally {
            _socket = null;
            _socketInputStream = null;
        }
        // Cleared only after cleanup, so while isRunning is true the socket may still be open.
        _isRunning.set(false);
    }

    /**
     * Stop the thread execution
     */
    void stop() {
        // Only sets the flag. While waiting for data, the loop notices it within
        // WAIT_FOR_AVAILABLE_DATA_DELAY_MS.
        _keepRunning.set(false);
    }

    /**
     * Verify whether or not the producer is running
     * @return True if running, false if not running
     */
    public boolean isRunning() {
        return  _isRunning.get();
    }

    /**
     *  *************** Private implementation methods ****************
     */


    /**
     * Sleep for the given delay.
     * If the thread is interrupted, the producer is stopped.
     * @param delay Period (in miliseconds) to sleep the thread
     */
    private void sleep(int delay) {

        try {
            Thread.sleep(delay);
        } catch (InterruptedException exception) {
            // Turning the interrupt into a stop lets shutdownNow end the run loop. The interrupt
            // flag itself is not restored.
            stop();
            LOGGER.warn("Thread interruption request caught during sleep", exception);
        }
    }

    /**
     * Decode the bytes sent by the UR Client Interface into UrClientInterfaceMessage objects
     * @throws IOException If reading the buffer failed partially on timeout
     */
    private void update() throws IOException {

        // Fills the next free slot. The slot reaches the consumer only through completed, so an
        // aborted read leaves it to be overwritten.
        UrClientInterfaceMessage nextMessage = _messageRingBuffer.getNextWrite();
        ByteBuffer buffer = nextMessage.getResetBuffer();

        // Read Service Message length
        int readTimeoutMs = _firstRead ? FIRST_MESSAGE_READ_TIMEOUT : MESSAGE_READ_TIMEOUT;
        // The length goes to offset 0 and is read back with an absolute get, so the buffer
        // position does not move.
        readWithTimeout(buffer, BYTES_PER_INTEGER, MESSAGE_LENGTH_BUFFER_OFFSET, readTimeoutMs);
        int messageLength = buffer.getInt(MESSAGE_LENGTH_BUFFER_OFFSET);
        // The length counts its own 4 bytes, so it must be at least 4, and it cannot exceed
        // capacity. For example, 1060 in a 4096-byte buffer reads 1056 more bytes at offset 4.
        if (messageLength < BYTES_PER_INTEGER || messageLength > buffer.capacity()) {
            String message = String.format("Invalid message length %d (buffer capacity is %d bytes)", messageLength, buffer.capacity());
            LOGGER.error(message);
            throw new IOException(message);
        }

        // Read the rest of the Service Message
        readTimeoutMs = MESSAGE_READ_TIMEOUT;
        readWithTimeout(buffer, messageLength - BYTES_PER_INTEGER, BYTES_PER_INTEGER, readTimeoutMs);


        nextMessage.decodeMessage();

        // A message decoded after stop is not published.
        if(keepRunning())
            _messageRingBuffer.completed();
    }

    /**
     * Read from the socket the given number of bytes and place them into the given buffer at the given offset.
     * In case of timeout, throw an IOException.
     * In case the number of bytes read from the socket is negative, throw an IOException.
     * @param buffer Buffer in which the bytes have to be copied.
     * @param bytesToRead Number of bytes expected to be read from the socket.
     * @param offset Offset within the buffer where the bytes should be placed.
     * @param readTimeout Period allowed for the read to be performed without timeout.
     * @throws IOException If reading the buffer failed partially on timeout
     */
    private void readWithTimeout(ByteBuffer buffer, int bytesToRead, int offset, int readTimeout) throws IOException {

        long timeoutTime = System.currentTimeMillis() + readTimeout;
        // Waits until every byte is buffered, so the single read below has them ready. available
        // counts only bytes readable without blocking.
        while (_socketInputStream.available() < bytesToRead) {
            if (!keepRunning()) {
                String message = "ClientInterfaceMessageProducer has been stopped";
                LOGGER.error(message);
                throw new IOException(message);
            }

            // Checked only between polls, so the real wait can exceed readTimeout by about one
            // poll.
            if (System.currentTimeMillis() > timeoutTime) {
                String message = String.format("Timed out waiting for the remaining %d bytes for message", bytesToRead);
                LOGGER.error(message);
                throw new IOException(message);
            }

            sleep(WAIT_FOR_AVAILABLE_DATA_DELAY_MS);
        }

        int bytesRead = _socketInputStream.read(buffer.array(), offset, bytesToRead);
        if (bytesRead < 0) {
            String message = MessageFormat.format("Failed to read {0} bytes.", bytesToRead);
            LOGGER.error(message);
            throw new IOException(message);
        }
    }

    /**
     * Connect a Socket to the ClientInterface and get the input stream from it.
     * @throws IOException If Socket creation or configuration fail.
     */
    private void connect() throws IOException {
        if (_socket != null) {
            _socket.close();
            _socket = null;
            _socketInputStream = null;
        }
        _socket = _socketProvider.createSocket(_serverAddress, SERVER_PORT);
        // A blocking read that exceeds this timeout throws SocketTimeoutException, an IOException,
        // which leads to a reconnect.
        _socket.setSoTimeout(SO_TIMEOUT_MS);
        _socket.setTcpNoDelay(true);
        // Buffered, so available counts both buffered bytes and bytes waiting in the socket.
        _socketInputStream = new BufferedInputStream(_socket.getInputStream());
    }

    /**
     * Return the keepRunning flag current value
     */
    private boolean keepRunning() {
        return _keepRunning.get();
    }

    /**
     * Start the thread execution
     */
    private void setKeepRunning() {
        _keepRunning.set(true);
    }
}
