/*
 * Supplies a ThreadFactory whose threads all take the given string verbatim as their name, with no
 * counter or formatting applied.
 */
package com.albevan.commons.threading;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory {

    public ThreadFactory createThreadFactory(final String threadNamePattern) {

        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, threadNamePattern);
            }
        };
    }

}
