/*
 * Errors raised by the measuring script, each built into an ErrorMessage tagged MEASURING_SCRIPT
 * with its own numeric code and translated text. Every constant shown uses the two-argument
 * constructor, so each has type ERROR. getErrorFromCode turns a code received as an integer back
 * into its constant.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;
import com.albevan.vision.i18n.CoreVisionI18nManager;

public enum MeasuringScriptError implements BaseError {

    UNKNOWN_ERROR(-1, CoreVisionI18nManager.translate("Common.Error.InternalError")),
    /**
     * Code 0 also serves as the fallback that getErrorFromCode returns for any code not listed
     * here.
     */
    ERROR_UNHANDLED_MEASURING_SCRIPT_ERROR(0, CoreVisionI18nManager.translate("Scan.Error.Unhandled")),
    ERROR_MODEL_NOT_FOUND(1, CoreVisionI18nManager.translate("Scan.Error.CannotFind")),
    ERROR_SCAN_POSE_UNREACHABLE(2, CoreVisionI18nManager.translate("Scan.Error.NotEnoughPoses")),
    ERROR_NOT_ENOUGH_SCAN_POSES(3, CoreVisionI18nManager.translate("Scan.Error.CannotFindInEnoughPoses")),
    ERROR_MEASURING_FAILED(4, CoreVisionI18nManager.translate("Common.Error.InternalError"))
    ;

    private ErrorMessage _errorMessage;
    private ErrorType _errorType;

    MeasuringScriptError(int errorCode, CommonError commonError){
        _errorMessage = new ErrorMessage(ErrorSource.MEASURING_SCRIPT, errorCode, commonError.getErrorMessage());
        _errorType = commonError.getErrorType();
    }

    MeasuringScriptError(int errorCode, String errorText){
        _errorMessage = new ErrorMessage(ErrorSource.MEASURING_SCRIPT, errorCode, errorText);
        _errorType = ErrorType.ERROR;
    }

    MeasuringScriptError(int errorCode, String errorText, ErrorType errorType){
        _errorMessage = new ErrorMessage(ErrorSource.MEASURING_SCRIPT, errorCode, errorText);
        _errorType = errorType;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches, e.g. 2
     * gives ERROR_SCAN_POSE_UNREACHABLE, -1 gives UNKNOWN_ERROR and 9 gives
     * ERROR_UNHANDLED_MEASURING_SCRIPT_ERROR.
     */
    public static MeasuringScriptError getErrorFromCode(int code){
        for (MeasuringScriptError scriptError : MeasuringScriptError.values()){
            if (scriptError.getErrorMessage().getCode() == code)
                return scriptError;
        }
        return ERROR_UNHANDLED_MEASURING_SCRIPT_ERROR;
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
