/*
 * Sends URScript program text to the robot over a socket taken from the injected realtime socket
 * provider. The socket is fetched at the start of each send and closed at the end. The primary and
 * secondary variants first wrap a body in a "def" or "sec" header, two-space indented lines and a
 * closing "end". They then go through the same send path, so all writes share one error-handling
 * route.
 */
package com.albevan.ur.urscript;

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

    private static final int BUFFER_SIZE = 16 * 1024;

    private final SocketProvider _robotProgramSocket;

    @Inject
    public ProgramSender(@Realtime SocketProvider socketProvider) {
        this._robotProgramSocket = socketProvider;
    }

    public void sendProgram(String program) {
        Socket socket = null;
        try {
            socket = _robotProgramSocket.get();
            // Turning off Nagle's algorithm lets the single program write leave at once instead of
            // waiting to be coalesced.
            socket.setTcpNoDelay(true);
            OutputStream stream = socket.getOutputStream();
            // OutputStreamWriter without a charset encodes with the platform default charset.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream), BUFFER_SIZE);
            writer.write(program);
            // Closing the writer flushes the 16 KiB buffer; without it a short program could stay
            // buffered and never reach the robot.
            writer.close();
        } catch (IOException ex) {
            // Write failures are logged with the full program text and rethrown unchecked, so
            // callers get a failure signal.
            LOGGER.error("Failed to write program : " + program, ex);
            throw new UncheckedIOException("Failed to write program", ex);
        } finally {
            // The socket stays null when obtaining it failed, so there is nothing to close.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                    // A close failure is only logged, so it neither hides an earlier write
                    // exception nor turns a completed write into an error.
                    LOGGER.error("Failed to close the socket:", ex);
                }
            }
        }
    }

    public void sendSecondaryProgram(String programName, String programBody) {
        String program = wrapProgramBody(SECONDARY_PROGRAM_PREFIX,  programName, programBody);
        sendProgram(program);
    }

    public void sendPrimaryProgram(String programName, String programBody) {
        String program = wrapProgramBody(PRIMARY_PROGRAM_PREFIX,  programName, programBody);
        sendProgram(program);
    }

    /**
     * Example: prefix "def", name "move", body "a()\nb()" gives "def move():\n  a()\n
     * b()\nend\n"; an empty body yields just the header line and "end".
     */
    private String wrapProgramBody(String programTypePrefix, String programName, String programBody) {
        StringBuilder builder = new StringBuilder();

        Scanner programBodyScanner = new Scanner(programBody);

        builder.append(programTypePrefix)
                .append(" ")
                .append(programName)
                .append("():")
                .append('\n');

        // Scanner splits on line terminators, so a trailing newline in the body adds no extra
        // empty indented line.
        while (programBodyScanner.hasNextLine()) {
            builder.append("  ").append(programBodyScanner.nextLine()).append('\n');
        }

        builder.append("end")
                .append("\n");

        return builder.toString();
    }
}
