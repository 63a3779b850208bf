/*
 * Creates an AsyncTask through the factory, submits it to the injected executor and returns it at
 * once so the caller can stop it later. The listener overload adapts a TaskResultListener into the
 * two callbacks and delegates to the callback overload.
 */
package com.albevan.commons.threading.tasks;

import com.google.inject.Inject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class AsyncTaskServiceImpl implements AsyncTaskService {

    private final ScheduledExecutorService _executorService;
    private final AsyncTaskFactory _asyncTaskFactory;

    @Inject
    public AsyncTaskServiceImpl(ScheduledExecutorService executorService, AsyncTaskFactory asyncTaskFactory) {
        _executorService = executorService;
        _asyncTaskFactory = asyncTaskFactory;
    }

    @Override
    public <T> AsyncTask<T> executeTaskAsync(Callable<T> task, TaskResultListener<T> taskResultListener) {

        // The method references bind the listener now, so a null listener throws
        // NullPointerException here.
        return executeTaskAsync(task, taskResultListener::onTaskSuccessful, taskResultListener::onTaskFailed);
    }

    @Override
    public <T> AsyncTask<T> executeTaskAsync(Callable<T> task, TaskSuccessCallback<T> taskSuccessCallback, TaskFailureCallback taskFailureCallback) {
        AsyncTask<T> runnable = _asyncTaskFactory.create(task, taskSuccessCallback, taskFailureCallback);
        // The Future from this submit is dropped, so stop on the returned task cancels only the
        // inner Callable's Future.
        _executorService.submit(runnable);
        return runnable;
    }
}
