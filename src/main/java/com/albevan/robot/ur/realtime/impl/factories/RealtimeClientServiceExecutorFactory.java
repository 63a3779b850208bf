/*
 * Creates the single-thread executors for the service. Each executor gets a thread factory that
 * names its worker after the given pattern.
 */
package com.albevan.robot.ur.realtime.impl.factories;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RealtimeClientServiceExecutorFactory {

	private RealtimeClientThreadFactoryFactory _realtimeClientThreadFactoryFactory;

	public RealtimeClientServiceExecutorFactory(RealtimeClientThreadFactoryFactory realtimeClientThreadFactoryFactory) {
		_realtimeClientThreadFactoryFactory = realtimeClientThreadFactoryFactory;
	}

	public ExecutorService createExecutorService(String threadNamePattern) {
		// newSingleThreadExecutor runs submitted tasks one at a time on one worker and makes a new
		// worker through the same thread factory if that worker dies.
		return Executors.newSingleThreadExecutor(_realtimeClientThreadFactoryFactory.createThreadFactory(threadNamePattern));
	}

}
