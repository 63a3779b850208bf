/*
 * Input type for Integer values: parses with Integer.parseInt and turns NumberFormatException into
 * FormatException, so text such as "3.5" or "" fails. The default value is 0.
 */
package com.albevan.gui.swing.keyboard.input;

public class IntegerInputType implements NumericInputType<Integer> {
    @Override
    public Integer parse(String text) throws FormatException {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException numberFormatException) {
            throw new FormatException(numberFormatException);
        }
    }

    @Override
    public Integer getDefaultValue() {
        return 0;
    }

    @Override
    public boolean isInRange(Integer value, Integer min, Integer max) {
        // Inclusive on both ends: with min 1 and max 10, the values 1 and 10 pass and 11 fails.
        return value >= min && value <= max;
    }

    @Override
    public String toString(Integer value) {
        return Integer.toString(value);
    }
}
