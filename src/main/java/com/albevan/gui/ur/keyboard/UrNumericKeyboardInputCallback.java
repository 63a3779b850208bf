/*
 * Callback given to the platform keypad: when the user confirms a number, it formats the value
 * with the numeric input type, writes it into the text field, and then signals that the field's
 * input changed.
 */
package com.albevan.gui.ur.keyboard;

import com.albevan.gui.swing.keyboard.input.NumericInputType;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;

public class UrNumericKeyboardInputCallback<T extends Number> extends KeyboardInputCallback<T> {

    private final KeyboardTextField<T> _textField;
    private final NumericInputType<T> _inputType;

    public UrNumericKeyboardInputCallback(KeyboardTextField<T> textField, NumericInputType<T> inputType) {
        _textField = textField;
        _inputType = inputType;
    }

    @Override
    public void onOk(T value) {
        // The text is set before onInputChanged so that whatever the notification triggers reads
        // the new value; cancelling never reaches this method.
        _textField.setText(_inputType.toString(value));
        _textField.onInputChanged();
    }

}
