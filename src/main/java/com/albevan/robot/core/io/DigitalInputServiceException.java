/*
 * Checked exception that carries only a message, declared by the input service when reading an
 * input's state.
 */
package com.albevan.robot.core.io;

public class DigitalInputServiceException extends Exception {
    public DigitalInputServiceException(String message) {
        super(message);
    }
}
