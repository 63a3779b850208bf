/*
 * Tracks whether the robot's tool pose is at a monitored pose and fires a lost or gain event when
 * that state changes between polls. The position part is compared with ListUtils.listEquals and
 * the orientation part as the angle between two rotations, both against DELTA_POSE_EQUALITY. The
 * monitored pose is read as [x, y, z, rx, ry, rz]. An empty list means no pose is monitored.
 */
package com.albevan.vision.PositionMonitor;

import com.google.common.collect.Lists;
import com.google.common.primitives.Doubles;
import com.google.inject.Inject;
import com.albevan.utils.ListUtils;
import com.albevan.vision.core.robot.RobotDataProvider;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.geometry.euclidean.threed.Rotation;
import org.apache.commons.math3.geometry.euclidean.threed.RotationConvention;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RobotPoseMonitor extends RobotMonitoringTask {

  public static final String ROBOT_LOST_POSE_PROPERTY_NAME = "RobotLostMonitoredPosition";
  public static final String ROBOT_GAIN_POSE_PROPERTY_NAME = "RobotGainMonitoredPosition";

  private static final Logger LOGGER =
      LoggerFactory.getLogger(RobotPoseMonitor.class.getName());

  private volatile List<Double> _monitoredPose;
  private boolean _isRobotAtPosition;
  private boolean _wasRobotAtPosition;

  @Inject
  public RobotPoseMonitor(RobotDataProvider robotDataProvider) {
    super(robotDataProvider);
    resetMonitoredPose();
  }

  public void setMonitoredPose(List<Double> monitoredPose) {
    _monitoredPose = monitoredPose;
  }

  public boolean isMonitoredPoseSet() {
    return !_monitoredPose.isEmpty();
  }

  public void resetMonitoredPose() {
    _monitoredPose = Lists.newArrayList();
    _wasRobotAtPosition = false;
    _isRobotAtPosition = false;
  }

  /**
   * The argument is the answer returned when no comparison can be made, which happens when the
   * current pose is invalid or fewer than six monitored values are set. A failed pose read yields
   * an all-zero pose, which counts as invalid, so a read error keeps the previous state instead of
   * firing a lost event.
   */
  public boolean isRobotAtPosition(boolean wasAtPosition) {
    double[] currentRobotPose = getCurrentTcpPose().toArray();
    double[] monitoredPose = Doubles.toArray(_monitoredPose);

    if (!isRobotPoseValid(currentRobotPose) || monitoredPose.length < 6) {
      return wasAtPosition;
    }

    List<Double> positionToMonitor =
        Arrays.asList(monitoredPose[0], monitoredPose[1], monitoredPose[2]);
    List<Double> currentRobotPosition =
        Arrays.asList(currentRobotPose[0], currentRobotPose[1], currentRobotPose[2]);
    Vector3D orientationToMonitor =
        new Vector3D(monitoredPose[3], monitoredPose[4], monitoredPose[5]);
    Vector3D currentRobotOrientation =
        new Vector3D(currentRobotPose[3], currentRobotPose[4], currentRobotPose[5]);

    boolean isAtPosition =
        ListUtils.listEquals(positionToMonitor, currentRobotPosition, DELTA_POSE_EQUALITY)
            && areRotationVectorsClose(orientationToMonitor, currentRobotOrientation);
    return isAtPosition;
  }

  @Override
  protected void updateMonitor() {
    _isRobotAtPosition = isRobotAtPosition(_wasRobotAtPosition);

    // _wasRobotAtPosition changes only together with an event, so lost and gain events always
    // alternate.
    if (_isRobotAtPosition != _wasRobotAtPosition) {
      if (!_isRobotAtPosition) {
        firePropertyChange(ROBOT_LOST_POSE_PROPERTY_NAME, false, true);
      } else {
        firePropertyChange(ROBOT_GAIN_POSE_PROPERTY_NAME, false, true);
      }
      _wasRobotAtPosition = _isRobotAtPosition;
    }
  }

  @Override
  public void initializeMonitor() {
    // The starting state is taken without firing an event; if no comparison is possible, it starts
    // as not at position.
    _wasRobotAtPosition = isRobotAtPosition(false);
  }

  private boolean isRobotPoseValid(double[] currentRobotPosition) {
    // Any coordinate exactly equal to 0 marks the pose invalid, which also guarantees the nonzero
    // current orientation that normalize needs in areRotationVectorsClose.
    if (currentRobotPosition == null || currentRobotPosition.length < 6) {
      return false;
    }
    for (double coordinate : currentRobotPosition) {
      if (coordinate == 0) {
        return false;
      }
    }
    return true;
  }

  private boolean areRotationVectorsClose(Vector3D orientation1, Vector3D orientation2) {
    // The vector's direction is the axis and its norm the angle, so (0, 0, π) and (0, 0, -π) are
    // the same rotation, at distance 0. A zero monitored orientation is the identity rotation.
    Rotation rotationVector =
        orientation1.getNorm() == 0
            ? Rotation.IDENTITY
            : new Rotation(
                orientation1.normalize(), orientation1.getNorm(), RotationConvention.VECTOR_OPERATOR);
    Rotation rotationVector2 =
        new Rotation(
            orientation2.normalize(), orientation2.getNorm(), RotationConvention.VECTOR_OPERATOR);

    // Rotation.distance gives the angle in radians between the two rotations, so (0, 0, 1.500)
    // against (0, 0, 1.505) gives about 0.005 and counts as close.
    return Rotation.distance(rotationVector, rotationVector2) < DELTA_POSE_EQUALITY;
  }
}
