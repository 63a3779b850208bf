/*
 * Adapts the platform's double keypad to the application's DoubleNumericKeyboard. show opens the
 * keypad for a text field and passes a callback that writes the accepted value back into that
 * field. setRange installs a range validator as the keypad's error validator. The precision
 * overload first rounds both bounds and then wraps the range validator in
 * UrDoubleInputValidatorWithPrecision. Each setRange call replaces the validator set by any
 * earlier call.
 */
package com.albevan.gui.ur.keyboard;

import com.google.inject.Inject;
import com.albevan.gui.swing.keyboard.input.DoubleInputType;
import com.albevan.gui.swing.keyboard.input.NumericInputType;
import com.albevan.gui.swing.keyboard.numeric.DoubleNumericKeyboard;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.albevan.gui.ur.keyboard.validator.UrDoubleInputValidatorWithPrecision;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

import org.apache.commons.math3.util.Precision;

public class UrDoubleNumericKeyboard implements DoubleNumericKeyboard {

    private final KeyboardNumberInput<Double> _keyboardNumberInput;
    private final InputValidationFactory _inputValidationFactory;
    private final DoubleInputType _inputType;

    /**
     * Used by injection, and asks the input factory for a plain double keypad.
     */
    @Inject
    public UrDoubleNumericKeyboard(KeyboardInputFactory keyboardInputFactory,
                                   InputValidationFactory inputValidationFactory,
                                   DoubleInputType inputType) {
        _keyboardNumberInput = keyboardInputFactory.createDoubleKeypadInput();
        _inputValidationFactory = inputValidationFactory;
        _inputType = inputType;
    }

    /**
     * Lets subclasses supply a different keypad from the factory while reusing the rest of the
     * behaviour.
     */
    protected UrDoubleNumericKeyboard(KeyboardNumberInput<Double> keyboard,
                                      InputValidationFactory inputValidationFactory,
                                      DoubleInputType inputType) {
        _keyboardNumberInput = keyboard;
        _inputValidationFactory = inputValidationFactory;
        _inputType = inputType;
    }

    public void show(KeyboardTextField<Double> textField) {
        // A new callback is created on each show, tied to this text field and this input type.
        _keyboardNumberInput.show(textField, new UrNumericKeyboardInputCallback<>(textField, (NumericInputType) _inputType));
    }

    @Override
    public void setInitialValue(Double initialValue) {
        _keyboardNumberInput.setInitialValue(initialValue);
    }

    @Override
    public void setRange(Double min, Double max) {
        // Bounds go to the validator unrounded; when display precision matters, use the
        // three-argument overload instead.
        InputValidator<Double> doubleRangeValidator = _inputValidationFactory.createDoubleRangeValidator(min, max);
        _keyboardNumberInput.setErrorValidator(doubleRangeValidator);
    }

    public void setRange(Double min, Double max, int precision) {
        // Precision.round rounds half up at the given scale; for example, a min of 0.125 and a max
        // of 9.8765 at precision 2 become 0.13 and 9.88.
        double roundedMin = Precision.round(min, precision);
        double roundedMax = Precision.round(max, precision);

        InputValidator<Double> doubleRangeValidator = _inputValidationFactory.createDoubleRangeValidator(roundedMin, roundedMax);
        // Wraps the rounded range validator, and this wrapper, not the bare range check, becomes
        // the keypad's error validator.
        UrDoubleInputValidatorWithPrecision validator = new UrDoubleInputValidatorWithPrecision(doubleRangeValidator, precision);
        _keyboardNumberInput.setErrorValidator(validator);
    }

    @Override
    public NumericInputType<Double> getInputType() {
        return (NumericInputType) _inputType;
    }

}
