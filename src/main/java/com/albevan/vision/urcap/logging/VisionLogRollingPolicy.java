/*
 * Starts a logback fixed-window policy, then forces an immediate rollover.
 */
package com.albevan.vision.urcap.logging;

import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;

public class VisionLogRollingPolicy extends FixedWindowRollingPolicy {

	@Override
	public void start() {
		super.start();

		rollover();
	}

}
