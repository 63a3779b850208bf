/*
 * Pairs a URScript preamble text with a name that identifies it.
 */
package com.albevan.robot.ur.script.preambleProvider;

public interface PreambleProvider {
    public String getScriptPreamble();
    public String getName();
}
