/*
 * Keyboard for Number values that adds a setter for its minimum and maximum bounds.
 */
package com.albevan.gui.swing.keyboard.numeric;

public interface NumericKeyboard<T extends Number> extends Keyboard<T> {

    void setRange(T min, T max);

}
