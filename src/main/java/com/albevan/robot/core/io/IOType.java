/*
 * Kinds of signal an input can report: digital, analog or boolean.
 */
package com.albevan.robot.core.io;

public enum IOType {

    DIGITAL,
    ANALOG,
    BOOLEAN
}
