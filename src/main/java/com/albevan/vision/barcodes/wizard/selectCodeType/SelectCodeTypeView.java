/*
 * Lays out the barcode type selection screen as a single grid selection view placed in a
 * zero-margin vertical panel inside a loading-capable base view. The grid is exposed so a
 * controller can fill it and switch pages.
 */
package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.google.inject.Inject;
import com.albevan.vision.base.BaseLoadingView;
import com.albevan.vision.calibration.wizard.view.GridComponentWidgetView;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.util.ArrayList;

/**
 * View for SelectCodeType
 * 
 * @see BaseLoadingView
 */
public class SelectCodeTypeView extends BaseLoadingView {

    /**
     * The constants below are compile-time constants, so they already hold their values when this
     * initializer runs. A 4 by 2 grid shows 8 thumbnails per page, so the 11 code types fill two
     * pages, 8 and 3.
     */
    private GridSelectionView<GridComponentWidgetView> _gridSelectionView = new GridSelectionView<GridComponentWidgetView>(DEFAULT_ROWS, DEFAULT_COLS, DEFAULT_SPACING, DEFAULT_SPACING);
	private static final int DEFAULT_ROWS = 4;
	private static final int DEFAULT_COLS = 2;
	private static final int DEFAULT_SPACING = 15;
	
	@Inject
	public SelectCodeTypeView() {
		// Field initializers run before this constructor body, so the grid already exists when it
		// is added to the panel.
		layoutContent();
	}
	
	public void setGridComponents(ArrayList<GridComponentWidgetView> componentsList) {
		_gridSelectionView.setComponentsList(componentsList);
	}
	/**
	 * Shows the given page of the grid
	 * @param pageToDisplay
	 */
	public void showPage(int pageToDisplay) {
		_gridSelectionView.showPage(pageToDisplay);
	}
	
	public GridSelectionView<GridComponentWidgetView> getGridSelectionView() {
		return _gridSelectionView;
	}
	
	private void layoutContent() {
		AlbevanPanel panel = new AlbevanPanel();
		VerticalBoxLayout boxLayout = new VerticalBoxLayout();
		// Zero margins let the grid use the whole panel.
		boxLayout.setMargins(0, 0, 0, 0);
		panel.setLayout(boxLayout);

		panel.add(_gridSelectionView);

		addBase(panel);
	}

}
