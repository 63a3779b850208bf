/*
 * Converts an analog input name of the form analog_in[N], with N from 0 to 3, into a numeric input
 * id, remapping 2 and 3 to 0 and 1 for tool inputs.
 */
package com.albevan.robot.ur.io;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrscriptAnalogInputNameParser {
    private static final Pattern ANALOG_INPUT_PATTERN = Pattern.compile("analog_in\\[([0-3])]");

    public int getInputIdFromName(boolean useToolInput, String inputName) {
        int inputNumber = parseInputNumber(inputName);
        return useToolInput ? mapToolInput(inputNumber) : inputNumber;
    }

    private int mapToolInput(int inputNumber) {
        // For example, analog_in[3] with a tool input gives 1, while 0 and 1 pass through
        // unchanged.
        if (inputNumber == 2) {
            return 0;
        } else if (inputNumber == 3) {
            return 1;
        } else {
            return inputNumber;
        }
    }

    private int parseInputNumber(String input) {
        Matcher matcher = ANALOG_INPUT_PATTERN.matcher(input);

        // The whole name must match, so surrounding spaces or an index above 3 throw.
        if (!matcher.matches()) {
            throw new RuntimeException("Cannot parse input number: " + input);
        }

        return Integer.parseInt(matcher.group(1));
    }
}
