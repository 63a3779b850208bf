/*
 * Specialises Keyboard for String input: it can be shown for a KeyboardTextField, given a starting
 * value and a validator, and reports its StringInputType.
 */
package com.albevan.gui.swing.keyboard.numeric;

import com.albevan.gui.core.textValidation.TextInputValidator;
import com.albevan.gui.swing.keyboard.input.StringInputType;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;

public interface TextKeyboard extends Keyboard<String>
{
    void show(KeyboardTextField<String> textField);

    void setInitialValue(String initalValue);

    StringInputType getInputType();

    void setInputValidator(TextInputValidator inputValidator);
}
