/*
 * Shared marker strings: output not yet chosen, invalid address id, deliberately unused I/O.
 */
package com.albevan.robot.core.io;

public class IoDefaultValues {
    public static final String IO_NOT_SET = "";
    public static final String INVALID_ID = "-1";
    public static final String IO_NOT_USED = "None";
}
