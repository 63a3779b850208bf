/*
 * Success and failure callbacks for streaming in a model; the failure callback carries a
 * BaseError.
 */
package com.albevan.vision.client.streamer;

import com.albevan.vision.error.model.BaseError;

public interface ModelStreamInObserver {
	void onStreamInModelSuccess();
	void onStreamInModelFailed(BaseError error);
}
