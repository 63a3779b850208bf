package com.albevan.utils;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Hands out random non-negative numbers, each at most once for this instance. Bound as a
 * singleton, so the numbers are unique across the whole plug-in.
 */
public class UniqueRandomNumberProvider {

    private final Random _random = new Random();
    private final Set<Integer> _providedNumbers = new HashSet<>();

    public synchronized int get() {
        int number;
        do {
            number = _random.nextInt(Integer.MAX_VALUE);
        } while (!_providedNumbers.add(number));
        return number;
    }
}
