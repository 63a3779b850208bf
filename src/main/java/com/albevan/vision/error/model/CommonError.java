/*
 * Holds the conditions shared by the feature-specific error enums, each with a code, translated
 * text and severity set when the enum initialises. Its messages use ErrorMessage's two-argument
 * constructor, which sets ErrorSource.UNKNOWN. Enums that wrap one of these constants take only
 * its text and type and supply their own source and code.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

public enum CommonError implements BaseError {
	VISION_SERVER_CONNECTION_ERROR(1, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	/**
	 * A WARNING set here reaches every wrapping constant shown, because the wrappers copy
	 * getErrorType.
	 */
	NOT_AT_SNAPSHOT_POSITION(2, CoreVisionI18nManager.translate("Common.Error.NotAtSnapshotPosition"), ErrorType.WARNING),
	UNABLE_TO_SEND_REQUEST(3, CoreVisionI18nManager.translate("Common.Error.UnableToSendRequest")),
	/**
	 * Several conditions share the generic internal-error text and are told apart only by their
	 * code.
	 */
	CALIBRATION_DATA_EMPTY(4, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	CONNECTING_ROBOT_FAILED(5, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	RESTART_CAMERA(6, CoreVisionI18nManager.translate("Common.Error.CommunicationLostWithCamera")),
	ROBOT_NOT_RUNNING(7, CoreVisionI18nManager.translate("Common.Error.RobotNotInitialized"), ErrorType.WARNING),
	ROBOT_SAFETY_MODE_INVALID(8, CoreVisionI18nManager.translate("Common.Error.SafetyModeInvalid"), ErrorType.WARNING),
	CAMERA_LOCATE_NODE_RESET(9, CoreVisionI18nManager.translate("Common.Error.CameraLocateNodeReset"), ErrorType.WARNING),
	CANT_READ_SCRIPT(10, CoreVisionI18nManager.translate("Common.Error.ReadScriptFailed")),
	SET_DISPLAY_SIZE_FAILED(11, CoreVisionI18nManager.translate("Common.Error.SetDisplaySizeFailed")),
	SET_ZOOM_REGION_FAILED(12, CoreVisionI18nManager.translate("Common.Error.SetZoomRegionFailed")),
	REQUEST_ILLUMINATION_CONTROL_MODE_FAILED(13, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	REQUEST_FOCUS_CONTROL_MODE_FAILED(14, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	SET_MANUAL_FOCUS_VALUE_FAILED(15, CoreVisionI18nManager.translate("Common.Error.SetManualFocusFailed")),
	REQUEST_MANUAL_FOCUS_VALUE_FAILED(16, CoreVisionI18nManager.translate("Common.Error.RequestManualFocusFailed")),
	SET_FOCUS_CONTROL_MODE_FAILED(17, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	TRIGGER_FOCUS_FAILED(18, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	CALIBRATION_HAS_NO_FEATURE(19, CoreVisionI18nManager.translate("Common.Error.CalibrationMissingFeature"), ErrorType.WARNING),
	CALIBRATION_NOT_RETROCOMPATIBLE(20, CoreVisionI18nManager.translate("Common.Error.CalibrationNotRetrocompatible"), ErrorType.WARNING),
	HELP_UNAVAILABLE(21, CoreVisionI18nManager.translate("Common.Error.HelpUnavailable"), ErrorType.WARNING),
	VISION_SERVER_EDIT_MODEL_CANNOT_MOVE_TOOL(22, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	CLOSING_WIZARD_CONFIRMATION(23, CoreVisionI18nManager.translate("Common.Warning.ClosingWizard"), ErrorType.WARNING),
	SERIALIZATION_FAILED(24, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	SET_CAMERA_SETTINGS_FAILED(25, CoreVisionI18nManager.translate("Common.Error.InvalidCameraSettings")),
	GET_CAMERA_SETTINGS_FAILED(26, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	MULTIPLE_PROGRAM_START(27, CoreVisionI18nManager.translate("Common.Error.MultipleProgramStart")),
	/**
	 * NO_USB_STORAGE_DETECTED and the constants after it are not wrapped by CamLocateError or
	 * CameraHomeError. Those enums also number their own entries, so for example
	 * REALTIME_CLIENT_ERROR is 29 here but 28 and 25 there.
	 */
	NO_USB_STORAGE_DETECTED(28, CoreVisionI18nManager.translate("Common.Warning.NoUsbStorageDetected"), ErrorType.WARNING),
	REALTIME_CLIENT_ERROR(29, CoreVisionI18nManager.translate("Common.Error.RealtimeClientError")),
	CALIBRATION_CAMERA_MISMATCH(30, CoreVisionI18nManager.translate("Common.Error.CameraMismatch"), ErrorType.WARNING),
	ROBOT_INTERACTION_ERROR(31, CoreVisionI18nManager.translate("Common.Error.InternalError")),

	// Unhandled Errors
	TRIGGER_CAMERA_POLLING_FAILED(32, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	/**
	 * This is the last constant. The two under the unhandled-errors comment take the two-argument
	 * constructor, so their severity is ERROR.
	 */
	CHANGE_CAMERA_SETTINGS_FAILED(33, CoreVisionI18nManager.translate("Common.Error.InternalError"));

	private ErrorMessage _errorMessage;
	private ErrorType _errorType;
	
	/**
	 * Builds a message with no source, so getDisplayCode on it uses the UNKNOWN source's text
	 * code.
	 */
	CommonError(int errorCode, String errorText) {
		_errorMessage = new ErrorMessage(errorCode, errorText);
		_errorType = ErrorType.ERROR;
	}
	
	CommonError(int errorCode, String errorText, ErrorType errorType) {
		// Same as above, but the caller chooses the severity.
		_errorMessage = new ErrorMessage(errorCode, errorText);
		_errorType = errorType;
	}
	
	@Override
	public ErrorMessage getErrorMessage() {
		// Wrapping enums call this during their own initialisation to copy the text.
		return _errorMessage;
	}
	
	@Override
	public ErrorType getErrorType() {
		return _errorType;
	}
}
