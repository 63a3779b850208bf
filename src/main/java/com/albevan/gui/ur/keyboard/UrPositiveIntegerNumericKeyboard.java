/*
 * Integer keyboard built on the platform's positive integer keypad, whose setRange refuses
 * negative bounds before handing them to the inherited range validator.
 */
package com.albevan.gui.ur.keyboard;

import com.google.inject.Inject;
import com.albevan.gui.swing.keyboard.input.IntegerInputType;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

public class UrPositiveIntegerNumericKeyboard extends UrIntegerNumericKeyboard {

    @Inject
    public UrPositiveIntegerNumericKeyboard(KeyboardInputFactory keyboardInputFactory,
                                            InputValidationFactory inputValidationFactory,
                                            IntegerInputType inputType) {
        super(keyboardInputFactory.createPositiveIntegerKeypadInput(),
                inputValidationFactory,
                inputType);
    }

    @Override
    public void setRange(Integer min, Integer max) {
        // Only values below zero are refused: setRange(-1, 10) throws, setRange(0, 10) is
        // accepted, and a null bound fails on unboxing.
        if (min < 0 || max < 0) {
            throw new IllegalArgumentException("Range must be positive.");
        }

        super.setRange(min, max);
    }

}
