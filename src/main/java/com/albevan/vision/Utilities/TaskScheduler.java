/*
 * Submits a list of callables to an executor in list order and returns their futures in the same
 * order, each typed as producing an Integer.
 */
package com.albevan.vision.Utilities;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskScheduler {
    private TaskScheduler() {
        // Do nothing
    }

    public static List<ListenableFuture<Integer>> callablesAsListenableFutures
            (List<Callable> tasks, ListeningExecutorService executorService) {


        // tasks must hold at least one element: the first next() runs unguarded, so an empty list
        // throws NoSuchElementException before anything is submitted.
        Iterator<Callable> iterator = tasks.iterator();
        ListenableFuture<Integer> first_future = (executorService.submit(iterator.next()));
        ListenableFuture<Integer> last_future = first_future;
        List<ListenableFuture<Integer>> futures = Lists.newArrayList();

        futures.add(first_future);

        while (iterator.hasNext()) {
            last_future = executorService.submit(iterator.next());
            futures.add(last_future);
        }

        return futures;
    }
}
