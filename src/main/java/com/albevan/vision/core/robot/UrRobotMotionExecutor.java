/*
 * Drives a UR robot by writing URScript commands, one per line, over a TCP socket to the robot's
 * port 30003, and uses the RobotDataProvider to read TCP pose and TCP offset. initialize opens the
 * socket and then initializes the data provider, undoing the socket if that fails; a non-null
 * socket field is the initialized flag. move turns a TCP-frame velocity into a base-frame speedl
 * command and stop sends stopl. The TCP offset can be replaced while the original is remembered
 * and restored on terminate, and offset changes are confirmed by polling the data provider until
 * it reports the requested offset within 0.01.
 */
package com.albevan.vision.core.robot;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.albevan.robot.core.AngleAxis;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;
import com.albevan.robot.core.Vector6DFormat;
import com.albevan.robot.math.PoseTransformationService;
import com.albevan.vision.core.helpers.BooleanCondition;
import com.albevan.vision.core.helpers.WaitForCondition;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Locale;

import javax.net.SocketFactory;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Class to handle the interactions with the robot. Motion commands are sent on the realtime client socket.
 */

@Singleton
public class UrRobotMotionExecutor implements RobotMotionExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(UrRobotMotionExecutor.class.getName());

	private static final int REALTIME_CLIENT_PORT = 30003;
	private static final float DEFAULT_ACCELERATION_IN_MS2 = 1.5f;
	/**
	 * Passed as speedl's time argument, the seconds before the speedl call returns on the robot,
	 * so one move keeps its velocity until that time runs out or a later command replaces it.
	 */
	private static final int TIME_BEFORE_RETURN_FONCTION_IN_SECONDS = 100;

	private final PoseTransformationService _poseTransformationService;
	/**
	 * Bracket and comma delimiters print vectors in URScript list form.
	 */
	private final Vector6DFormat _urVectorFormat = new Vector6DFormat("[", "]", ",");

	private final SocketFactory _socketFactory;
	private final RobotDataProvider _robotDataProvider;

	private String _robotIpAddress;
	private Socket _realtimeClientSocket;
	private BufferedWriter _socketWriter;

	/**
	 * Offset read from the robot before initializeWithTcpOffset replaced it; non-null only between
	 * that call and terminate.
	 */
	private AlbevanPose _originalTcpOffset;

	@Inject
	public UrRobotMotionExecutor(SocketFactory socketFactory, RobotDataProvider robotDataProvider,
			@Named("ROBOT_IP_ADDRESS") String ipAddress) {
		_socketFactory = socketFactory;
		_robotDataProvider = robotDataProvider;
		_robotIpAddress = ipAddress;

		_poseTransformationService = new PoseTransformationService();
	}

	@Override
	public void initialize() throws RobotMotionException {

		if (!isInitialized()) {

			connectSocket();
			try {
				_robotDataProvider.initialize();
			} catch (RobotDataException exception) {
				// The socket field is nulled even if closing throws, so isInitialized reports
				// false after a failed start.
				try {
					closeSocket();
				} finally {
					_realtimeClientSocket = null;
				}
				throw new RobotMotionException(exception.getMessage(), exception);
			}
		}
	}
	
	@Override
	public void initializeWithTcpOffset(AlbevanPose tcpOffset) throws RobotMotionException {

		// When already initialized nothing happens, so the given offset is neither sent nor
		// recorded.
		if (!isInitialized()) {

			// Must run first because getTcpOffset requires an initialized data provider.
			initialize();

			try {
				_originalTcpOffset = _robotDataProvider.getTcpOffset();
			} catch (RobotDataException exception) {
				LOGGER.error(exception.getMessage(), exception);
				throw new RobotMotionException(exception);
			}
			
			// Sent without waiting for confirmation, unlike the restore in terminate.
			sendSetTcpOffsetCommand(tcpOffset);
		}
	}

	@Override
	public boolean isInitialized() {
		return _realtimeClientSocket != null;
	}

	@Override
	public void terminate() throws RobotMotionException {

		if (isInitialized()) {

			// The robot is stopped first, while the socket can still carry commands, before the
			// offset is restored and the socket closed.
			stop();
			
			if (_originalTcpOffset != null) {
				sendSetTcpOffsetCommand(_originalTcpOffset);
				// Blocks until the data provider reports the original offset, which is why the
				// data provider is terminated only afterwards.
				waitForUpdatedTcpOffset(_originalTcpOffset);
				_originalTcpOffset = null;
			}

			closeSocket();
			_realtimeClientSocket = null;
			_robotDataProvider.terminate();
		}
	}

	// API

	@Override
	public void move(Vector6D speedSpatialVectorInTcpSpace) throws RobotMotionException {

		// The TCP orientation is read at call time, so each move uses the robot's orientation at
		// that moment.
		Vector6D velocityInBaseSpace = tranformToBaseSpace(getReferenceTcpAngleAxis(), speedSpatialVectorInTcpSpace);

		sendMoveCommand(velocityInBaseSpace);
	}

	@Override
	public void stop() throws RobotMotionException {
		// Locale.ROOT keeps a '.' decimal separator, giving stopl(1.5) even where the default
		// locale uses a comma.
		String command = String.format(Locale.ROOT, "stopl(%.1f)", DEFAULT_ACCELERATION_IN_MS2);
		sendCommand(command);
	}
	
	@Override
	public void changeTcpOffsetAsync(AlbevanPose newTcpOffset, FutureCallback<Void> callback) throws RobotMotionException {
		sendSetTcpOffsetCommand(newTcpOffset);
		
		// Returns right after starting the asynchronous poll; the callback reports the outcome.
		WaitForUpdatedTcpOffsetAsync(newTcpOffset, callback);
	}

	// Internal

	private void waitForUpdatedTcpOffset(final AlbevanPose newTcpOffset) throws RobotMotionException {

		WaitForCondition waitForCondition = new WaitForCondition(200, 15);

		try {
			waitForCondition.waitForCondition(new BooleanCondition() {

				@Override
				public boolean isConditionMet() {
					AlbevanPose tcpOffset;
					try {
						tcpOffset = _robotDataProvider.getTcpOffset();
					} catch (RobotDataException exception) {
						// A failed read counts as not yet updated, so polling continues instead of
						// aborting.
						LOGGER.warn(exception.getMessage(), exception);
						return false;
					}

					// Compared with a 0.01 tolerance, since commanded and reported values need not
					// be identical.
					return tcpOffset.equals(newTcpOffset, 0.01);
				}
			});
		} catch (InterruptedException exception) {
			LOGGER.error(exception.getMessage(), exception);
			// Only an interruption is reported as a failure here.
			throw new RobotMotionException("Failed to reset the tcp offset", exception);
		}
	}
	
	private void WaitForUpdatedTcpOffsetAsync(final AlbevanPose newTcpOffset, FutureCallback<Void> callback) {
		WaitForCondition waitForCondition = new WaitForCondition(100, 20);

		waitForCondition.waitForConditionAsync(new BooleanCondition() {

			@Override
			public boolean isConditionMet() {
				AlbevanPose tcpOffset;
				try {
					tcpOffset = _robotDataProvider.getTcpOffset();
				} catch (RobotDataException exception) {
					LOGGER.warn(exception.getMessage(), exception);
					return false;
				}

				return newTcpOffset.equals(tcpOffset, 0.01);
			}
		}, callback);
	}

	private void sendSetTcpOffsetCommand(AlbevanPose tcpOffset) throws RobotMotionException {

		// The p prefix makes the list a URScript pose literal, e.g. set_tcp(p[0,0,0.1,0,0,0]).
		String command = String.format("set_tcp(p%s)", tcpOffset.toSpatialVector().toString(_urVectorFormat));
		sendCommand(command);
	}

	private void connectSocket() throws RobotMotionException {
		try {
			// Only the output stream is used; nothing is read back on this port.
			_realtimeClientSocket = _socketFactory.createSocket(_robotIpAddress, REALTIME_CLIENT_PORT);
			_socketWriter = new BufferedWriter(new OutputStreamWriter(_realtimeClientSocket.getOutputStream()));
		} catch (IOException exception) {
			LOGGER.error(exception.getMessage(), exception);
			throw new RobotMotionException("Failed to connect socket", exception);
		}
	}

	private void closeSocket() throws RobotMotionException {
		if (_realtimeClientSocket == null) {
			return;
		}

		try {
			_realtimeClientSocket.close();
		} catch (IOException exception) {
			LOGGER.error(exception.getMessage(), exception);
			throw new RobotMotionException("Failed to close socket", exception);
		}
	}

	private void sendMoveCommand(Vector6D velocityInBaseSpace) throws RobotMotionException {
		// For a base-frame velocity v this yields speedl(v,1.5,100): acceleration 1.5 m/s^2 and a
		// 100 s return time, with Locale.ROOT keeping the '.' decimal point.
		String command = String.format(Locale.ROOT, "speedl(%s,%.1f,%d)", velocityInBaseSpace.toString(_urVectorFormat),
				DEFAULT_ACCELERATION_IN_MS2, TIME_BEFORE_RETURN_FONCTION_IN_SECONDS);

		sendCommand(command);
	}

	private void sendCommand(String command) throws RobotMotionException {

		// With the socket null or not connected the command is dropped without an error, so calls
		// before initialize or after terminate send nothing.
		if (_realtimeClientSocket != null && _realtimeClientSocket.isConnected()) {

			try {

				if (_socketWriter != null) {
					_socketWriter.write(command + "\n");
					// Flushing sends each command at once instead of leaving it in the buffer.
					_socketWriter.flush();
				}
			} catch (Exception exception) {
				LOGGER.error(exception.getMessage(), exception);
				throw new RobotMotionException(String.format("Failed to write command \" %s \" on the socket : ", command), exception);
			}
		}
	}

	private AngleAxis getReferenceTcpAngleAxis() throws RobotMotionException {

		AlbevanPose tcpPose;
		try {
			tcpPose = _robotDataProvider.getTcpPose();
		} catch (RobotDataException exception) {
			throw new RobotMotionException(exception);
		}

		return tcpPose.getAngleAxis();
	}

	/**
	 * Rotates the linear half and the angular half separately by the TCP orientation using
	 * Rodrigues' formula; position plays no part because velocities are free vectors. With the TCP
	 * rotated 90 degrees about base z, a TCP-frame linear speed of 0.1 along x becomes 0.1 along
	 * base y.
	 */
	private Vector6D tranformToBaseSpace(AngleAxis referanceAngleAxis, Vector6D speedSpatialVectorInTcpSpace) {

		Vector3D speedPostionInBaseSpace = _poseTransformationService
				.getRotatedVectorUsingRodriguesFormula(referanceAngleAxis, speedSpatialVectorInTcpSpace.getFirstHalf());

		Vector3D speedRotationInBaseSpace = _poseTransformationService
				.getRotatedVectorUsingRodriguesFormula(referanceAngleAxis, speedSpatialVectorInTcpSpace.getSecondHalf());

		return new Vector6D(speedPostionInBaseSpace, speedRotationInBaseSpace);
	}
}
