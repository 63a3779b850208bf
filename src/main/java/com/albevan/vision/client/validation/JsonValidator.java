/*
 * Declares how a server reply is checked: validate takes the reply text, and the other methods
 * report its outcome.
 */
package com.albevan.vision.client.validation;

public interface JsonValidator {

	boolean isResponseValid();

	boolean isSuccess();

	String getMessage();

	String getError();

	int getCode();

	void validate(String content);

}
