/*
 * Refinement callbacks: a step refined, a separate onModelLastRefined callback, and failure
 * carrying a BaseError.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface RefineModelServiceObserver extends VisionServiceObserver
{
	void onModelRefined();

	void onModelLastRefined();

	void onModelRefinementFailed(BaseError baseError);
}
