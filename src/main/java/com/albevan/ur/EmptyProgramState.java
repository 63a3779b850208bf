package com.albevan.ur;

/**
 * States of a script that only reports that it started and that it is done.
 */
public enum EmptyProgramState {
    UNKNOWN,
    STARTED,
    DONE;

    /**
     * @return the state with this name, or UNKNOWN for any other text
     */
    public static EmptyProgramState toEnum(String state) {
        for (EmptyProgramState programState : values()) {
            if (programState.name().equals(state)) {
                return programState;
            }
        }
        return UNKNOWN;
    }
}
