/*
 * Builds KeyboardTextFields already wired to keyboards from an injected KeyboardFactory. Each
 * numeric method asks the factory for a keyboard with the range set (and the decimal limit, when
 * one is given), attaches it to a new field and sets the source name. Overloads that take no
 * source name use the empty string. Text, JSON and IP-address fields take unconfigured keyboards
 * from the factory; one text overload installs a validator first. All string fields get an empty
 * source name.
 */
package com.albevan.gui.swing.keyboard.textfield;

import com.google.inject.Inject;
import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.albevan.gui.swing.keyboard.numeric.DoubleNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.IntegerNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.Keyboard;
import com.albevan.gui.swing.keyboard.numeric.TextKeyboard;

public class KeyboardTextFieldFactory {
    /**
     * Source name used by the overloads that take none.
     */
    private static final String EMPTY_STRING = "";
    private final KeyboardFactory _keyboardFactory;

    /**
     * Guice constructor injection supplies the keyboard factory.
     */
    @Inject
    public KeyboardTextFieldFactory(KeyboardFactory keyboardFactory) {
        _keyboardFactory = keyboardFactory;
    }

    /**
     * For example, createIntegerTextField(0, 100, "speed") gets a keyboard with range 0 to 100,
     * and the field's listeners receive "speed" as the source name.
     */
    public KeyboardTextField<Integer> createIntegerTextField(int min, int max, String sourceName) {
        IntegerNumericKeyboard keyboard = _keyboardFactory.getIntegerKeyboard(min, max);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    public KeyboardTextField<Integer> createIntegerTextField(int min, int max) {
        return createIntegerTextField(min, max, EMPTY_STRING);
    }

    public KeyboardTextField<Integer> createPositiveIntegerTextField(int min, int max, String sourceName) {
        IntegerNumericKeyboard keyboard = _keyboardFactory.getPositiveIntegerKeyboard(min, max);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    public KeyboardTextField<Integer> createPositiveIntegerTextField(int min, int max) {
        return createPositiveIntegerTextField(min, max, EMPTY_STRING);
    }

    public KeyboardTextField<Double> createDoubleTextField(double min, double max, String sourceName) {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getDoubleKeyboard(min, max);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    public KeyboardTextField<Double> createDoubleTextField(double min, double max) {
        return createDoubleTextField(min, max, EMPTY_STRING);
    }

    /**
     * maxDecimals reaches setRange through KeyboardFactory's three-argument getDoubleKeyboard
     * overload.
     */
    public KeyboardTextField<Double> createDoubleTextField(double min, double max, int maxDecimals, String sourceName) {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getDoubleKeyboard(min, max, maxDecimals);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    /**
     * Same as the four-argument form with an empty source name; decimals is passed on as the
     * maximum number of decimals.
     */
    public KeyboardTextField<Double> createDoubleTextField(double min, double max, int decimals) {
        return createDoubleTextField(min, max, decimals, EMPTY_STRING);
    }

    public KeyboardTextField<Double> createPositiveDoubleTextField(double min, double max, String sourceName) {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getPositiveDoubleKeyboard(min, max);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    public KeyboardTextField<Double> createPositiveDoubleTextField(double min, double max) {
        return createPositiveDoubleTextField(min, max, EMPTY_STRING);
    }

    /**
     * Unlike the two-bound positive overload, this one takes no source name and passes the empty
     * string.
     */
    public KeyboardTextField<Double> createPositiveDoubleTextField(double min, double max, int maxDecimals) {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getPositiveDoubleKeyboard(min, max, maxDecimals);
        return createNumericKeyboardTextField(keyboard, EMPTY_STRING);
    }

    public KeyboardTextField<String> createTextKeyboardTextField() {
        TextKeyboard keyboard = _keyboardFactory.getTextKeyboard();
        return getStringKeyboardTextField(keyboard);
    }

    public KeyboardTextField<String> createTextKeyboardTextField(TextInputValidator textFieldInputValidator){
        TextKeyboard keyboard = _keyboardFactory.getTextKeyboard();
        // The validator is set on the keyboard before it is attached, so it is already in place by
        // the first click.
        keyboard.setInputValidator(textFieldInputValidator);
        return getStringKeyboardTextField(keyboard);
    }

    public KeyboardTextField<String> createJsonKeyboardTextField() {
        TextKeyboard keyboard = _keyboardFactory.getJsonKeyboard();
        return getStringKeyboardTextField(keyboard);
    }

    public KeyboardTextField<String> createIpAddressKeyboardTextField() {
        TextKeyboard keyboard = _keyboardFactory.getIpAddressKeyboard();
        return getStringKeyboardTextField(keyboard);
    }

    /**
     * Shared by all string fields. It sets an empty source name, which a caller can replace later
     * with setSourceName.
     */
    private KeyboardTextField<String> getStringKeyboardTextField(TextKeyboard keyboard) {
        KeyboardTextField<String> textField = new KeyboardTextField<>();
        textField.attachKeyboard(keyboard);
        textField.setSourceName(EMPTY_STRING);
        return textField;
    }

    /**
     * Generic helper used by every numeric overload. attachKeyboard installs the click listener
     * that seeds and opens the keyboard, and the source name is set afterwards.
     */
    private <T extends Number> KeyboardTextField<T> createNumericKeyboardTextField(Keyboard<T> keyboard, String sourceName) {
        KeyboardTextField<T> textField = new KeyboardTextField<>();
        textField.attachKeyboard(keyboard);
        textField.setSourceName(sourceName);
        return textField;
    }
}
