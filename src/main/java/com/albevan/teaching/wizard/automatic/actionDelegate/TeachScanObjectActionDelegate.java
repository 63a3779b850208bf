/*
 * Wizard callback contract for the scan-object step: notifications when scanning starts or stops,
 * and when measured model data is available.
 */
package com.albevan.teaching.wizard.automatic.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachScanObjectActionDelegate extends WizardActionDelegate 
{
	void onScanObjectStarted();
	
	void onScanObjectStopped();
	
	void onModelMeasured(CamLocateModelData _modelData);
}
