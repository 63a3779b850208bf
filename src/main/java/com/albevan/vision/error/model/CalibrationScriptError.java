/*
 * Translates numeric error codes returned by the calibration script into translated user errors
 * tagged with the CALIBRATION_SCRIPT source. getErrorFromCode is the entry point: it scans the
 * constants for a matching code and falls back to the unhandled entry. Several codes share one
 * translation key, so the user sees the same text for, e.g., the grid-related codes 10 to 14 and
 * 20.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

/**
 * Calibration errors occurring on the vision server
 * Error Message code is specific and assumes they always have the same code from the Vision Server
 *
 */
public enum CalibrationScriptError implements BaseError
{
	/**
	 * Code -1 is this enum's fallback, and it is also what any unmatched code resolves to.
	 */
	UNHANDLED_CALIBRATION_SCRIPT_ERROR(-1, CoreVisionI18nManager.translate("Script.Calibration.Unhandled")), 
	/**
	 * Codes 1 to 20 are matched exactly against the numbers the script returns, so renumbering a
	 * constant changes which server error it represents.
	 */
	BOARD_LOST(1, CoreVisionI18nManager.translate("Script.Calibration.BoardLost")),
	POSE_UNREACHABLE(2, CoreVisionI18nManager.translate("Script.Calibration.Unreachable")),
	ROBOT_NEAR_SAFETY_LIMIT(3, CoreVisionI18nManager.translate("Script.Calibration.NearSafetyLimits")),
	JOINT_NEAR_SAFETY_LIMIT(4, CoreVisionI18nManager.translate("Script.Calibration.NearSafetyLimits")),
	SERVOING_INIT_FAILED(5, CoreVisionI18nManager.translate("Script.Calibration.ServoingError")),
	SERVOING_FAILED(6, CoreVisionI18nManager.translate("Script.Calibration.ServoingError")),
	SERVOING_NEAR_SAFETY_LIMITS(7, CoreVisionI18nManager.translate("Script.Calibration.NearSafetyLimits")),
	TARGET_TOO_FAR(8, CoreVisionI18nManager.translate("Script.Calibration.NearSafetyLimits")),
	NOT_ENOUGH_POSES(9, CoreVisionI18nManager.translate("Script.Calibration.Unreachable")),
	GRID_NOT_FOUND(10, CoreVisionI18nManager.translate("Script.Calibration.GridNotFound")),
	GRID_UNKNOWN(11, CoreVisionI18nManager.translate("Script.Calibration.GridNotFound")),
	GRID_NOT_SMALL_ON_UR3(12, CoreVisionI18nManager.translate("Script.Calibration.GridNotFound")),
	GRID_NOT_STANDARD_ON_UR5(13, CoreVisionI18nManager.translate("Script.Calibration.GridNotFound")),	
	ERROR_GRID_NOT_STANDARD_ON_UR10(14, CoreVisionI18nManager.translate("Script.Calibration.GridNotFound")),
	/**
	 * The only constant given WARNING severity; every other constant uses the text-only
	 * constructor and so is ERROR.
	 */
	CALIBRATION_THRESHOLD(15, CoreVisionI18nManager.translate("Script.Calibration.Recalibrate"), ErrorType.WARNING),
	VALIDATION_FAILED(16, CoreVisionI18nManager.translate("Script.Calibration.ValidationFailed")),
	CENTERING_FAILED(17, CoreVisionI18nManager.translate("Script.Calibration.CenteringFailed")),
	CALIBRATION_FAILED(18, CoreVisionI18nManager.translate("Script.Calibration.CalibrationFailed")),
	DIVISION_BY_ZERO(19, CoreVisionI18nManager.translate("Script.Calibration.DivisionByZero")),
	/**
	 * Declared last but numbered 20; lookup matches on the code, not on position, so declaration
	 * order does not affect results.
	 */
	GRID_NOT_STANDARD_ON_UR16(20, CoreVisionI18nManager.translate("Script.Calibration.GridNotFound"));
	
	private ErrorMessage _errorMessage;
	private ErrorType _errorType;
	
	CalibrationScriptError(final int errorCode, final CommonError commonError)
	{
		_errorMessage = new ErrorMessage(ErrorSource.CALIBRATION_SCRIPT, errorCode, commonError.getErrorMessage());
		_errorType = commonError.getErrorType();
	}
	
	CalibrationScriptError(final int errorCode, final String errorText)
	{
		_errorMessage = new ErrorMessage(ErrorSource.CALIBRATION_SCRIPT, errorCode, errorText);
		// Severity defaults to ERROR when none is given.
		_errorType = ErrorType.ERROR;
	}
	
	CalibrationScriptError(final int errorCode, final String errorText, final ErrorType errorType)
	{
		_errorMessage = new ErrorMessage(ErrorSource.CALIBRATION_SCRIPT, errorCode, errorText);
		_errorType = errorType;
	}
	
	// Static methods
	public static CalibrationScriptError getErrorFromCode(int code)
	{
		// Linear scan in declaration order; e.g. 15 returns CALIBRATION_THRESHOLD, a warning,
		// while 21 or 0 match nothing and return UNHANDLED_CALIBRATION_SCRIPT_ERROR.
		for (CalibrationScriptError scriptError : CalibrationScriptError.values())
		{
			if (scriptError.getErrorMessage().getCode() == code)
			{
				return scriptError;
			}
		}
				
		return UNHANDLED_CALIBRATION_SCRIPT_ERROR;					 
	}
	
	// Getters	
	@Override
	public ErrorMessage getErrorMessage()
	{
		return _errorMessage;
	}
	
	@Override
	public ErrorType getErrorType()
	{
		return _errorType;
	}
}
