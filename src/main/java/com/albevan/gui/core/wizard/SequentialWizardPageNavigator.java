/*
 * Navigates wizard pages strictly in list order, ignoring the data: the first page is the list's
 * first element and each page's successor is the element after it. The page-to-next map is built
 * up front only to report the flow, while next-page lookups search the list itself. No decisions
 * exist here.
 */
package com.albevan.gui.core.wizard;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SequentialWizardPageNavigator<DataType> implements WizardPageNavigator<DataType> {
    private final List<WizardPagePresenter<DataType>> _pages;
    private final Map<WizardPagePresenter<DataType>, WizardPagePresenter<DataType>> _pageFlow;

    public SequentialWizardPageNavigator(List<WizardPagePresenter<DataType>> pages) {
        _pages = pages;
        _pageFlow = new LinkedHashMap<>();
        setupPageFlow(pages);
    }

    @Override
    public WizardPagePresenter<DataType> getFirstPage(DataType data) {
        // An empty page list makes get(0) throw, so at least one page is required.
        return _pages.get(0);
    }

    @Override
    public Optional<WizardPagePresenter<DataType>> getNextPage(WizardPagePresenter<DataType> current, DataType data) {
        return Optional.ofNullable(getNext(current));
    }

    @Override
    public List<WizardPagePresenter<DataType>> getPages() {
        return _pages;
    }

    @Override
    public Map<WizardPagePresenter<DataType>, WizardPagePresenter<DataType>> getPageFlow() {
        return Collections.unmodifiableMap(_pageFlow);
    }

    @Override
    public Map<WizardPagePresenter<DataType>, WizardPageDecision<DataType>> getPageDecisions() {
        return Collections.emptyMap();
    }

    private WizardPagePresenter<DataType> getNext(WizardPagePresenter<DataType> current) {
        // indexOf finds the first equal page, so a page listed twice always advances from its
        // first position. An unknown page gives -1 and no next page.
        int index = _pages.indexOf(current);
        if (index >= 0 && index + 1 < _pages.size()) {
            return _pages.get(index + 1);
        }
        return null;
    }

    private void setupPageFlow(List<WizardPagePresenter<DataType>> pages) {
        // The loop stops one short of the end so the last page gets no entry; pages [A, B, C] give
        // A→B and B→C.
        for (int index = 0; index < pages.size() - 1; index++) {
            _pageFlow.put(pages.get(index), pages.get(index + 1));
        }
    }
}
