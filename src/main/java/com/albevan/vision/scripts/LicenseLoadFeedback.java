/*
 * Exit codes of the license-loading script, paired with their installer checks. With the base
 * interpreter only 0 counts as success. Codes 0 and 2 report on USB_DONGLE_LICENSE_LOADED, while 1
 * points at LICENSE_SERVER_RUNNING.
 */
package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

/**
 * Exit codes possible when executing the bashscript that loads the license.  
 *
 */
public enum LicenseLoadFeedback implements ScriptFeedback
{
	NO_ERROR(0, Checks.USB_DONGLE_LICENSE_LOADED),
	LICENSE_SERVER_NOT_RUNNING(1, Checks.LICENSE_SERVER_RUNNING),
	CANNOT_LOAD_LICENSE(2, Checks.USB_DONGLE_LICENSE_LOADED);
	
	private final Checks _check;
	private final int _code;
	
	private LicenseLoadFeedback(int code, Checks check)
	{
		_code = code;
		_check = check;
	}

	@Override
	public int getCode()
	{
		return _code;
	}

	@Override
	public Checks getCheck()
	{
		return _check;
	}
}
