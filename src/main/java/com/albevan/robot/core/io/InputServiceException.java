/*
 * Checked error raised by input services, carrying only a message.
 */
package com.albevan.robot.core.io;

public class InputServiceException extends Exception {

    public InputServiceException(String message) {
        super(message);
    }
}
