/*
 * Observer type for SelectCalibrationForTagTeachingService; it adds nothing to
 * VisionServiceObserver.
 */
package com.albevan.vision.tag.definition.ui.selectCalibration;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface SelectCalibrationForTagTeachingServiceObserver extends VisionServiceObserver
{

}
