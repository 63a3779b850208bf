/*
 * Callbacks for scan results: a failure delivers the interpreted error, and a success delivers the
 * list of matched codes.
 */
package com.albevan.vision.barcodes.wizard.configureCode;

import com.albevan.vision.barcodes.data.model.ScanCodeModel;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.util.List;

public interface ConfigureCodeServiceObserver extends VisionServiceObserver {
    void onScanCodeFailed(BaseError errorCode);

    void onCodeScanned(List<ScanCodeModel> results);
}
