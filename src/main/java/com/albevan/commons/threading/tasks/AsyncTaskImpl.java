/*
 * Wraps a Callable so that running the task submits the Callable to the executor and blocks for
 * its result. The result goes to the success callback, and any exception goes to the failure
 * callback. The Future of that submission is kept in a volatile field so that stop, called from
 * another thread, can cancel it with interruption. Calling stop before run does nothing, because
 * no Future exists yet.
 */
package com.albevan.commons.threading.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class AsyncTaskImpl<T> implements Runnable, AsyncTask<T> {

    private final Callable<T> _task;
    private final ScheduledExecutorService _executorService;
    private final TaskSuccessCallback<T> _taskSuccessCallback;
    private final TaskFailureCallback _taskFailureCallback;
    private volatile Future<T> _taskFuture;

    public AsyncTaskImpl(Callable<T> task, TaskSuccessCallback<T> taskSuccessCallback, TaskFailureCallback taskFailureCallback, ScheduledExecutorService executorService) {
        _task = task;
        _taskSuccessCallback = taskSuccessCallback;
        _taskFailureCallback = taskFailureCallback;
        _executorService = executorService;
    }


    @Override
    public void run() {

        try {
            T result = executeTask();
            // An exception thrown by the success callback is also caught below and reported to the
            // failure callback.
            _taskSuccessCallback.onTaskSuccess(result);
        } catch (Exception exception) {
            _taskFailureCallback.onTaskFailed(exception);
        }

    }

    @Override
    public void stop() {
        if (_taskFuture != null && !_taskFuture.isDone() && !_taskFuture.isCancelled()) {
            _taskFuture.cancel(true);
        }
    }


    private T executeTask() throws Exception {

        _taskFuture = _executorService.submit(_task);
        try {
            // Cancellation makes get throw CancellationException, and a failing Callable arrives
            // wrapped in ExecutionException; both go to the failure callback.
            return _taskFuture.get();
        } catch (Exception exception) {
            if (exception instanceof InterruptedException) {
                // Restores the interrupt flag that get cleared before the exception is rethrown.
                Thread.currentThread().interrupt();
            }
            throw exception;
        }

    }

}
