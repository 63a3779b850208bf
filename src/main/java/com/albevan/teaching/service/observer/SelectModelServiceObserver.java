/*
 * Model-selection callbacks: an automatic bounding box found (with clip box, rotation array and
 * requested brightness) or not found. Further callbacks report calibrated capture success and the
 * current user region being set.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.awt.Rectangle;

public interface SelectModelServiceObserver extends VisionServiceObserver
{
	void onAutoBoundingBoxFound(Rectangle boundingBox, 
			Rectangle clipBoundingBox,
			double[] rotation,
			int requestedBrightness);

	void onAutoBoundingBoxNotFound();

	void onCaptureCalibratedSuccess();

	void onCurrentUserRegionSet();
}
