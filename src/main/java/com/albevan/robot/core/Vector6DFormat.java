/*
 * Renders a Vector6D as its six components, read by index through getValueAtindex, joined by a
 * separator and wrapped in a prefix and suffix.
 */
package com.albevan.robot.core;

public class Vector6DFormat {

    private final String _prefix;
    private final String _suffix;
    private final String _separator;

    public Vector6DFormat(String prefix, String suffix, String separator) {
        _prefix = prefix;
        _suffix = suffix;
        _separator = separator;
    }

    public String format(Vector6D vector) {
        // initialize the string buffer
        StringBuffer result = new StringBuffer();
        result.append(_prefix);
        // add the components
        for (int i = 0; i < 6; i++) {
            // The separator goes before every component except the first, and each double prints
            // in Java's default form, so "[", "]", "," gives [1.0,2.0,3.0,4.0,5.0,6.0] for
            // components 1 to 6.
            if (i > 0) {
                result.append(_separator);
            }
            result.append(vector.getValueAtindex(i));
        }
        result.append(_suffix);
        return result.toString();
    }
}
