/*
 * Tracks a streaming state: done means any state but STREAMING, and successful means only
 * STREAMING_SUCCEEDED.
 */
package com.albevan.vision.client.streamer;

public class Streamer {
	/**
	 * Volatile so other threads see updates; the field starts null, so isDone reports true and
	 * isSuccessful false until a state is set.
	 */
	private volatile StreamingState _streamingState;

	public boolean isDone() {
		return _streamingState != StreamingState.STREAMING;
	}

	public boolean isSuccessful() {
		return _streamingState == StreamingState.STREAMING_SUCCEEDED;
	}

	protected void setStreamingState(StreamingState streamingState) {
		_streamingState = streamingState;
	}

	protected enum StreamingState {
		STREAMING,
		STREAMING_FAILED,
		STREAMING_SUCCEEDED
	}
}
