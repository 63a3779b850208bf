/*
 * Polls the robot's tool pose and turns movement into two events. The started-move event fires on
 * the first poll whose pose differs from the previous one beyond DELTA_POSE_EQUALITY. The
 * stopped-move event fires once the pose has stayed still for at least the configured delay.
 * initializeMonitor sets the baseline pose that the first update compares against.
 */
package com.albevan.vision.PositionMonitor;

import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.core.robot.RobotDataProvider;

public class RobotIsMovingMonitor extends RobotMonitoringTask {

  public static final String ROBOT_STARTED_MOVE = "RobotStartedMove";
  public static final String ROBOT_STOPPED_MOVE = "RobotStoppedMove";

  private AlbevanPose _lastRobotPose;
  private boolean _robotWasMoving;
  private int _stoppedMoveDelayInMs;

  private long _stoppedMoveTimeStamp;
  private boolean _stoppedMoveNotificationShouldBeThrown;

  @Inject
  public RobotIsMovingMonitor(RobotDataProvider robotDataProvider) {
    super(robotDataProvider);
    _stoppedMoveDelayInMs = 0;
  }

  public void setStoppedMoveDelayInMs(int stoppedMoveDelayInMs) {
    _stoppedMoveDelayInMs = stoppedMoveDelayInMs;
  }

  @Override
  protected void updateMonitor() {
    AlbevanPose currentPose = getCurrentTcpPose();
    boolean robotIsMoving = !_lastRobotPose.equals(currentPose, DELTA_POSE_EQUALITY);
    if (robotIsMoving && !_robotWasMoving) {
      _robotWasMoving = true;
      _stoppedMoveNotificationShouldBeThrown = false;
      firePropertyChange(ROBOT_STARTED_MOVE, false, true);
    } else if (!robotIsMoving && _robotWasMoving) {
      _stoppedMoveTimeStamp = System.currentTimeMillis();
      _robotWasMoving = false;
      _stoppedMoveNotificationShouldBeThrown = true;
    }

    // The delay is checked only once per poll. With a 600 ms delay and 250 ms polling, a stop seen
    // at t=0 fires at the 750 ms poll, and movement before then clears the pending event. A delay
    // of 0 fires on the poll that sees the stop.
    if (_stoppedMoveNotificationShouldBeThrown) {
      long delay = System.currentTimeMillis() - _stoppedMoveTimeStamp;
      if (delay >= _stoppedMoveDelayInMs) {
        firePropertyChange(ROBOT_STOPPED_MOVE, false, true);
        _stoppedMoveNotificationShouldBeThrown = false;
      }
    }

    _lastRobotPose = currentPose;
  }

  @Override
  protected void initializeMonitor() {
    _lastRobotPose = getCurrentTcpPose();
    _stoppedMoveNotificationShouldBeThrown = false;
    _robotWasMoving = false;
    super.initializeMonitor();
  }
}
