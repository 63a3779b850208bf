/*
 * Errors for the code-scanning feature, all tagged SCAN_CODE. Constants either copy a
 * CommonError's message and severity or carry translated text, with severity ERROR unless WARNING
 * is passed. VisionServerError borrows several of these for its own code-related failures, so
 * changing one here also changes what those server codes show.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.i18n.ScanCodeI18nManager;

public enum ScanCodeError implements BaseError {

    NO_USB_STORAGE_DETECTED(1, CommonError.NO_USB_STORAGE_DETECTED),
    REALTIME_CLIENT_ERROR(2, CommonError.REALTIME_CLIENT_ERROR),

    /**
     * MODEL_NOT_FOUND is a WARNING; VisionServerError.CODE_PROCESS_FAILED borrows it, so that
     * server failure reaches the user as a warning too.
     */
    MODEL_NOT_FOUND(101, ScanCodeI18nManager.translate("ScanCode.Error.ScanCodeFailed"),ErrorType.WARNING),
    /**
     * Codes 102 to 107 share the generic internal-error text and type ERROR, so only the numeric
     * code tells them apart.
     */
    INVALID_CODE_TYPE(102, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    STREAM_OUT_CODE_FAILED(103, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    REJECT_CODE_FAILED(104, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    REJECT_BAR_CODE_FAILED(105, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    UNKOWN_ERROR(106, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    STREAM_IN_MODEL_FAILED(107, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    CODE_TYPE_NOT_AVAILABLE(108, ScanCodeI18nManager.translate("ScanCode.Warning.CodeTypeNotAvailable"), ErrorType.WARNING),
    /**
     * A missing license is reported as a WARNING rather than an ERROR.
     */
    NO_SCAN_CODE_LICENSE(109,  CoreVisionI18nManager.translate("Common.Error.LicenseNotPresent"), ErrorType.WARNING),
    UNABLE_TO_SEND_REQUEST(110, CommonError.UNABLE_TO_SEND_REQUEST)
    ;

    private ErrorMessage _errorMessage;
    private ErrorType _errorType;

    ScanCodeError(int errorCode, CommonError commonError) {
        _errorMessage = new ErrorMessage(ErrorSource.SCAN_CODE, errorCode, commonError.getErrorMessage());
        _errorType = commonError.getErrorType();
    }

    ScanCodeError(int errorCode, String errorText) {
        _errorMessage = new ErrorMessage(ErrorSource.SCAN_CODE, errorCode, errorText);
        _errorType = ErrorType.ERROR;
    }

    ScanCodeError(int errorCode, String errorText, ErrorType errorType) {
        _errorMessage = new ErrorMessage(ErrorSource.SCAN_CODE, errorCode, errorText);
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
