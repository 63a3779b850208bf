/*
 * Immutable pair of the installer check concerned and whether it passed, built by
 * InstallationScriptInterpreter from a script exit code for the wizard.
 */
package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

/**
* 'Feedback' that needs to reach the installer wizard. 
*/
public class InstallerFeedback
{
	private final Checks _check;
	private final boolean _isCheckSuccessful;
	
	public InstallerFeedback(Checks check, boolean isCheckSuccessful)
	{
		_check = check;
		_isCheckSuccessful = isCheckSuccessful;
	}
	
	public Checks getCheck()
	{
		return _check;
	}
	
	public boolean isCheckSuccessful()
	{
		return _isCheckSuccessful;
	}
	
}
