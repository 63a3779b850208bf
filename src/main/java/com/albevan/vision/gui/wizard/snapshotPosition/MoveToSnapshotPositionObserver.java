/*
 * Callbacks for closing the snapshot-position screen or ignoring that position.
 */
package com.albevan.vision.gui.wizard.snapshotPosition;

public interface MoveToSnapshotPositionObserver {
    void moveToSnapshotPositionClosed();
    void snapshotPositionIgnored();
}
