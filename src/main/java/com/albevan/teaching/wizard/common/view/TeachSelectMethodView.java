/*
 * Shows the teaching-method choices in an injected grid selection view, placed inside a panel with
 * zero margins and added through addBase. Callers fill the grid with setGridComponents and choose
 * the page with showPage, both passed straight to the grid view.
 */
package com.albevan.teaching.wizard.common.view;

import com.google.inject.Inject;
import com.albevan.teaching.wizard.choice.view.TeachMethodChoiceView;
import com.albevan.vision.base.BaseLoadingView;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.util.ArrayList;

public class TeachSelectMethodView extends BaseLoadingView
{
    private static final int DEFAULT_ROWS = 3;
    private static final int DEFAULT_COLS = 1;
    private static final int DEFAULT_SPACING = 15;

    private GridSelectionView<TeachMethodChoiceView> _gridSelectionView;

    @Inject
    public TeachSelectMethodView(GridSelectionView<TeachMethodChoiceView> viewGridSelectionView)
    {
        this._gridSelectionView = viewGridSelectionView;
        layoutContent();
    }

    /**
     * The grid view receives this list as given; paging over its items is handled by
     * GridSelectionView.
     */
    public void setGridComponents(ArrayList<TeachMethodChoiceView> componentsList)
    {
        this._gridSelectionView.setComponentsList(componentsList);
    }

    public void showPage(int pageToDisplay)
    {
        this._gridSelectionView.showPage(pageToDisplay);
    }

    public GridSelectionView<TeachMethodChoiceView> getGridSelectionView()
    {
        return _gridSelectionView;
    }

    private void layoutContent()
    {
        AlbevanPanel layoutPanel = new AlbevanPanel();
        VerticalBoxLayout verticalBoxLayout = new VerticalBoxLayout();
        // All four margins are set to zero, so the vertical layout adds no space of its own around
        // the grid.
        verticalBoxLayout.setMargins(0, 0, 0, 0);
        layoutPanel.setLayout(verticalBoxLayout);
        layoutPanel.add(_gridSelectionView);
        addBase(layoutPanel);
    }
}
