package com.albevan.bash;

/**
 * Receives the intermediate results of a running task, for example each output line of a
 * BashScript, before the task completes.
 */
public interface InterimFutureCallback<V> {

    void onResult(V result);
}
