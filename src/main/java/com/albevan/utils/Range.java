package com.albevan.utils;

/**
 * A pair of bounds, A the lower one and B the upper one. Both stay null until set.
 */
public class Range<T> {

    private T _a;
    private T _b;

    public Range() {
    }

    public Range(T a, T b) {
        _a = a;
        _b = b;
    }

    public T getA() {
        return _a;
    }

    public void setA(T a) {
        _a = a;
    }

    public T getB() {
        return _b;
    }

    public void setB(T b) {
        _b = b;
    }
}
