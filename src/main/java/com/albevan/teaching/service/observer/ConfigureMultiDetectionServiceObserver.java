/*
 * Declares no methods, so implementers need only what VisionServiceObserver itself requires.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface ConfigureMultiDetectionServiceObserver extends VisionServiceObserver
{

}
