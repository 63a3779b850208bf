/*
 * Base class for the wizard services. It holds the server error-code interpreter and offers shared
 * helpers for logging errors and notifying observers. Communication failures are logged and
 * reported through the inherited notifyCommunicationError. Server error codes are logged with
 * their number, translated into a VisionServerError and sent to each observer's
 * onVisionServerError.
 */
package com.albevan.vision.gui.wizard.service;

import com.google.inject.Inject;
import com.albevan.vision.base.BaseService;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public class VisionService<TObserver extends VisionServiceObserver> extends BaseService<TObserver> {

    private final VisionServerErrorCodeInterpreter _errorCodeInterpreter;

    @Inject
    public VisionService(VisionServerErrorCodeInterpreter errorCodeInterpreter){
        _errorCodeInterpreter = errorCodeInterpreter;
    }

    protected void notifyVisionServerError(BaseError error) {
        for (TObserver observer : _observers) {
            observer.onVisionServerError(error);
        }
    }

    protected void logAndNotifyCommunicationError(Throwable throwable) {
        logError(throwable);

        notifyCommunicationError();
    }

    /**
     * An Exception argument selects this overload rather than the Throwable one; both log and then
     * send the generic communication notification.
     */
    protected void logAndNotifyCommunicationError(Exception exception) {
        logError(exception);

        notifyCommunicationError();
    }

    /**
     * Logs the error's own text and code and passes that same error to observers instead of the
     * generic notification.
     */
    protected void logAndNotifyCommunicationError(BaseError error) {
        logError(error.getErrorMessage().getText(), error.getErrorMessage().getCode());

        notifyCommunicationError(error);
    }

    protected void logAndNotifyVisionServerError(VisionServerResponseException exception) {
        logError(exception.getMessage(), exception.getCode());

        // The interpreter maps the numeric code to the VisionServerError that observers receive.
        VisionServerError error = _errorCodeInterpreter.interpretErrorCode(exception.getCode());

        notifyVisionServerError(error);
    }

    protected void logAndNotifyVisionServerError(String errorMessage, int errorCode) {
        logError(errorMessage, errorCode);

        VisionServerError error = _errorCodeInterpreter.interpretErrorCode(errorCode);

        notifyVisionServerError(error);
    }

    /**
     * Example: logError("timeout", 5) logs "Vision server error : timeout (error 5).".
     */
    protected void logError(String errorMessage, int errorCode) {
        getLogger().error(formatErrorMessage(errorMessage) + String.format(" (error %s).", errorCode));
    }

    protected void logError(String errorMessage) {
        getLogger().error(formatErrorMessage(errorMessage));
    }

    private String formatErrorMessage(String errorMessage) {
        return "Vision server error : " + errorMessage;
    }
}
