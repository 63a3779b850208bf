/*
 * Immutable holder for the name of the calibration to be replaced, set once in the constructor
 * with no null check.
 */
package com.albevan.teaching.wizard;

public class ChangeCalibrationWizardFlowData 
{
	private final String _previousCalibrationName;
	
	public ChangeCalibrationWizardFlowData(String nameOfCalibrationToReplace)
	{
		_previousCalibrationName = nameOfCalibrationToReplace;
	}
	
	public String getPreviousCalibrationName()
	{
		return _previousCalibrationName;
	}
}
