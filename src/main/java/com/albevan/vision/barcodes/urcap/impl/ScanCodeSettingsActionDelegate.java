/*
 * Wizard callback contract adding a save hook that receives the edited scan-code settings data.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.gui.wizard.WizardActionDelegate;

public interface ScanCodeSettingsActionDelegate extends WizardActionDelegate {

	public void onSaveScanCodeSettings(ScanCodeModelData veryficationSettingsContainer);
}
