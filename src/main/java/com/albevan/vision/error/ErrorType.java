package com.albevan.vision.error;

/**
 * Albevan vision error types, depends on how detail you wish to give to the user
 *
 */
public enum ErrorType
{
	/**
	 * INFO is shown only by showMessageWithAdditionalText; showMessage ignores it.
	 */
	WARNING,
	ERROR,
	INFO;
}
