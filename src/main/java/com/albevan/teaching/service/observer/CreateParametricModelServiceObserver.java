/*
 * 2D shape model creation callbacks: success carries no data, while failure carries an integer
 * error code rather than a BaseError.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface CreateParametricModelServiceObserver extends VisionServiceObserver
{
	void on2dShapeModelCreated();

	void on2dShapeModelCreationFailed(int errorCode);
}
