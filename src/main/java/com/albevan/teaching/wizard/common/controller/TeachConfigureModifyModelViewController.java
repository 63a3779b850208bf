package com.albevan.teaching.wizard.common.controller;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.teaching.client.streamer.CamLocateVisionDataStreamer;
import com.albevan.teaching.service.ConfigureModelService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureModelActionDelegate;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.image.controller.ImageViewController;

/**
 * Configuration step for a model that is already taught. On request it streams the existing model
 * to the vision server first; its color, collision and multi-detection pages are the modify ones,
 * and accepting saves the model directly, with no position step.
 */
public class TeachConfigureModifyModelViewController extends TeachConfigureModelViewController implements ModelStreamInObserver {

	private final CamLocateVisionDataStreamer _visionDataStreamer;
	/**
	 * Kept here as well because the base class holds its delegate privately.
	 */
	private final TeachConfigureModelActionDelegate _actionDelegate;

	private boolean _mustStreamModel = false;

	@Inject
	public TeachConfigureModifyModelViewController(ConfigureModelService configureModelService, TeachConfigureModelActionDelegate actionDelegate,
			ImageViewController imageViewController, CamLocateVisionDataStreamer dataStreamer) {
		super(configureModelService, actionDelegate, imageViewController);
		_actionDelegate = actionDelegate;
		_visionDataStreamer = dataStreamer;
	}

	/**
	 * One-shot flag: it is read and cleared on the next activation only.
	 */
	public void setMustStreamModel(boolean mustStreamModel) {
		_mustStreamModel = mustStreamModel;
	}

	@Override
	public void onActivated() {
		super.onActivated();
		// Edit mode is entered on every activation, before any streaming.
		getConfigureModelService().beginEditModel();

		if (_mustStreamModel) {
			_mustStreamModel = false;

			// The view stays in loading state until one of the stream callbacks below runs, or until
			// the stream cannot start.
			displayViewAsLoading(true);
			_visionDataStreamer.addObserver(this);

			try {
				_visionDataStreamer.streamCalibrationThenModel(getModelData(), Lists.<Double>newArrayList());
			} catch (CalibrationNotFoundException exception) {
				getLogger().error(exception.getMessage(), exception);
				displayViewAsLoading(false);
				_actionDelegate.onStreamingModelForModificationError();
			}
		}
	}

	@Override
	protected void setupAcceptButton() {
		getView().setAcceptButtonAsSave();
	}

	@Override
	protected void goToColorPage() {
		_actionDelegate.onModifyColor(getModelData(), getSelectedModel());
	}

	@Override
	protected void goToCollisionPage() {
		_actionDelegate.onModifyCollision(getModelData(), getSelectedModel());
	}

	@Override
	protected void goToMultiDetectionPage() {
		_actionDelegate.onModifyMulti(getModelData());
	}

	/**
	 * The changes were made on the server's copy of the model, so it is streamed out into the
	 * model data before that data is saved.
	 */
	@Override
	protected void onSaveFinishButtonPressed() {
		getModelData().setVisionContextLearning(getConfigureModelService().streamOutModels());
		_actionDelegate.onModelModifyConfigured(getModelData());
	}

	/**
	 * The thresholds and the color and collision settings now come from the streamed model, so the
	 * view is read again from the server.
	 */
	@Override
	public void onStreamInModelSuccess() {
		updateViewFromServer();
		displayViewAsLoading(false);
	}

	@Override
	public void onStreamInModelFailed(BaseError error) {
		onVisionServerError(error);

		displayViewAsLoading(false);

		_actionDelegate.onStreamingModelForModificationError();
	}
}
