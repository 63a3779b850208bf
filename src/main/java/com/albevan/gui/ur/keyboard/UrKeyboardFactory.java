/*
 * Injected factory that hands out the platform-backed keyboards. It stores the platform input
 * factory, the validation factory, the input types and the validator-adapter factory. Each getter
 * passes the relevant ones to a new keyboard of the matching kind. Every call returns a new
 * instance, so setRange and setInitialValue on one keyboard never affect another.
 */
package com.albevan.gui.ur.keyboard;

import com.google.inject.Inject;
import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.albevan.gui.swing.keyboard.input.DoubleInputType;
import com.albevan.gui.swing.keyboard.input.IntegerInputType;
import com.albevan.gui.swing.keyboard.input.JsonInputType;
import com.albevan.gui.swing.keyboard.input.StringInputType;
import com.albevan.gui.swing.keyboard.numeric.DoubleNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.IntegerNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.TextKeyboard;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

public class UrKeyboardFactory extends KeyboardFactory {

    private final KeyboardInputFactory _keyboardInputFactory;
    private final InputValidationFactory _inputValidationFactory;
    private final IntegerInputType _integerInputType;
    private final DoubleInputType _doubleInputType;
    private final StringInputType _stringInputType;
    private final JsonInputType _jsonInputType;
    private StringInputValidatorAdapterFactory _stringInputValidatorAdapterFactory;

    @Inject
    public UrKeyboardFactory(KeyboardInputFactory keyboardInputFactory,
                             InputValidationFactory inputValidationFactory,
                             IntegerInputType integerInputType,
                             DoubleInputType doubleInputType,
                             StringInputType stringInputType,
                             JsonInputType jsonInputType,
                             StringInputValidatorAdapterFactory stringInputValidatorAdapterFactory) {

        _keyboardInputFactory = keyboardInputFactory;
        _inputValidationFactory = inputValidationFactory;
        _integerInputType = integerInputType;
        _doubleInputType = doubleInputType;
        _stringInputType = stringInputType;
        _jsonInputType = jsonInputType;
        _stringInputValidatorAdapterFactory = stringInputValidatorAdapterFactory;
    }

    /**
     * Returns a new keyboard each time, so each caller's range and initial value stay separate.
     */
    public IntegerNumericKeyboard getIntegerKeyboard() {
        return new UrIntegerNumericKeyboard(_keyboardInputFactory, _inputValidationFactory, _integerInputType);
    }

    /**
     * Positive variant: uses the positive integer keypad and rejects negative bounds in setRange.
     */
    public IntegerNumericKeyboard getPositiveIntegerKeyboard() {
        return new UrPositiveIntegerNumericKeyboard(_keyboardInputFactory, _inputValidationFactory, _integerInputType);
    }

    public DoubleNumericKeyboard getDoubleKeyboard() {
        return new UrDoubleNumericKeyboard(_keyboardInputFactory, _inputValidationFactory, _doubleInputType);
    }

    /**
     * Positive variant: uses the positive double keypad and refuses a negative min or max in the
     * two-argument setRange.
     */
    public DoubleNumericKeyboard getPositiveDoubleKeyboard() {
        return new UrPositiveDoubleNumericKeyboard(_keyboardInputFactory, _inputValidationFactory, _doubleInputType);
    }

    public TextKeyboard getTextKeyboard() {
        // Plain text entry, using the string input type and adapting text validators through the
        // adapter factory.
        return new UrTextKeyboard(_keyboardInputFactory, _stringInputType, _stringInputValidatorAdapterFactory);
    }

    public TextKeyboard getJsonKeyboard() {
        // Uses the JSON input type and adds a JsonValidator as the error validator.
        return new UrJsonTextKeyboard(_keyboardInputFactory, _jsonInputType, _stringInputValidatorAdapterFactory);
    }

    public TextKeyboard getIpAddressKeyboard() {
        // Shares the plain string input type and differs from the text keyboard only in the
        // platform input it opens.
        return new UrIpAddressKeyboard(_keyboardInputFactory, _stringInputType, _stringInputValidatorAdapterFactory);
    }

}
