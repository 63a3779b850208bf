/*
 * Package-private adapter that lets an application TextInputValidator act as the platform's
 * InputValidator<String>, passing each isValid and getMessage call straight through.
 */
package com.albevan.gui.ur.keyboard;

import com.albevan.gui.core.textValidation.TextInputValidator;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

class UrStringInputValidatorAdapter implements InputValidator<String> {

    private final TextInputValidator _inputValidator;

    public UrStringInputValidatorAdapter(TextInputValidator inputValidator) {
        _inputValidator = inputValidator;
    }

    @Override
    public boolean isValid(String value) {
        // Passes the value on unchanged, so a null entry is handled however the wrapped validator
        // handles it.
        return _inputValidator.isValid(value);
    }

    @Override
    public String getMessage(String value) {
        return _inputValidator.getMessage(value);
    }

}
