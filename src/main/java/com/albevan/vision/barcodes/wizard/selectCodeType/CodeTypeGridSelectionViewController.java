package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.google.inject.Inject;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.calibration.wizard.view.GridComponentWidgetView;
import com.albevan.vision.gui.GridSelectionViewController;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.GridSelectionView;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * ViewController for a grid selection view specific to the barcodes package. Manages list of
 * available CodeTypes.
 */
public class CodeTypeGridSelectionViewController extends ViewController<GridSelectionView> {
	private List<CodeType> _codeTypes;
	private GridSelectionViewController<GridComponentWidgetView> _gridSelectionViewController;

	@Inject
	public CodeTypeGridSelectionViewController(
			GridSelectionViewController<GridComponentWidgetView> gridSelectionViewController) {
		// This controller uses the grid controller's own view, so visibility changes here act on
		// that same grid.
		super(gridSelectionViewController.getView());

		_gridSelectionViewController = gridSelectionViewController;
		_codeTypes = new ArrayList<CodeType>();		
	}

	/**
	 * Upon activation, set visible
	 */
	@Override
	public void onActivated() {
		// Each activation rebuilds the grid from every CodeType in declaration order and replaces
		// any list set earlier.
		updateBarCodeTypes(Arrays.asList(CodeType.values()));		
		getView().setVisible(true);
	}

	/**
	 * Upon deactivation, set not visible
	 */
	@Override
	public void onDeactivated() {
		getView().setVisible(false);
	}

	/**
	 * Clears the grid and the list of available code types
	 */
	public void clear() {

		_gridSelectionViewController.clearGrid();
		_codeTypes.clear();
	}

	/**
	 * Disable all components
	 */
	public void disableAllCodeTypes() {
		_gridSelectionViewController.disableAllComponents();
		// Shows the page again so the disabled state appears on the current page.
		_gridSelectionViewController.showPage();
	}
	
	/**
	 * PageIndex * maxNbOfComponentsPerPage + thumbnailIndex
	 * 
	 * @return index of selected thumbnail
	 */
	public int getSelectedIndex() {
		return _gridSelectionViewController.getSelectedComponentIndex();
	}

	/**
	 * The index must be within the current list, or get throws IndexOutOfBoundsException. Grid
	 * position matches list position because updateBarCodeTypes adds components in list order.
	 */
	public CodeType getBarCodeType(int index) {
		return _codeTypes.get(index);
	}

	/**
	 * @return selected barcode type
	 */
	public CodeType getSelectedBarcodeType() {
		return getBarCodeType(getSelectedIndex());
	}

	/**
	 * Replaces list of available barcode types
	 * 
	 * @param availableCodeTypes
	 *            : The new list of available barcode types
	 */
	public void updateBarCodeTypes(List<CodeType> availableCodeTypes) {
		// The list is copied, and index lookups use the copy.
		_codeTypes = new ArrayList<CodeType>(availableCodeTypes);

		_gridSelectionViewController.clearGrid();

		for (CodeType codeType : availableCodeTypes) {
			String codeTypeName = codeType.getName();
			ResourcePath thumbnailPath = codeType.getThumbnailResourcePath();
			ImageIcon thumbnail = ResourceManager.getResourceImageIcon(thumbnailPath);
			boolean isEnabled = codeType.isEnabled();

			GridComponentWidgetView gridComponentWidgetView = new GridComponentWidgetView(thumbnail, codeTypeName,
					isEnabled);
			gridComponentWidgetView.setEnabled(isEnabled);
			_gridSelectionViewController.addComponent(gridComponentWidgetView);
		}

		// The pages label and current page are refreshed only after all components are added, so
		// the page count covers the whole list.
		_gridSelectionViewController.updatePagesLabel();
		_gridSelectionViewController.showPage();		
		getView().repaint();
	}

	/**
	 * Registers a listener for the grid's selection events.
	 * 
	 * @param listener
	 */
	public void addCodeTypeSelectionListener(PropertyChangeListener listener) {
		_gridSelectionViewController.addPropertyChangeListener(listener);
	}
}
