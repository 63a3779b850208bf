/*
 * Abstract factory for on-screen keyboards: subclasses supply seven unconfigured keyboards
 * (integer, positive integer, double, positive double, text, JSON and IP address). The concrete
 * overloads here fetch one of the numeric keyboards from the matching abstract getter and then set
 * its range, optionally with a decimal limit, before returning it. Because the range is applied to
 * whatever the getter returns, a subclass that hands back the same instance on each call would
 * leave it with the range from the most recent call.
 */
package com.albevan.gui.swing.keyboard;

import com.albevan.gui.swing.keyboard.numeric.DoubleNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.IntegerNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.TextKeyboard;

/**
 * Factory for creating keyboard objects.
 */
abstract public class KeyboardFactory {

    abstract public IntegerNumericKeyboard getIntegerKeyboard();

    abstract public IntegerNumericKeyboard getPositiveIntegerKeyboard();

    abstract public DoubleNumericKeyboard getDoubleKeyboard();

    abstract public DoubleNumericKeyboard getPositiveDoubleKeyboard();

    abstract public TextKeyboard getTextKeyboard();

    abstract public TextKeyboard getJsonKeyboard();

    abstract public TextKeyboard getIpAddressKeyboard();

    /**
     * For example, getIntegerKeyboard(0, 100) takes a keyboard from getIntegerKeyboard() and calls
     * setRange(0, 100) on it; the ints are autoboxed to Integer.
     */
    public IntegerNumericKeyboard getIntegerKeyboard(int min, int max) {
        IntegerNumericKeyboard keyboard = getIntegerKeyboard();
        keyboard.setRange(min, max);
        return keyboard;
    }

    public IntegerNumericKeyboard getPositiveIntegerKeyboard(int min, int max) {
        IntegerNumericKeyboard keyboard = getPositiveIntegerKeyboard();
        keyboard.setRange(min, max);
        return keyboard;
    }

    public DoubleNumericKeyboard getDoubleKeyboard(double min, double max) {
        DoubleNumericKeyboard keyboard = getDoubleKeyboard();
        keyboard.setRange(min, max);
        return keyboard;
    }

    public DoubleNumericKeyboard getPositiveDoubleKeyboard(double min, double max) {
        DoubleNumericKeyboard keyboard = getPositiveDoubleKeyboard();
        keyboard.setRange(min, max);
        return keyboard;
    }

    /**
     * The three-argument form passes maxDecimals to DoubleNumericKeyboard.setRange along with the
     * bounds, which are autoboxed to Double.
     */
    public DoubleNumericKeyboard getPositiveDoubleKeyboard(double min, double max, int maxDecimals) {
        DoubleNumericKeyboard keyboard = getPositiveDoubleKeyboard();
        keyboard.setRange(min, max, maxDecimals);
        return keyboard;
    }

    public DoubleNumericKeyboard getDoubleKeyboard(double min, double max, int maxDecimals) {
        DoubleNumericKeyboard keyboard = getDoubleKeyboard();
        keyboard.setRange(min, max, maxDecimals);
        return keyboard;
    }
}
