/*
 * Fills a selection grid with one choice view per teach method in the injected list and maps the
 * grid's selected position back to that list. Each activation rebuilds the grid from the list, and
 * selection events are forwarded to listeners registered through addItemSelectionListener.
 */
package com.albevan.teaching.wizard.common.controller.TeachSelectMethodViewController;

import com.google.inject.Inject;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.teaching.wizard.choice.view.TeachMethodChoiceView;
import com.albevan.vision.gui.GridSelectionViewController;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.view.GridSelectionView;

import java.beans.PropertyChangeListener;
import java.util.List;

public class TeachMethodGridSelectionViewController extends ViewController<GridSelectionView<TeachMethodChoiceView>> {

    /**
     * The grid shows three rows in a single column.
     */
    private static final int GRID_ROWS_COUNT = 3;
    private static final int GRID_COLUMNS_COUNT = 1;

    private List<TeachMethodTypes> _teachMethods;
    private GridSelectionViewController<TeachMethodChoiceView> _gridSelectionViewController;

    @Inject
    public TeachMethodGridSelectionViewController(GridSelectionViewController<TeachMethodChoiceView> gridSelectionViewController, List<TeachMethodTypes> teachMethods) {
        super(gridSelectionViewController.getView());

        _gridSelectionViewController = gridSelectionViewController;
        _teachMethods = teachMethods;

        getView().setGridSize(GRID_ROWS_COUNT, GRID_COLUMNS_COUNT);
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // The grid is rebuilt on every activation, so choice views from earlier activations are
        // cleared rather than added to.
        updateTeachMethodTypes();
        getView().setVisible(true);
    }

    @Override
    public void onDeactivated() {
        getView().setVisible(false);
    }

    /**
     * Listeners receive the grid controller's own property events, such as the component-selected
     * event the select method step watches for.
     */
    public void addItemSelectionListener(PropertyChangeListener listener) {
        _gridSelectionViewController.addPropertyChangeListener(listener);
    }

    public TeachMethodTypes getSelectedTeachMethod() {
        // The selected grid index is used directly as a position in the method list; this works
        // because updateTeachMethodTypes adds exactly one view per list entry in list order.
        return getMethodType(getSelectedIndex());
    }

    private int getSelectedIndex() {
        return _gridSelectionViewController.getSelectedComponentIndex();
    }

    private TeachMethodTypes getMethodType(int selectedIndex) {
        return _teachMethods.get(selectedIndex);
    }

    private void updateTeachMethodTypes() {
        _gridSelectionViewController.clearGrid();

        for (TeachMethodTypes teachMethodType : _teachMethods) {
            TeachMethodChoiceView teachMethodChoiceView = new TeachMethodChoiceView(teachMethodType);
            _gridSelectionViewController.addComponent(teachMethodChoiceView);
        }

        // The page label and visible page are refreshed only after every component has been added.
        _gridSelectionViewController.updatePagesLabel();
        _gridSelectionViewController.showPage();

        getView().repaint();
    }
}
