/*
 * Contexts that set the second button's caption and confirmation behaviour.
 */
package com.albevan.vision.gui.wizard.snapshotPosition;

public enum SnapshotPositionType {
    CAMERA_LOCATE,
    VISUAL_OFFSET_PROGRAM_MODE,
    VISUAL_OFFSET_SETUP_MODE,
    CALIBRATION_USE_EXISTING_SNAPSHOT
}
