/*
 * Receives the tag data after a calibration is picked for tag teaching.
 */
package com.albevan.vision.tag.definition.ui.selectCalibration;

import com.albevan.vision.tags.InstallationTagData;

public interface SelectCalibrationForTagTeachingActionDelegate
{
	void onCalibrationForTagTeachingSelected(InstallationTagData tagData);
}
