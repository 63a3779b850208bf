/*
 * Defines the wizard's page order: the first page, each page's successor for given data, and the
 * full page list, linear flow and decisions. An empty next page marks the end, where the dialog
 * offers Finish.
 */
package com.albevan.gui.core.wizard;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface WizardPageNavigator<DataType> {
    WizardPagePresenter<DataType> getFirstPage(DataType data);

    Optional<WizardPagePresenter<DataType>> getNextPage(WizardPagePresenter<DataType> current, DataType data);

    List<WizardPagePresenter<DataType>> getPages();

    Map<WizardPagePresenter<DataType>, WizardPagePresenter<DataType>> getPageFlow();

    Map<WizardPagePresenter<DataType>, WizardPageDecision<DataType>> getPageDecisions();
}
