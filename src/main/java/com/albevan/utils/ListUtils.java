package com.albevan.utils;

import java.util.List;

/**
 * Helpers on lists of numbers.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * True when both lists have the same size and each pair of values differs by at most delta.
     */
    public static boolean listEquals(List<Double> first, List<Double> second, double delta) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (Math.abs(first.get(i) - second.get(i)) > delta) {
                return false;
            }
        }
        return true;
    }
}
