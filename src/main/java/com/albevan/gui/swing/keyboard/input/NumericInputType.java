/*
 * Input type for Number subtypes that adds a test of a value against min and max bounds.
 */
package com.albevan.gui.swing.keyboard.input;

public interface NumericInputType<T extends Number> extends InputType<T> {
    boolean isInRange(T value, T min, T max);

}
