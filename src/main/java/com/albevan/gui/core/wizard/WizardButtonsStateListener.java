/*
 * Callback a page uses to have the dialog refresh its buttons.
 */
package com.albevan.gui.core.wizard;

public interface WizardButtonsStateListener {
    void onStateChanged();
}
