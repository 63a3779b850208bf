/*
 * Start and stop controls for supervising the robot's snapshot position.
 */
package com.albevan.vision.gui.wizard.snapshotPosition;

public interface SnapshotPositionSupervisorInterface {
    void start();
    void stop();
}
