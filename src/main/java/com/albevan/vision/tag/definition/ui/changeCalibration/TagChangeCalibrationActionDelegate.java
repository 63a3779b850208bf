/*
 * Callback that receives tag data once a new main calibration has been chosen.
 */
package com.albevan.vision.tag.definition.ui.changeCalibration;

import com.albevan.vision.tags.InstallationTagData;

public interface TagChangeCalibrationActionDelegate
{
	void onCalibrationChanged(InstallationTagData installationTagData);
}
