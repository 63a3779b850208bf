/*
 * Empty marker that ties the vision service observers to the base observer.
 */
package com.albevan.vision.gui.wizard.service.observer;

import com.albevan.vision.base.BaseServiceObserver;

public interface VisionServiceObserver extends BaseServiceObserver {
}
