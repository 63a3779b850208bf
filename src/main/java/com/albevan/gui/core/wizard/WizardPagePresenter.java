/*
 * One wizard page, activated with the shared data and deactivated with the navigation reason. By
 * default every button is allowed and Next is enabled. The default ignores the listener, so a page
 * must override it to trigger button refreshes.
 */
package com.albevan.gui.core.wizard;

public interface WizardPagePresenter<DataType> {
    WizardPageView getView();

    String getName();

    void onActivated(DataType data);

    void onDeactivated(NavigationContext context);

    default boolean canBack() {
        return true;
    }

    default boolean canNext() {
        return true;
    }

    default boolean canFinish() {
        return true;
    }

    default boolean isNextButtonEnabled() {
        return true;
    }

    default void setWizardButtonsStateListener(WizardButtonsStateListener wizardButtonsStateListener) {

    }
}
