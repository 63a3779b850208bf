/*
 * Text keyboard for JSON entry: it builds a UrTextKeyboard with the JSON input type and then sets
 * a JsonValidator as the keyboard input's error validator.
 */
package com.albevan.gui.ur.keyboard;

import com.albevan.gui.swing.keyboard.input.JsonInputType;
import com.albevan.gui.ur.keyboard.validator.JsonValidator;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

public class UrJsonTextKeyboard extends UrTextKeyboard {

    public UrJsonTextKeyboard(KeyboardInputFactory keyboardInputFactory,
                              JsonInputType jsonInputType,
                              StringInputValidatorAdapterFactory stringInputValidatorAdapterFactory) {

        super(keyboardInputFactory, jsonInputType, stringInputValidatorAdapterFactory);
        InputValidator<String> jsonValidator = new JsonValidator(jsonInputType);
        // Runs after super so the inherited _stringKeyboardInput exists; a later setErrorValidator
        // on it would replace the JSON check.
        _stringKeyboardInput.setErrorValidator(jsonValidator);
    }

}
