/*
 * Names the five installation tabs, each carrying its position in the tabbed pane. valueOf(int)
 * maps a position back to a tab and returns DASHBOARD for 0 and for any unknown value, for example
 * -1 or 7.
 */
package com.albevan.vision.gui.tab;

public enum InstallationTab {
    DASHBOARD(0),
    CAMERA(1),
    CALIBRATION_MANAGEMENT(2),
    TAG_MANAGEMENT(3),
    CONFIGURATION(4);

    private final int _index;

    InstallationTab(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }

    /**
     * Overloads the built-in valueOf(String) without replacing it; the default branch makes
     * DASHBOARD the fallback.
     */
    public static InstallationTab valueOf(int index) {
        switch (index) {
            case 1:
                return CAMERA;
            case 2:
                return CALIBRATION_MANAGEMENT;
            case 3:
                return TAG_MANAGEMENT;
            case 4:
                return CONFIGURATION;
            default:
                return DASHBOARD;
        }
    }
}
