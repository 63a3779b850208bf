/*
 * Defines the fixed set of errors, warnings and notices raised under the CAM_LOCATE source. Each
 * entry pairs a local numeric code with display text and a severity. Entries 1 to 28, except 25
 * and 26, wrap the CommonError constant of the same name: they copy its text and severity but keep
 * their own code. The rest translate a message key directly. Every constant builds its
 * ErrorMessage once, when the enum class is initialised, so the translated text is fixed at that
 * moment. Callers read the result through the two BaseError getters.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

public enum CamLocateError implements BaseError {
	// Handled Errors
	VISION_SERVER_CONNECTION_ERROR(1, CommonError.VISION_SERVER_CONNECTION_ERROR),
	/**
	 * In these wrapped entries only the number passed here becomes the code; text and type follow
	 * the named CommonError constant. Referencing CommonError forces that enum to initialise
	 * first, so its messages exist before they are copied.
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
	 * Unlike the wrapped entries around it, this one translates the generic internal-error key
	 * itself. It takes ERROR severity from the two-argument constructor instead of from
	 * CommonError.
	 */
	SET_CAMERA_SETTINGS_FAILED(25, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	GET_CAMERA_SETTINGS_FAILED(26, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	MULTIPLE_PROGRAM_START(27, CommonError.MULTIPLE_PROGRAM_START),
	/**
	 * This entry has code 28 here while CommonError gives the same condition 29. The code shown to
	 * users is this local 28 after the CAM_LOCATE text code.
	 */
	REALTIME_CLIENT_ERROR(28, CommonError.REALTIME_CLIENT_ERROR),
	
	
	// Unhandled Errors
	ERROR_UNHANDLED_MEASURING_SCRIPT_ERROR(101, CoreVisionI18nManager.translate("CamLocate.Error.MeasuringScripUnhandledError")),
	/**
	 * Codes from 101 upward use the two-argument constructor unless a severity is passed, so they
	 * report ErrorType.ERROR. Several share one generic translated text and differ only by their
	 * code.
	 */
	STREAM_VISION_DATA_FAILED(102, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	OPERATION_MODE_FAILED(103, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	VISION_MODEL_NULL(104, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	STARTING_URSCRIPT_MONITORS_FAILED(105, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	BEGIN_CREATE_MODEL_FAILED(106, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),
	ABORT_MEASURE_MODEL_FAILED(107, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	CREATE_MODEL_FAILED(108, CoreVisionI18nManager.translate("CamLocate.Error.CreateModelFailed")),
	REFINE_MODEL_FAILED(109, CoreVisionI18nManager.translate("CamLocate.Error.RefineModelFailed")),
	STREAM_CALIBRATION_FAILED(110, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	STREAM_MODEL_FAILED(111, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	SET_DETECTION_THRESHOLD_FAILED(112, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	
	
	/**
	 * The three-argument constructor sets severity explicitly. Here it is WARNING, so callers
	 * checking getErrorType can handle these apart from ERROR entries.
	 */
	WARNING_MODEL_TAUGHT(113, CoreVisionI18nManager.translate("CamLocate.Warning.TeachModel"), ErrorType.WARNING),
	UNSTABLE_MODEL(114, CoreVisionI18nManager.translate("CamLocate.Error.UnstableModel"), ErrorType.WARNING),
	CREATE_2D_SHAPE_MODEL_FAILED(115, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	SET_CURRENT_USER_REGION_FAILED(116, CoreVisionI18nManager.translate("CamLocate.Error.SetUserRegionFailed")),
	CURRENT_USER_REGION_EMPTY(117, CoreVisionI18nManager.translate("CamLocate.Error.UserRegionEmpty")),
	CANT_LOCATE_MODEL(118, CoreVisionI18nManager.translate("CamLocate.Error.LocateModelFailed"), ErrorType.WARNING),
	CANT_DEFINE_MODEL(119, CoreVisionI18nManager.translate("CamLocate.Error.DefineModelFailed"), ErrorType.WARNING),
	COLOR_TEST_FAILED(120,CoreVisionI18nManager.translate("CamLocate.Error.ColorTestFailed"), ErrorType.WARNING),
	WARNING_COLOR_VALIDATION(121,CoreVisionI18nManager.translate("CamLocate.Error.ColorValidation"), ErrorType.WARNING),
	MODEL_TOO_SMALL(122,CoreVisionI18nManager.translate("CamLocate.Error.ModelTooSmall"), ErrorType.WARNING),
	MODEL_TOO_LARGE(123,CoreVisionI18nManager.translate("CamLocate.Error.ModelToLarge"), ErrorType.WARNING),
	MODEL_EMPTY(124,CoreVisionI18nManager.translate("CamLocate.Error.ModelEmpty"), ErrorType.WARNING),
	REQUEST_MULTI_DETECTION_COUNT_FAILED(125, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	
	CONFIGURE_COLOR_NOT_AVAILABLE(126, CoreVisionI18nManager.translate("CamLocate.Warning.ColorUnavailable"), ErrorType.WARNING),
	/**
	 * The message is two translated texts joined by two newlines, which leaves a blank line
	 * between them. It is stored as one string at initialisation.
	 */
	PREVIOUS_INFORMATION_LOSS(127, CoreVisionI18nManager.translate("CamLocate.Warning.PreviousInformationLoss") +"\n\n"+ CoreVisionI18nManager.translate("CamLocate.Warning.Leave"),ErrorType.WARNING),
	RESET_TO_DEFAULT(128, CoreVisionI18nManager.translate("CamLocate.Warning.ResetCameraSettings") +"\n\n"+ CoreVisionI18nManager.translate("CamLocate.Warning.Reset"),ErrorType.WARNING),
	/**
	 * Code 129 is not used; the numbering jumps from 128 to 130.
	 */
	CONFIGURE_COLLISION_NOT_AVAILABLE(130, CoreVisionI18nManager.translate("CamLocate.Warning.CollisionUnavailable"), ErrorType.WARNING),
	WARNING_COLLISION_VALIDATION(131, CoreVisionI18nManager.translate("CamLocate.Warning.CollisionValidation"), ErrorType.WARNING),
	IGNORE_SNAPSHOT_POSITION_WARNING(132, CoreVisionI18nManager.translate("CamLocate.Warning.IgnoreSnapshotPositionWarning"), ErrorType.WARNING),
	WARNING_SELECTION_OUT_OF_IMAGE(133, CoreVisionI18nManager.translate("CamLocate.Warning.SelectionOutOfImage"), ErrorType.WARNING),
	SET_HEIGHT_FAILED(134, CoreVisionI18nManager.translate("CamLocate.Error.SetHeightFailed")),
	AUTOPICK_WARNING(135,CoreVisionI18nManager.translate("CamLocate.Warning.AutoPickWarning"), ErrorType.WARNING),
	CALIBRATION_NOT_FOUND(136, CoreVisionI18nManager.translate("CamLocate.Error.CalibrationNotFound")),

	INVALID_CAD_FILE(137, CoreVisionI18nManager.translate("CamLocate.Error.InvalidCADFile")),
	CAD_TOO_BIG(138, CoreVisionI18nManager.translate("CamLocate.Error.CADTooBig")),
	ACCEPT_CAD_FAILED(139, CoreVisionI18nManager.translate("Common.Error.InternalError")),
	/**
	 * This is the only INFO entry in this enum. The trailing comma before the semicolon is legal
	 * Java and ends the constant list.
	 */
	MOVE_NODE_UPDATE_NOTIFICATION(140, CoreVisionI18nManager.translate("CamLocate.Info.MoveNodeUpdatedOnChangeCalibration"), ErrorType.INFO),;

	/**
	 * Both fields are set once, by whichever constructor a constant uses. Nothing in this enum
	 * changes them afterwards.
	 */
	private ErrorMessage _errorMessage;
	private ErrorType _errorType;
	
	/**
	 * Wraps a shared condition. The new message takes CAM_LOCATE as source and the given code, but
	 * copies its text from the common error's message through the ErrorMessage overload that takes
	 * another message. The severity is copied as well.
	 */
	CamLocateError(int errorCode, CommonError commonError) {
		_errorMessage = new ErrorMessage(ErrorSource.CAM_LOCATE, errorCode, commonError.getErrorMessage());
		_errorType = commonError.getErrorType();
	}
	
	/**
	 * With no type argument the severity defaults to ERROR.
	 */
	CamLocateError(int errorCode, String errorText) {
		_errorMessage = new ErrorMessage(ErrorSource.CAM_LOCATE, errorCode, errorText);
		_errorType = ErrorType.ERROR;
	}

	/**
	 * Used for WARNING and INFO entries, where the caller passes the severity.
	 */
	CamLocateError(int errorCode, String errorText, ErrorType errorType) {
		_errorMessage = new ErrorMessage(ErrorSource.CAM_LOCATE, errorCode, errorText);
		_errorType = errorType;
	}
	
	@Override
	public ErrorMessage getErrorMessage() {
		return _errorMessage;
	}
	
	@Override
	public ErrorType getErrorType() {
		// The severity, either copied from CommonError or set by the constructor this constant
		// used.
		return _errorType;
	}
}
