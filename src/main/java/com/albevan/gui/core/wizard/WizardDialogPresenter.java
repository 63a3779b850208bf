/*
 * Drives a wizard dialog over one data object. startWizard stores the data, clears the history and
 * activates the navigator's first page before opening the dialog. next pushes the current page
 * onto a history stack and activates the navigator's successor, and back pops that stack. finish
 * and cancel hand the data to the result handler and close. Each page change deactivates the
 * outgoing page with the matching context, activates the incoming one with the data, then sends a
 * fresh button snapshot.
 */
package com.albevan.gui.core.wizard;

import java.util.List;
import java.util.Stack;

public class WizardDialogPresenter<DataType> implements WizardButtonsStateListener {

    private final WizardDialogDtoFactory<DataType> _wizardDialogDtoFactory;
    private final WizardDialog _wizardDialog;
    private final WizardPageNavigator<DataType> _pageNavigator;
    private final WizardResultHandler<DataType> _resultHandler;
    /**
     * The stack holds only pages left through next, so Back retraces the route actually taken,
     * including decision branches.
     */
    private final Stack<WizardPagePresenter<DataType>> _pageHistory;
    private final List<WizardPagePresenter<DataType>> _allPages;
    private WizardPagePresenter<DataType> _currentPagePresenter;
    private DataType _data;

    public WizardDialogPresenter(
            WizardDialog wizardDialog,
            WizardPageNavigator<DataType> pageNavigator,
            WizardResultHandler<DataType> resultHandler,
            Stack<WizardPagePresenter<DataType>> pageHistory,
            WizardDialogDtoFactory<DataType> wizardDialogDtoFactory) {

        _wizardDialog = wizardDialog;
        _pageNavigator = pageNavigator;
        _resultHandler = resultHandler;
        _pageHistory = pageHistory;
        // The page list is fetched once, so listeners are attached only to the pages the navigator
        // reports at construction.
        _allPages = pageNavigator.getPages();
        _wizardDialogDtoFactory = wizardDialogDtoFactory;

        addListenerOnPagePresenters();
    }

    @Override
    public void onStateChanged() {
        updateButtonsState();
    }

    public void startWizard(DataType data) {
        _data = data;
        _pageHistory.clear();
        loadFirstPage();
        // The first page is activated and its snapshot shown before open is called, so it already
        // has its data when the dialog appears.
        _wizardDialog.open(this);
    }

    public List<WizardPagePresenter<DataType>> getPages() {
        return _allPages;
    }

    public void back() {
        // back does nothing on the first page; the popped page is not pushed again, so history
        // shrinks by one per step.
        if (hasPreviousPage()) {
            var previousPage = getPreviousPage();
            _currentPagePresenter.onDeactivated(NavigationContext.BACK);
            activateAndShowPage(previousPage);
        }
    }

    public void next() {
        var optionalNextPage = _pageNavigator.getNextPage(_currentPagePresenter, _data);
        if (optionalNextPage.isPresent()) {
            var nextPage = optionalNextPage.get();
            // The current page is pushed before switching so back can return to it; when there is
            // no next page nothing changes.
            addCurrentPageToHistory(_currentPagePresenter);
            _currentPagePresenter.onDeactivated(NavigationContext.NEXT);
            activateAndShowPage(nextPage);
        }
    }

    public void finish() {
        _currentPagePresenter.onDeactivated(NavigationContext.FINISH);
        _resultHandler.onWizardFinished(_data);
        closeWizard();
    }

    public void cancel() {
        // If the user declines, the page stays active and the result handler is not called.
        if (_wizardDialog.confirmCancel()) {
            _currentPagePresenter.onDeactivated(NavigationContext.CANCEL);
            _resultHandler.onWizardCancelled(_data);
            closeWizard();
        }
    }

    private void addListenerOnPagePresenters() {
        _allPages.forEach(wizardPagePresenter -> wizardPagePresenter.setWizardButtonsStateListener(this));
    }

    private void closeWizard() {
        _wizardDialog.close();
        _currentPagePresenter = null;
        _data = null;
    }

    private void loadFirstPage() {
        activateAndShowPage(_pageNavigator.getFirstPage(_data));
    }

    private void activateAndShowPage(WizardPagePresenter<DataType> page) {
        _currentPagePresenter = page;
        _currentPagePresenter.onActivated(_data);
        showPage(page);
    }

    private void showPage(WizardPagePresenter<DataType> page) {
        // hasNextPage asks the navigator again with the new current page and data, so a decision's
        // answer at activation time decides between Next and Finish.
        var wizardDialogDto = _wizardDialogDtoFactory.create(page, hasPreviousPage(), hasNextPage());
        _wizardDialog.showPage(wizardDialogDto);

        // The Next button's enabled state is sent separately, since a page can disable Next even
        // when a next page exists.
        updateButtonsState();
    }

    private WizardPagePresenter<DataType> getPreviousPage() {
        return _pageHistory.pop();
    }

    private boolean hasPreviousPage() {
        return !_pageHistory.isEmpty();
    }

    private boolean hasNextPage() {
        return _pageNavigator.getNextPage(_currentPagePresenter, _data).isPresent();
    }

    private void addCurrentPageToHistory(WizardPagePresenter<DataType> current) {
        _pageHistory.push(current);
    }

    private void updateButtonsState() {
        _wizardDialog.updateNextButtonState(_currentPagePresenter.isNextButtonEnabled());
    }
}
