/*
 * Makes thread factories that give every thread they create the same fixed name, without
 * numbering.
 */
package com.albevan.robot.ur.realtime.impl.factories;

import java.util.concurrent.ThreadFactory;

public class RealtimeClientThreadFactoryFactory {

	public ThreadFactory createThreadFactory(final String threadNamePattern) {
		return new ThreadFactory() {

			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, threadNamePattern);
			}

		};
	}
}
