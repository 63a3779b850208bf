/*
 * Fixes the numeric keyboard to Integer values; it declares no methods of its own.
 */
package com.albevan.gui.swing.keyboard.numeric;

public interface IntegerNumericKeyboard extends NumericKeyboard<Integer> {
}
