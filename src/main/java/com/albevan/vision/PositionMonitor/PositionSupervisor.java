/*
 * Contract for starting and stopping background position monitoring.
 */
package com.albevan.vision.PositionMonitor;

public interface PositionSupervisor {

  public void startMonitoring();

  public void stopMonitoring();
}
