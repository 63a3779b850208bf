/*
 * Numeric keyboard for Double values whose range setter also takes a maxDecimals limit alongside
 * the bounds.
 */
package com.albevan.gui.swing.keyboard.numeric;

public interface DoubleNumericKeyboard extends NumericKeyboard<Double>{
    void setRange(Double min, Double max, int maxDecimals);
}
