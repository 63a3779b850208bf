package com.albevan.vision.core.robot;

import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;
import com.albevan.robot.ur.script.ProgramSender;
import com.albevan.urcap.URScriptUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrRobotRequestExecutor implements RobotRequestExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(UrRobotRequestExecutor.class);

	private static final int DEFAULT_TIMEOUT_MS = 5000;
	// On the URController, the serverSocket is started on the same machine as the
	// robot.
	private static final String DEFAULT_IP_ADDRESS = "127.0.0.1";

	private final ProgramSender _programSender;

	@Inject
	public UrRobotRequestExecutor(ProgramSender programSender) {
		_programSender = programSender;
	}

	@Override
	public void initialize() throws RobotRequestException {
		// do nothing
	}

	@Override
	public boolean isInitialized() {
		return true;
	}

	@Override
	public Vector6D convertFlangePoseToRobotJoint(AlbevanPose pose) throws RobotRequestException {

		final ServerSocket server = createServerSocket();

		final String program = createFlangePoseToRobotJointProgram(pose, server.getLocalPort());

		final String programOutput;
		try {
			// The reply is read only after the send returns, and the robot must connect within the
			// 5 s accept timeout once accept starts.
			_programSender.sendPrimaryProgram("convertPoseToRobotJoint", program);

			programOutput = readProgramOutput(server);
		} catch (UncheckedIOException exception) {
			closeServer(server);
			throw new RobotRequestException("Failed to send the program", exception);
		} catch (Exception exception) {
			closeServer(server);
			throw exception;
		}

		if (hasErrorInProgramOutput(programOutput)) {
			final String error = "Error during program execution : Pose " + pose.toString() + "unreachable";
			LOGGER.error(error);
			closeServer(server);
			throw new RobotPoseUnreachableException(error);
		}

		closeServer(server);

		// Parsing happens after the server is closed, since the reply is already a plain string.
		return new Vector6D(URScriptUtils.convertVectorToList(programOutput));
	}

	@Override
	public void terminate() throws RobotRequestException {
	}

	private String createFlangePoseToRobotJointProgram(AlbevanPose pose, int serverPort) {
		// Convert the pose from the flange to the tcp
		final StringBuilder script = new StringBuilder();

		final String poseUrScript = URScriptUtils.convertListToPose(pose.toList());

		// Combines the target pose with the robot's active TCP offset; the safety check and
		// inverse kinematics both apply to this combined pose.
		script.append("  ").append("pose_with_current_tcp = pose_trans(")
				.append(poseUrScript).append(", get_tcp_offset())\n");

		// Check if pose is reachable
		script.append("  ").append("if not is_within_safety_limits(pose_with_current_tcp):\n");
		// If unreachable send back an error and close the programe
		script.append("    ").append("socket_open(\"").append(DEFAULT_IP_ADDRESS).append("\", ").append(serverPort)
				.append(")\n");
		// TODO: send an more informative message to the subsystem
		script.append("    ").append("socket_send_line(\"Error\")\n");
		script.append("    ").append("socket_close()\n");
		// halt ends the program after reporting the error, so the inverse kinematics lines below
		// never run for an unsafe pose.
		script.append("    ").append("halt\n");
		// If reachable send back the joint positions for the flange.
		script.append("  ").append("end\n");
		// textmsg also logs the joint positions on the robot side; the socket line carries them
		// back.
		script.append("  ").append("joint_positions = get_inverse_kin(pose_with_current_tcp)\n");
		script.append("  ").append("textmsg(joint_positions)\n");
		script.append("  ").append("socket_open(\"").append(DEFAULT_IP_ADDRESS).append("\", ").append(serverPort)
				.append(")\n");
		script.append("  ").append("socket_send_line(joint_positions)\n");
		script.append("  ").append("socket_close()\n");
		return script.toString();
	}

	private boolean hasErrorInProgramOutput(String programOutput) {
		// Matches the word the script sends when the pose fails the safety check.
		return programOutput.startsWith("Error");
	}

	private String readProgramOutput(final ServerSocket server) throws RobotRequestException {
		Socket client = null;
		BufferedReader reader = null;
		String programOutput = "";

		try {
			// SocketTimeoutException is thrown after DEFAULT_TIMEOUT_MS
			client = server.accept();
			reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
			// Only the first line is read; each run of the script sends a single line.
			programOutput = reader.readLine();

		} catch (IOException exception) {
			LOGGER.error("Error on setup for the result", exception);
			throw new RobotRequestException(exception);
		} finally {
			// Client socket and reader are released whether reading succeeded or failed.
			closeClient(client);
			close(reader);
		}

		return programOutput;
	}

	private ServerSocket createServerSocket() throws RobotRequestException {
		ServerSocket server = null;
		try {
			final InetAddress address = InetAddress.getByName(DEFAULT_IP_ADDRESS);
			server = new ServerSocket(0, 0, address);

			// Maximum amount of time before a response is expected from the program
			server.setSoTimeout(DEFAULT_TIMEOUT_MS);
			server.setReuseAddress(true);
		} catch (IOException exception) {
			// server is still null when construction failed; closeServer skips a null socket.
			closeServer(server);
			LOGGER.error(exception.getMessage(), exception);

			throw new RobotRequestException("Failed to start listening server", exception);
		}
		return server;
	}

	private void closeServer(ServerSocket socket) throws RobotRequestException {

		try {

			if (socket != null) {
				socket.close();
			}
		} catch (IOException exception) {

			LOGGER.error(exception.getMessage(), exception);
			throw new RobotRequestException("Failed to close server socket", exception);
		}
	}

	private void closeClient(Socket socket) throws RobotRequestException {

		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException exception) {

			LOGGER.error(exception.getMessage(), exception);
			throw new RobotRequestException("Failed to close client socket", exception);
		}
	}

	/**
	 * Used for the reader; close failures are logged and rethrown as RobotRequestException.
	 */
	private void close(Closeable closeable) throws RobotRequestException {

		try {
			if (closeable != null) {
				closeable.close();
			}

		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			throw new RobotRequestException("Failed to close the closeable object", e);
		}
	}
}
