/*
 * Picks a page's successor from the wizard data, and lists every page it could pick.
 */
package com.albevan.gui.core.wizard;

import java.util.Optional;
import java.util.Set;

public interface WizardPageDecision<DataType> {
    Optional<WizardPagePresenter<DataType>> getNextPage(WizardPagePresenter<DataType> current, DataType data);
    Set<WizardPagePresenter<DataType>> getPossiblePages();
}
