package com.albevan.teaching.state;

/**
 * The possible states of a measurement URScript program.
 */
public enum MeasurementProgramState {
    PROGRAM_STARTED("PROGRAM_STARTED"),			// Program is initialized.
    MEASURING_STARTED("MEASURING_STARTED"),
    MEASURING_POSE("MEASURING_POSE"),
    DONE_ERROR("DONE_ERROR"),
    DONE_SUCCESS("DONE_SUCCESS"),
    UNKNOWN("UNKNOWN");							// Program has not been initialized.

    /**
     * The text given to each constant equals its name, so toString output is accepted back by
     * valueOf in the script program.
     */
    private final String _state;

    MeasurementProgramState(String state) {
        _state = state;
    }

    @Override
    public String toString() {
        return _state;
    }
}
