/*
 * Builds the tag-selection wizard page as a single paged grid of tag widgets, four rows by two
 * columns with a spacing of 15 both ways. The grid sits in a vertical box with no margins, which
 * is handed to the loading base view. Controllers fill and page the grid through the two setters,
 * or take the grid itself from the getter and wrap it.
 */
package com.albevan.vision.tag.programWizard.selectTag;

import com.google.inject.Inject;
import com.albevan.vision.base.BaseLoadingView;
import com.albevan.vision.calibration.wizard.view.GridComponentWidgetView;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.util.ArrayList;

public class SelectTagView extends BaseLoadingView {

    private GridSelectionView<GridComponentWidgetView> _gridSelectionView;

    private static final int DEFAULT_ROWS = 4;
    private static final int DEFAULT_COLS = 2;
    private static final int DEFAULT_SPACING = 15;

    @Inject
    public SelectTagView() {
        // The grid must exist before layoutContent runs, because layoutContent adds this instance
        // to the panel.
        _gridSelectionView = new GridSelectionView<GridComponentWidgetView>(DEFAULT_ROWS, DEFAULT_COLS, DEFAULT_SPACING, DEFAULT_SPACING);
        layoutContent();
    }

    public void setGridComponents(ArrayList<GridComponentWidgetView> componentsList) {
        _gridSelectionView.setComponentsList(componentsList);
    }

    public void showPage(final int pageToDisplay) {
        _gridSelectionView.showPage(pageToDisplay);
    }

    /**
     * Returns the same grid instance that is on screen, so a controller wrapping it drives what
     * the user sees.
     */
    public GridSelectionView<GridComponentWidgetView> getGridSelectionView() {
        return _gridSelectionView;
    }

    private void layoutContent() {
        AlbevanPanel layoutPanel = new AlbevanPanel();
        VerticalBoxLayout verticalBoxLayout = new VerticalBoxLayout();
        // Margins are zeroed so the panel adds no space around the grid.
        verticalBoxLayout.setMargins(0, 0, 0, 0);
        layoutPanel.setLayout(verticalBoxLayout);
        layoutPanel.add(_gridSelectionView);
        addBase(layoutPanel);
    }
}
