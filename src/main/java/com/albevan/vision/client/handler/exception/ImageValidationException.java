/*
 * Checked throwable that carries a numeric error code alongside its message for image validation
 * failures.
 */
package com.albevan.vision.client.handler.exception;

public class ImageValidationException extends Throwable {
    private final int _errorCode;
    
    public ImageValidationException(int errorCode, final String message){
        super(message);

        this._errorCode = errorCode;
    }

    public final int getErrorCode(){
        return this._errorCode;
    }
    
}
