package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

/**
 * Common interface for the Exit codes we expect. 
 */
public interface ScriptFeedback<TFeedbackType extends Enum<TFeedbackType>>
{
	/**
	 * Implementations are enums. Codes must be unique within one enum, or interpretResult returns
	 * the first declared match.
	 */
	Checks getCheck();
	int getCode(); 
}
