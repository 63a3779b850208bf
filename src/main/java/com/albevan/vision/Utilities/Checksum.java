/*
 * Wraps a long checksum, treating zero as the invalid marker, and compares and hashes by that
 * value so checksums can serve as map keys.
 */
package com.albevan.vision.Utilities;

public class Checksum {
    private static final long INVALID_CHECKSUM_VALUE = 0l;
    private long _value;

    public Checksum(long value) {
        _value = value;
    }

    public static Checksum invalid() {
        return new Checksum(INVALID_CHECKSUM_VALUE);
    }

    public long getValue() {
        return _value;
    }

    public boolean isValid() {
        return _value != INVALID_CHECKSUM_VALUE;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Checksum))
            return false;

        return _value == ((Checksum) other)._value;
    }

    @Override
    public int hashCode() {
        // XOR folds the high 32 bits into the low 32 before truncating, so both halves affect the
        // hash.
        return (int) (_value ^ (_value >>> 32));
    }
}
