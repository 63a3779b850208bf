/*
 * Double keyboard built on the platform's positive double keypad, whose two-argument setRange
 * refuses negative bounds before handing them to the inherited range validator.
 */
package com.albevan.gui.ur.keyboard;

import com.google.inject.Inject;
import com.albevan.gui.swing.keyboard.input.DoubleInputType;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

public class UrPositiveDoubleNumericKeyboard extends UrDoubleNumericKeyboard {

    @Inject
    public UrPositiveDoubleNumericKeyboard(KeyboardInputFactory keyboardInputFactory,
                                           InputValidationFactory inputValidationFactory,
                                           DoubleInputType inputType) {
        super(keyboardInputFactory.createPositiveDoubleKeypadInput(),
                inputValidationFactory,
                inputType);
    }

    @Override
    public void setRange(Double min, Double max) {
        // Zero passes because the test is strictly below zero; setRange(-1.0, 5.0) throws,
        // setRange(0.0, 5.0) is accepted, and a null bound fails on unboxing.
        if (min < 0 || max < 0) {
            throw new IllegalArgumentException("Range must be positive.");
        }

        super.setRange(min, max);
    }

}
