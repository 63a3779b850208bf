package com.albevan.vision.error.model;

import com.albevan.vision.error.ErrorType;

/**
 * Error format for Albevan vision error.
 * Can assign custom informations.
 *
 */
public interface BaseError
{
	/**
	 * The message carries source, code and text; the type selects popup style and header.
	 */
	public ErrorMessage getErrorMessage();
	public ErrorType getErrorType();
}
