/*
 * Lets a view read and save the find-visual-offset program model, fetch its installation tag,
 * check prerequisites and revert unsaved edits.
 */
package com.albevan.vision.urcap.tag;

import com.albevan.vision.tags.FindVisualOffsetData;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;

public interface FindVisualOffsetModelDataManager {

	FindVisualOffsetData getModel();

	InstallationTagData getInstallationModel() throws TagNotFoundException;

	boolean isFeaturePresent();

	boolean isCalibrationPresent();

	void saveModel(FindVisualOffsetData modelData);

	void discardModelChanges();
}
