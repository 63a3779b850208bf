/*
 * Names the two digital states: ON is true, OFF is false.
 */
package com.albevan.robot.core.io;

public class DigitalState {

    public static final boolean ON = true;
    public static final boolean OFF = false;
}
