/*
 * Maps a raw integer error code to its entry as a BaseError.
 */
package com.albevan.vision.error.model;

public interface ErrorCodeInterpreter {
	public BaseError interpretErrorCode(int errorCode);
}
