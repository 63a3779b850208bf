/*
 * Controls the barcode type selection step. It wraps the view's grid in a code-type grid
 * controller, listens for its selection events, and turns a chosen thumbnail into a CodeType. It
 * records that type on the model, asks the service to create the barcode model and passes the
 * model to the action delegate. Activation refreshes the grid with all types and resets server
 * state. Server rejections come back through onSelectCodeTypeFailed.
 */
package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.google.inject.Inject;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.ScanCodeError;
import com.albevan.vision.gui.GridSelectionViewController;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * ViewController for SelectCodeType. Responds to user actions involving the choice of bar code
 * type.
 * 
 * @see TeachingWizardContentViewController
 */
public class SelectCodeTypeViewController extends
		TeachingWizardContentViewController<SelectCodeTypeView, SelectCodeTypeService, ScanCodeModelData> implements
		PropertyChangeListener, SelectCodeTypeServiceObserver {

	private final SelectCodeTypeService _service;
	private final SelectCodeTypeActionDelegate _actionDelegate;
	private CodeTypeGridSelectionViewController _gridSelectionViewController;

	@Inject
	public SelectCodeTypeViewController(SelectCodeTypeService service, SelectCodeTypeActionDelegate actionDelegate,
			SelectCodeTypeView view) {
		super(view, service);
		// The grid controller is built here around the view's own grid view rather than injected,
		// so it always drives the grid this view displays.
		_gridSelectionViewController = new CodeTypeGridSelectionViewController(new GridSelectionViewController(
				view.getGridSelectionView()));

		_service = service;
		_actionDelegate = actionDelegate;

		// Registering this controller lets propertyChange receive the grid's selection events.
		_gridSelectionViewController.addCodeTypeSelectionListener(this);
	}

	/**
	 * Upon activation, set visible
	 */
	@Override
	public void onActivated() {
		// The base activation runs first, then the grid is refilled with every CodeType before the
		// server state is reset.
		super.onActivated();
		_gridSelectionViewController.onActivated();
		
		// The modify subclass calls this activation first and only then begins editing, so the
		// reset precedes the edit session.
		getService().resetServerState();
		getView().setVisible(true);
	}

	/**
	 * Upon deactivation, set not visible
	 */
	@Override
	public void onDeactivated() {
		super.onDeactivated();
		_gridSelectionViewController.onDeactivated();
		getView().setVisible(false);
	}

	/**
	 * Does nothing here; subclasses may show a loading state
	 */
	public void displayViewAsLoading(boolean isLoading) {
	}

	/**
	 * @return localized title.
	 */
	public String getTitle() {
		return ScanCodeI18nManager.translate("Wizard.SelectBarCodeType.Title");
	}

	/**
	 * Selects the barcode type selected on the GUI
	 */
	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// The event is matched by property name; the selected grid index maps into the same
		// code-type list the grid was filled from, so index and type stay in step.
		if (propertyChangeEvent.getPropertyName().equals("onComponentSelected")) {
			CodeType codeType = _gridSelectionViewController.getSelectedBarcodeType();
			onChooseBarCodeType(codeType);
		} else if (propertyChangeEvent.getPropertyName().equals("onInvalidComponentSelected")) {
			// A disabled thumbnail was clicked, so only a warning is shown and no model is
			// created.
			ErrorUtils.showWarningMessage(ScanCodeError.CODE_TYPE_NOT_AVAILABLE);
		}
	}

	public void setAsLicenseNotAvailable() {
		// Only the grid is affected; no server call is made.
		_gridSelectionViewController.disableAllCodeTypes();
	}

	/**
	 * Selects the new code type. Sets codeType property of corresponding ScanCodeModel.
	 * 
	 * @param codeType
	 */
	protected void onChooseBarCodeType(CodeType codeType) {
		ScanCodeModelData scanCodeModelData = getModelData();
		// The type is stored on the model before the server request, so the delegate receives a
		// model that already carries it.
		scanCodeModelData.setCodeType(codeType);

		_service.createBarCodeModel(codeType.getCode());

		// The service reports failures only through onSelectCodeTypeFailed, so this call follows
		// the request whether or not the request succeeded.
		_actionDelegate.onCodeTypeSelected(scanCodeModelData);
	}

	@Override
	public void onSelectCodeTypeFailed(BaseError error) {
		// Called by the service for each registered observer when the server rejects the chosen
		// type.
		showError(error);
	}
}
