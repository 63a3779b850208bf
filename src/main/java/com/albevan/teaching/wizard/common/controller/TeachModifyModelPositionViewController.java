/*
 * Set-model-position step used to modify an already taught model. Each activation puts the service
 * into edit mode. If setMustStreamModel(true) was called before activation, it also streams the
 * calibration and then the model, keeping the view in loading state until a stream callback or a
 * failure to start. Redefining the position asks for confirmation first, and the previous button
 * is hidden.
 */
package com.albevan.teaching.wizard.common.controller;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.teaching.client.streamer.CamLocateVisionDataStreamer;
import com.albevan.teaching.service.AutoPickService;
import com.albevan.teaching.service.SetModelPositionService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSetModelPositionActionDelegate;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.ur.FeatureUtils;

public class TeachModifyModelPositionViewController extends TeachSetModelPositionViewController implements ModelStreamInObserver {

    private final CamLocateVisionDataStreamer _visionDataStreamer;
    private final TeachSetModelPositionActionDelegate _actionDelegate;

    private boolean _mustStreamModel = false;

    @Inject
    public TeachModifyModelPositionViewController(SetModelPositionService modelService, AutoPickService autoPickService, TeachSetModelPositionActionDelegate actionDelegate, ImageViewController imageViewController, CamLocateVisionDataStreamer dataStreamer, FeatureUtils featureUtils) {
        super(modelService, autoPickService, actionDelegate, imageViewController, featureUtils);
        _actionDelegate = actionDelegate;
        _visionDataStreamer = dataStreamer;
    }

    @Override
    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.Common.SetModelPosition.ModifyContext.Title");
    }

    /**
     * Takes effect only at the next onActivated, which clears it again.
     */
    public void setMustStreamModel(boolean mustStreamModel) {
        _mustStreamModel = mustStreamModel;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Edit mode is entered on every activation, before any streaming starts.
        prepareVisionServerState();

        if(_mustStreamModel) {
            // Cleared first so that a later activation does not stream again unless it is
            // requested again.
            _mustStreamModel = false;

            // The view stays in loading state until one of the stream callbacks below runs, or until
            // the stream cannot start.
            displayViewAsLoading(true);

            // Registered before the stream starts, so neither the success nor the failure callback
            // can be missed.
            _visionDataStreamer.addObserver(this);

            try {
                // Streams with an empty list of doubles.
                _visionDataStreamer.streamCalibrationThenModel(getModelData(), Lists.<Double>newArrayList());
            } catch(CalibrationNotFoundException exception) {
                getLogger().error(exception.getMessage(), exception);
                displayViewAsLoading(false);
                _actionDelegate.onStreamingModelForModificationError();
            }
        }
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
    }

    @Override
    protected void onDefinePositionButtonPressed() {
        if(showDefineNewPositionQuestionPopup()) {
            super.onDefinePositionButtonPressed();
        }
    }

    @Override
    public boolean shouldDisplayPreviousButton() {
        return false;
    }

    private boolean showDefineNewPositionQuestionPopup() {

        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.WARNING_MODEL_TAUGHT, VisionPopupOption.DEFINE, VisionPopupOption.CANCEL);

        return answer.equals(VisionPopupOption.DEFINE);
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

        displayViewAsLoading(false);

        _actionDelegate.onStreamingModelForModificationError();
    }
}
