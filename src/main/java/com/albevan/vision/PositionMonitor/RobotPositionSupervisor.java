/*
 * Exposes RobotPoseMonitor to observers, forwarding its lost and gain events as
 * onRobotOutsideMonitoredPose and onRobotAtMonitoredPose callbacks. The executor field holds the
 * running state. startMonitoring submits the monitor to a new single-thread executor only when
 * none exists. stopMonitoring tears it down and clears the field, so a later start runs a fresh
 * loop. Both are synchronized, and the first added observer starts monitoring while removing the
 * last one stops it.
 */
package com.albevan.vision.PositionMonitor;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RobotPositionSupervisor implements PositionSupervisor, PropertyChangeListener {

  private final RobotPoseMonitor _poseMonitor;
  private final CopyOnWriteArrayList<RobotPoseObserver> _observers;

  private ExecutorService _executor;

  @Inject
  public RobotPositionSupervisor(RobotPoseMonitor poseMonitor) {
    _poseMonitor = poseMonitor;
    _observers = Lists.newCopyOnWriteArrayList();
  }

  public boolean isRobotAtMonitoredPosition() {
    // Reads the pose on the caller's thread. With false as the fallback, an unreadable pose or an
    // unset monitored pose reports not at position.
    return _poseMonitor.isRobotAtPosition(false);
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals(RobotPoseMonitor.ROBOT_LOST_POSE_PROPERTY_NAME)) {
      notifyRobotOutsideMonitoredPose();
    } else if (event.getPropertyName().equals(RobotPoseMonitor.ROBOT_GAIN_POSE_PROPERTY_NAME)) {
      notifyRobotAtMonitoredPose();
    }
  }

  public boolean isObserver(RobotPoseObserver observer) {
    return _observers.contains(observer);
  }

  public void setMonitoredPose(List<Double> monitoredPose) {
    _poseMonitor.setMonitoredPose(monitoredPose);
  }

  public void resetMonitoredPose() {
    _poseMonitor.resetMonitoredPose();
  }

  public void addObserver(RobotPoseObserver observer) {
    if (!_observers.contains(observer)) {
      _observers.add(observer);
      // A new observer is told the current state at once, since the monitor fires only on later
      // changes; a duplicate gets no callback.
      if (_poseMonitor.isMonitoredPoseSet()) {
        if (!isRobotAtMonitoredPosition()) {
          observer.onRobotOutsideMonitoredPose();
        } else {
          observer.onRobotAtMonitoredPose();
        }
      }
    }
    startMonitoring();
  }

  public void removeObserver(RobotPoseObserver observer) {
    _observers.remove(observer);
    if (_observers.isEmpty()) {
      stopMonitoring();
    }
  }

  @Override
  public synchronized void startMonitoring() {
    if (_executor == null) {
      _poseMonitor.addPropertyChangeListener(this);
      _executor = Executors.newSingleThreadExecutor();
      _executor.submit(_poseMonitor);
    }
  }

  @Override
  public synchronized void stopMonitoring() {
    if (_executor != null) {
      _poseMonitor.removePropertyChangeListener(this);
      // Clearing the flag before shutdownNow interrupts the sleep lets the loop, which swallows
      // the interrupt, exit at its next check instead of sleeping again.
      _poseMonitor.stopMonitoring();
      _executor.shutdownNow();
      _executor = null;
    }
  }

  private void notifyRobotOutsideMonitoredPose() {
    for (RobotPoseObserver observer : _observers) {
      observer.onRobotOutsideMonitoredPose();
    }
  }

  private void notifyRobotAtMonitoredPose() {
    for (RobotPoseObserver observer : _observers) {
      observer.onRobotAtMonitoredPose();
    }
  }
}
