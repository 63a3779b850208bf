/*
 * Loading view page that shows component tiles in a paged grid of 4 rows by 2 columns with
 * 15-pixel spacing. setGridComponents fills the grid and showPage picks the page to display, and
 * both hand off to GridSelectionView.
 */
package com.albevan.vision.calibration.wizard.view;

import com.google.inject.Inject;
import com.albevan.vision.base.BaseLoadingView;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.util.ArrayList;

public class SelectComponentView extends BaseLoadingView {

    //Fields
    private GridSelectionView<GridComponentWidgetView> _gridSelectionView = new GridSelectionView<>(DEFAULT_ROWS, DEFAULT_COLS, DEFAULT_SPACING, DEFAULT_SPACING);

    //Statics
    private static final int DEFAULT_ROWS = 4;
    /**
     * These are compile-time constants, so the grid field declared above them can already use them
     * in its initializer.
     */
    private static final int DEFAULT_COLS = 2;
    private static final int DEFAULT_SPACING = 15;

    //region ---------Constructor
    @Inject
    public SelectComponentView() {
        layoutContent();
    }
    //endregion

    public void setGridComponents(ArrayList<GridComponentWidgetView> componentsList) {
        _gridSelectionView.setComponentsList(componentsList);
    }

    public void showPage(int pageToDisplay) {
        _gridSelectionView.showPage(pageToDisplay);
    }

    public GridSelectionView getGridSelectionView() {
        return _gridSelectionView;
    }

    //region ---------Layouts
    private void layoutContent() {
        // The grid is wrapped in a margin-free vertical box panel, which is passed to the base
        // view through addBase.
        AlbevanPanel layoutPanel = new AlbevanPanel();
        VerticalBoxLayout verticalBoxLayout = new VerticalBoxLayout();
        verticalBoxLayout.setMargins(0,0,0,0);
        layoutPanel.setLayout(verticalBoxLayout);
        layoutPanel.add(_gridSelectionView);
        addBase(layoutPanel);
    }
    //endregion
}
