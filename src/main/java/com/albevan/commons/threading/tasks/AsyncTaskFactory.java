/*
 * Builds AsyncTaskImpl instances that share the injected ScheduledExecutorService, to which each
 * task submits its Callable when run. The callbacks are passed through unchanged.
 */
package com.albevan.commons.threading.tasks;

import com.google.inject.Inject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class AsyncTaskFactory {

    private final ScheduledExecutorService _executorService;

    @Inject
    public AsyncTaskFactory(ScheduledExecutorService executorService) {
        _executorService = executorService;
    }

    public <T> AsyncTask<T> create(Callable<T> task, TaskSuccessCallback<T> taskSuccessCallback, TaskFailureCallback taskFailureCallback) {
        return new AsyncTaskImpl<>(task, taskSuccessCallback, taskFailureCallback, _executorService);
    }
}
