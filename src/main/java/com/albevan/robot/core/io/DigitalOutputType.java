/*
 * Backend kinds for digital outputs, each holding a string value spelled like its constant.
 */
package com.albevan.robot.core.io;

public enum DigitalOutputType {

    STANDARD("STANDARD"),
    MODBUS("MODBUS"),
    NONE("NONE");

    private final String _value;

    DigitalOutputType(String value) {
        _value = value;
    }

    public String getValue() {
        return _value;
    }

    /**
     * Case-sensitive linear match on the stored string; null or unmatched input throws
     * IllegalArgumentException rather than returning NONE.
     */
    public static DigitalOutputType getType(String value) {
        for (DigitalOutputType type : DigitalOutputType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(String.format("Digital output type %s is invalid", value));
    }
}
