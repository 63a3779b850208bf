/*
 * Converts between Java values and URScript literal text: poses, vectors, joint lists and
 * booleans. Pose output is a six-element bracketed list prefixed with "p", and parsing reverses it
 * by checking and stripping the "p" and matching six decimal values with a regex. Lists and arrays
 * are all rendered in the same "[a, b, c]" layout. Booleans map to the words True and False.
 */
package com.albevan.robot.ur.script;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class UrScriptTypeConverter {
    private static final int POSE_AXIS_COUNT = 6;
    private static final String UR_TRUE_VARIABLE = "True";
    private static final String UR_FALSE_VARIABLE = "False";

    /* PUBLIC API */
    public static String convertPoseListToUrPose(List<Double> pose) {
        validatePoseListSize(pose);
        return "p" + convertPoseListToVector(pose);
    }
    /**
     * This step only checks the leading 'p' and strips it; the rest must pass the six-value
     * pattern. An empty string throws StringIndexOutOfBoundsException from charAt.
     */
    public static List<Double> convertUrPoseToPoseList(String urPose) {
        validateUrPose(urPose);
        return convertVectorToPoseList(urPose.substring(1));
    }
    public static List<Double> convertVectorToPoseList(String vector) {
        List<Double> poseList = new ArrayList<>();
        // Each value needs a decimal point followed by at least one digit, so "1.0", ".5" and
        // "-2.5E-3" match but "1" or "1." do not. Double.toString of a finite value always has
        // this form, so poses built by this class parse back.
        String doublePattern = "([+-]?\\d*\\.\\d+(?:[eE][+-]?\\d+)?)"; // Support scientific notation
        // Exactly six values are required. Whitespace is allowed after '[', after each comma and
        // before ']', but not before a comma.
        String pattern = "\\[\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + "\\s*]$";
        Matcher matcher = Pattern.compile(pattern).matcher(vector);
        boolean matches = matcher.matches();
        if(matches == false) {
            throw new IllegalArgumentException("Invalid vector format");
        }
        // groupCount is six, one group per captured value, so the list comes back in axis order.
        for(int i = 1; i <= matcher.groupCount(); i++){
            String value = matcher.group(i);
            poseList.add(Double.parseDouble(value));
        }
        return poseList;
    }
    /**
     * Produces the same text as the pose converter without the 'p'. For example, {1, 2, 3, 4, 5,
     * 6} gives "[1.0, 2.0, 3.0, 4.0, 5.0, 6.0]".
     */
    public static String convertPoseArrayToVector(double[] array){
        validatePoseArraySize(array);

        StringBuilder vector = new StringBuilder().append("[");
        for (int index = 0; index < array.length; index++) {
            vector.append(array[index]);
            if (index != array.length - 1) {
                vector.append(", ");
            }
        }
        vector.append("]");
        return vector.toString();
    }
    /**
     * Elements are inserted verbatim with no quoting, so each must already be valid URScript text.
     * An empty list gives "[]".
     */
    public static String convertStringListToVector(List<String> list) {
        StringBuilder vector = new StringBuilder().append("[");
        for (int index = 0; index < list.size(); index++) {
            vector.append(list.get(index));
            if (index != list.size() - 1) {
                vector.append(", ");
            }
        }
        vector.append("]");
        return vector.toString();
    }

    /**
     * Example: {true, false} gives "[True, False]".
     */
    public static String convertBooleanArrayToString(boolean[] array) {
        StringBuilder booleanString = new StringBuilder().append("[");
        for (int index = 0; index < array.length; index++) {
            if(array[index] == true){
                booleanString.append(UR_TRUE_VARIABLE);
            }else{
                booleanString.append(UR_FALSE_VARIABLE);
            }
            if (index != array.length - 1) {
                booleanString.append(", ");
            }
        }
        booleanString.append("]");
        return booleanString.toString();
    }

    public static String convertIntListToVector(List<Integer> list) {
        return list.stream()
                   .map(Object::toString)
                   .collect(Collectors.joining(", ", "[", "]"));
    }

    public static String convertDoubleListToVector(List<Double> list) {
        return list.stream()
                .map(Object::toString)
                .collect(Collectors.joining(", ", "[", "]"));
    }
    /**
     * Unlike the pose converters, this makes no length check, so any number of joint values is
     * formatted.
     */
    public static String convertJointsToVector(List<Double> jointPositions){
        return convertPoseListToVector(jointPositions);
    }
    /**
     * Only the exact text "True" maps to true; "true", "1" or any other text gives false, and null
     * throws NullPointerException.
     */
    public static boolean convertUrBooleanToBoolean(String urBooleanString){
        return urBooleanString.equals(UR_TRUE_VARIABLE);
    }
    public static String convertBooleanToUrBoolean(boolean booleanValue){
        return booleanValue ? UR_TRUE_VARIABLE : UR_FALSE_VARIABLE;
    }

    /* PRIVATE API */
    private static String convertPoseListToVector(List<Double> pose) {
        StringBuilder vector = new StringBuilder().append("[");
        for(int i = 0; i < pose.size(); i++) {
            vector.append(pose.get(i));
            if(i != pose.size()-1){
                vector.append(", ");
            }
        }
        vector.append("]");

        return vector.toString();
    }

    private static void validatePoseListSize(List<Double> pose) {
        if(pose.size() != POSE_AXIS_COUNT) {
            throw new IllegalArgumentException(String.format(
                "List length (%d) doesn't correspond to pose axis count (%d) {}",
                    pose.size(),
                    POSE_AXIS_COUNT
            ));
        }
    }

    private static void validatePoseArraySize(double[] array ){
        if(array.length != POSE_AXIS_COUNT ){
            throw new IllegalArgumentException(String.format(
                    "Array length (%d) doesn't correspond to pose axis count (%d) {}",
                    array.length,
                    POSE_AXIS_COUNT
            ));
        }
    }

    private static void validateUrPose(String urPose) {
        if(urPose.charAt(0) != 'p') {
            throw new IllegalArgumentException(
                    "Invalid UR pose : p character not found at the start of pose {}"
            );
        }
    }
}
