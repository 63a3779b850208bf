/*
 * Text check that pairs a validity test with a message describing the given text.
 */
package com.albevan.gui.swing.keyboard.textfield;

public interface TextInputValidator {
    boolean isValid(String text);
    String getMessage(String text);
}
