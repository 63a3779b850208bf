/*
 * Lists the calibration grid kinds, each with a display label returned by toString and a numeric
 * code. fromString matches labels case-insensitively, so "small GRID" gives SMALL. It returns
 * UNKNOWN for null or unmatched text, and constant names count as unmatched, so "STANDARD" also
 * gives UNKNOWN.
 */
package com.albevan.vision.calibration;

public enum GridType {
    NOT_FOUND ("Not found", 0),
    STANDARD ("Standard grid", 1),
    SMALL ("Small grid", 2),
    UNKNOWN ("Unknown", 3),
    FIDUCIAL ("Fiducial", 4);

    private final String _value;
    private final int _code;

    GridType(final String value, final int code) {
        this._value = value;
        this._code = code;
    }

    public static GridType fromString(final String value) {
        if (value == null) {
            return UNKNOWN;
        }
        for (GridType i : GridType.values()) {
            if (i.toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return _value;
    }

    public int getCode() {
        return _code;
    }
}
