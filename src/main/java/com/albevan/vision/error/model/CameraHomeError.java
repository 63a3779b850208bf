/*
 * Lists the errors and warnings reported under the CAMERA_HOME source, each with a local code,
 * translated text and a severity fixed when the enum class initialises. Entries 1 to 25 reuse the
 * text and severity of the same-named CommonError constant while keeping their own code. The
 * others translate a message key directly and default to ERROR unless a type is given.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

public enum CameraHomeError implements BaseError {
	// Handled Errors
	VISION_SERVER_CONNECTION_ERROR(1, CommonError.VISION_SERVER_CONNECTION_ERROR),
	/**
	 * From here to REALTIME_CLIENT_ERROR, only the numeric code comes from this file; the text and
	 * type follow CommonError.
	 */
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
	 * This entry has code 25 here, while CamLocateError uses 28 and CommonError 29 for the same
	 * condition. Display codes therefore differ per enum even when the text is the same.
	 */
	REALTIME_CLIENT_ERROR(25, CommonError.REALTIME_CLIENT_ERROR),
	
	// Warning
	CONFIRM_DELETE_SNAPSHOT_POSITION(101, CoreVisionI18nManager.translate("CameraHome.Warning.ConfirmDeleteSnapshotPosition"), ErrorType.WARNING),
	
	// Unhandled Errors
	SELECT_FEATURE(102, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	/**
	 * Codes from 102 on use the two-argument constructor unless a type is passed, which gives
	 * ERROR severity. Many show the same generic text, so only the code tells them apart.
	 */
	CAMERA_NOT_RUNNING(103, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	VISION_SERVER_USB_KEY_NOT_CONNECTED(104, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	LICENCE_DONGLE_NOT_DETECTED(105, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	LICENCE_DONGLE_NOT_LOADED(106, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	STARTING_CAMERA_TIMEOUT(107, CoreVisionI18nManager.translate("CameraHome.Error.StartingCameraTimeout")),
	CONTROLLER_NOT_SUPPORTED(108, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	UNKNOWN_DAEMON_ERROR_CODE(109, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	CANNOT_START_TROUBLESHOOTING(110, CoreVisionI18nManager.translate("CameraHome.Error.CannotStartTroubleshooting")),
	CANT_UNINSTALL_VISION_SERVER(111, CoreVisionI18nManager.translate("CameraHome.Error.UninstallVisionServerFailed")),
	VISION_SERVER_UNINSTALLATION_CONFIRMATION(112, CoreVisionI18nManager.translate("CameraHome.Warning.ConfirmVisionServerUninstallation")),
	/**
	 * Code 113 is not used; the sequence goes from 112 to 114.
	 */
	NO_FEATURE_WARNING(114, CoreVisionI18nManager.translate("Installation.Define.NoSnapshotWarning"), ErrorType.WARNING),
	/**
	 * The message is built by concatenating two translated texts into one string at
	 * initialisation.
	 */
	NO_FEATURE_WARNING_G3(115, CoreVisionI18nManager.translate("Installation.Define.NoSnapshotWarning") + ""
																+ CoreVisionI18nManager.translate("Installation.Define.NoSnapshotWarningTip")
																, ErrorType.WARNING),
	CONFIRM_DELETE_TAG(116, CoreVisionI18nManager.translate("CameraHome.Warning.ConfirmDeleteTag"), ErrorType.WARNING),
	NO_CALIBRATIONS_AVAILABLE(117, CoreVisionI18nManager.translate("CameraHome.Warning.NoCalibrations"), ErrorType.WARNING),
	/**
	 * The last constant is followed by a semicolon on its own line, so a new constant can be added
	 * after this one with just a comma.
	 */
	UNKNOWN_START_DAEMON_ERROR(118, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer"))
	;

	private ErrorMessage _errorMessage;
	private ErrorType _errorType;
	
	/**
	 * Copies the text through the ErrorMessage overload that reads another message's text. The
	 * CommonError constant must therefore be constructed first, and referencing it here makes that
	 * happen.
	 */
	CameraHomeError(int errorCode, CommonError commonError) {
		_errorMessage = new ErrorMessage(ErrorSource.CAMERA_HOME, errorCode, commonError.getErrorMessage());
		_errorType = commonError.getErrorType();
	}
	
	/**
	 * With no type argument the severity is ERROR.
	 */
	CameraHomeError(int errorCode, String errorText) {
		_errorMessage = new ErrorMessage(ErrorSource.CAMERA_HOME, errorCode, errorText);
		_errorType = ErrorType.ERROR;
	}

	CameraHomeError(int errorCode, String errorText, ErrorType errorType) {
		_errorMessage = new ErrorMessage(ErrorSource.CAMERA_HOME, errorCode, errorText);
		_errorType = errorType;
	}
	
	@Override
	public ErrorMessage getErrorMessage() {
		// Returns the same message instance built at initialisation.
		return _errorMessage;
	}
	
	@Override
	public ErrorType getErrorType() {
		return _errorType;
	}
}
