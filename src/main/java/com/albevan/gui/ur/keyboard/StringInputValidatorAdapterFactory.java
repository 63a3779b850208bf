/*
 * Builds the platform's InputValidator<String> from the application's TextInputValidator by
 * wrapping it in UrStringInputValidatorAdapter.
 */
package com.albevan.gui.ur.keyboard;

import com.albevan.gui.core.textValidation.TextInputValidator;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

public class StringInputValidatorAdapterFactory {

    public InputValidator<String> create(TextInputValidator inputValidator) {
        return new UrStringInputValidatorAdapter(inputValidator);
    }
}
