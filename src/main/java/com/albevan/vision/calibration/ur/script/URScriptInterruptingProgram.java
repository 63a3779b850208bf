/*
 * Sends two scripts to the robot in turn: first the one from stop_robot.script, then
 * interrupting_program.script, each with its XML-RPC URI and state placeholders filled in. start
 * first builds and starts a monitor registered with this object, so the monitor's port can go into
 * the URI, and then sets and starts each script. The script reports its state as text, which
 * EmptyProgramState.toEnum converts; any comment sent with it is dropped.
 */
package com.albevan.vision.calibration.ur.script;

import com.google.inject.Inject;
import com.albevan.robot.ur.script.ProgramSender;
import com.albevan.ur.EmptyProgramState;
import com.albevan.ur.URScriptManagerAbstract;
import com.albevan.ur.URScriptReporter;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.apache.xmlrpc.XmlRpcException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URScriptInterruptingProgram extends URScriptManagerAbstract<EmptyProgramState> implements
	URScriptReporter {

	private final static Logger LOGGER = LoggerFactory.getLogger(URScriptInterruptingProgram.class.getName());

	/**
	 * Used as the configured string, without resolving it to a numeric address.
	 */
	private final String _xmlrpcAddress;
	/**
	 * Stays 0 until createMonitor records the started monitor's port.
	 */
	private int _xmlrpcPort;

	@Inject
	public URScriptInterruptingProgram(final ProgramSender programSender, final ConfigurationManager configurationManager) {
		super(programSender, EmptyProgramState.UNKNOWN);
		_xmlrpcAddress = configurationManager.getXmlRpcServerAddress();
		_xmlrpcPort = 0;
	}

	@Override
	public void start() {
		try {
			// A failure here only logs and shows an error; both scripts are still sent, with the
			// port still 0 if it was never set.
			createMonitor();
		} catch (XmlRpcException ex) {
			LOGGER.error(ex.getMessage(), ex);
			ErrorUtils.showMessage(CamLocateError.STARTING_URSCRIPT_MONITORS_FAILED);
		} catch (IOException ex) {
			LOGGER.error(ex.getMessage(), ex);
			ErrorUtils.showMessage(CamLocateError.UNABLE_TO_SEND_REQUEST);
		}

		String stopRobotScript = buildInterruptingScript("/com/albevan/ur/stop_robot.script");
		String interruptingProgramScript = buildInterruptingScript("/com/albevan/ur/interrupting_program.script");

		// setScript replaces the previous script each time, so the stop script is started before
		// the interrupting program is set.
		setScript(stopRobotScript);
		super.start();

		setScript(interruptingProgramScript);
		super.start();
	}

	@Override
	public boolean isProgramStarted() {
		// Only STARTED counts as started; UNKNOWN and DONE don't.
		return getProgramState().toString().equals(EmptyProgramState.STARTED.toString());
	}

	@Override
	public void setProgramState(final String state) {
		setProgramState(EmptyProgramState.toEnum(state));
	}

	@Override
	public <T> void setProgramState(final String state, final T comment) {
		setProgramState(EmptyProgramState.toEnum(state));
	}

	@Override
	public String getProgramStateText() {
		return getProgramState().toString();
	}

	private String buildInterruptingScript(final String scriptLocation) {
		InputStream scriptStream = URScriptInterruptingProgram.class.getResourceAsStream(scriptLocation);
		return formatScript(scriptStream);
	}

	private String formatScript(final InputStream scriptStream) {
		Scanner scanner = new Scanner(scriptStream);
		StringBuilder ss = new StringBuilder();
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			line = line.replaceAll("<%xmlrpc_uri%>", "\"http://" + _xmlrpcAddress + ":" + _xmlrpcPort + "/xmlrpc\"");
			line = line.replaceAll("<%state_started_value%>", "\"" + EmptyProgramState.STARTED.toString() + "\"");
			line = line.replaceAll("<%state_done_value%>", "\"" + EmptyProgramState.DONE.toString() + "\"");
			ss.append(line).append("\n");
		}
		scanner.close();
		return ss.toString();
	}

	public URScriptMonitor createMonitor() throws XmlRpcException, IOException {
		// The monitor is started here and its port is recorded; start doesn't keep the returned
		// monitor.
		URScriptMonitor monitor = URScriptMonitor.builder().addHandler(this.getClass(), this).build();
		monitor.start();
		_xmlrpcPort = monitor.getPort();
		LOGGER.info("port : {}", _xmlrpcPort);
		return monitor;
	}
}
