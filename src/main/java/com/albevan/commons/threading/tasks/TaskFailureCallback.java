/*
 * Single-method callback that receives the exception that ended a task.
 */
package com.albevan.commons.threading.tasks;

@FunctionalInterface
public interface TaskFailureCallback {

    void onTaskFailed(Exception exception);
}
