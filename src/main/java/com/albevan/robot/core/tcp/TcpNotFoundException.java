/*
 * Checked exception whose only content is the message given.
 */
package com.albevan.robot.core.tcp;

public class TcpNotFoundException extends Exception {
    public TcpNotFoundException(String message) {
        super(message);
    }
}
