/*
 * Maps the flash drive script's exit codes to the installer check each one reports on. Code 3 has
 * no constant, so interpreting it throws. Codes 0 and 4 both concern INSTALL_SUCCESSFUL, the first
 * passing and the second failing.
 */
package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

/**
 * Exit codes possible when executing the bashscript that checks for the launchkey.  
 *
 */
public enum FlashDriveInstallationFeedback implements ScriptFeedback
{
	NO_ERROR(0, Checks.INSTALL_SUCCESSFUL),
	FLASH_DRIVE_NOT_FOUND(1, Checks.FLASH_DRIVE_FOUND),
	FLASH_DRIVE_VERSION_ERROR(2, Checks.FLASH_DRIVE_VERSION),
	INSTALLATION_FAILED(4, Checks.INSTALL_SUCCESSFUL);
	
	private final Checks _check;
	private final int _code;
	
	private FlashDriveInstallationFeedback(int code, Checks check)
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
