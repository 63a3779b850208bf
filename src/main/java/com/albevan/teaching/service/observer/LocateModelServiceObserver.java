/*
 * Locate callbacks: onModelLocated is overloaded for a single result or a list of results, and
 * failure carries a BaseError. ConfigureModel and SetModelPosition observers extend this
 * interface.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.util.List;

public interface LocateModelServiceObserver extends VisionServiceObserver
{
	void onModelLocated(LocateModel model);
	void onModelLocated(List<LocateModel> modelList);

	void onLocateModelFailed(BaseError baseError);
}
