/*
 * Checked exception pairing a message with a numeric code that getCode returns.
 */
package com.albevan.vision.client.handler.exception;

public class VisionServerResponseException extends Exception {
    private int _code;
    
    public VisionServerResponseException(String message, int code){
        super(message);
        _code = code;
    }
    
    public int getCode(){
        return _code;
    }
}
