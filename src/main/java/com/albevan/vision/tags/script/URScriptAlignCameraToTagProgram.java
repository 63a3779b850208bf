/*
 * Turns a URScript template from the classpath into a runnable program and follows it while it
 * runs. The template's placeholders are filled with a callback URI, three final state names and
 * the coordinates of four poses; the text is then passed to the base class with setScript before
 * its start is called. The constructor builds an XML-RPC monitor whose handler is this object, and
 * startMonitoring starts it and records its port. The running script reports back through the
 * string overloads of setProgramState and through setAlignmentPose, which passes each new pose to
 * the registered observers.
 */
package com.albevan.vision.tags.script;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.ur.script.ProgramSender;
import com.albevan.ur.URScriptManagerAbstract;
import com.albevan.ur.URScriptReporter;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;
import com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Fills placeholders in a URScript template resource and sends the result. It also registers
 * itself as the XML-RPC handler that the running script calls back, through setProgramState and
 * setAlignmentPose.
 */
public class URScriptAlignCameraToTagProgram extends URScriptManagerAbstract<AlignCameraProgramState>implements
		URScriptReporter {
	/**
	 * The leading slash makes getResourceAsStream resolve the path from the classpath root, not
	 * from this class's package.
	 */
	private static final String PROGRAM_PATH = "/com/albevan/vision/script/align_camera_to_tag_program.script";
	private final InetAddress _xmlRpcMonitorAddress;
	/**
	 * Shared by the two notify methods, which iterate over a snapshot, so changes made during a
	 * notification apply from the next one.
	 */
	private final CopyOnWriteArrayList<AlignTagProgramObserver> _observers;
	/**
	 * These four poses are null until setScriptParameters is called.
	 */
	private AlbevanPose _alignedPose;
	private AlbevanPose _alignedTCP;
	private AlbevanPose _centeredTCP;
	private AlbevanPose _centeredPose;
	private String _programPath;
	private int _xmlRpcMonitorPort;
	/**
	 * Null until the script first calls setAlignmentPose; each later call replaces it.
	 */
	private AlbevanPose _alignmentPose;
	private URScriptMonitor _urScriptMonitor;

	@Inject
	public URScriptAlignCameraToTagProgram(ProgramSender programSender,
			@Named("XML_RPC_MONITOR_ADDRESS") String xmlRpcMonitorAddress) throws UnknownHostException,
			XmlRpcException {
		// The base class starts in UNKNOWN, which isProgramStarted treats as not started.
		super(programSender, AlignCameraProgramState.UNKNOWN);
		// The name is resolved once here; if it cannot be resolved, UnknownHostException leaves
		// the constructor.
		_xmlRpcMonitorAddress = Inet4Address.getByName(xmlRpcMonitorAddress);
		// The port stays 0 until startMonitoring succeeds. startMonitoring and setScriptParameters
		// must run before start, because formatScript reads the port and all four poses.
		_xmlRpcMonitorPort = 0;
		_programPath = PROGRAM_PATH;
		_observers = Lists.newCopyOnWriteArrayList();

		// Builds the monitor without starting it; createMonitor assigns the field as well, and an
		// XmlRpcException from the builder leaves the constructor.
		_urScriptMonitor = createMonitor();
	}

	@Override
	public void start() {
		// The template is read again on every start, so poses changed through setScriptParameters
		// take effect at the next start.
		InputStream scriptStream = URScriptAlignCameraToTagProgram.class.getResourceAsStream(_programPath);
		String script = formatScript(scriptStream);

		// The formatted text is stored before the base start runs, so the base class works with
		// this script.
		setScript(script);
		super.start();
	}

	public boolean isProgramStarted() {
		// The program counts as started once a reported state has moved it off UNKNOWN.
		return !getProgramState().equals(AlignCameraProgramState.UNKNOWN);
	}

	public void stopMonitoring() {
		// Stopping can be called at any time; the monitor is only stopped when the field is set.
		if (_urScriptMonitor != null) {
			_urScriptMonitor.stop();
		}
	}

	public void startMonitoring() {
		try {
			_urScriptMonitor.start();
			// On IOException the port stays as it was, and observers get onAlignTagProgramError
			// instead of a thrown exception.
			_xmlRpcMonitorPort = _urScriptMonitor.getPort();
		} catch (IOException exception) {
			notifyError(exception);
		}
	}

	public void addProgramObserver(AlignTagProgramObserver observer) {
		// The contains check prevents duplicate notifications. The copy-on-write list lets
		// observers add or remove themselves during a notification.
		if (!_observers.contains(observer))
			_observers.add(observer);
	}

	public void removeProgramObserver(AlignTagProgramObserver observer) {
		_observers.remove(observer);
	}

	/**
	 * valueOf throws IllegalArgumentException unless the string exactly matches a constant name.
	 */
	public void setProgramState(String state) {
		setProgramState(AlignCameraProgramState.valueOf(state));
	}

	/**
	 * The comment is handed unchanged to the base class's overload together with the parsed state.
	 */
	public <T> void setProgramState(String state, T comment) {
		setProgramState(AlignCameraProgramState.valueOf(state), comment);
	}

	public String getProgramStateText() {
		return getProgramState().toString();
	}

	public void setAlignmentPose(double positionX, double positionY, double positionZ, double angleX, double angleY,
			double angleZ) {
		// Observers are notified at once, on the thread that delivered the script's call.
		_alignmentPose = new AlbevanPose(positionX, positionY, positionZ, angleX, angleY, angleZ);
		notifyAlignmentPoseSet();
	}

	public AlbevanPose getAlignmentPose() {
		return _alignmentPose;
	}

	public URScriptMonitor createMonitor() throws XmlRpcException {
		// The handler is registered under this object's runtime class, so the script calls methods
		// of that class on this instance.
		_urScriptMonitor = URScriptMonitor.builder().addHandler(this.getClass(), this).build();

		return _urScriptMonitor;
	}

	public void setScriptParameters(AlbevanPose centeredPose, AlbevanPose centeredTCP, AlbevanPose alignedPose,
			AlbevanPose alignedTCP) {
		_centeredPose = centeredPose;
		_centeredTCP = centeredTCP;
		_alignedPose = alignedPose;
		_alignedTCP = alignedTCP;
	}

	private String formatScript(InputStream scriptStream) {
		Scanner s = new Scanner(scriptStream);
		StringBuilder script = new StringBuilder();

		while (s.hasNextLine()) {
			String line = s.nextLine();
			line = line.replaceAll("<%xmlrpc_monitor_uri%>",
					"\"http:/" + _xmlRpcMonitorAddress + ":" + _xmlRpcMonitorPort + "/xmlrpc\"");

			// The state names are put in quotes so they become URScript string literals that the
			// script can send back to setProgramState.
			line = line.replaceAll("<%state_done_success_value%>", "\"" + AlignCameraProgramState.DONE_SUCCESS.toString()
					+ "\"");
			line = line.replaceAll("<%state_done_error_value%>", "\"" + AlignCameraProgramState.DONE_ERROR.toString()
					+ "\"");
			line = line.replaceAll("<%state_done_warning_value%>", "\"" + AlignCameraProgramState.DONE_WARNING.toString()
					+ "\"");

			// replaceAll treats "$" and "\" in the replacement specially. Numeric text contains
			// neither. Note that String.valueOf(0.0001) yields "1.0E-4".
			line = line.replaceAll("<%centered_x%>", String.valueOf(_centeredPose.getX()));
			line = line.replaceAll("<%centered_y%>", String.valueOf(_centeredPose.getY()));
			line = line.replaceAll("<%centered_z%>", String.valueOf(_centeredPose.getZ()));
			line = line.replaceAll("<%centered_rx%>", String.valueOf(_centeredPose.getRx()));
			line = line.replaceAll("<%centered_ry%>", String.valueOf(_centeredPose.getRy()));
			line = line.replaceAll("<%centered_rz%>", String.valueOf(_centeredPose.getRz()));

			// The tool center point poses follow the same pattern, and a placeholder that does not
			// appear in a line leaves it unchanged.
			line = line.replaceAll("<%centered_tcp_x%>", String.valueOf(_centeredTCP.getX()));
			line = line.replaceAll("<%centered_tcp_y%>", String.valueOf(_centeredTCP.getY()));
			line = line.replaceAll("<%centered_tcp_z%>", String.valueOf(_centeredTCP.getZ()));
			line = line.replaceAll("<%centered_tcp_rx%>", String.valueOf(_centeredTCP.getRx()));
			line = line.replaceAll("<%centered_tcp_ry%>", String.valueOf(_centeredTCP.getRy()));
			line = line.replaceAll("<%centered_tcp_rz%>", String.valueOf(_centeredTCP.getRz()));

			line = line.replaceAll("<%aligned_x%>", String.valueOf(_alignedPose.getX()));
			line = line.replaceAll("<%aligned_y%>", String.valueOf(_alignedPose.getY()));
			line = line.replaceAll("<%aligned_z%>", String.valueOf(_alignedPose.getZ()));
			line = line.replaceAll("<%aligned_rx%>", String.valueOf(_alignedPose.getRx()));
			line = line.replaceAll("<%aligned_ry%>", String.valueOf(_alignedPose.getRy()));
			line = line.replaceAll("<%aligned_rz%>", String.valueOf(_alignedPose.getRz()));

			line = line.replaceAll("<%aligned_tcp_x%>", String.valueOf(_alignedTCP.getX()));
			line = line.replaceAll("<%aligned_tcp_y%>", String.valueOf(_alignedTCP.getY()));
			line = line.replaceAll("<%aligned_tcp_z%>", String.valueOf(_alignedTCP.getZ()));
			line = line.replaceAll("<%aligned_tcp_rx%>", String.valueOf(_alignedTCP.getRx()));
			line = line.replaceAll("<%aligned_tcp_ry%>", String.valueOf(_alignedTCP.getRy()));
			line = line.replaceAll("<%aligned_tcp_rz%>", String.valueOf(_alignedTCP.getRz()));

			// Every line, including the last, ends with "\n".
			script.append(line).append("\n");
		}
		// Closing the Scanner also closes the resource stream it wraps.
		s.close();
		return script.toString();
	}

	private void notifyAlignmentPoseSet() {
		for (AlignTagProgramObserver observer : _observers) {
			observer.onAlignmentTagPoseSet(_alignmentPose);
		}
	}

	private void notifyError(Exception exception) {
		for (AlignTagProgramObserver observer : _observers) {
			observer.onAlignTagProgramError(exception);
		}
	}
}
