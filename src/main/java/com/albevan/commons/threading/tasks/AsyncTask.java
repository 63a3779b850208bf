package com.albevan.commons.threading.tasks;

/**
 * Returned to callers so they can stop the task after submitting it.
 */
public interface AsyncTask<T> extends Runnable {

    /**
     * Executes the task and passes its result or failure to the callbacks.
     */
    @Override
    void run();

    /**
     * Interrupt the ongoing task, if possible.
     */
    void stop();

}
