/*
 * Success and failure callbacks for streaming out a model; the failure callback carries a
 * BaseError.
 */
package com.albevan.vision.client.streamer;

import com.albevan.vision.error.model.BaseError;

public interface ModelStreamOutObserver {
	void onStreamOutModelSuccess();
	void onStreamOutModelFailed(BaseError error);
}
