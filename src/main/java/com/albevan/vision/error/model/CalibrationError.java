/*
 * Catalogs the errors shown during calibration, each tagged with the CALIBRATION source and its
 * own numeric code. Codes 1 to 25 reuse a CommonError's message and severity. Codes from 101
 * onward carry their own translated text, with ERROR severity unless a type is given. Texts are
 * translated once, when the enum class initializes, and unlike the script error enums there is no
 * lookup by code here.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

/**
 * All calibration-related errors occurring in the UI
 *
 */
public enum CalibrationError implements BaseError
{
	// Duplicates reference of error reference shared with CommonError
	VISION_SERVER_CONNECTION_ERROR(1, CommonError.VISION_SERVER_CONNECTION_ERROR),
	NOT_AT_SNAPSHOT_POSITION(2, CommonError.NOT_AT_SNAPSHOT_POSITION),
	UNABLE_TO_SEND_REQUEST(3, CommonError.UNABLE_TO_SEND_REQUEST), 
	CALIBRATION_DATA_EMPTY(4, CommonError.CALIBRATION_DATA_EMPTY),
	CONNECTING_ROBOT_FAILED(5, CommonError.CONNECTING_ROBOT_FAILED),
	RESTART_CAMERA(6, CommonError.RESTART_CAMERA),
	ROBOT_NOT_RUNNING(7, CommonError.ROBOT_NOT_RUNNING),
	ROBOT_SAFETY_MODE_INVALID(8, CommonError.ROBOT_SAFETY_MODE_INVALID),
	CAMERA_LOCATE_NODE_RESET(9, CommonError.CAMERA_LOCATE_NODE_RESET),
	CANT_READ_SCRIPT(10, CommonError.CANT_READ_SCRIPT),
	SET_DISPLAY_SIZE_FAILED(11, CommonError.SET_DISPLAY_SIZE_FAILED),
	SET_ZOOM_REGION_FAILED(12, CommonError.SET_ZOOM_REGION_FAILED),
	REQUEST_ILLUMINATION_CONTROL_MODE_FAILED(13, CommonError.REQUEST_ILLUMINATION_CONTROL_MODE_FAILED),
	REQUEST_FOCUS_CONTROL_MODE_FAILED(14, CommonError.REQUEST_FOCUS_CONTROL_MODE_FAILED),
	SET_MANUAL_FOCUS_VALUE_FAILED(15, CommonError.SET_MANUAL_FOCUS_VALUE_FAILED),
	REQUEST_MANUAL_FOCUS_VALUE_FAILED(16, CommonError.REQUEST_MANUAL_FOCUS_VALUE_FAILED),
	SET_FOCUS_CONTROL_MODE_FAILED(17, CommonError.SET_FOCUS_CONTROL_MODE_FAILED),
	TRIGGER_FOCUS_FAILED(18, CommonError.TRIGGER_FOCUS_FAILED),
	CALIBRATION_HAS_NO_FEATURE(19, CommonError.CALIBRATION_HAS_NO_FEATURE),
	CALIBRATION_NOT_RETROCOMPATIBLE(20, CommonError.CALIBRATION_NOT_RETROCOMPATIBLE),
	HELP_UNAVAILABLE(21, CommonError.HELP_UNAVAILABLE),
	VISION_SERVER_EDIT_MODEL_CANNOT_MOVE_TOOL(22, CommonError.VISION_SERVER_EDIT_MODEL_CANNOT_MOVE_TOOL),
	CLOSING_WIZARD_CONFIRMATION(23, CommonError.CLOSING_WIZARD_CONFIRMATION),
	SERIALIZATION_FAILED(24, CommonError.SERIALIZATION_FAILED),
	/**
	 * Codes in this block run 1 to 25 without gaps; calibration-specific codes start at 101, so
	 * the two ranges do not overlap.
	 */
	CALIBRATION_CAMERA_MISMATCH(25, CommonError.CALIBRATION_CAMERA_MISMATCH),
	// Calibration errors
	ERROR_UNHANDLED_CALIBRATION_SCRIPT_ERROR(101, CoreVisionI18nManager.translate("Calibration.Error.CalibrationScriptUnhandledError")),
	/**
	 * AUTOCALIB_STATE_ENTER_FAILED and VISION_SERVER_ERROR show the same translated text; only
	 * their codes, 102 and 104, tell them apart.
	 */
	AUTOCALIB_STATE_ENTER_FAILED(102, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	/**
	 * The only constant in this enum given WARNING severity explicitly; the others from 101 on
	 * default to ERROR, and those from 1 to 25 take whatever their CommonError has.
	 */
	CALIBRATION_BOARD_NOT_FOUND(103, CoreVisionI18nManager.translate("Calibration.Error.CalibrationBoardNotFound"), ErrorType.WARNING),
	VISION_SERVER_ERROR(104, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	ALIGN_UNREACHABLE_POSE(105, CoreVisionI18nManager.translate("Calibration.Error.AlignUnreachablePose")),
	DEFINE_WORKPLANE_ERROR(106, CoreVisionI18nManager.translate("Calibration.Error.UnableToDefineWorkPlane")),
	ERROR_GRID_UNKNOWN(107, CoreVisionI18nManager.translate("Calibration.Error.InvalidGridType")),
	UNREACHABLE_SNAPSHOT_POSE(108, CoreVisionI18nManager.translate("Calibration.Warning.SnapshotPoseUnreachable"));
			
	private ErrorMessage _errorMessage;
	private ErrorType _errorType;
	
	/**
	 * Passes the shared CommonError's message together with the CALIBRATION source and this enum's
	 * code, and copies the CommonError's severity unchanged.
	 */
	CalibrationError(final int errorCode, final CommonError commonError)
	{
		_errorMessage = new ErrorMessage(ErrorSource.CALIBRATION, errorCode, commonError.getErrorMessage());
		_errorType = commonError.getErrorType();
	}
	
	CalibrationError(final int errorCode, final String errorText)
	{
		// Text-only constants get ERROR severity.
		_errorMessage = new ErrorMessage(ErrorSource.CALIBRATION, errorCode, errorText);
		_errorType = ErrorType.ERROR;
	}
	
	CalibrationError(final int errorCode, final String errorText, final ErrorType errorType)
	{
		_errorMessage = new ErrorMessage(ErrorSource.CALIBRATION, errorCode, errorText);
		_errorType = errorType;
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
