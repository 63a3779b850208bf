/*
 * Static helpers that translate between Java values and URScript text. Lists and arrays become
 * bracketed, comma-separated literals; poses get a "p" prefix, and booleans become True/False. In
 * the other direction, six-number vector or pose text is parsed back into a list of doubles, and
 * parse failures are logged and return an empty list instead of throwing. getFunctionURScript
 * loads function text from a classpath resource and indents every line by a given number of
 * spaces.
 */
package com.albevan.urcap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URScriptUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(URScriptUtils.class);

    public static final int INDENT_LEVEL_0 = 0;
    public static final int INDENT_LEVEL_1 = 2;
    public static final int INDENT_LEVEL_2 = 4;

    /**
     * Example: [0.1, 0.2] becomes "p[0.1, 0.2]"; the list length is not checked here.
     */
    public static String convertListToPose(List<Double> pose) {
        String pose_urscript = convertVector(pose);
        return "p" + pose_urscript;
    }

    public static List<Double> convertVectorToList(String vector) {
        List<Double> pose_array = new ArrayList<>();
        // Six comma-separated decimal numbers enclosed in brackets
        String double_pattern = "([+-]?\\d*\\.\\d+(?:[eE][+-]?\\d+)?)";
        String pattern = "\\[\\s*" + double_pattern + ",\\s*" + double_pattern + ",\\s*" + double_pattern + ",\\s*"
                + double_pattern + ",\\s*" + double_pattern + ",\\s*" + double_pattern + "\\s*\\]$";
        // matches() requires the whole string to fit, so leading text before "[" or anything other
        // than exactly six numbers makes parsing fail.
        Matcher matcher = Pattern.compile(pattern).matcher(vector);
        boolean matches = matcher.matches();
        if (!matches) {
            LOGGER.error("Unable to parse vector : {}", vector);
            // An empty list signals failure, so callers should check the size before indexing.
            return pose_array;
        }
        for (int i = 1; i <= matcher.groupCount(); i++) {
            String value = matcher.group(i);
            pose_array.add(Double.parseDouble(value));
        }
        return pose_array;
    }

    public static List<Double> convertPoseToList(String pose) {
        boolean isPose = pose.substring(0, 1).equals("p");
        List<Double> pose_array = new ArrayList<>();
        if (isPose) {
            // Example: "p[0.1, 0.2, 0.3, 0.0, 0.0, 0.0]" has its "p" stripped and yields six
            // doubles.
            pose_array = convertVectorToList(pose.substring(1));
        }
        else {
            LOGGER.error("Unable to parse pose : {}", pose);
        }
        return pose_array;
    }

    /**
     * append(double) uses Double.toString, so 1 prints as "1.0"; an empty array gives "[]".
     */
    public static String convertDoubleArrayToString(double[] array) {
        StringBuilder arrayUrScript = new StringBuilder("[");
        for (int index = 0; index < array.length; index++) {
            arrayUrScript.append(array[index]);
            if (index != array.length - 1) {
                arrayUrScript.append(", ");
            }
        }
        arrayUrScript.append("]");
        return arrayUrScript.toString();
    }

    /**
     * Items are appended unquoted, so they must already be valid URScript expressions; ["a", "b"]
     * gives "[a, b]".
     */
    public static String convertStringListToString(List<String> list) {
        StringBuilder arrayUrScript = new StringBuilder("[");
        for (int index = 0; index < list.size(); index++) {
            arrayUrScript.append(list.get(index));
            if (index != list.size() - 1) {
                arrayUrScript.append(", ");
            }
        }
        arrayUrScript.append("]");
        return arrayUrScript.toString();
    }

    /**
     * URScript booleans are capitalized, so {true, false} becomes "[True, False]".
     */
    public static String convertBooleanArrayToString(boolean[] array) {
        StringBuilder arrayUrScript = new StringBuilder("[");
        for (int index = 0; index < array.length; index++) {
            if (array[index]) {
                arrayUrScript.append("True");
            }
            else {
                arrayUrScript.append("False");
            }
            if (index != array.length - 1) {
                arrayUrScript.append(", ");
            }
        }
        arrayUrScript.append("]");
        return arrayUrScript.toString();
    }

    public static String convertJoints(List<Double> jointPositions) {
        return convertVector(jointPositions);
    }

    public static String getFunctionURScript(String name, int indentLevel) {
        // Example: name "foo" loads the classpath resource /com/albevan/ur/foo.function.
        InputStream stream = URScriptUtils.class.getResourceAsStream("/com/albevan/ur/" + name + ".function");
        Scanner s = new Scanner(stream);
        StringBuilder str = new StringBuilder();
        while (s.hasNextLine()) {
            // indentLevel counts spaces; 4 prefixes four spaces to every line of the resource.
            char[] indent = new char[indentLevel];
            Arrays.fill(indent, ' ');

            str.append(indent).append(s.nextLine()).append('\n');
        }
        try {
            stream.close();
        }
        catch (IOException ex) {
            LOGGER.warn("Failed to close stream.", ex);
        }
        return str.toString();
    }

    public static boolean convertUrBooleanStringToBoolean(String urBooleanString) {
        // Only the exact, case-sensitive "True" maps to true; "true" or any other text gives
        // false.
        return urBooleanString.equals("True");
    }

    public static String convertBooleanToUrBooleanString(boolean booleanValue) {
        return booleanValue ? "True" : "False";
    }

    /**
     * Shared by pose and joint conversion; elements use Double.toString and are joined with ", ".
     */
    private static String convertVector(List<Double> pose) {
        StringBuilder pose_urscript = new StringBuilder("[");
        for (int i = 0; i < pose.size(); i++) {
            pose_urscript.append(pose.get(i));
            if (i != pose.size() - 1) {
                pose_urscript.append(", ");
            }
        }
        pose_urscript.append("]");
        return pose_urscript.toString();
    }
}
