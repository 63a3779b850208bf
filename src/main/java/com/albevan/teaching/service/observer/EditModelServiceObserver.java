/*
 * Model-editing callbacks: model created, creation failed with a BaseError, and the current user
 * region set.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface EditModelServiceObserver extends VisionServiceObserver
{
	void onModelCreated();

	void onModelCreationFailed(BaseError baseError);

	void onCurrentUserRegionSet();
}
