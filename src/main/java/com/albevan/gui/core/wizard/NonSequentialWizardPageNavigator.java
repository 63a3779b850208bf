/*
 * Navigates wizard pages along a page-to-next-page map, with per-page decisions that choose the
 * next page from the wizard data. Both maps are copied at construction, and the full page list is
 * computed once from the initial page, the keys and values of both maps, and each decision's
 * possible pages. The first page does not depend on the data. A page that has neither a decision
 * nor a linear successor has no next page.
 */
package com.albevan.gui.core.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class NonSequentialWizardPageNavigator<DataType> implements WizardPageNavigator<DataType> {

    private final WizardPagePresenter<DataType> _initialPage;
    private final Map<WizardPagePresenter<DataType>, WizardPagePresenter<DataType>> _nextPageFlowMap;
    private final Map<WizardPagePresenter<DataType>, WizardPageDecision<DataType>> _pageDecisions;
    private final List<WizardPagePresenter<DataType>> _allPages;

    public NonSequentialWizardPageNavigator(
            WizardPagePresenter<DataType> initialPage,
            Map<WizardPagePresenter<DataType>, WizardPagePresenter<DataType>> linearPageFlow,
            Map<WizardPagePresenter<DataType>, WizardPageDecision<DataType>> pageDecisions) {
        _initialPage = initialPage;
        // The LinkedHashMap copies keep the caller's iteration order and are unaffected by later
        // changes to the maps passed in.
        _nextPageFlowMap = new LinkedHashMap<>(linearPageFlow);
        _pageDecisions = new LinkedHashMap<>(pageDecisions);
        _allPages = buildAllPages(initialPage, linearPageFlow, pageDecisions);
    }

    @Override
    public WizardPagePresenter<DataType> getFirstPage(DataType data) {
        return _initialPage;
    }

    @Override
    public Optional<WizardPagePresenter<DataType>> getNextPage(WizardPagePresenter<DataType> current, DataType data) {
        return getNext(current, data);
    }

    @Override
    public List<WizardPagePresenter<DataType>> getPages() {
        return _allPages;
    }

    @Override
    public Map<WizardPagePresenter<DataType>, WizardPagePresenter<DataType>> getPageFlow() {
        return _nextPageFlowMap;
    }

    @Override
    public Map<WizardPagePresenter<DataType>, WizardPageDecision<DataType>> getPageDecisions() {
        return _pageDecisions;
    }

    // A decision registered for the page takes precedence over the linear flow.
    private Optional<WizardPagePresenter<DataType>> getNext(WizardPagePresenter<DataType> current, DataType data) {
        if (_pageDecisions.containsKey(current)) {
            return _pageDecisions.get(current).getNextPage(current, data);
        }
        // A page with no entry yields an empty Optional, which the dialog presenter treats as the
        // end of the flow, offering Finish instead of Next.
        return Optional.ofNullable(_nextPageFlowMap.get(current));
    }

    private List<WizardPagePresenter<DataType>> buildAllPages(
            WizardPagePresenter<DataType> initialPage,
            Map<WizardPagePresenter<DataType>, WizardPagePresenter<DataType>> linearPageFlow,
            Map<WizardPagePresenter<DataType>, WizardPageDecision<DataType>> pageDecisions) {

        // A LinkedHashSet drops pages reachable by several routes while keeping first-seen order
        // with the initial page first. For example, flow A→B, B→C plus a decision on C offering D
        // or B gives [A, B, C, D].
        var pages = new LinkedHashSet<WizardPagePresenter<DataType>>();
        pages.add(initialPage);
        pages.addAll(linearPageFlow.keySet());
        pages.addAll(linearPageFlow.values());
        pages.addAll(pageDecisions.keySet());
        pageDecisions.values().forEach(dec -> pages.addAll(dec.getPossiblePages()));

        // The list is read-only and built once, so decisions are asked for their possible pages
        // only here.
        return Collections.unmodifiableList(new ArrayList<>(pages));
    }
}
