/*
 * Codes for the vision server check: 0 and 1 both report on VISION_SYSTEM_STARTED, passing or
 * failing, while 2 reports a missing bar code license.
 */
package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

public enum IsVisionServerRunningFeedback implements ScriptFeedback
{
	NO_ERROR(0, Checks.VISION_SYSTEM_STARTED),
	SERVER_NOT_RUNNING(1, Checks.VISION_SYSTEM_STARTED),
	LICENSE_NOT_PRESENT(2, Checks.BARCODE_LICENSE_PRESENT);
	
	private final Checks _check;
	private final int _code;
	
	private IsVisionServerRunningFeedback(int code, Checks check)
	{
		_code = code;
		_check = check;
	}

	@Override
	public Checks getCheck()
	{
		return _check;
	}

	@Override
	public int getCode()
	{		
		return _code;
	}
}
