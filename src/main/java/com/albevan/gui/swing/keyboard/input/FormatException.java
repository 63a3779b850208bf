package com.albevan.gui.swing.keyboard.input;

/**
 * The text of a field does not parse to its input type.
 */
public class FormatException extends Exception {
    public FormatException(Throwable cause) {
        super(cause);
    }
}
