/*
 * Sends URScript text to the robot over a socket taken from the injected realtime SocketProvider,
 * with one connection opened and closed per send. sendPrimaryProgram and sendSecondaryProgram wrap
 * a body in a named function block with a "def" or "sec" header. They then pass the wrapped text
 * to sendProgram, which writes it and closes the socket whether or not the write succeeded.
 */
package com.albevan.robot.ur.script;

import com.albevan.commons.net.Realtime;
import com.albevan.commons.net.SocketProvider;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Scanner;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProgramSender.class);

    private static final String SECONDARY_PROGRAM_PREFIX = "sec";

    private static final String PRIMARY_PROGRAM_PREFIX = "def";

    /**
     * This is the writer's buffer size in chars (16384). It only batches output before it reaches
     * the socket, so longer programs are still written in full.
     */
    private static final int BUFFER_SIZE = 16*1024;

    private final SocketProvider _robotProgramSocket;

    @Inject
    public ProgramSender(@Realtime SocketProvider socketProvider) {
        _robotProgramSocket = socketProvider;
    }

    public void sendProgram(String program) {
        Socket socket = null;
        try {
            socket = _robotProgramSocket.get();
            // Disables Nagle's algorithm so the final short segment is sent at once instead of
            // waiting for more data.
            socket.setTcpNoDelay(true);

            final OutputStream socketOutputStream = socket.getOutputStream();
            // With no charset given, OutputStreamWriter encodes with the platform default
            // encoding.
            final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socketOutputStream), BUFFER_SIZE);

            writer.write(program);
            // Closing the writer flushes the buffer and closes the socket's output stream, which
            // in Java also closes the socket. The later close in the finally block then has no
            // effect.
            writer.close();

        } catch (IOException ex) {
            // Failures are logged with the full program text and rethrown, so callers can
            // detect a failed send.
            LOGGER.error("Failed to write program : " + program, ex);
            throw new UncheckedIOException("Failed to write program", ex);
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                    LOGGER.error("Failed to close the socket:", ex);
                }
            }
        }
    }

    public void sendSecondaryProgram(String programName, String programBody) {
        String program = wrapProgramBody(SECONDARY_PROGRAM_PREFIX, programName, programBody);
        sendProgram(program);
    }

    public void sendPrimaryProgram(String programName, String programBody) {
        String program = wrapProgramBody(PRIMARY_PROGRAM_PREFIX, programName, programBody);
        sendProgram(program);
    }

    /**
     * Example: prefix "def", name "move" and body "a\nb" give "def move():\n  a\n  b\nend\n". Each
     * body line is indented two spaces, and an empty body yields only the header and "end".
     */
    private String wrapProgramBody(String programTypePrefix, String programName, String programBody) {
        StringBuilder builder = new StringBuilder();

        Scanner programBodyScanner = new Scanner(programBody);
        builder.append(programTypePrefix).append(" ").append(programName).append("():").append('\n');
        while (programBodyScanner.hasNextLine()) {
            builder.append("  ").append(programBodyScanner.nextLine()).append('\n');
        }
        builder.append("end").append("\n");

        return builder.toString();
    }
}
