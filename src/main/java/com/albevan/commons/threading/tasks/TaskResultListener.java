/*
 * Reports success and failure through one object; AsyncTaskServiceImpl splits it into two
 * callbacks.
 */
package com.albevan.commons.threading.tasks;

public interface TaskResultListener<T> {

    void onTaskSuccessful(T result);

    void onTaskFailed(Exception exception);
}
