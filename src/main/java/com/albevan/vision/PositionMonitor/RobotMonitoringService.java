/*
 * Relays RobotIsMovingMonitor's property-change events to registered RobotIsMovingObserver
 * callbacks and ties the monitor's life to the observer list. Adding an observer starts the
 * monitor on a new single-thread executor if it is not already monitoring, and registers this
 * service as its listener. Removing the last observer unregisters the service, stops the loop and
 * shuts the executor down.
 */
package com.albevan.vision.PositionMonitor;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RobotMonitoringService implements PropertyChangeListener {

  private RobotIsMovingMonitor _robotIsMovingMonitor;
  private ExecutorService _executor;

  /**
   * A copy-on-write list lets the notification loops iterate a snapshot while observers are added
   * or removed from other threads.
   */
  private final CopyOnWriteArrayList<RobotIsMovingObserver> _observers;

  @Inject
  public RobotMonitoringService(RobotIsMovingMonitor robotIsMovingMonitor) {
    _robotIsMovingMonitor = robotIsMovingMonitor;
    _observers = Lists.newCopyOnWriteArrayList();
  }

  public void setStoppedMoveDelay(int stoppedMoveDelayInMs) {
    _robotIsMovingMonitor.setStoppedMoveDelayInMs(stoppedMoveDelayInMs);
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals(RobotIsMovingMonitor.ROBOT_STARTED_MOVE)) {
      notifyRobotStartedToMove();
    } else if (event.getPropertyName().equals(RobotIsMovingMonitor.ROBOT_STOPPED_MOVE)) {
      notifyRobotStoppedToMove();
    }
  }

  public boolean isObserver(RobotIsMovingObserver observer) {
    return _observers.contains(observer);
  }

  public void addObserver(RobotIsMovingObserver observer) {
    // A duplicate observer is not added twice, but monitoring is still started if it is not
    // running.
    if (!_observers.contains(observer)) {
      _observers.add(observer);
    }
    startMonitoring();
  }

  public void removeObserver(RobotIsMovingObserver observer) {
    _observers.remove(observer);
    if (_observers.isEmpty()) {
      stopMonitoring();
    }
  }

  private void startMonitoring() {
    if (!_robotIsMovingMonitor.isMonitoring()) {
      _robotIsMovingMonitor.addPropertyChangeListener(this);
      _executor = Executors.newSingleThreadExecutor();
      _executor.submit(_robotIsMovingMonitor);
    }
  }

  private void stopMonitoring() {
    if (_robotIsMovingMonitor.isMonitoring()) {
      _robotIsMovingMonitor.removePropertyChangeListener(this);
      // shutdown does not interrupt the task, so the loop ends at its next flag check, after its
      // current sleep of up to one poll period.
      _robotIsMovingMonitor.stopMonitoring();
      _executor.shutdown();
    }
  }

  private void notifyRobotStartedToMove() {
    for (RobotIsMovingObserver observer : _observers) {
      observer.robotStartedToMove();
    }
  }

  private void notifyRobotStoppedToMove() {
    for (RobotIsMovingObserver observer : _observers) {
      observer.robotStoppedToMove();
    }
  }
}
