/*
 * Builds KeyboardTextField instances tied to keyboards obtained from the injected KeyboardFactory.
 * Each public method asks the factory for one kind of keyboard (integer, double, text, JSON or IP
 * address) and passes it to one of two private helpers, which create the field, attach the
 * keyboard and set the source name. Overloads without a source name pass an empty string, and the
 * String fields always get an empty one. Guice supplies the factory through the @Inject
 * constructor.
 */
package com.albevan.gui.swing.keyboard.textfield;

import com.google.inject.Inject;
import com.albevan.gui.core.textValidation.TextInputValidator;
import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.albevan.gui.swing.keyboard.numeric.DoubleNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.IntegerNumericKeyboard;
import com.albevan.gui.swing.keyboard.numeric.Keyboard;
import com.albevan.gui.swing.keyboard.numeric.TextKeyboard;

/**
 * A Factory class for KeyboardTextFields.
 * Given the KeyboardFactory, it will ease the creation of a textfield by creating a {@link KeyboardTextField} with the desired keyboard type.
 */
public class KeyboardTextFieldFactory
{
    /**
     * Source name given to fields whose caller passes none, and to every String field.
     */
    private static final String EMPTY_STRING = "";

    private final KeyboardFactory _keyboardFactory;

    @Inject
    public KeyboardTextFieldFactory(KeyboardFactory keyboardFactory)
    {
        _keyboardFactory = keyboardFactory;
    }

    /**
     * The bounds are passed only to the keyboard; the field itself receives just the keyboard and
     * the source name.
     */
    public KeyboardTextField<Integer> createIntegerTextField(int min, int max, String sourceName)
    {
        IntegerNumericKeyboard keyboard = _keyboardFactory.getIntegerKeyboard( min, max);
        return createNumericKeyboardTextField( keyboard, sourceName );
    }

    public KeyboardTextField<Integer> createIntegerTextField(int min, int max)
    {
        return createIntegerTextField(min, max, EMPTY_STRING);
    }

    public KeyboardTextField<Integer> createPositiveIntegerTextField(int min, int max, String sourceName)
    {
        IntegerNumericKeyboard keyboard = _keyboardFactory.getPositiveIntegerKeyboard(min, max);
        return createNumericKeyboardTextField( keyboard, sourceName );
    }

    public KeyboardTextField<Integer> createPositiveIntegerTextField(int min, int max)
    {
        return createPositiveIntegerTextField(min, max, EMPTY_STRING);
    }

    public KeyboardTextField<Double> createDoubleTextField(double min, double max, String sourceName)
    {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getDoubleKeyboard(min, max);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    public KeyboardTextField<Double> createDoubleTextField(double min, double max)
    {
        return createDoubleTextField(min, max, EMPTY_STRING);
    }

    /**
     * The three-argument getDoubleKeyboard overload receives precision alongside the bounds.
     */
    public KeyboardTextField<Double> createDoubleTextField(double min, double max, int precision, String sourceName)
    {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getDoubleKeyboard(min, max , precision);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    public KeyboardTextField<Double> createDoubleTextField(double min, double max, int precision)
    {
        return createDoubleTextField(min, max, precision, EMPTY_STRING);
    }

    public KeyboardTextField<Double> createPositiveDoubleTextField(double min, double max, String sourceName)
    {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getPositiveDoubleKeyboard(min, max);
        return createNumericKeyboardTextField(keyboard, sourceName);
    }

    public KeyboardTextField<Double> createPositiveDoubleTextField(double min, double max)
    {
        return createPositiveDoubleTextField(min, max, EMPTY_STRING);
    }

    /**
     * Unlike its siblings, this precision overload has no sourceName variant and always sets an
     * empty source name.
     */
    public KeyboardTextField<Double> createPositiveDoubleTextField(double min, double max, int precision)
    {
        DoubleNumericKeyboard keyboard = _keyboardFactory.getPositiveDoubleKeyboard(min, max, precision);
        return createNumericKeyboardTextField(keyboard, EMPTY_STRING);
    }

    public KeyboardTextField<String> createTextKeyboardTextField()
    {
        TextKeyboard keyboard = _keyboardFactory.getTextKeyboard();
        return getStringKeyboardTextField(keyboard );
    }

    /**
     * The validator is set on the keyboard before the field attaches it, so it is already in place
     * when attachKeyboard runs.
     */
    public KeyboardTextField<String> createTextKeyboardTextField(TextInputValidator textFieldInputValidator)
    {
        TextKeyboard keyboard = _keyboardFactory.getTextKeyboard();
        keyboard.setInputValidator(textFieldInputValidator);
        return getStringKeyboardTextField(keyboard);
    }

    public KeyboardTextField<String> createJsonKeyboardTextField()
    {
        TextKeyboard keyboard = _keyboardFactory.getJsonKeyboard();
        return getStringKeyboardTextField( keyboard );
    }

    public KeyboardTextField<String> createIpAddressKeyboardTextField()
    {
        TextKeyboard keyboard = _keyboardFactory.getIpAddressKeyboard();
        return getStringKeyboardTextField( keyboard );
    }

    /**
     * Shared by the text, JSON and IP address fields; unlike the numeric helper it takes no source
     * name and always sets an empty one.
     */
    private KeyboardTextField<String> getStringKeyboardTextField(TextKeyboard keyboard)
    {
        KeyboardTextField<String> textField = new KeyboardTextField<String>();
        textField.attachKeyboard( keyboard );
        textField.setSourceName( EMPTY_STRING );
        return textField;
    }

    /**
     * Generic so Integer and Double keyboards share one path; the field's type parameter follows
     * the keyboard's, e.g. an IntegerNumericKeyboard yields a KeyboardTextField<Integer>.
     */
    private <T extends Number> KeyboardTextField<T> createNumericKeyboardTextField(Keyboard<T> keyboard, String sourceName)
    {
        KeyboardTextField<T> textField = new KeyboardTextField<>();
        textField.attachKeyboard(keyboard);
        textField.setSourceName(sourceName);
        return textField;
    }
}
