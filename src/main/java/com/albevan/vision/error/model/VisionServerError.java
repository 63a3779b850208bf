/*
 * Translates numeric error codes sent by the vision server into user-facing messages and
 * severities, all tagged VISION_SERVER. Most constants borrow the message and type of an error
 * from another enum, such as CommonError, CamLocateError, CalibrationError, ScanCodeError or
 * VisualOffsetError, while a few carry their own translated text. Each commented block uses its
 * own range of codes, such as grid calibration from 8193 and tag from 57345. interpretErrorCode,
 * also reached through VisionServerErrorCodeInterpreter, maps an incoming code back to a constant.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

public enum VisionServerError implements BaseError {

    // VISION SERVER COMMON ERRORS -----------------------------------------------------------------------
    UNKNOWN_ERROR(1, CommonError.UNABLE_TO_SEND_REQUEST),
    /**
     * Codes 1 to 8 except 7 all borrow CommonError.UNABLE_TO_SEND_REQUEST, so the user sees the
     * same message and only the code differs.
     */
    UNKNOWN_REQUEST(2, CommonError.UNABLE_TO_SEND_REQUEST),
    INVALID_REQUEST(3, CommonError.UNABLE_TO_SEND_REQUEST),
    INVALID_PARAMETER_NUMBER(4, CommonError.UNABLE_TO_SEND_REQUEST),
    INVALID_PARAMETER_TYPE(5, CommonError.UNABLE_TO_SEND_REQUEST),
    INVALID_PARAMETER_VALUE(6, CommonError.UNABLE_TO_SEND_REQUEST),
    /**
     * Camera disconnection carries its own text through the two-argument constructor, so it is an
     * ERROR, whereas RECONNECTING_CAMERA passes WARNING explicitly.
     */
    CAMERA_DISCONNECTED(7, CoreVisionI18nManager.translate("Common.Error.CameraDisconnected")),
    NOT_READY(8, CommonError.UNABLE_TO_SEND_REQUEST),
    RECONNECTING_CAMERA(9, CoreVisionI18nManager.translate("Common.Error.ReconnectingCamera"), ErrorType.WARNING),
    /**
     * Codes 10 to 15 all reuse SET_CAMERA_SETTINGS_FAILED, sharing its message and severity.
     */
    UNKNOWN_LIGHTING_MODE(10,CommonError.SET_CAMERA_SETTINGS_FAILED),
    UNKNOWN_FOCUS_MODE(11,CommonError.SET_CAMERA_SETTINGS_FAILED),
    INVALID_FOCUS_OPERATION(12,CommonError.SET_CAMERA_SETTINGS_FAILED),
    UNKNOWN_WHITE_BALANCE_MODE(13,CommonError.SET_CAMERA_SETTINGS_FAILED),
    INVALID_WHITE_BALANCE_OPERATION(14,CommonError.SET_CAMERA_SETTINGS_FAILED),
    UNABLE_TO_SET_CAMERA_SETTINGS(15,CommonError.SET_CAMERA_SETTINGS_FAILED),
    EXTRACT_CALIBRATION_PLANES_FAILED(17, CoreVisionI18nManager.translate("Common.Error.InternalError")),

    ACCUMULATING_POSE_CANNOT_REJECT_CALIBRATION(4099, CommonError.UNABLE_TO_SEND_REQUEST),

    // GRID CALIBRATION ----------------------------------------------------------------------------------
    INVALID_GRID_PARAMETERS(8193, CommonError.UNABLE_TO_SEND_REQUEST),
    SINGLE_POSE_CALIBRATION_FAILED(8194, CommonError.UNABLE_TO_SEND_REQUEST),
    GRID_POINT_IN_ROBOT_BASE_FAILED(8195, CommonError.UNABLE_TO_SEND_REQUEST),
    CANNOT_STREAM_CALIBRATION(8196, CommonError.UNABLE_TO_SEND_REQUEST),
    CALIBRATING_CANNOT_REJECT_CALIBRATION(8197, CommonError.UNABLE_TO_SEND_REQUEST),


    // CAM LOCATE ----------------------------------------------------------------------------------------
    K_MEANS_BACKGROUND_FAILED(12289, CommonError.UNABLE_TO_SEND_REQUEST),
    CREATE_MODEL_K_MEANS_FAILED(12290, CommonError.UNABLE_TO_SEND_REQUEST),
    CREATE_MODEL_FROM_REGION_FAILED(12291, CommonError.UNABLE_TO_SEND_REQUEST),
    /**
     * Model-not-found style failures here and in later blocks borrow
     * CamLocateError.CANT_LOCATE_MODEL, so their text and severity follow that constant.
     */
    ADD_MODEL_REFINE_VIEW_FAILED(12292, CamLocateError.CANT_LOCATE_MODEL),
    CREATING_MODEL_NOT_FOUND(12293, CamLocateError.CANT_LOCATE_MODEL),
    CREATING_MODEL_CANNOT_MOVE_TOOL(12294, CommonError.UNABLE_TO_SEND_REQUEST),
    // EDIT MODEL ----------------------------------------------------------------------------------------
    EDIT_MODEL_NOT_FOUND(16385, CamLocateError.CANT_LOCATE_MODEL),
    EDIT_MODEL_CANNOT_MOVE_TOOL(16386, CommonError.UNABLE_TO_SEND_REQUEST),
    CANNOT_SET_THRESHOLD(16387, CommonError.UNABLE_TO_SEND_REQUEST),
    CANNOT_GET_THRESHOLD(16388, CommonError.UNABLE_TO_SEND_REQUEST),
    CANNOT_STREAM_MODEL_OUT(16389, CommonError.UNABLE_TO_SEND_REQUEST),
    REJECT_MODEL_FAILED(16390, CommonError.UNABLE_TO_SEND_REQUEST),
    EDIT_MODEL_INVALID_CALIBRATION(16391, CommonError.UNABLE_TO_SEND_REQUEST),
    EDIT_MODEL_INVALID_MODEL(16392, CommonError.UNABLE_TO_SEND_REQUEST),
    EDIT_MODEL_COLOR_TEST_FAILED(16393, CommonError.UNABLE_TO_SEND_REQUEST),



    SET_ALL_DELTAS_FAILED(20481, CommonError.UNABLE_TO_SEND_REQUEST),
    SET_AT_POSITION_FAILED(20482, CommonError.UNABLE_TO_SEND_REQUEST),
    INIT_VISUAL_SERVOING_FAILED(20483, CommonError.UNABLE_TO_SEND_REQUEST),
    GET_SERVOING_FAILED(20484, CommonError.UNABLE_TO_SEND_REQUEST),
    // MEASURING -----------------------------------------------------------------------------------------
    MEASURING_POSE_FAILED(24577, CamLocateError.CANT_LOCATE_MODEL),
    MEASURING_MODEL_FAILED(24578, CommonError.UNABLE_TO_SEND_REQUEST),
    ABORT_MEASURE_FAILED(24579, CommonError.UNABLE_TO_SEND_REQUEST),

    // MODEL CREATION ------------------------------------------------------------------------------------
    BEGIN_MODEL_CREATING_FAILED(28673, CalibrationError.VISION_SERVER_ERROR),
    // OPERATION MODE ------------------------------------------------------------------------------------
    OPERATION_MODE_INVALID_CALIBRATION(32769, CommonError.UNABLE_TO_SEND_REQUEST),
    OPERATION_MODE_INVALID_MODEL(32770, CommonError.UNABLE_TO_SEND_REQUEST),
    OPERATION_MODE_MODEL_NOT_FOUND(32771, CamLocateError.CANT_LOCATE_MODEL),
    OPERATION_MODE_CANNOT_MOVE_TOOL(32772, CommonError.UNABLE_TO_SEND_REQUEST),
    CANNOT_SELECT_MODEL(32773, CommonError.UNABLE_TO_SEND_REQUEST),

    // CODE ----------------------------------------------------------------------------------------------
    CODE_STREAM_IN_FAILED(49153, ScanCodeError.INVALID_CODE_TYPE),
    CODE_STREAM_OUT_FAILED(49154, ScanCodeError.STREAM_OUT_CODE_FAILED),
    CODE_CREATE_FAILED(49155, ScanCodeError.INVALID_CODE_TYPE),
    /**
     * CODE_PROCESS_FAILED borrows ScanCodeError.MODEL_NOT_FOUND, which is a WARNING, so unlike the
     * other code failures, whose sources use type ERROR, it surfaces as a warning.
     */
    CODE_PROCESS_FAILED(49156, ScanCodeError.MODEL_NOT_FOUND),
    CODE_UPDATE_FAILED(49157,ScanCodeError.INVALID_CODE_TYPE),



    /**
     * Codes 16385 and 16393 already belong to EDIT_MODEL_NOT_FOUND and
     * EDIT_MODEL_COLOR_TEST_FAILED above, so interpretErrorCode returns those for them, and
     * CANT_LOCATE_MODEL and COLOR_TEST_FAILED are reached only when referenced by name. Reordering
     * these constants would change which one a lookup returns.
     */
    CANT_LOCATE_MODEL(16385, CamLocateError.CANT_LOCATE_MODEL),
    COLOR_TEST_FAILED(16393, CamLocateError.COLOR_TEST_FAILED),
    UNSTABLE_MODEL(12296, CamLocateError.UNSTABLE_MODEL),
    MODEL_TOO_LARGE(12299, CamLocateError.MODEL_TOO_LARGE),
    MODEL_TOO_SMALL(12300, CamLocateError.MODEL_TOO_SMALL),
    MODEL_EMPTY(12304, CamLocateError.MODEL_EMPTY),
    /**
     * These three borrow from CalibrationError, so their text and severity are defined there.
     */
    UPDATE_CALIBRATION_FAILED(53252, CalibrationError.DEFINE_WORKPLANE_ERROR),
    CALIBRATION_GRID_NOT_FOUND(53255, CalibrationError.CALIBRATION_BOARD_NOT_FOUND),
    INVALID_GRID_TYPE(53256, CalibrationError.ERROR_GRID_UNKNOWN),

    // TAG ----------------------------------------------------------------------------------------------
    TAG_STREAM_IN_FAILED(57345, VisualOffsetError.STREAM_IN_MODEL_FAILED),
    TAG_STREAM_OUT_FAILED(57346, VisualOffsetError.STREAM_OUT_MODEL_FAILED),
    TAG_CREATE_FAILED(57347, VisualOffsetError.TAG_CREATE_FAILED),
    /**
     * TAG_PROCESS_FAILED borrows VisualOffsetError.TAG_NOT_FOUND, a WARNING, while the stream-in,
     * stream-out and create failures borrow ERROR entries.
     */
    TAG_PROCESS_FAILED(57348, VisualOffsetError.TAG_NOT_FOUND),
    TAG_UPDATE_FAILED(57349, VisualOffsetError.TAG_UPDATE_FAILED),
    /**
     * These two use codes from the operation-mode range although declared under the tag heading;
     * lookup goes by code only, so their position matters only if a code is repeated.
     */
    TAG_NOT_FOUND_OPERATION_MODE(32779, VisualOffsetError.TAG_NOT_FOUND),
    TAG_DOES_NOT_EXIST(32780, VisualOffsetError.TAG_DOES_NOT_EXIST)

    ;

    /**
     * Assigned only in the constructors.
     */
    private ErrorMessage _errorMessage;
    private ErrorType _errorType;

    /**
     * Accepts any BaseError, not just CommonError, so constants can borrow from the feature enums;
     * the borrowed enum's constants are read while this enum is being initialized.
     */
    VisionServerError(int errorCode, BaseError commonError) {
        _errorMessage = new ErrorMessage(ErrorSource.VISION_SERVER, errorCode, commonError.getErrorMessage());
        _errorType = commonError.getErrorType();
    }

    VisionServerError(int errorCode, String errorText) {
        _errorMessage = new ErrorMessage(ErrorSource.VISION_SERVER, errorCode, errorText);
        _errorType = ErrorType.ERROR;
    }

    VisionServerError(int errorCode, String errorText, ErrorType errorType) {
        _errorMessage = new ErrorMessage(ErrorSource.VISION_SERVER, errorCode, errorText);
        _errorType = errorType;
    }

    @Override
    public ErrorMessage getErrorMessage() {
        return _errorMessage;
    }

    @Override
    public ErrorType getErrorType() {
        return _errorType;
    }

    // The first constant declared with the code wins; unknown codes map to INVALID_REQUEST.
    public static VisionServerError interpretErrorCode(int errorCode) {
        // For example 12289 returns K_MEANS_BACKGROUND_FAILED, 16385 returns EDIT_MODEL_NOT_FOUND,
        // and 16, which no constant uses, returns INVALID_REQUEST, whose code is 3; values()
        // builds a fresh array on each call.
        for (VisionServerError error : values())
            if (error.getErrorMessage().getCode() == errorCode)
                return error;
        return INVALID_REQUEST;
    }
}
