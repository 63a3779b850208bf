/*
 * Keyboard for String values. It redeclares show and setInitialValue with String fixed, narrows
 * the input type to StringInputType, and adds a setter for a TextInputValidator.
 */
package com.albevan.gui.swing.keyboard.numeric;

import com.albevan.gui.swing.keyboard.input.StringInputType;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.albevan.gui.swing.keyboard.textfield.TextInputValidator;

public interface TextKeyboard extends Keyboard<String> {
    void show(KeyboardTextField<String> textField);

    void setInitialValue(String initialValue);

    StringInputType getInputType();

    void setInputValidator(TextInputValidator validator);
}
