package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

/**
 * Exit codes possible when executing the bashscript that checks the camera firmware version.  
 *
 */
public enum FirmwareVersionCheckFeedback implements ScriptFeedback
{
	/**
	 * Both codes report on the same check. Only 0 counts as success in
	 * InstallationScriptInterpreter, so the success flag is what tells them apart.
	 */
	FIRMWARE_VERSION_OK(0, Checks.CAMERA_FIRMWARE_VERSION),
	FIRMWARE_VERSION_OUTDATED(1, Checks.CAMERA_FIRMWARE_VERSION);
	
	private final Checks _check;
	private final int _code;
	
	private FirmwareVersionCheckFeedback(int code, Checks check)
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
