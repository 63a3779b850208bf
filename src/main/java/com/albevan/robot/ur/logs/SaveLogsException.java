/*
 * Checked exception whose message prefixes the cause with a fixed log-saving failure line.
 */
package com.albevan.robot.ur.logs;

@SuppressWarnings("serial")
public class SaveLogsException extends Exception {

    public SaveLogsException(String message) {
        super(String.format("Saving logs has failed. \n %s", message));
    }
}
