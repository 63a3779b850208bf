package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.google.inject.Inject;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.streamer.ScanCodeVisionDataStreamer;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.error.model.BaseError;

/**
 * Derived view controller for modifying an existing code model: streams the model in on
 * activation and resets the barcode model when a type is chosen.
 * 
 * @see SelectCodeTypeViewController
 */
public class ModifySelectCodeTypeViewController extends SelectCodeTypeViewController implements ModelStreamInObserver {

	private final ScanCodeVisionDataStreamer _visionDataStreamer;
	private final ModifySelectCodeTypeActionDelegate _actionDelegate;
	private boolean _mustStreamModel = false;

	@Inject
	public ModifySelectCodeTypeViewController(SelectCodeTypeService service,
			ModifySelectCodeTypeActionDelegate actionDelegate, SelectCodeTypeView view,
			ScanCodeVisionDataStreamer visionDataStreamer) {
		super(service, actionDelegate, view);
		_visionDataStreamer = visionDataStreamer;
		_actionDelegate = actionDelegate;
	}

	/**
	 * Upon activation begin editing model, if MustStreamModel, begin stream in model.
	 */
	@Override
	public void onActivated() {
		// The base activation rebuilds the grid and resets server state, so editing always starts
		// from a reset server.
		super.onActivated();
		prepareVisionServerState();
		if (_mustStreamModel) {
			// The flag is cleared first, so later activations do not stream again unless
			// setMustStreamModel(true) is called.
			_mustStreamModel = false;
			displayViewAsLoading(true);
			// The observer is registered before streaming starts so no callback is missed. It is
			// removed again on deactivation.
			_visionDataStreamer.addObserver(this);
			_visionDataStreamer.streamInModel(getModelData());
		}
	}

	/**
	 * Upon deactivation, observer is removed as _visionDataStreamer's observer
	 */
	@Override
	public void onDeactivated() {
		super.onDeactivated();
		_visionDataStreamer.removeObserver(this);
	}

	/**
	 * Shows the loading panel while loading, hides it otherwise
	 */
	@Override
	public void displayViewAsLoading(boolean isLoading) {
		super.displayViewAsLoading(isLoading);
		getView().setLoadingPanelVisible(isLoading);
	}

	@Override
	protected void onChooseBarCodeType(CodeType codeType) {
		// Resets the existing server model to the new type instead of creating one as the base
		// class does. Failures reach observers and do not stop the delegate call.
		getService().resetBarCodeModel(codeType.getCode());

		ScanCodeModelData scanCodeModelData = getModelData();
		scanCodeModelData.setCodeType(codeType);

		_actionDelegate.onCodeTypeSelected(getModelData());
	}

	private void prepareVisionServerState() {
		getService().beginEditModel();
	}

	@Override
	public void onStreamInModelSuccess() {
		displayViewAsLoading(false);
	}

	@Override
	public void onStreamInModelFailed(BaseError error) {
		onVisionServerError(error);
		_actionDelegate.onStreamingModelForModificationError();
	}

	public void setMustStreamModel(boolean mustStreamModel) {
		_mustStreamModel = mustStreamModel;
	}

}
