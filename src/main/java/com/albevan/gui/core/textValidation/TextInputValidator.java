/*
 * Validates text input and supplies a message for a given text.
 */
package com.albevan.gui.core.textValidation;

public interface TextInputValidator {
    boolean isValid(String text);

    String getMessage(String text);
}
