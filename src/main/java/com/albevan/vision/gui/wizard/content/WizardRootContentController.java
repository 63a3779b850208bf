/*
 * Lets content controllers toggle the wizard header and a loading indicator.
 */
package com.albevan.vision.gui.wizard.content;

public interface WizardRootContentController {
    void enableHeader(boolean isEnable);

    void showLoadingIndicator(boolean isShown);
}
