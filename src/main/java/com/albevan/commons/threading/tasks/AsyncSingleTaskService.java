package com.albevan.commons.threading.tasks;

import com.google.inject.Inject;

import java.util.concurrent.Callable;

/**
 * Simple AsyncTaskService that will only have one AsyncTask running at a time.
 * Launching a new AsyncTask while the previous one is still running will cause the previous one to stop.
 * Typically, this Service will be used for a long lasting operation that is called repeatedly, but only the result of the last call is of interest.
 * The previously ongoing task can be stopped, as it is made obsolete by the new operation.
 */
public class AsyncSingleTaskService implements AsyncTaskService {

    private final AsyncTaskService _asyncTaskService;
    private AsyncTask<?> _asyncTask;

    @Inject
    public AsyncSingleTaskService(AsyncTaskService asyncTaskService) {
        _asyncTaskService = asyncTaskService;
    }

    @Override
    public <T> AsyncTask<T> executeTaskAsync(Callable<T> task, TaskResultListener<T> taskResultListener) {
        // The previous task is stopped before the new one is submitted, so only the latest task
        // stays tracked.
        interruptTaskIfAnotherIsStarted();
        AsyncTask<T> taskResult = _asyncTaskService.executeTaskAsync(task, taskResultListener);
        // Keep the returned task so the next call can stop it.
        _asyncTask = taskResult;
        return taskResult;
    }

    @Override
    public <T> AsyncTask<T> executeTaskAsync(Callable<T> task, TaskSuccessCallback<T> taskSuccessCallback, TaskFailureCallback taskFailureCallback) {
        interruptTaskIfAnotherIsStarted();
        AsyncTask<T> taskResult = _asyncTaskService.executeTaskAsync(task, taskSuccessCallback, taskFailureCallback);
        _asyncTask = taskResult;
        return taskResult;
    }

    /**
     * Stopping a task that already finished is allowed; the reference is cleared either way.
     */
    private void interruptTaskIfAnotherIsStarted() {
        if (_asyncTask != null) {
            _asyncTask.stop();
            _asyncTask = null;
        }
    }
}
