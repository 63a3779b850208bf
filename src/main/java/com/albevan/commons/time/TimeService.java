/*
 * Wraps a millisecond thread sleep in an instance method.
 */
package com.albevan.commons.time;

import java.util.concurrent.TimeUnit;

public class TimeService
{

	@SuppressWarnings("WeakerAccess")
	public TimeService() {}


    /**
     * An interrupted sleep ends early with InterruptedException.
     */
    public void sleep(long time) throws InterruptedException {
        TimeUnit.MILLISECONDS.sleep(time);
    }
}
