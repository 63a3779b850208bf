/*
 * Builds the page snapshot: a button is offered only when the page allows it and navigation
 * agrees, so Finish appears only where no next page exists.
 */
package com.albevan.gui.core.wizard;

public class WizardDialogDtoFactory<T> {
    public WizardDialogDto create(WizardPagePresenter<T> pagePresenter, boolean hasPreviousPage, boolean hasNextPage) {
        var canBack = pagePresenter.canBack() && hasPreviousPage;
        var canNext = pagePresenter.canNext() && hasNextPage;
        var canFinish = pagePresenter.canFinish() && !hasNextPage;
        return new WizardDialogDto(pagePresenter.getName(), canBack, canNext, canFinish);
    }
}
