/*
 * Three states a backend can report: running, stopped or error.
 */
package com.albevan.robot.core.backend;

public enum BackendState {
    RUNNING,
    STOPPED,
    ERROR
}
