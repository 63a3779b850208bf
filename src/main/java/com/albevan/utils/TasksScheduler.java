package com.albevan.utils;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs tasks one after the other on an executor.
 */
public class TasksScheduler {

    private TasksScheduler() {
    }

    /**
     * Each task is submitted once the previous one has finished. The returned future holds the
     * results in task order, and fails with the first task that fails; the tasks after it are not
     * run.
     */
    public static ListenableFuture<List<Integer>> sequenceTasks(List<Callable> tasks, final ListeningExecutorService executorService) {
        ListenableFuture<List<Integer>> sequence = Futures.<List<Integer>>immediateFuture(new ArrayList<Integer>());
        for (final Callable task : tasks) {
            sequence = Futures.transformAsync(sequence, new AsyncFunction<List<Integer>, List<Integer>>() {
                @Override
                public ListenableFuture<List<Integer>> apply(final List<Integer> results) {
                    @SuppressWarnings("unchecked")
                    ListenableFuture<Integer> result = executorService.submit((Callable<Integer>) task);
                    return Futures.transform(result, value -> {
                        results.add(value);
                        return results;
                    }, MoreExecutors.directExecutor());
                }
            }, MoreExecutors.directExecutor());
        }
        return sequence;
    }
}
