/*
 * Answers with a single boolean whether a program may start.
 */
package com.albevan.robot.core.validator;

public interface ReadyToStartProgramValidator {
    boolean isReadyToStartProgram();
}
