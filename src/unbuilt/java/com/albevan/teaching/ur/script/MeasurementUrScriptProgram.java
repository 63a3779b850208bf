/*
 * Renders a URScript measurement program from a template resource and tracks its state, which
 * starts at UNKNOWN in the base class. Rendering reads the template line by line and replaces each
 * placeholder token with an XML-RPC endpoint URI, a state name, the camera-to-flange pose or a
 * joint target, and it expands function-marker lines into URScript. The robot reports progress by
 * calling setProgramState on this instance through the monitor from createMonitor. createMonitor
 * records the monitor port used in the monitor URI, and start renders the template again, so
 * calling createMonitor first and setting search joints before start puts both into the script
 * that is sent.
 */
package com.albevan.teaching.ur.script;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.camera.AlbevanCamera;
import com.albevan.teaching.state.MeasurementProgramState;
import com.albevan.ur.URScriptManagerAbstract;
import com.albevan.ur.URScriptReporter;
import com.albevan.ur.urscript.ProgramSender;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;
import com.albevan.urcap.URScriptUtils;
import com.albevan.vision.configuration.ConfigurationManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlrpc.XmlRpcException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Measurement program URScript
 * <p>
 */
public class MeasurementUrScriptProgram extends URScriptManagerAbstract<MeasurementProgramState> implements URScriptReporter {

	// Log
	private static final Logger LOGGER = LoggerFactory.getLogger(MeasurementUrScriptProgram.class.getName());

	// Robot script
    private static final String SCRIPT_PATH = "/com/albevan/vision/teaching/measuring_height_program.script";

    /**
     * These endpoint values are read only when the template is rendered.
     */
    protected final String _xmlRpcMonitorAddress;
    protected final String _xmlRpcVisionAddress;
    protected final String _xmlRpcServerAddress;
    protected final int _xmlRpcServerPort;
    protected final int _xmlRpcVisionPort;
    /**
     * This stays 0 until createMonitor records the real port, so the script rendered in the
     * constructor carries port 0 until start renders it again.
     */
    protected int _xmlRpcMonitorPort = 0;
    protected String _scriptPath;
    
    /**
	 * List of joint position to move the robot to before launching vision
	 */
    private List<Double> _searchPositionJoints;

    /**
     * Create the measurement height program.
     * @param program_sender
     * @param xmlRpcMonitorAddress
     * @param xmlRpcVisionAddress
     * @param xmlRpcVisionPort
     * @param configurationManager
     * @throws java.net.UnknownHostException
     */
    @Inject
    public MeasurementUrScriptProgram(ProgramSender program_sender,
        @Named("XML_RPC_MONITOR_ADDRESS") String xmlRpcMonitorAddress,
        @Named("VISION_SERVER_IP_ADDRESS") String xmlRpcVisionAddress,
        @Named("VISION_SERVER_PORT") int xmlRpcVisionPort,
        ConfigurationManager configurationManager) throws UnknownHostException {
        
        // Set the initial state of the measurement program.
        super(program_sender, MeasurementProgramState.UNKNOWN);

        _xmlRpcMonitorAddress = xmlRpcMonitorAddress;
        _xmlRpcVisionAddress = xmlRpcVisionAddress;
        _xmlRpcVisionPort = xmlRpcVisionPort;
        _xmlRpcServerAddress = configurationManager.getXmlRpcServerAddress();
        _xmlRpcServerPort = configurationManager.getXmlRpcServerPort();

        _scriptPath = SCRIPT_PATH;

        // An empty list makes the template fall back to the robot's current joint positions.
        _searchPositionJoints = new ArrayList<>();
        
        // Initialize the URProgram script
        InputStream script_stream = MeasurementUrScriptProgram.class.getResourceAsStream(_scriptPath);
        // If the resource is missing, getResourceAsStream returns null and the Scanner in
        // formatScript throws NullPointerException.
        setScript(formatScript(script_stream));
    }

    @Override
    public void start() {
        // The resource is read again on each start, so a monitor port or search joints set after
        // construction are included.
        InputStream script_stream = MeasurementUrScriptProgram.class.getResourceAsStream(_scriptPath);
        String script = formatScript(script_stream);
        setScript(script);
        LOGGER.info("Measurement script starting");
        super.start();
    }

    /**
     * This is true only for PROGRAM_STARTED, MEASURING_STARTED and MEASURING_POSE.
     */
    public boolean isProgramStarted() {
        return !getProgramState().equals(MeasurementProgramState.UNKNOWN)
            && !getProgramState().equals(MeasurementProgramState.DONE_ERROR)
            && !getProgramState().equals(MeasurementProgramState.DONE_SUCCESS);
    }
    
    /**
     * The text must exactly match a constant name, which here equals its string form, or valueOf
     * throws IllegalArgumentException.
     */
    public synchronized void setProgramState(String state) {
        setProgramState(MeasurementProgramState.valueOf(state));
    }

    public synchronized <T> void setProgramState(String state, T comment) {
        setProgramState(MeasurementProgramState.valueOf(state), comment);
    }

    public String getProgramStateText() {
        return getProgramState().toString();
    }

    private String formatScript(InputStream script_stream) {
        Scanner s = new Scanner(script_stream);
        StringBuilder ss = new StringBuilder();
        while (s.hasNextLine()) {
            String line = s.nextLine();
            // replaceAll reads its second argument as a replacement pattern, so a '$' or '\' in a
            // configured value would be interpreted rather than copied. For example, monitor port
            // 40000 gives a quoted URI ending in ":40000/xmlrpc".
            line = line.replaceAll("<%xmlrpc_monitor_uri%>", "\"http://" + _xmlRpcMonitorAddress + ":" + _xmlRpcMonitorPort + "/xmlrpc\"");
            line = line.replaceAll("<%xmlrpc_vision_uri%>", "\"http://" + _xmlRpcVisionAddress + ":" + _xmlRpcVisionPort + "/"+ "\"");
            // The server URI and the linalg URI share one host and port, and the linalg one only
            // adds the /linalg path.
            line = line.replaceAll("<%rq_xmlrpc_server_uri%>", "\"http://" + _xmlRpcServerAddress + ":" + _xmlRpcServerPort + "\"");
            line = line.replaceAll("<%rq_xmlrpc_linalg_uri%>", "\"http://" + _xmlRpcServerAddress + ":" + _xmlRpcServerPort + "/linalg\"");
            line = line.replaceAll("<%state_started_value%>", "\"" + MeasurementProgramState.PROGRAM_STARTED.toString() + "\"");
            line = line.replaceAll("<%state_measuring_start_value%>", "\"" + MeasurementProgramState.MEASURING_STARTED.toString() + "\"");
            line = line.replaceAll("<%state_new_pose_value%>", "\"" + MeasurementProgramState.MEASURING_POSE.toString() + "\"");
            line = line.replaceAll("<%state_done_success_value%>", "\"" + MeasurementProgramState.DONE_SUCCESS.toString() + "\"");
            line = line.replaceAll("<%state_done_error_value%>", "\"" + MeasurementProgramState.DONE_ERROR.toString() + "\"");
            // The camera offset from the flange is written as a URScript pose literal.
            line = line.replaceAll("<%pose camera_in_flange%>", URScriptUtils.convertListToPose(AlbevanCamera.getLegacyCameraOffsetFromFlange()));
            

            // Set the joints value for the last search position 
            if (_searchPositionJoints.size() != 6) {
                // The stored joints are used only when there are exactly six values. Otherwise the
                // script reads the actual joint positions when it runs.
                line = line.replaceAll("<%joint last_position%>", "get_actual_joint_positions()");
            }
            else {
                line = line.replaceAll("<%joint last_position%>", URScriptUtils.convertJoints(_searchPositionJoints));
            }
            
            // Replace function line
            Matcher m = Pattern.compile("^<%function (.*)%>$").matcher(line.trim());
            // This check runs after the substitutions, on the trimmed line. A line that is only a
            // function marker is replaced as a whole by that function's URScript from
            // URScriptUtils.
            if(m.matches()) {
                String function_name = m.group(1);
                line = URScriptUtils.getFunctionURScript(function_name, 2);
            }
            
            // A newline is added after every line, so the output always ends with one.
            ss.append(line).append("\n");
        }
        s.close();
        return ss.toString();
    }

    /**
     * Registers this instance as handler under its runtime class, starts the monitor and stores
     * its port for later rendering. The caller keeps the returned monitor and is the one to stop
     * it.
     */
    public URScriptMonitor createMonitor() throws XmlRpcException, IOException {
        // Create an URScript monitor
        URScriptMonitor monitor = URScriptMonitor.builder()
        .addHandler(getClass(), this)
        .build();
        // Start the URScript monitor
        monitor.start();
        // Get the URScript monitor port
        _xmlRpcMonitorPort = monitor.getPort();

        return monitor;
    }

    /**
	 * Set the list of joint position to move the robot to before launching vision
	 * @param searchPositionJoints
	 */
	public void setSearchPositionJoints(List<Double> searchPositionJoints) {
		// A null argument is ignored and the previous joints are kept. Otherwise the list is
		// copied, so later changes by the caller don't reach the script.
		if (searchPositionJoints == null) return;
		_searchPositionJoints = new ArrayList<>(searchPositionJoints);
	}
}
