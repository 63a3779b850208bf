/*
 * Callback that FPSCounter invokes with each newly computed average frame rate.
 */
package com.albevan.vision.Utilities;

import java.util.EventListener;

public interface FPSCounterObserver extends EventListener {
    public void onNewFramesPerSecondComputed(FPSCounter.FPSCountEvent event);
}
