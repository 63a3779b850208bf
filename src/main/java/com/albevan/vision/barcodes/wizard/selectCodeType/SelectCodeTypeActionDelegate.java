package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.gui.wizard.WizardActionDelegate;

/**
 * ActionDelegate interface for SelectCodeType wizard. When a code type is selected, the view
 * calls onCodeTypeSelected of the ActionDelegate.
 * 
 */
public interface SelectCodeTypeActionDelegate extends WizardActionDelegate {

	/**
	 * Called after the type is set on the model and the server call has run, even if that call
	 * failed.
	 */
	void onCodeTypeSelected(ScanCodeModelData scanCodeModelData);
}
