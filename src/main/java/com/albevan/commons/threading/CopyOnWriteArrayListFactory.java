/*
 * Creates a new empty CopyOnWriteArrayList on each call of an instance method.
 */
package com.albevan.commons.threading;

import java.util.concurrent.CopyOnWriteArrayList;

public class CopyOnWriteArrayListFactory {

    public <T> CopyOnWriteArrayList<T> create() {
        return new CopyOnWriteArrayList<T>();
    }

}
