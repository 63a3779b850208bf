/*
 * Wraps a new cached thread pool in a Guava listening decorator on each call, so every caller gets
 * its own executor whose futures accept callbacks.
 */
package com.albevan.vision.installer;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

public class ListeningExecutorServiceFactory {

    public ListeningExecutorService create(){
        return MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
    }
}
