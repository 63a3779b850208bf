/*
 * Callback reporting the end of an autofocus run, with a success flag and error details.
 */
package com.albevan.vision.client.observer.image;

public interface AutoFocusClientObserver {

	void autoFocusOver(boolean success, int errorId, String errorMessage);
}
