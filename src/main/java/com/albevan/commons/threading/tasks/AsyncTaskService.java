package com.albevan.commons.threading.tasks;

import java.util.concurrent.Callable;

/**
 * Simple TaskService that executes tasks asynchronously. Tasks can return a value. The value and exceptions are passed to the listener
 * or callbacks.
 */
public interface AsyncTaskService {

    <T> AsyncTask<T> executeTaskAsync(Callable<T> task, TaskResultListener<T> taskResultListener);

    <T> AsyncTask<T> executeTaskAsync(Callable<T> task, TaskSuccessCallback<T> taskSuccessCallback, TaskFailureCallback taskFailureCallback);

}
