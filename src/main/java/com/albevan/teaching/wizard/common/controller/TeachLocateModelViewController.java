package com.albevan.teaching.wizard.common.controller;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.teaching.service.LocateModelService;
import com.albevan.teaching.service.observer.LocateModelServiceObserver;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.infoPanel.InfoPanelViewController;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.util.List;

import javax.swing.JButton;

/**
 * Base of the wizard steps that show the live image and test-locate the model on it. The test
 * button toggles between live video and the annotated result of one locate; subclasses say which
 * locate to run, which button triggers it and how the view reflects the located state.
 */
public abstract class TeachLocateModelViewController<TView extends VisionWizardImageView, TService extends LocateModelService<?>>
        extends WizardImageViewController<TView, TService, CamLocateModelData> implements LocateModelServiceObserver {

    /**
     * True while the annotated result of a successful locate is shown instead of live video.
     */
    protected boolean _isModelLocated;

    public TeachLocateModelViewController(TView view, TService service, ImageViewController imageViewController) {
        super(view, service, imageViewController);

        // The info panel shows the pose of the located model.
        InfoPanelViewController infoPanel = _imageViewController.registerImageTool(InfoPanelViewController.class);
        infoPanel.setShowButtonIcon(ActionsIconPathSets.COORDINATES);
    }

    /**
     * Sends the locate request; its result comes back through onModelLocated or
     * onLocateModelFailed.
     */
    protected abstract void locate();

    protected abstract JButton getTestLocateButton();

    /**
     * Brings the view in line with _isModelLocated.
     */
    protected abstract void updateView();

    protected abstract LocateModelService getLocateModelService();

    /**
     * When a model is located, a press discards the result and goes back to live video. Otherwise
     * live video is stopped and a locate starts, with the view loading until its result arrives.
     */
    protected void onTestLocateObjectButtonPressed() {
        stopLiveMode();

        if (_isModelLocated) {
            setModelLocated(false);
            getTestLocateButton().setEnabled(true);
            startLiveMode();
        } else {
            displayViewAsLoading(true);
            locate();
        }
    }

    protected void setModelLocated(boolean isModelLocated) {
        _isModelLocated = isModelLocated;
        updateView();
    }

    @Override
    public void onModelLocated(LocateModel model) {
        onLocateSucceeded();
    }

    @Override
    public void onModelLocated(List<LocateModel> modelList) {
        onLocateSucceeded();
    }

    /**
     * A failed locate leaves no located model and resumes live video before the error is shown.
     */
    @Override
    public void onLocateModelFailed(BaseError baseError) {
        setModelLocated(false);
        startLiveMode();
        onVisionServerError(baseError);
    }

    /**
     * Robot poses are in metres and radians; the text shows the position in millimetres and the
     * rotation vector in radians, one axis per line.
     */
    protected String createPoseResultText(AlbevanPose pose) {
        return String.format("X: %.1f mm%nY: %.1f mm%nZ: %.1f mm%nRX: %.4f rad%nRY: %.4f rad%nRZ: %.4f rad",
                pose.getX() * 1000.0, pose.getY() * 1000.0, pose.getZ() * 1000.0, pose.getRx(), pose.getRy(), pose.getRz());
    }

    /**
     * Live video was stopped before the locate, so the annotated frame of the locate stays on
     * screen. The located state is set before loading ends, since subclasses enable their buttons
     * from it.
     */
    private void onLocateSucceeded() {
        displayImage(getLastAnnotatedImage());
        setModelLocated(true);
        displayViewAsLoading(false);
    }
}
