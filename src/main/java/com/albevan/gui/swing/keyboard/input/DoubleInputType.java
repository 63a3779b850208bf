/*
 * Input type for Double values: parses text with Double.parseDouble, rewraps NumberFormatException
 * as FormatException, defaults to 0.0 and checks ranges inclusively.
 */
package com.albevan.gui.swing.keyboard.input;

public class DoubleInputType implements NumericInputType<Double> {

    @Override
    public Double parse(String text) throws FormatException {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException numberFormatException) {
            throw new FormatException(numberFormatException);
        }
    }

    @Override
    public Double getDefaultValue() {
        return 0.0D;
    }

    @Override
    public boolean isInRange(Double value, Double min, Double max) {
        // Both bounds are inclusive, so 5.0 passes for min 0.0 and max 5.0. NaN never passes,
        // because every comparison with it is false.
        return value >= min && value <= max;
    }

    @Override
    public String toString(Double value) {
        return Double.toString(value);
    }
}
