/*
 * Measures wall-clock gaps for one named request and logs them at info level, only while enabled.
 * Both logging methods measure from and then reset one shared timestamp. Calling
 * startRequestProfiling before sending and onResponseReceived after therefore logs the time since
 * the previous request, then the request's own duration.
 */
package com.albevan.vision.debug;

import org.slf4j.Logger;

public class VisionServerServiceProfiler
{
	private final String _requestName;
	private long _timestamp;
	private boolean _profilingEnabled;

	public VisionServerServiceProfiler(final String requestName)
	{
		_requestName = requestName;
		_timestamp = System.currentTimeMillis();
		_profilingEnabled = false;
	}

	public void enableProfiler()
	{
		_profilingEnabled = true;
	}

	public void disableProfiler()
	{
		_profilingEnabled = false;
	}

	public void startRequestProfiling(final Logger logger)
	{
		if (_profilingEnabled)
		{
			long now = System.currentTimeMillis();
			long timeElapsed = now - _timestamp;
			logger.info(String.format("%s : Last time called (in ms) : %d ", _requestName, timeElapsed));
			_timestamp = now;
		}
	}

	public void onResponseReceived(final Logger logger)
	{
		if (_profilingEnabled)
		{
			long now = System.currentTimeMillis();
			long timeElapsed = now - _timestamp;
			logger.info(String.format("%s : request took (in ms) : %d ", _requestName, timeElapsed));
			_timestamp = now;
		}
	}
}
