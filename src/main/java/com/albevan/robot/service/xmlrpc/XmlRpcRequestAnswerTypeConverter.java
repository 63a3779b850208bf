/*
 * Turns XML-RPC result arrays into typed lists.
 */
package com.albevan.robot.service.xmlrpc;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class XmlRpcRequestAnswerTypeConverter {
    /**
     * Casts each element, so a non-Integer element throws ClassCastException.
     */
    public static List<Integer> getIntegerListFromObjectArray(Object[] result) {
        return Arrays.stream(result).map(object->(Integer)object).collect(Collectors.toList());
    }
    public static List<Double> getDoubleListFromObjectArray(Object[] result) {
        // Parses each element's string form, so Integer 3 becomes 3.0.
        return Arrays.stream(result).map(Object::toString).map(Double::valueOf).collect(Collectors.toList());
    }
}
