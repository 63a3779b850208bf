/*
 * Errors for the image-saving feature, all tagged SAVE_IMAGE. Codes 1 and 2 copy the message and
 * type of the matching CommonError, while codes from 101 carry translated text, mostly for
 * directory checks. The constructor chosen decides severity: borrowed from the CommonError, ERROR
 * by default, or given explicitly.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.i18n.SaveImageI18nManager;

public enum SaveImageError implements BaseError{

    NO_USB_STORAGE_DETECTED(1, CommonError.NO_USB_STORAGE_DETECTED),
    REALTIME_CLIENT_ERROR(2, CommonError.REALTIME_CLIENT_ERROR),

    DIRECTORY_NOT_SET(101, SaveImageI18nManager.translate("ModelValidator.DirectoryNotSet"), ErrorType.WARNING),
    DIRECTORY_NOT_EXIST(102, SaveImageI18nManager.translate("ModelValidator.DirectoryDoesNotExist"),ErrorType.WARNING),
    DIRECTORY_NOT_WRITABLE(103, SaveImageI18nManager.translate("ModelValidator.DirectoryNotWritable"),ErrorType.WARNING),
    DIRECTORY_NOT_PERMITTED(104, SaveImageI18nManager.translate("ModelValidator.DirectoryNotPermitted"),ErrorType.WARNING),
    /**
     * OPERATION_MODE_FAILED passes no type, so unlike the directory checks around it, it is
     * reported as ERROR, with the core vision server text.
     */
    OPERATION_MODE_FAILED(105, CoreVisionI18nManager.translate("Common.Error.UnableToInitializeVisionServer")),

    DIRECTORY_SPECIAL_CHARACTER(104, SaveImageI18nManager.translate("ModelValidator.SpecialCharacterNotPermitted"),ErrorType.WARNING),
    ;

    private ErrorMessage _errorMessage;
    private ErrorType _errorType;

    /**
     * Keeps this enum's source and code but takes the message text and severity from the shared
     * CommonError.
     */
    SaveImageError(int errorCode, CommonError commonError) {
        _errorMessage = new ErrorMessage(ErrorSource.SAVE_IMAGE, errorCode, commonError.getErrorMessage());
        _errorType = commonError.getErrorType();
    }

    SaveImageError(int errorCode, String errorMessage) {
        _errorMessage = new ErrorMessage(ErrorSource.SAVE_IMAGE, errorCode, errorMessage);
        _errorType = ErrorType.ERROR;
    }

    SaveImageError(int errorCode, String errorMessage, ErrorType errorType) {
        _errorMessage = new ErrorMessage(ErrorSource.SAVE_IMAGE, errorCode, errorMessage);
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
