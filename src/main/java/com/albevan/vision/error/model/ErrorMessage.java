/*
 * Holds one error's source, code and text, and builds a display code from the source and the code.
 */
package com.albevan.vision.error.model;

public class ErrorMessage {
	private ErrorSource _source;
	private int _code;
	private String _text;
	
	public ErrorMessage(ErrorSource errorSource, int errorCode, String errorText) {
		_source = errorSource;
		_code = errorCode;
		_text = errorText;
	}
	
	public ErrorMessage(int errorCode, String errorText) {
		_source = ErrorSource.UNKNOWN;
		_code = errorCode;
		_text = errorText;
	}
	
	// Constructor used when reusing an error text from a common error
	public ErrorMessage(ErrorSource errorSource, int errorCode, ErrorMessage errorMessage) {
		_source = errorSource;
		_code = errorCode;
		// Only the text is copied. A null errorMessage throws NullPointerException here.
		_text = errorMessage.getText();
	}
	
	public String getDisplayCode() {
		// String concatenation appends the code's decimal digits directly after the source's text
		// code, with no separator; code 118 adds "118".
		return _source.getTextCode() + _code;
	}

	public String getText() {
		return _text;
	}

	public int getCode() {
		return _code;
	}

	public ErrorSource getSource() {
		return _source;
	}
	
	
}
