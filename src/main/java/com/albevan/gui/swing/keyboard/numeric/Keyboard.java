/*
 * Contract for an on-screen keyboard of values of T. It is seeded with an initial value, shown for
 * a target text field, and exposes the input type used to parse that field's text.
 */
package com.albevan.gui.swing.keyboard.numeric;

import com.albevan.gui.swing.keyboard.input.InputType;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;

public interface Keyboard<T> {

    void show(KeyboardTextField<T> textField);

    void setInitialValue(T initialValue);

    InputType<T> getInputType();

}
