/*
 * Drives the wizard step that configures color validation for a taught model. It shows an
 * undistorted camera image with a green bitmap selection as the color mask, and reacts to the side
 * panel's notifications by calling ConfigureColorService. On activation it records the service's
 * validator state and shows loading. When the camera service is ready, it either fetches the
 * existing mask or creates one from the stored world pose and scale; onColorMaskReceived then
 * fills the overlay and refreshes the view. onCameraSettingsSet uploads, recalculates or disables
 * the mask before reporting the model data to the action delegate. The pose values used in every
 * service call come only from setModelImagePosition.
 */
package com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.ConfigureColorService;
import com.albevan.teaching.service.observer.ConfigureColorServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachConfigureColor.TeachConfigureColorParametricView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;
import com.albevan.vision.gui.image.selection.Selection;
import com.albevan.vision.gui.image.selection.SelectionBitmap;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.image.tool.machineVision.MachineViewMode;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.controller.WizardSelectableImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TeachConfigureColorParametricViewController extends WizardSelectableImageViewController<TeachConfigureColorParametricView, ConfigureColorService, CamLocateModelData> implements ConfigureColorServiceObserver, PropertyChangeListener {

    private final TeachConfigureColorActionDelegate _actionDelegate;
    /**
     * Built in a field initializer, which runs after the superclass constructor has supplied the
     * view that getView returns.
     */
    private final TeachConfigureColorParametricSideViewController _sideViewController = new TeachConfigureColorParametricSideViewController(getView().getSideView());
    private double _modelUndistortedImagePositionX;
    private double _modelUndistortedImagePositionY;
    private double _modelWorldOrientation;
    private double _modelWorldPositionX;
    private double _modelWorldPositionY;
    private double _modelWorldPositionZ;
    /**
     * Validator state captured at activation, restored when the user confirms going back.
     */
    private boolean _initialIsValidationEnabled;
    /**
     * True once a mask has been created during this activation; it chooses between uploading the
     * overlay and recalculating in onCameraSettingsSet.
     */
    private boolean _hasMaskBeenModified;

    @Inject
    public TeachConfigureColorParametricViewController(ConfigureColorService configureColorService,
                                                       TeachConfigureColorActionDelegate actionDelegate,
                                                       SelectableImageViewController selectableImageViewController) {

        super(new TeachConfigureColorParametricView(selectableImageViewController.getView()), configureColorService, selectableImageViewController);
        _actionDelegate = actionDelegate;


        MachineVisionControlViewController machineVisionController = _imageViewController.registerImageTool(MachineVisionControlViewController.class);
        // Undistorted images match the undistorted image position passed to the mask fetch and
        // recalculation calls.
        machineVisionController.useUndistortedImageType(true);

        // The overlay stays hidden until a mask arrives in onColorMaskReceived.
        getSelectionContainer().setVisible(false);
        getSelectionContainer().setSelectionColor(Color.GREEN, Color.GREEN, Color.GREEN);
        getView().getSelectableImageView().addPropertyChangeListener(this);

        // Side-panel notifications are dispatched in propertyChange.
        _sideViewController.addPropertyChangeListener(this);

        _hasMaskBeenModified = false;

        setViewVisible(false);
    }

    public boolean shouldDisplayPreviousButton() {
        return true;
    }

    @Override
    public void onActivated() {
        setViewVisible(false);

        getCameraService().waitForCameraSettingsBeforeActivation();

        // While loading, accept and selection are disabled whatever the toggle reads, so reading
        // the toggle before initializeValidation updates it has no visible effect.
        displayViewAsLoading(true);

        initializeValidation();
        getSelectionContainer().setVisible(false);

        _sideViewController.onActivated();

        // Each activation starts unmodified, so a save uploads the overlay only if a mask was
        // created since.
        _hasMaskBeenModified = false;
        clearSelection();
        super.onActivated();

        _imageViewController.initialize();

        // Force the machine vision tool into color mode.
        _imageViewController.getTool(MachineVisionControlViewController.class).getView().setMode(MachineViewMode.COLOR);
    }

    @Override
    public void onPrevious(WizardActionDelegate actionDelegate) {
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.PREVIOUS_INFORMATION_LOSS, VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
        if (answer.equals(VisionPopupOption.ACCEPT)) {
            // Restores the validator state captured at activation, undoing toggles made in this
            // step; on cancel the user stays here.
            getService().setModelValidatorEnabled(_initialIsValidationEnabled);
            actionDelegate.onPrevious();
        }
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.Color.Title");
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _sideViewController.onDeactivated();
        resetZoomRegion();
        displayViewAsLoading(false);
        setViewVisible(false);
    }

    public void onCameraSettingsSet() {

        BufferedImage _colorMask = getView().getSelectableImageView().getSelectionContainer().getOverlay();
        // There are three outcomes. With validation on and the mask modified, the overlay is
        // uploaded and completion goes through onColorMaskSet, which enables the validator and
        // calls the delegate. With validation on and the mask unmodified, the mask is recalculated
        // at the current scale. With validation off, the validator is disabled. The last two call
        // the delegate directly.
        if (_sideViewController.getOnOffValue() && _hasMaskBeenModified) {
            getService().setColorMask(_colorMask, _modelUndistortedImagePositionX, _modelUndistortedImagePositionY, _modelWorldOrientation, _sideViewController.getScale());
        } else if (_sideViewController.getOnOffValue()) {
            getService().recalculateMaskColor(_modelUndistortedImagePositionX, _modelUndistortedImagePositionY, _modelWorldOrientation, _sideViewController.getScale());
            callDelegate();
        } else {
            getService().setModelValidatorEnabled(false);
            callDelegate();
        }

    }

    @Override
    public void onCameraServiceReady() {
        // An existing validator means its mask is fetched at the image pose. Otherwise a new mask
        // is created from the world pose and is flagged as modified so a save uploads it.
        if (getService().hasModelValidator()) {
            getService().getColorMask(_modelUndistortedImagePositionX, _modelUndistortedImagePositionY, _modelWorldOrientation);
        } else {
            getService().createColorMask(_modelWorldPositionX, _modelWorldPositionY, _modelWorldPositionZ, _modelWorldOrientation, _sideViewController.getScale());
            _hasMaskBeenModified = true;
        }

    }

    private void updateMask() {
        // The loading state is cleared again in onColorMaskReceived.
        displayViewAsLoading(true);
        getService().createColorMask(_modelWorldPositionX, _modelWorldPositionY, _modelWorldPositionZ, _modelWorldOrientation, _sideViewController.getScale());
        _hasMaskBeenModified = true;
    }

    public void setModelImagePosition(double modelImagePositionX, double modelImagePositionY, double modelWorldOrientation, double modelWorldPositionX, double modelWorldPositionY, double modelWorldPositionZ) {
        _modelUndistortedImagePositionX = modelImagePositionX;
        _modelUndistortedImagePositionY = modelImagePositionY;
        _modelWorldOrientation = modelWorldOrientation;
        _modelWorldPositionX = modelWorldPositionX;
        _modelWorldPositionY = modelWorldPositionY;
        _modelWorldPositionZ = modelWorldPositionZ;
    }

    protected void onSaveFinishButtonPressed() {

        boolean _enableAutoWhiteBalance = true;

        // Turning on color validation switches off auto white balance.
        if (_sideViewController.getOnOffValue()) {
            _enableAutoWhiteBalance = false;
        }
        getCameraService().getCameraSettings().setAutoWhiteBalance(_enableAutoWhiteBalance);  // Manual white balance while color validation is on
        getCameraService().applyCameraSettings();
    }

    public void callDelegate() {
        _actionDelegate.onColorConfigured(getModelData());
    }

    @Override
    public void onColorMaskSet() {
        getService().setModelValidatorEnabled(true);
        callDelegate();
    }

    @Override
    public void onColorMaskReceived(BufferedImage colorMask, double maskScale) {
        // The spin box is synced to the received scale with rounding to whole percent, so 0.8
        // shows as 80.
        _sideViewController.setScale(maskScale);
        SelectionBitmap selectionBitmap = new SelectionBitmap();
        // Placed at the origin, so the mask bitmap lines up with the image's top-left corner.
        selectionBitmap.setBitmap(colorMask, 0, 0);
        // Clearing first keeps just one mask bitmap in the container.
        clearSelection();
        getSelectionContainer().setVisible(true);
        getView().getSelectableImageView().addSelection(selectionBitmap);

        displayViewAsLoading(false);
        setViewVisible(true);
        updateView();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals(TeachConfigureColorParametricSideViewController.ON_SAVE_COLOR_PROPERTY)) {
            onSaveFinishButtonPressed();
        } else if (e.getPropertyName().equals(TeachConfigureColorParametricSideViewController.NEW_MASK_SCALE_PROPERTY)) {
            updateMask();
        } else if (e.getPropertyName().equals(TeachConfigureColorParametricSideViewController.ENABLE_VALIDATOR_PROPERTY)) {
            enableValidator(true);
        } else if (e.getPropertyName().equals(TeachConfigureColorParametricSideViewController.DISABLE_VALIDATOR_PROPERTY)) {
            enableValidator(false);
        }

    }

    protected void onSelectionStart() {

    }

    protected void onSelectionDone() {

    }

    @Override
    protected void clearSelection() {
        getView().getSelectableImageView().getSelectionContainer().clear();
    }

    @Override
    protected void addSelection(Selection selection) {
        getView().getSelectableImageView().addSelection(selection);
    }

    @Override
    protected void setSelectionEnabled(boolean isEnabled) {
        getView().getSelectableImageView().setSelectionEnabled(isEnabled);
    }

    @Override
    protected void setSelectionVisible(boolean isVisible) {
        getView().getSelectableImageView().getSelectionContainer().setVisible(isVisible);
    }

    @Override
    protected SelectionContainer getSelectionContainer() {
        return getView().getSelectableImageView().getSelectionContainer();
    }

    private void enableValidator(boolean enabled) {
        // Enabling first rebuilds the mask at the current scale; disabling only switches the
        // validator off.
        if (enabled) {
            updateMask();
        }
        getService().setModelValidatorEnabled(enabled);
        updateView();
    }

    private void initializeValidation() {
        _initialIsValidationEnabled = getService().getModelValidatorEnabled();
        _sideViewController.setOnOffValue(_initialIsValidationEnabled);
    }

    private void initializeSelection() {
        resetInitialSelection();
        addNewEmptySelection();
    }

    public void resetInitialSelection() {
        clearSelection();
    }

    public void addNewEmptySelection() {
    }

    protected void updateView() {
        // Visibility and editing of the mask follow the service's validator flag, not the toggle.
        boolean isColorOn = getService().getModelValidatorEnabled();
        _sideViewController.updateView(isColorOn, getSelectionContainer().areSelectionsValid());
        setSelectionEnabled(isColorOn);
        setSelectionVisible(isColorOn);
        getSelectionContainer().setVisible(isColorOn);
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        // Unlike updateView, the toggle value decides color state here, because the service may
        // not have been updated yet.
        boolean isColorOn = _sideViewController.getOnOffValue();
        _sideViewController.displayViewAsLoading(isLoading, isColorOn, getSelectionContainer().areSelectionsValid());
        setSelectionEnabled(!isLoading && isColorOn);
        super.displayViewAsLoading(isLoading);
    }

}
