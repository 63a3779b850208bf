/*
 * Converts between field text and typed values of T, and supplies the fallback value used when
 * text cannot be parsed.
 */
package com.albevan.gui.swing.keyboard.input;

public interface InputType<T> {
    T parse(String text) throws FormatException;

    T getDefaultValue();

    String toString(T value);
}
