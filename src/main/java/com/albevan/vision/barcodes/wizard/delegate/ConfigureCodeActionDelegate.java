/*
 * Callback contract a wizard step uses to report that a scan code model was configured, modified,
 * or failed to stream in for modification.
 */
package com.albevan.vision.barcodes.wizard.delegate;

import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.gui.wizard.WizardActionDelegate;

public interface ConfigureCodeActionDelegate extends WizardActionDelegate {
  public void onScanCodeConfigured(ScanCodeModelData modelData);
  public void onScanCodeModified(ScanCodeModelData modelData);
  public void onStreamingModelForModificationError();
}
