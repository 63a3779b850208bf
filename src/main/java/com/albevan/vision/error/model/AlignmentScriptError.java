/*
 * Maps numeric alignment error codes reported by the script to translated, user-facing errors
 * tagged with the MEASURING_SCRIPT source. Both constants use the text-only constructor, so both
 * are of type ERROR, and their texts are translated once, when the enum class initializes.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

/**
 * Alignment errors occurring on the vision server
 *
 */
public enum AlignmentScriptError implements BaseError
{
	UNKNOWN_ERROR(-1, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	ALIGN_REACH_ERROR(1, CoreVisionI18nManager.translate("Script.Alignment.Unreachable"));
	
	private ErrorMessage _errorMessage;
	private ErrorType _errorType;
	
	AlignmentScriptError(final int errorCode, final CommonError commonError)
	{
		_errorMessage = new ErrorMessage(ErrorSource.MEASURING_SCRIPT, errorCode, commonError.getErrorMessage());
		_errorType = commonError.getErrorType();
	}
	
	/**
	 * Severity defaults to ERROR when none is given.
	 */
	AlignmentScriptError(final int errorCode, final String errorText)
	{
		_errorMessage = new ErrorMessage(ErrorSource.MEASURING_SCRIPT, errorCode, errorText);
		_errorType = ErrorType.ERROR;
	}
	
	AlignmentScriptError(final int errorCode, final String errorText, final ErrorType errorType)
	{
		_errorMessage = new ErrorMessage(ErrorSource.MEASURING_SCRIPT, errorCode, errorText);
		_errorType = errorType;
	}
	
	// Static methods
	public static AlignmentScriptError getErrorFromCode(final int code)
	{
		// Linear search in declaration order that returns the first matching code; e.g. 1 gives
		// ALIGN_REACH_ERROR, while -1 or any unlisted code such as 7 gives UNKNOWN_ERROR.
		for (AlignmentScriptError scriptError : AlignmentScriptError.values())
		{
			if (scriptError.getErrorMessage().getCode() == code)
			{
				return scriptError;
			}
		}
				
		return UNKNOWN_ERROR;					 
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
