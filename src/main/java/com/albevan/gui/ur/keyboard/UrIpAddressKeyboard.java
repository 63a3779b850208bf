/*
 * Text keyboard that differs from UrTextKeyboard only in the platform input it uses: it overrides
 * createTextKeyboard to return the factory's IP-address keyboard and reuses the rest of
 * UrTextKeyboard.
 */
package com.albevan.gui.ur.keyboard;

import com.albevan.gui.swing.keyboard.input.StringInputType;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

public class UrIpAddressKeyboard extends UrTextKeyboard {

    public UrIpAddressKeyboard(KeyboardInputFactory keyboardInputFactory,
                               StringInputType stringInputType,
                               StringInputValidatorAdapterFactory stringInputValidatorAdapterFactory) {
        super(keyboardInputFactory, stringInputType, stringInputValidatorAdapterFactory);
    }

    /**
     * Returns the IP-address input in place of the general text keyboard that UrTextKeyboard would
     * otherwise use.
     */
    protected KeyboardTextInput createTextKeyboard(KeyboardInputFactory keyboardInputFactory) {
        return keyboardInputFactory.createIPAddressKeyboardInput();
    }

}
