/*
 * Mouse listener that acts only while the field it watches is enabled. On a click it seeds the
 * keyboard with the field's current text, parsed by the keyboard's input type, and then shows the
 * keyboard against that field. Text that fails to parse seeds the input type's default value
 * instead.
 */
package com.albevan.gui.swing.keyboard;

import com.albevan.gui.swing.keyboard.input.FormatException;
import com.albevan.gui.swing.keyboard.input.InputType;
import com.albevan.gui.swing.keyboard.numeric.Keyboard;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class OnMouseClickShowKeyboard<T> extends MouseAdapter {
    private final KeyboardTextField<T> _textField;
    private final Keyboard<T> _keyboard;
    private final InputType<T> _inputType;

    public OnMouseClickShowKeyboard(KeyboardTextField<T> textField, Keyboard<T> keyboard) {
        _textField = textField;
        _keyboard = keyboard;
        // The input type is read once at construction, so each parse on later clicks uses this
        // same object.
        _inputType = keyboard.getInputType();
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // The initial value is set before show, so the keyboard already holds it when it appears.
        if(_textField.isEnabled()) {
            setKeyboardInitialValue();
            showKeyboard();
        }
    }

    private void setKeyboardInitialValue() {
        try {
            T initialValue = _inputType.parse(_textField.getText());
            _keyboard.setInitialValue(initialValue);
        } catch (FormatException exception) {
            // For example, empty text or "abc" in an integer field raises FormatException, and the
            // keyboard is seeded with 0.
            _keyboard.setInitialValue(_inputType.getDefaultValue());
        }

    }

    private void showKeyboard() {
        _keyboard.show(_textField);
    }
}
