package com.albevan.gui.core.dashboard;

/**
 * Represents a dashboard status
 */
public enum DashboardStatus {
    /**
     * UNKNOWN is declared first, so it has ordinal 0; reordering changes the ordinals.
     */
    UNKNOWN,
    SUCCESS,
    ERROR,
    WARNING;
}
