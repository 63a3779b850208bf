/*
 * Talks to the robot's dashboard server on port 29999 over a line-based text socket. sendCommand
 * writes one line and reads one reply line, and the public methods build the command text and
 * parse each reply into an enum, a boolean or a list of doubles. The socket, reader and writer are
 * state shared through the object's monitor: connect, close and sendCommand are synchronized, so
 * one request finishes before another uses the streams. Failures inside sendCommand become an
 * empty reply, so the parsers fall back to UNKNOWN, false or an empty list instead of throwing.
 */
package com.albevan.ur;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client of the robot's dashboard server. Each request is one text line, answered by one line:
 * <ul>
 * <li>"programState" -> "PLAYING|PAUSED|STOPPED [program]"</li>
 * <li>"robotmode" -> "Robotmode: RUNNING" (or another mode)</li>
 * <li>"running" -> "Program running: true|false"</li>
 * <li>"stop" -> "Stopped"</li>
 * <li>"movej(p[x,y,z,rx,ry,rz])" and "movej([j1,...,j6])" -> one acknowledgement line</li>
 * <li>"pose_trans(get_actual_tool_flange_pose(),p[x,y,z,rx,ry,rz])" -> "p[x,y,z,rx,ry,rz]"</li>
 * </ul>
 * Between connect() and close() every request uses the same connection; a request made while
 * not connected opens a connection of its own and closes it afterwards.
 */
public class DashboardClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(DashboardClient.class.getName());

    private static final int DASHBOARD_SERVER_PORT = 29999;
    private static final String ROBOT_MODE_PREFIX = "Robotmode:";
    private static final String PROGRAM_RUNNING_PREFIX = "Program running:";

    public enum ProgramState {
        PLAYING,
        PAUSED,
        STOPPED,
        UNKNOWN
    }

    public enum Mode {
        NO_CONTROLLER,
        DISCONNECTED,
        CONFIRM_SAFETY,
        BOOTING,
        POWER_OFF,
        POWER_ON,
        IDLE,
        BACKDRIVE,
        RUNNING,
        UNKNOWN
    }

    private final SocketFactory _socketFactory;
    private final String _robotIpAddress;

    /**
     * Null means no connection is open, and sendCommand uses that to decide whether to open and
     * close a connection for a single request.
     */
    private Socket _socket;
    private BufferedReader _reader;
    private Writer _writer;

    @Inject
    public DashboardClient(SocketFactory socketFactory, @Named("ROBOT_IP_ADDRESS") String robotIpAddress) {
        _socketFactory = socketFactory;
        _robotIpAddress = robotIpAddress;
    }

    /**
     * Opens the connection and reads the server's welcome line.
     */
    public synchronized void connect() throws IOException {
        _socket = _socketFactory.createSocket(_robotIpAddress, DASHBOARD_SERVER_PORT);
        try {
            _reader = new BufferedReader(new InputStreamReader(_socket.getInputStream(), StandardCharsets.UTF_8));
            _writer = new OutputStreamWriter(_socket.getOutputStream(), StandardCharsets.UTF_8);
            // Without consuming this line, the first command would read the greeting as its reply.
            _reader.readLine();
        } catch (IOException ex) {
            close();
            throw ex;
        }
    }

    public synchronized void close() {
        if (_socket != null) {
            try {
                _socket.close();
            } catch (IOException ex) {
                LOGGER.error("Failed to close the dashboard connection", ex);
            }
            _socket = null;
        }
    }

    public ProgramState getProgramState() {
        String reply = sendCommand("programState");
        // The state is the first word; the loaded program's name may follow it.
        String state = reply.trim().split("\\s+")[0];
        for (ProgramState programState : ProgramState.values()) {
            if (programState.name().equals(state)) {
                return programState;
            }
        }
        return ProgramState.UNKNOWN;
    }

    public Mode getRobotMode() {
        String reply = sendCommand("robotmode");
        // A missing prefix, an empty reply or a mode name not in the enum all give UNKNOWN; the
        // name match is case-sensitive.
        if (reply.startsWith(ROBOT_MODE_PREFIX)) {
            String mode = reply.substring(ROBOT_MODE_PREFIX.length()).trim();
            for (Mode robotMode : Mode.values()) {
                if (robotMode.name().equals(mode)) {
                    return robotMode;
                }
            }
        }
        return Mode.UNKNOWN;
    }

    public boolean isProgramRunning() {
        String reply = sendCommand("running");
        // parseBoolean treats any text other than "true" (in any case) as false, so an empty or
        // garbled reply gives false.
        return reply.startsWith(PROGRAM_RUNNING_PREFIX)
                && Boolean.parseBoolean(reply.substring(PROGRAM_RUNNING_PREFIX.length()).trim());
    }

    public void stopRunningProgram() {
        sendCommand("stop");
    }

    public void moveRobotToPose(List<Double> pose) {
        // Example: [0.1, 0.2, 0.3, 0.0, 0.0, 0.0] is sent as movej(p[0.1,0.2,0.3,0.0,0.0,0.0]);
        // the list size is not checked and the reply is discarded.
        sendCommand("movej(p" + toList(pose) + ")");
    }

    public void moveToPositionJoint(List<Double> joints) {
        // Without the p prefix the list is sent as joint values rather than a pose.
        sendCommand("movej(" + toList(joints) + ")");
    }

    /**
     * @return the given flange-relative pose expressed in the robot base, or an empty list when
     *         the reply is no pose
     */
    public List<Double> getPoseInBaseRelativeToFlange(List<Double> poseRelativeToFlange) {
        String reply = sendCommand("pose_trans(get_actual_tool_flange_pose(),p" + toList(poseRelativeToFlange) + ")").trim();
        List<Double> poseInBase = new ArrayList<>();
        // The empty reply after a failure also lands here and gives an empty list.
        if (!reply.startsWith("p[") || !reply.endsWith("]")) {
            LOGGER.error("Unexpected dashboard reply to a pose request: " + reply);
            return poseInBase;
        }
        try {
            // Strips "p[" and "]" before splitting, so "p[0.1, 0.2]" yields 0.1 and 0.2.
            for (String value : reply.substring(2, reply.length() - 1).split(",")) {
                poseInBase.add(Double.parseDouble(value.trim()));
            }
        } catch (NumberFormatException ex) {
            LOGGER.error("Unexpected dashboard reply to a pose request: " + reply, ex);
            // Clearing drops the values parsed before the bad one, so the caller gets either every
            // value or none.
            poseInBase.clear();
        }
        return poseInBase;
    }

    /**
     * Example: [0.1, 0.2] gives "[0.1,0.2]".
     */
    private static String toList(List<Double> values) {
        StringBuilder builder = new StringBuilder("[");
        // An empty list gives "[]".
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(values.get(i));
        }
        return builder.append(']').toString();
    }

    /**
     * Failures are logged and give an empty reply.
     */
    private synchronized String sendCommand(String command) {
        // Decided before connecting, so the finally block closes only a connection this call
        // opened, never one set up by connect().
        boolean ownConnection = _socket == null;
        try {
            if (ownConnection) {
                connect();
            }
            _writer.write(command + "\n");
            _writer.flush();
            String reply = _reader.readLine();
            // readLine gives null when the server closes the stream; mapping it to "" keeps the
            // parsers free of null checks.
            return reply == null ? "" : reply;
        } catch (IOException ex) {
            LOGGER.error(String.format("Dashboard command \"%s\" failed", command), ex);
            return "";
        } finally {
            if (ownConnection) {
                close();
            }
        }
    }
}
