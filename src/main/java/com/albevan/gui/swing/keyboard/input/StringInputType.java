/*
 * Identity input type for plain text: parse and toString return their argument unchanged, parse
 * throws nothing itself, and the default value is the empty string.
 */
package com.albevan.gui.swing.keyboard.input;

public class StringInputType implements InputType<String> {
    @Override
    public String parse(String text) throws FormatException {
        return text;
    }

    @Override
    public String getDefaultValue() {
        return "";
    }

    @Override
    public String toString(String value) {
        return value;
    }
}
