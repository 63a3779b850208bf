/*
 * Runs the wizard step where the number of objects to detect is set over a live camera image. A
 * side panel controller supplies the spin box and save button and reports both as property events:
 * each spin box change is sent straight to the service, and a save hands the model data to the
 * action delegate. The count read from the service on activation is kept so that going back can
 * restore it. The view stays hidden and shown as loading from activation until the first image
 * arrives, and live mode runs from camera readiness until deactivation.
 */
package com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.ConfigureMultiDetectionService;
import com.albevan.teaching.service.observer.ConfigureMultiDetectionServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureMultiDetectionActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachConfigureMulti.TeachConfigureMultiDetectionView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.PopupOption;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TeachConfigureMultiDetectionViewController
        extends
        WizardImageViewController<TeachConfigureMultiDetectionView, ConfigureMultiDetectionService, CamLocateModelData>
        implements ConfigureMultiDetectionServiceObserver, PropertyChangeListener {

    private final TeachConfigureMultiDetectionSideViewController _sideViewController;
    private final TeachConfigureMultiDetectionActionDelegate _actionDelegate;
    /**
     * Count read from the service at the last activation, or at construction before the first;
     * onPrevious writes it back.
     */
    private int _initialMaxDetectionCountValue;

    @Inject
    public TeachConfigureMultiDetectionViewController(ConfigureMultiDetectionService configureMultiDetectionService,
            TeachConfigureMultiDetectionActionDelegate actionDelegate,
            ImageViewController imageViewController) {
        super(new TeachConfigureMultiDetectionView((BaseImageView) imageViewController.getView()),
                configureMultiDetectionService, imageViewController);

        _actionDelegate = actionDelegate;

        // The side controller is created here rather than injected and works on the side panel of
        // this step's view.
        _sideViewController = new TeachConfigureMultiDetectionSideViewController(getView().getSideView());
        _sideViewController.addPropertyChangeListener(this);

        setInitialMultiDetectionCount();
        // The view stays hidden until onFirstImageReceived shows it.
        setViewVisible(false);
    }

    @Override
    public void onActivated() {
        _sideViewController.onActivated();
        // The view is hidden and shown as loading until the first live image arrives, and the
        // count is reread before the parent's activation runs.
        setViewVisible(false);
        displayViewAsLoading(true);
        setInitialMultiDetectionCount();
        super.onActivated();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _sideViewController.onDeactivated();
        displayViewAsLoading(false);

        // Live mode started in onCameraServiceReady is stopped when the step is left.
        stopLiveMode();
        setViewVisible(false);
    }

    @Override
    public void onFirstImageReceived() {
        // Ends the loading state set during activation and reveals the view.
        displayViewAsLoading(false);

        setViewVisible(true);
    }

    @Override
    public void onCameraServiceReady() {
        super.onCameraServiceReady();
        // Live images are requested only once the camera service reports it is ready.
        startLiveMode();
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.Common.MultiDetection.Title");
    }

    /**
     * Pass the configured model data to the action delegate.
     */
    protected void onMultiDetectionConfigured() {
        _actionDelegate.onMultiDetectionConfigured((CamLocateModelData) getModelData());
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only events from this step's side panel are handled; any other source is ignored.
        if (event.getSource().equals(_sideViewController)) {
            handleSideViewPropertyChange(event);
        }
    }

    /**
     * Ask for confirmation before going back, and restore the initial multi-detection count.
     */
    public void onPrevious(WizardActionDelegate actionDelegate) {
        PopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.PREVIOUS_INFORMATION_LOSS,
                PopupOption.ACCEPT, PopupOption.CANCEL);

        // Cancelling the warning leaves both the count and the wizard position unchanged. For
        // example, if the count was 3 on activation and the spin box set it to 5, accepting sets
        // the service back to 3 before moving to the previous step.
        if (answer.equals(PopupOption.ACCEPT)) {
            getService().setMultiDetectionCount(_initialMaxDetectionCountValue);
            actionDelegate.onPrevious();
        }
    }

    @Override
    public void onCommunicationError(BaseError error) {
        super.onCommunicationError(error);
        // Clears the loading state and re-enables the view so the user can retry after the error.
        displayViewAsLoading(false);
        setViewEnabled(true);
    }

    @Override
    public void displayViewAsLoading(boolean loading) {
        // The side panel disables its save button and shows its spin box as loading before the
        // parent updates the rest of the view.
        _sideViewController.displayViewAsLoading(loading);
        super.displayViewAsLoading(loading);
    }

    /**
     * Handle the properties from the side panel.
     */
    private void handleSideViewPropertyChange(PropertyChangeEvent event) {
        String eventPropertyName = event.getPropertyName();

        if (eventPropertyName.equals(TeachConfigureMultiDetectionSideViewController.ON_SAVE_MULTI_MODEL_PROPERTY)) {
            // Subclasses override onMultiDetectionConfigured to change which delegate callback a
            // save triggers.
            onMultiDetectionConfigured();

        } else if (eventPropertyName
                .equals(TeachConfigureMultiDetectionSideViewController.NEW_MULTI_DETECTION_QUANTITY_PROPERTY)) {
            handleNewMaxDetectionCount();
        }
    }

    /**
     * Read the multi-detection count from the service, keep it as the initial value and show it in the side view.
     */
    private void setInitialMultiDetectionCount() {
        // Keeping this value as the initial count lets onPrevious undo spin box changes that were
        // already sent to the service.
        int multiDetectionCount = getService().getMultiDetectionCount();

        _initialMaxDetectionCountValue = multiDetectionCount;
        _sideViewController.setMultiDetectionCounterValue(multiDetectionCount);
    }

    /**
     * The quantity to detect is changed so we send it to the service.
     */
    private void handleNewMaxDetectionCount() {
        // Loading is shown around the service call, and ending it re-enables the save button
        // through the side panel.
        displayViewAsLoading(true);

        int detectionCount = _sideViewController.getCounterValue();
        // Each spin box change is applied to the service at once, not only when the user saves.
        getService().setMultiDetectionCount(detectionCount);

        displayViewAsLoading(false);
    }
}
