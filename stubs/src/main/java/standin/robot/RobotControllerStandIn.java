// Stands in for the robot controller (a device not at hand): its state streams, script port, dashboard and XML-RPC servers.
package standin.robot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * Serves one {@link RobotState} on this machine, at the addresses of the plug-in's config
 * (/com/albevan/config.properties) and the ports its code names:
 * <ul>
 * <li>localhost:30013 realtime state packets, every 20 ms; localhost:30011 client interface messages, every 100 ms;</li>
 * <li>ROBOT_IP_ADDRESS:30002 URScript programs (see {@link UrScript});</li>
 * <li>ROBOT_IP_ADDRESS:29999 dashboard: one request line, one reply line;</li>
 * <li>ROBOT_IP_ADDRESS:XML_RPC_SERVER_PORT and 127.0.0.1:4250 XML-RPC (any path): getVersion, getSpeed,
 * setSpeed, getInverseKin.</li>
 * </ul>
 */
public class RobotControllerStandIn {

    private static final String CONFIG = "/com/albevan/config.properties";
    private static final String VERSION = "1.0.0";
    private static final String[] ROBOT_MODES = {"DISCONNECTED", "CONFIRM_SAFETY", "BOOTING", "POWER_OFF", "POWER_ON", "IDLE", "BACKDRIVE", "RUNNING"};
    private static final String[] PROGRAM_STATES = {"UNKNOWN", "STOPPED", "PLAYING"};
    private static final String[] POSE_KEYS = {"x", "y", "z", "rx", "ry", "rz"};

    private final RobotState _state = new RobotState();
    private final List<SocketServer> _servers = new ArrayList<>();
    private final List<WebServer> _webServers = new ArrayList<>();

    public static void main(String[] args) throws IOException, InterruptedException {
        new RobotControllerStandIn().start();
        Thread.currentThread().join();
    }

    public RobotState getState() {
        return _state;
    }

    public synchronized void start() throws IOException {
        Properties config = new Properties();
        try (InputStream input = RobotControllerStandIn.class.getResourceAsStream(CONFIG)) {
            config.load(input);
        }
        String robotAddress = config.getProperty("ROBOT_IP_ADDRESS");
        try {
            // The controller's realtime interface sends at 125 Hz or faster; this stub sends one
            // packet every 20 ms.
            _servers.add(stream(30013, 20, _state::realtimePacket));
            _servers.add(stream(30011, 100, _state::clientInterfacePacket));
            _servers.add(new SocketServer(robotAddress, 30002, this::serveScripts));
            _servers.add(new SocketServer(robotAddress, 29999, this::serveDashboard));
            _webServers.add(xmlRpcServer(robotAddress, Integer.parseInt(config.getProperty("XML_RPC_SERVER_PORT").trim())));
            _webServers.add(xmlRpcServer("127.0.0.1", 4250));
        } catch (IOException exception) {
            stop();
            throw exception;
        }
    }

    public synchronized void stop() {
        _state.stopProgram();
        _servers.forEach(SocketServer::close);
        _webServers.forEach(WebServer::shutdown);
        _servers.clear();
        _webServers.clear();
    }

    private static SocketServer stream(int port, long periodMs, Supplier<byte[]> packet) throws IOException {
        return new SocketServer("localhost", port, socket -> {
            OutputStream output = socket.getOutputStream();
            while (true) {
                output.write(packet.get());
                output.flush();
                Thread.sleep(periodMs);
            }
        });
    }

    /** The program is what the sender writes before it closes the connection. */
    private void serveScripts(Socket socket) throws IOException {
        // The controller's port 30002 also streams state messages back to the client; this stub
        // writes nothing back and starts the program only after the sender closes its side.
        BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        List<String> program = new ArrayList<>();
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            program.add(line);
        }
        UrScript.submit(_state, program);
    }

    private void serveDashboard(Socket socket) throws IOException, InterruptedException {
        BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Writer output = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        // The controller's dashboard server greets with "Connected: Universal Robots Dashboard
        // Server"; this stub's greeting line is shorter.
        output.write("Connected: Dashboard Server\n");
        output.flush();
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            output.write(dashboard(line.trim()) + "\n");
            output.flush();
        }
    }

    /** The reply to one dashboard request; moves run as a program, other URScript expressions answer their value. */
    private String dashboard(String request) throws InterruptedException {
        switch (request) {
            case "programState":
                return PROGRAM_STATES[_state.getProgramState()] + " " + _state.getProgramName();
            case "robotmode":
                return "Robotmode: " + ROBOT_MODES[_state.getRobotMode()];
            case "running":
                return "Program running: " + (_state.getProgramState() == RobotState.PROGRAM_PLAYING);
            case "stop":
                _state.stopProgram();
                return "Stopped";
            default:
                // The controller's dashboard server has no move or expression commands and answers
                // them with "could not understand"; this stub runs moves as a program and
                // evaluates other requests as URScript.
                if (request.matches("move[jlp]\\(.*\\)")) {
                    _state.runProgram("<unnamed>", () -> new UrScript(_state).run(Collections.singletonList(request)));
                    return "Moving";
                }
                Object value = new UrScript(_state).evaluate(request);
                return value == null ? "could not understand: '" + request + "'" : UrScript.format(value);
        }
    }

    private WebServer xmlRpcServer(String address, int port) throws IOException {
        WebServer server = new WebServer(port, InetAddress.getByName(address)) {
            /** A short accept timeout lets a stopped server give its port back at once, for the next start. */
            @Override
            protected ServerSocket createServerSocket(int pPort, int backlog, InetAddress addr) throws IOException {
                ServerSocket serverSocket = super.createServerSocket(pPort, backlog, addr);
                serverSocket.setSoTimeout(100);
                return serverSocket;
            }
        };
        XmlRpcServerConfigImpl config = new XmlRpcServerConfigImpl();
        config.setEnabledForExtensions(true);
        server.getXmlRpcServer().setConfig(config);
        server.getXmlRpcServer().setHandlerMapping(name -> request -> xmlRpc(name, request));
        server.start();
        return server;
    }

    /** getInverseKin(pose struct x..rz of the TCP, near joints array) gives the joints as an array of doubles. */
    private Object xmlRpc(String method, XmlRpcRequest request) throws XmlRpcException {
        switch (method) {
            case "getVersion":
                return VERSION;
            case "getSpeed":
                return (int) Math.round(_state.getSpeedFraction() * 100);
            case "setSpeed":
                _state.setSpeedFraction(((Number) request.getParameter(0)).doubleValue() / 100);
                return true;
            case "getInverseKin":
                Map<?, ?> pose = (Map<?, ?>) request.getParameter(0);
                Object[] near = (Object[]) request.getParameter(1);
                double[] tcpPose = new double[6];
                double[] nearJoints = new double[6];
                for (int i = 0; i < 6; i++) {
                    tcpPose[i] = ((Number) pose.get(POSE_KEYS[i])).doubleValue();
                    nearJoints[i] = ((Number) near[i]).doubleValue();
                }
                double[] joints = _state.inverseKinematics(tcpPose, nearJoints);
                if (joints == null) {
                    throw new XmlRpcException("Pose out of reach: " + UrScript.format(tcpPose));
                }
                Object[] result = new Object[6];
                for (int i = 0; i < 6; i++) {
                    result[i] = joints[i];
                }
                return result;
            default:
                throw new XmlRpcNoSuchHandlerException("No such method: " + method);
        }
    }
}
