/*
 * Errors for the tag-based visual offset feature, all tagged TAG. Codes 1 to 3 copy a
 * CommonError's message and severity, codes 101 to 113 and 201 to 202 carry their own text, mostly
 * as warnings passed explicitly, and the two-argument constructor defaults to ERROR.
 * VisionServerError borrows several of these for its tag failures, so edits here also change those
 * server messages.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;

public enum VisualOffsetError implements BaseError {

    VISION_SERVER_CONNECTION_ERROR(1, CommonError.VISION_SERVER_CONNECTION_ERROR),
    REALTIME_CLIENT_ERROR(2, CommonError.REALTIME_CLIENT_ERROR),
    UNABLE_TO_SEND_REQUEST(3, CommonError.UNABLE_TO_SEND_REQUEST),


    STREAM_IN_MODEL_FAILED(101, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    CALIBRATION_NOT_FOUND(102, VisualOffsetI18nManager.translate("Wizard.CalibrationNotFoundError"), ErrorType.WARNING),
    STREAM_OUT_MODEL_FAILED(103, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    TAG_NOT_FOUND(104, VisualOffsetI18nManager.translate("Wizard.TagNotFoundError"), ErrorType.WARNING),
    TAG_HAS_NO_FEATURE(105, VisualOffsetI18nManager.translate("Wizard.TagHasNoFeature"), ErrorType.WARNING),
    TAG_DOES_NOT_EXIST(106, VisualOffsetI18nManager.translate("ProgramNode.NoTagsDefined"), ErrorType.WARNING),
    TAG_HAS_NO_CALIBRATION(107, VisualOffsetI18nManager.translate("Wizard.TagHasNoCalibration"), ErrorType.WARNING),
    WARNING_CHANGE_TAG_POSITION(108, VisualOffsetI18nManager.translate("Wizard.Warning.SetModelPosition"), ErrorType.WARNING),
    TAG_CREATE_FAILED(109, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    /**
     * TAG_UPDATE_FAILED reuses the TAG_NOT_FOUND translation key, so both show the same text and
     * differ only in code.
     */
    TAG_UPDATE_FAILED(110, VisualOffsetI18nManager.translate("Wizard.TagNotFoundError"), ErrorType.WARNING),
    TAG_TOO_FAR(111, VisualOffsetI18nManager.translate("Wizard.TagTooFarWarning"), ErrorType.WARNING),
    TAG_CHANGED(112, VisualOffsetI18nManager.translate("ProgramNode.TagChanged"), ErrorType.WARNING),
    /**
     * Passes no type, so unlike the other tag-not-found entries this one is an ERROR.
     */
    TAG_NOT_FOUND_BEFORE_APPLY(113, VisualOffsetI18nManager.translate("ProgramNode.Apply.Runtime.TagNotFoundBeforeApply")),

    /**
     * Its text is a fixed English literal rather than a translation key, so it is shown the same
     * in every language, with type ERROR.
     */
    TMP_BAD_DEV_TAG(201, "An invalid tag must be deleted : "),
    TAG_CHANGE_CALIBRATION_EFFECTS(202, VisualOffsetI18nManager.translate("Wizard.TagChangeCalibrationSideEffects"), ErrorType.WARNING),
    ;

    private ErrorMessage _errorMessage;
    private ErrorType _errorType;

    /**
     * Keeps source TAG and this code but takes message text and severity from the CommonError.
     */
    VisualOffsetError(int errorCode, CommonError commonError) {
        _errorMessage = new ErrorMessage(ErrorSource.TAG, errorCode, commonError.getErrorMessage());
        _errorType = commonError.getErrorType();
    }

    VisualOffsetError(int errorCode, String errorText) {
        _errorMessage = new ErrorMessage(ErrorSource.TAG, errorCode, errorText);
        _errorType = ErrorType.ERROR;
    }

    VisualOffsetError(int errorCode, String errorText, ErrorType errorType) {
        _errorMessage = new ErrorMessage(ErrorSource.TAG, errorCode, errorText);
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
}
