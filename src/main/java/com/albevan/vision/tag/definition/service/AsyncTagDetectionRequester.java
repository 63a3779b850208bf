/*
 * Calls TagService.requestTagDetection through a Timer, with at most one request in progress and
 * request starts spaced at least REQUEST_TAG_DETECTION_PERIOD ms apart. startTagDetectionRequest
 * stores the service, marks the requester running and may fire at once. stopTagDetectionRequest
 * cancels the pending timer. When a detection finishes, the caller must call
 * endCurrentTagDetectionRequest and then scheduleAnotherTagDetectionRequest, or no further request
 * is made. All flags are guarded by this object's monitor, which the timer task also takes.
 */
package com.albevan.vision.tag.definition.service;

import java.util.Timer;
import java.util.TimerTask;

public class AsyncTagDetectionRequester {
    /**
     * Minimum gap in milliseconds between the starts of two requests.
     */
    private static final int REQUEST_TAG_DETECTION_PERIOD = 2000;

    private Timer _requestTimer;
    private TagService _tagService;
    private boolean _isRequestInProgress = false;
    private boolean _isRequesterRunning = false;
    /**
     * Set when a request actually starts in the timer task, not when it is scheduled.
     */
    private long _lastRequestUpdateTimestamp;

    public AsyncTagDetectionRequester() {
        _requestTimer = new Timer();
    }

    public synchronized void startTagDetectionRequest(TagService tagService) {
        this._tagService = tagService;
        _requestTimer.cancel();
        _isRequesterRunning = true;

        // If a request is still in progress, nothing is scheduled here; the next one comes from
        // scheduleAnotherTagDetectionRequest after endCurrentTagDetectionRequest.
        if(isReadyToStartRequest()){
            scheduleRequest(0);
        }
    }

    public synchronized void stopTagDetectionRequest() {
        _requestTimer.cancel();
        _isRequesterRunning = false;
    }

    public synchronized void endCurrentTagDetectionRequest() {
        _isRequestInProgress = false;
    }

    public synchronized void scheduleAnotherTagDetectionRequest() {
        if(isReadyToStartRequest()) {
            long delay;
            // Measured from the last request start. For example, 500 ms elapsed gives a delay of
            // 2000 - 500 = 1500 ms, and 2500 ms elapsed gives 0.
            int elapsedTime = (int) (System.currentTimeMillis() - _lastRequestUpdateTimestamp);
            if(elapsedTime >= REQUEST_TAG_DETECTION_PERIOD){
                delay = 0;
            }
            else {
                delay = REQUEST_TAG_DETECTION_PERIOD - elapsedTime;
            }

            scheduleRequest(delay);
        }
    }

    private boolean isReadyToStartRequest(){
        return _isRequesterRunning && !_isRequestInProgress;
    }

    private void scheduleRequest(long delay){
        TimerTask requestTagDetectionTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (AsyncTagDetectionRequester.this) {
                    // Readiness is checked again because stop, or another scheduled task, may have
                    // run between scheduling and firing.
                    if(isReadyToStartRequest()) {
                        _isRequestInProgress = true;
                        _lastRequestUpdateTimestamp = System.currentTimeMillis();
                        _tagService.requestTagDetection();
                    }
                }
            }
        };

        // A cancelled Timer rejects new tasks, so each request gets a new Timer. Only the latest
        // one is kept for cancel(), and the previous one is cancelled first.
        _requestTimer.cancel();
        _requestTimer = new Timer();
        _requestTimer.schedule(requestTagDetectionTask, delay);
    }
}
