package com.albevan.vision.barcodes.wizard.selectCodeType;

/**
 * Action delegate for ModifySelectCodeType
 * 
 * @see SelectCodeTypeActionDelegate
 */
public interface ModifySelectCodeTypeActionDelegate extends SelectCodeTypeActionDelegate {
	/**
	 * Called after the stream-in error has already been shown through onVisionServerError.
	 */
	public void onStreamingModelForModificationError();
}
