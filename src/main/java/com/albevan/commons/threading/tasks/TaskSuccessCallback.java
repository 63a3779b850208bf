/*
 * Single-method callback that receives a task's result when it completes without exception.
 */
package com.albevan.commons.threading.tasks;

@FunctionalInterface
public interface TaskSuccessCallback<T> {

    void onTaskSuccess(T result);
}
