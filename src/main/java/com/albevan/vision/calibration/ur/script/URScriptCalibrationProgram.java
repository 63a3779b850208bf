/*
 * Builds the robot-side calibration script and runs it while listening for its progress reports. A
 * bundled script resource is read line by line, and its <%...%> placeholders are filled with three
 * XML-RPC URIs, state names, the camera offset, the seed, the grid type, the joint target and a
 * threshold that depends on the robot type. The text then goes to the base class through setScript
 * and super.start. The XML-RPC monitor built in the constructor registers this object as its
 * handler, and the script reports its state through setProgramState. Call setCalibrationGridType
 * before start, because formatting reads the grid type code.
 */
package com.albevan.vision.calibration.ur.script;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.camera.AlbevanCamera;
import com.albevan.robot.ur.script.ProgramSender;
import com.albevan.ur.URScriptManagerAbstract;
import com.albevan.ur.URScriptReporter;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;
import com.albevan.urcap.URScriptUtils;
import com.albevan.vision.calibration.GridType;
import com.albevan.vision.calibration.stateMachine.programState.CalibrationProgramState;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CalibrationError;
import com.ur.urcap.api.domain.robot.RobotModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlrpc.XmlRpcException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URScriptCalibrationProgram extends
	URScriptManagerAbstract<CalibrationProgramState> implements
	URScriptReporter {

	private static final Logger LOGGER = LoggerFactory.getLogger(URScriptCalibrationProgram.class.getName());

	/**
	 * Per-model ceiling substituted for <%max_calibration_threshold%>;
	 * getMaximumCalibrationThreshold picks one, and any model other than UR3, UR5 or UR10 gets the
	 * default.
	 */
	private static final double DEFAULT_MAX_CALIBRATION_THRESHOLD = 4;
	private static final double UR3_MAX_CALIBRATION_THRESHOLD = 3;
	private static final double UR5_MAX_CALIBRATION_THRESHOLD = 4;
	private static final double UR10_MAX_CALIBRATION_THRESHOLD = 5;

	private static final String PROGRAM_PATH = "/com/albevan/vision/calibration/calibration_program.script";

	/**
	 * Resolved once in the constructor, so the URIs always carry numeric host addresses from
	 * getHostAddress, even when the configuration gives host names.
	 */
	private final InetAddress _xmlRpcMonitorAddress;
	private final InetAddress _xmlRpcVisionAddress;
	private final InetAddress _xmlRpcServerAddress;
	private final boolean _skipVisualServoing;
	private final int _xmlRpcVisionPort;
	private final int _xmlRpcServerPort;
	private final RobotModel.RobotType _robotType;

	/**
	 * Protected and non-final; start loads whatever resource this holds, PROGRAM_PATH unless
	 * reassigned.
	 */
	protected String _programPath;
	/**
	 * Written into the script verbatim; stays -1 when the configured seed is null or not an
	 * integer.
	 */
	private int _calibrationSeed = -1;
	/**
	 * Stays 0 until start reads the port from the started monitor.
	 */
	private int _xmlRpcMonitorPort;
	/**
	 * Only a list of exactly six values is written as a joint target; the initial empty list makes
	 * the script read the current joints instead.
	 */
	private List<Double> _lastPositionJoints;
	/**
	 * Null until setCalibrationGridType runs; formatScript calls getCode on it for every line.
	 */
	private GridType _calibrationGridType;
	private URScriptMonitor _urScriptMonitor;

	@Inject
	public URScriptCalibrationProgram(final ProgramSender programSender,
			@Named("XML_RPC_MONITOR_ADDRESS") final String xmlRpcMonitorAddress, final ConfigurationManager configManager)
			throws IOException, XmlRpcException {
		// UNKNOWN is the state isProgramStarted treats as not yet started.
		super(programSender, CalibrationProgramState.UNKNOWN);

		// An unresolvable host throws UnknownHostException, an IOException, out of the
		// constructor.
		_xmlRpcMonitorAddress = InetAddress.getByName(xmlRpcMonitorAddress);
		_xmlRpcMonitorPort = 0;

		_skipVisualServoing = configManager.isSkipVisualServoingEnabled();

		_xmlRpcVisionAddress = InetAddress.getByName(configManager.getVisionServerAddress());
		// Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
		// either case falls back to -1.
		try {
			_calibrationSeed = Integer.parseInt(configManager.getCalibrationSeed());
		} catch (NumberFormatException ex) {
			_calibrationSeed = -1;
		}

		_xmlRpcVisionPort = configManager.getVisionServerPort();
		_xmlRpcServerAddress = InetAddress.getByName(configManager.getXmlRpcServerAddress());
		_xmlRpcServerPort = configManager.getXmlRpcServerPort();
		_lastPositionJoints = new ArrayList<Double>();
		_programPath = PROGRAM_PATH;
		_robotType = configManager.getRobotType();

		// The monitor is only built here; start starts it, so its port is known only from then on.
		_urScriptMonitor = createMonitor();
	}

	@Override
	public void start() {
		try {
			// The monitor must run before the script is formatted, because its port is substituted
			// into <%xmlrpc_monitor_uri%>.
			_urScriptMonitor.start();
			_xmlRpcMonitorPort = _urScriptMonitor.getPort();

			try (InputStream script_stream = URScriptCalibrationProgram.class.getResourceAsStream(_programPath)) {
				String script = formatScript(script_stream);
				setScript(script);
			}
			LOGGER.info("Calibration script starting");
			super.start();
		} catch (IOException | UncheckedIOException exception) {
			LOGGER.error(exception.getMessage(), exception);
			ErrorUtils.showMessage(CalibrationError.UNABLE_TO_SEND_REQUEST);
		}
	}

	public void stopMonitoring() {
		if (_urScriptMonitor != null) {
			_urScriptMonitor.stop();
		}
	}

	@Override
	public boolean isProgramStarted() {
		// Every state other than UNKNOWN counts as started, including the DONE_ERROR and
		// DONE_WARNING end states.
		return !getProgramState().equals(CalibrationProgramState.UNKNOWN);
	}

	@Override
	public void setProgramState(final String state) {
		// The name sent by the script must match a CalibrationProgramState constant exactly, or
		// valueOf throws IllegalArgumentException.
		setProgramState(CalibrationProgramState.valueOf(state));
	}

	@Override
	public <T> void setProgramState(final String state, final T comment) {
		setProgramState(CalibrationProgramState.valueOf(state), comment);
	}

	@Override
	public String getProgramStateText() {
		return getProgramState().toString();
	}

	/**
	 * Every line goes through every replacement in order, then any function placeholder is
	 * expanded. The placeholders are regular expressions passed to replaceAll, so each one is
	 * replaced wherever it occurs on the line.
	 */
	protected String formatScript(final InputStream script_stream) {
		Scanner s = new Scanner(script_stream);
		StringBuilder script = new StringBuilder();

		while (s.hasNextLine()) {
			String line = s.nextLine();
			line = line.replaceAll("<%xmlrpc_monitor_uri%>", "\"http://" + _xmlRpcMonitorAddress.getHostAddress() + ":"
					+ _xmlRpcMonitorPort + "/xmlrpc\"");
			line = line.replaceAll("<%xmlrpc_vision_uri%>", "\"http://" + _xmlRpcVisionAddress.getHostAddress() + ":"
					+ _xmlRpcVisionPort + "/\"");

			// Unlike the two URIs above, this one is inserted without quotes and without a
			// trailing path.
			line = line.replaceAll("<%rq_xmlrpc_server_uri%>",
					"http://" + _xmlRpcServerAddress.getHostAddress() + ":" + _xmlRpcServerPort);
			// Each state is inserted as a quoted toString value, so the script sends back text
			// that setProgramState turns back into the enum.
			line = line.replaceAll("<%state_started_value%>", "\"" + CalibrationProgramState.STARTED.toString() + "\"");
			line = line
					.replaceAll("<%state_done_success_value%>", "\"" + CalibrationProgramState.DONE_SUCCESS.toString()
							+ "\"");
			line = line.replaceAll("<%state_done_error_value%>", "\"" + CalibrationProgramState.DONE_ERROR.toString()
					+ "\"");
			line = line.replaceAll("<%state_done_warning_value%>", "\"" + CalibrationProgramState.DONE_WARNING.toString()
					+ "\"");

			line = line.replaceAll("<%state_auto_focus_in_progress_value%>", "\""
					+ CalibrationProgramState.AUTO_FOCUS_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_auto_focus_done_value%>",
					"\"" + CalibrationProgramState.AUTO_FOCUS_DONE.toString() + "\"");

			line = line.replaceAll("<%state_delta_x_in_progress_value%>",
					"\"" + CalibrationProgramState.DELTA_X_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_delta_y_in_progress_value%>",
					"\"" + CalibrationProgramState.DELTA_Y_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_delta_z_in_progress_value%>",
					"\"" + CalibrationProgramState.DELTA_Z_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_delta_rx_in_progress_value%>",
					"\"" + CalibrationProgramState.DELTA_RX_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_delta_ry_in_progress_value%>",
					"\"" + CalibrationProgramState.DELTA_RY_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_delta_rz_in_progress_value%>",
					"\"" + CalibrationProgramState.DELTA_RZ_IN_PROGRESS.toString() + "\"");

			line = line.replaceAll("<%state_delta_x_done_value%>",
					"\"" + CalibrationProgramState.DELTA_X_DONE.toString() + "\"");
			line = line.replaceAll("<%state_delta_y_done_value%>",
					"\"" + CalibrationProgramState.DELTA_Y_DONE.toString() + "\"");
			line = line.replaceAll("<%state_delta_z_done_value%>",
					"\"" + CalibrationProgramState.DELTA_Z_DONE.toString() + "\"");
			line = line.replaceAll("<%state_delta_rx_done_value%>",
					"\"" + CalibrationProgramState.DELTA_RX_DONE.toString() + "\"");
			line = line.replaceAll("<%state_delta_ry_done_value%>",
					"\"" + CalibrationProgramState.DELTA_RY_DONE.toString() + "\"");
			line = line.replaceAll("<%state_delta_rz_done_value%>",
					"\"" + CalibrationProgramState.DELTA_RZ_DONE.toString() + "\"");

			line = line.replaceAll("<%state_centering_in_progress_value%>",
					"\"" + CalibrationProgramState.CENTERING_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_centering_new_step_value%>",
					"\"" + CalibrationProgramState.CENTERING_NEW_STEP.toString() + "\"");
			line = line.replaceAll("<%state_centering_done_value%>",
					"\"" + CalibrationProgramState.CENTERING_DONE.toString() + "\"");

			line = line.replaceAll("<%state_calibrating_value%>",
					"\"" + CalibrationProgramState.CALIBRATING_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_calibration_pose_value%>",
					"\"" + CalibrationProgramState.NEW_CALIBRATION_POSE.toString() + "\"");

			line = line.replaceAll("<%state_validating_value%>",
					"\"" + CalibrationProgramState.VALIDATING_IN_PROGRESS.toString() + "\"");
			line = line.replaceAll("<%state_validation_pose_value%>",
					"\"" + CalibrationProgramState.NEW_VALIDATION_POSE.toString() + "\"");

			// Replaced with the legacy camera-to-flange offset, written as a pose literal.
			line = line.replaceAll("<%pose camera_in_flange%>",
					URScriptUtils.convertListToPose(AlbevanCamera.getLegacyCameraOffsetFromFlange()));
			line = line.replaceAll("<%calibration_seed%>", Integer.toString(_calibrationSeed));
			line = line.replaceAll("<%calibration_grid_type%>", Integer.toString(_calibrationGridType.getCode()));
			// Capitalised True and False are the URScript boolean literals.
			if (_skipVisualServoing) {
				line = line.replaceAll("<%skip_visual_servoing%>", "True");
			} else {
				line = line.replaceAll("<%skip_visual_servoing%>", "False");
			}
			// Six values means one per joint; any other count leaves the robot to read its actual
			// joint positions at run time.
			if (_lastPositionJoints.size() != 6) {
				line = line.replaceAll("<%joint last_position%>", "get_actual_joint_positions()");
			} else {
				line = line.replaceAll("<%joint last_position%>", URScriptUtils.convertJoints(_lastPositionJoints));
			}

			// Double.toString writes, for example, 5.0 for a UR10.
			line = line.replaceAll("<%max_calibration_threshold%>", Double.toString(getMaximumCalibrationThreshold()));

			// Check for a function
			Matcher m = Pattern.compile("^<%function (.*)%>$").matcher(line.trim());
			// A line made up only of <%function name%>, ignoring surrounding whitespace, is
			// replaced whole by the generated URScript for that function.
			if (m.matches()) {
				// build function
				String function_name = m.group(1);

				line = URScriptUtils.getFunctionURScript(function_name, 2);
			}
			// Every line, including the last, ends with a newline.
			script.append(line).append("\n");
		}

		return script.toString();
	}

	public URScriptMonitor createMonitor() throws XmlRpcException {
		// Registers this instance, under its runtime class, as the handler the script's XML-RPC
		// calls reach.
		return URScriptMonitor.builder().addHandler(this.getClass(), this).build();
	}

	public void setLastJointPosition(final List<Double> last_position_joint) {
		if (last_position_joint == null) {
			return;
		}
		// Copies the list so later changes by the caller don't change the target; null is ignored
		// and the previous value is kept.
		_lastPositionJoints = new ArrayList<Double>(last_position_joint);
	}

	private double getMaximumCalibrationThreshold() {
		switch (_robotType) {
		case UR3:
			return UR3_MAX_CALIBRATION_THRESHOLD;
		case UR5:
			return UR5_MAX_CALIBRATION_THRESHOLD;
		case UR10:
			return UR10_MAX_CALIBRATION_THRESHOLD;
		default:
			return DEFAULT_MAX_CALIBRATION_THRESHOLD;
		}
	}

	public void setCalibrationGridType(final GridType calibrationGridType) {
		_calibrationGridType = calibrationGridType;
	}
}
