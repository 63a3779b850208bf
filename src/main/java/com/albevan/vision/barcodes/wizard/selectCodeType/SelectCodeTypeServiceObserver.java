/*
 * Callback for observers of the select-code-type service when the server rejects a barcode
 * request.
 */
package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface SelectCodeTypeServiceObserver extends VisionServiceObserver {
    public void onSelectCodeTypeFailed(BaseError error);
}
