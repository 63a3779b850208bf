/*
 * Receives the wizard data once the wizard finishes or is cancelled.
 */
package com.albevan.gui.core.wizard;

public interface WizardResultHandler<DataType> {
    void onWizardFinished(DataType data);
    void onWizardCancelled(DataType data);
}
