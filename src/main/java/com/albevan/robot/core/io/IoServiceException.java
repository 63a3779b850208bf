/*
 * Checked error raised by IoService implementations, carrying only a message.
 */
package com.albevan.robot.core.io;

public class IoServiceException extends Exception {

    public IoServiceException(String message) {
        super(message);
    }
}
