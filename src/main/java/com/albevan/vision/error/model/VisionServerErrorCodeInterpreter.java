package com.albevan.vision.error.model;

/**
 * Interprets error code to return proper {@link VisionServerError}.
 */
public class VisionServerErrorCodeInterpreter implements ErrorCodeInterpreter{
    @Override
    public VisionServerError interpretErrorCode(int errorCode) {
        // Unknown codes come back as INVALID_REQUEST, never null.
        return VisionServerError.interpretErrorCode(errorCode);
    }
}
