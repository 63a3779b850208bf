/*
 * Lets a text field be edited through a URCap string keyboard input, which is created once per
 * instance from the given factory. The initial value and the validator are both set on that one
 * keyboard input. Each call to show opens the keyboard with a callback that writes the entered
 * value back to the field through the input type.
 */
package com.albevan.gui.ur.keyboard;

import com.albevan.gui.swing.keyboard.input.StringInputType;
import com.albevan.gui.swing.keyboard.numeric.TextKeyboard;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.albevan.gui.core.textValidation.TextInputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

public class UrTextKeyboard implements TextKeyboard {
    protected final KeyboardTextInput _stringKeyboardInput;
    protected final StringInputType _stringInputType;
    private final StringInputValidatorAdapterFactory _stringInputValidatorAdapterFactory;

    public UrTextKeyboard(KeyboardInputFactory keyboardInputFactory, StringInputType stringInputType,
                          StringInputValidatorAdapterFactory stringInputValidatorAdapterFactory) {
        _stringKeyboardInput = keyboardInputFactory.createStringKeyboardInput();
        _stringInputType = stringInputType;
        _stringInputValidatorAdapterFactory = stringInputValidatorAdapterFactory;
    }

    public void show(KeyboardTextField<String> textField) {
        // A new callback is built on each call, so the entered value goes to the field passed in
        // this time.
        _stringKeyboardInput.show(textField, new UrTextKeyboardInputCallback(textField, _stringInputType));
    }

    @Override
    public void setInitialValue(String initialValue) {
        _stringKeyboardInput.setInitialValue(initialValue);
    }

    @Override
    public StringInputType getInputType() {
        return _stringInputType;
    }

    public void setInputValidator(TextInputValidator inputValidator) {
        // The factory adapts the library validator into the error validator form that the URCap
        // keyboard input accepts.
        _stringKeyboardInput.setErrorValidator(_stringInputValidatorAdapterFactory.create(inputValidator));
    }
}
