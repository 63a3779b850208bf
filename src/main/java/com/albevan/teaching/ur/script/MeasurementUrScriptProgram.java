package com.albevan.teaching.ur.script;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.camera.AlbevanCamera;
import com.albevan.robot.ur.script.ProgramSender;
import com.albevan.teaching.state.MeasurementProgramState;
import com.albevan.ur.URScriptManagerAbstract;
import com.albevan.ur.URScriptReporter;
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
 * A class encapsulating the Measurement Program. <br>
 * <br>
 * UR script runner, pattern command. The script is loaded from a resource file
 * and filled with proper program state and functions for callback.
 * @see URScriptManagerAbstract
 * @see URScriptReporter
 */
public class MeasurementUrScriptProgram extends URScriptManagerAbstract<MeasurementProgramState>
	implements URScriptReporter {

	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(MeasurementUrScriptProgram.class.getName());

	/** Resource path for the measurement program script. */
	private static final String SCRIPT_PATH = "/com/albevan/vision/teaching/measuring_height_program.script";

	protected final String _xmlRpcMonitorAddress;
	protected final String _xmlRpcVisionAddress;
	protected final String _xmlRpcServerAddress;

	protected final int _xmlRpcServerPort;
	protected final int _xmlRpcVisionPort;
	/**
	 * Stays 0 until createMonitor() runs, so any script formatted before that points the monitor
	 * URI at port 0.
	 */
	protected int _xmlRpcMonitorPort = 0;
	/** The current script path. */
	protected String _scriptPath;

	/** The search pose position */
	private List<Double> _searchPositionJoints;

	/**
	 * Constructor.
	 * @param programSender An interface to send a program to the robot.
	 * @param xmlRpcMonitorAddress The address of the XML/RPC server that will be started in URScript monitor
	 * @param configurationManager Provides the vision and XML/RPC server addresses and ports.
	 * @throws UnknownHostException
	 */
	@Inject
	public MeasurementUrScriptProgram(
		ProgramSender programSender,
		@Named("XML_RPC_MONITOR_ADDRESS") String xmlRpcMonitorAddress,
		ConfigurationManager configurationManager) throws UnknownHostException {

		super(programSender, MeasurementProgramState.UNKNOWN);

		_xmlRpcMonitorAddress = xmlRpcMonitorAddress;
		_xmlRpcVisionAddress = configurationManager.getVisionServerAddress();
		_xmlRpcVisionPort = configurationManager.getVisionServerPort();
		_xmlRpcServerAddress = configurationManager.getXmlRpcServerAddress();
		_xmlRpcServerPort = configurationManager.getXmlRpcServerPort();
		_scriptPath = SCRIPT_PATH;
		this._searchPositionJoints = new ArrayList<>();

		// The first format uses monitor port 0 and an empty joint list. start() formats the script
		// again with the values current at that time.
		InputStream scriptStream = MeasurementUrScriptProgram.class.getResourceAsStream(this._scriptPath);
		setScript(formatScript(scriptStream));
	}

	@Override
	public void start() {

		// The script is re-read and re-formatted here because the monitor port and the search
		// joints may have been set after construction. Each format call needs its own fresh
		// stream.
		InputStream scriptStream = MeasurementUrScriptProgram.class.getResourceAsStream(this._scriptPath);
		String script = formatScript(scriptStream);
		setScript(script);

		LOGGER.info("Measurement script starting");
		super.start();
	}

	/**
	 * Is the Measurement Program is started or not
	 * @return A <code>boolean</code> saying if the program has started.
	 */
	public boolean isProgramStarted() {
		// Started means any state other than UNKNOWN, DONE_ERROR or DONE_SUCCESS, so intermediate
		// states count as running.
		return !(getProgramState().equals(MeasurementProgramState.UNKNOWN) ||
			getProgramState().equals(MeasurementProgramState.DONE_ERROR) ||
			getProgramState().equals(MeasurementProgramState.DONE_SUCCESS));
	}

	/**
	 * Sets the Measurement State.
	 * @param state The current state.
	 */
	public synchronized void setProgramState(String state) {
		// valueOf needs the exact constant name; any other text throws IllegalArgumentException.
		setProgramState(MeasurementProgramState.valueOf(state));
	}

	/**
	 * Sets the Measurement State.
	 * @param state The current state.
	 * @param comment Comment given by the robot script. Can be an error code or other information.
	 */
	public synchronized <T> void setProgramState(String state, T comment) {
		setProgramState(MeasurementProgramState.valueOf(state), comment);
	}

	public String getProgramStateText() {
		return getProgramState().toString();
	}

	/**
	 * Fill the script with proper network address and program for callback functions.
	 * @param scriptStream The template script loaded from a resource file.
	 * @return A <code>String</code> containing the script to be executed by the robot.
	 */
	private String formatScript(InputStream scriptStream) {

		Scanner scanner = new Scanner(scriptStream);
		StringBuilder builder = new StringBuilder();
		// Start by filling the XML/RPC server address attributes, port URSCript monitor and other tokens
		// then, for each function, fill the body.
		while (scanner.hasNextLine()) {
			String nextLine = scanner.nextLine();

			// Filling addresses
			nextLine = nextLine.replaceAll("<%xmlrpc_monitor_uri%>", "\"http://" + _xmlRpcMonitorAddress + ":" +
				_xmlRpcMonitorPort + "/xmlrpc\"");
			// Each URI gets its own path suffix: the vision URI ends in "/", the server URI has no
			// path, and the linalg URI ends in "/linalg".
			nextLine = nextLine.replaceAll("<%xmlrpc_vision_uri%>",
				"\"http://" + _xmlRpcVisionAddress + ":" + _xmlRpcVisionPort + "/\"");
			nextLine = nextLine.replaceAll("<%rq_xmlrpc_server_uri%>", "\"http://" + _xmlRpcServerAddress + ":" +
				_xmlRpcServerPort + "\"");
			nextLine = nextLine.replaceAll("<%rq_xmlrpc_linalg_uri%>", "\"http://" + _xmlRpcServerAddress + ":" +
				_xmlRpcServerPort + "/linalg\"");

			// Filling states
			nextLine = nextLine.replaceAll("<%state_started_value%>",
				"\"" + MeasurementProgramState.PROGRAM_STARTED.toString() + "\"");
			nextLine = nextLine.replaceAll("<%state_measuring_start_value%>",
				"\"" + MeasurementProgramState.MEASURING_STARTED.toString() + "\"");
			nextLine = nextLine.replaceAll("<%state_new_pose_value%>",
				"\"" + MeasurementProgramState.MEASURING_POSE.toString() + "\"");
			nextLine = nextLine.replaceAll("<%state_done_success_value%>",
				"\"" + MeasurementProgramState.DONE_SUCCESS.toString() + "\"");
			nextLine = nextLine.replaceAll("<%state_done_error_value%>",
				"\"" + MeasurementProgramState.DONE_ERROR.toString() + "\"");

			nextLine = nextLine.replaceAll("<%pose camera_in_flange%>",
				URScriptUtils.convertListToPose(AlbevanCamera.getLegacyCameraOffsetFromFlange()));

			// Only a list of exactly six values is used as the search position. Any other size,
			// including the initial empty list, makes the robot use its actual joints at run time.
			if (_searchPositionJoints.size() != 6) {
				// If no position joints is defined, get current position
				nextLine = nextLine.replaceAll("<%joint last_position%>", "get_actual_joint_positions()");
			} else {
				nextLine = nextLine.replaceAll("<%joint last_position%>",
					URScriptUtils.convertJoints(this._searchPositionJoints));
			}

			// Match the function token on the trimmed line
			final Pattern functionPattern = Pattern.compile("^<%function (.*)%>$");
			Matcher matcher = functionPattern.matcher(nextLine.trim());
			if (matcher.matches()) {
				String functionName = matcher.group(1);
				nextLine = URScriptUtils.getFunctionURScript(functionName, 2);
			}

			// Every line, including the last one, ends with a newline.
			builder.append(nextLine).append("\n");
		}
		scanner.close();
		return builder.toString();
	}

	/**
	 * Create the URScript Monitor that will handle the communication with the Robot.
	 * Handlers are added right away to set the different states of the
	 * Measurement Program.
	 * @return A running <code>URScriptMonitor</code>
	 */
	public URScriptMonitor createMonitor() throws XmlRpcException, IOException {

		// Call this before start(), so the port it records goes into the formatted script.
		URScriptMonitor monitor = URScriptMonitor.builder().addHandler(getClass(), this).build();
		monitor.start();
		this._xmlRpcMonitorPort = monitor.getPort();
		return monitor;
	}

	/**
	 * Sets the search position joints
	 * 
	 * @param searchPositionJoints
	 *            new search position joints
	 */
	public void setSearchPositionJoints(List<Double> searchPositionJoints) {

		// A null list keeps the current joints. Otherwise a copy is stored, so later changes to
		// the caller's list do not affect the script.
		if (searchPositionJoints == null) {
			return;
		}

		this._searchPositionJoints = new ArrayList<>(searchPositionJoints);
	}
}
