/*
 * Adapts the platform's integer keypad to the application's IntegerNumericKeyboard. show opens the
 * keypad for a text field and passes a callback that formats the accepted value back into that
 * field. setRange installs a range validator from the platform's validation factory as the
 * keypad's error validator, replacing any earlier one. The protected constructor lets subclasses
 * supply a different keypad.
 */
package com.albevan.gui.ur.keyboard;

import com.google.inject.Inject;
import com.albevan.gui.swing.keyboard.input.IntegerInputType;
import com.albevan.gui.swing.keyboard.input.NumericInputType;
import com.albevan.gui.swing.keyboard.numeric.IntegerNumericKeyboard;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

public class UrIntegerNumericKeyboard implements IntegerNumericKeyboard {

    private final KeyboardNumberInput<Integer> _keyboardNumberInput;
    private final InputValidationFactory _inputValidationFactory;
    private final IntegerInputType _inputType;

    /**
     * Used by injection, and builds an ordinary integer keypad from the input factory.
     */
    @Inject
    public UrIntegerNumericKeyboard(KeyboardInputFactory keyboardInputFactory,
                                    InputValidationFactory inputValidationFactory,
                                    IntegerInputType inputType) {
        _keyboardNumberInput = keyboardInputFactory.createIntegerKeypadInput();
        _inputValidationFactory = inputValidationFactory;
        _inputType = inputType;
    }

    /**
     * Used by subclasses that hand in a keypad of their own, such as the positive-only one.
     */
    protected UrIntegerNumericKeyboard(KeyboardNumberInput<Integer> keyboard,
                                      InputValidationFactory inputValidationFactory,
                                      IntegerInputType inputType) {
        _keyboardNumberInput = keyboard;
        _inputValidationFactory = inputValidationFactory;
        _inputType = inputType;
    }

    public void show(KeyboardTextField<Integer> textField) {
        // Each show gets a fresh callback, so the value goes back into the field it was opened
        // for.
        _keyboardNumberInput.show(textField, new UrNumericKeyboardInputCallback<>(textField, (NumericInputType) _inputType));
    }

    @Override
    public void setInitialValue(Integer initialValue) {
        _keyboardNumberInput.setInitialValue(initialValue);
    }

    @Override
    public void setRange(Integer min, Integer max) {
        // The platform validator checks entries against min and max; calling setRange again
        // overrides the earlier bounds.
        InputValidator<Integer> integerRangeValidator = _inputValidationFactory.createIntegerRangeValidator(min, max);
        _keyboardNumberInput.setErrorValidator(integerRangeValidator);
    }

    @Override
    public NumericInputType<Integer> getInputType() {
        return (NumericInputType) _inputType;
    }

}
