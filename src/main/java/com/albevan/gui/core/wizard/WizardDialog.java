/*
 * Wizard window driven by the dialog presenter, including the cancel confirmation prompt.
 */
package com.albevan.gui.core.wizard;

public interface WizardDialog {

    void showPage(WizardDialogDto dialogDto);

    void open(WizardDialogPresenter<?> dialogPresenter);

    void close();

    void updateNextButtonState(boolean enabled);

    boolean confirmCancel();
}
