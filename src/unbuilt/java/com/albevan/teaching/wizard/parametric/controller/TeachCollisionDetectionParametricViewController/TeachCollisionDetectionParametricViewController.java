/*
 * Runs the wizard page where the user reviews and saves a collision mask around a located
 * parametric model. The pose from setModelImagePosition supplies image coordinates for fetching
 * and saving the mask, and world coordinates for recomputing it. Activation records the service's
 * initial collision state, shows loading and waits for the camera. onCameraServiceReady then
 * requests the mask, and onCollisionMaskReceived draws it as a green bitmap selection. Requests
 * from the side panel arrive through propertyChange and trigger saving, recomputing the mask or
 * switching collision on or off. Saving reaches the delegate either directly or, once an edited
 * mask has been uploaded, through onCollisionMaskSet.
 */
package com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.CollisionDetectionService;
import com.albevan.teaching.service.observer.CollisionDetectionServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.TeachCollisionDetectionParametricView;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.PopupOption;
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

public class TeachCollisionDetectionParametricViewController
        extends WizardSelectableImageViewController<TeachCollisionDetectionParametricView, CollisionDetectionService, CamLocateModelData>
        implements CollisionDetectionServiceObserver, PropertyChangeListener
{
    private final TeachCollisionDetectionActionDelegate _actionDelegate;
    /**
     * This field initializer runs after the superclass constructor, so getView() already returns
     * the view built in this constructor.
     */
    private final TeachCollisionDetectionParametricSideViewController _sideViewController = new TeachCollisionDetectionParametricSideViewController(
            getView().getSideView());

    /**
     * These six values stay zero until setModelImagePosition is called, and the mask requests
     * below read them, so the pose must be set before activation.
     */
    private double _modelUndistortedImagePositionX;
    private double _modelUndistortedImagePositionY;
    private double _modelWorldOrientation;
    private double _modelWorldPositionX;
    private double _modelWorldPositionY;
    private double _modelWorldPositionZ;
    /**
     * Captured at each activation so that onPrevious can restore the server's collision setting.
     */
    private boolean _isCollisionInitiallyEnabled;
    /**
     * The flag is cleared on activation and set only by updateMask, so saving uploads the overlay
     * only after a recomputed mask.
     */
    private boolean _hasMaskBeenModified;

    @Inject
    public TeachCollisionDetectionParametricViewController(
            CollisionDetectionService collisionDetectionService,
            TeachCollisionDetectionActionDelegate actionDelegate,
            SelectableImageViewController selectableImageViewController)
    {
        super(new TeachCollisionDetectionParametricView(selectableImageViewController.getView()),
              collisionDetectionService, selectableImageViewController);

        _actionDelegate = actionDelegate;
        _hasMaskBeenModified = false;

        // The image tool is registered once in the constructor and looked up again in onActivated
        // to set its view mode.
        MachineVisionControlViewController machineVisionControlViewController = (MachineVisionControlViewController) _imageViewController.registerImageTool(
                MachineVisionControlViewController.class);

        machineVisionControlViewController.useUndistortedImageType(true);

        setupController();
    }

    public void resetInitialSelection() {
        clearSelection();
    }

    private void setupController() {
        // The mask selection stays hidden until a mask is received and is always drawn in green.
        getSelectionContainer().setVisible(false);
        getSelectionContainer().setSelectionColor(Color.GREEN, Color.GREEN, Color.GREEN);
        // This controller listens to both the image view and the side panel, but propertyChange
        // only acts on the side panel's property names.
        getView().getSelectableImageView().addPropertyChangeListener(this);
        _sideViewController.addPropertyChangeListener(this);
        setViewVisible(false);
    }

    public boolean shouldDisplayPreviousButton() {
        return true;
    }

    @Override
    public void onActivated() {
        setViewVisible(false);
        getSelectionContainer().setVisible(false);

        // Loading is shown and the toggle state captured before the base activation, because
        // onCameraServiceReady will then request the mask.
        getCameraService().waitForCameraSettingsBeforeActivation();
        _hasMaskBeenModified = false;
        displayViewAsLoading(true);

        initializeValidation();
        _sideViewController.onActivated();

        clearSelection();
        super.onActivated();
        _imageViewController.initialize();

        ((MachineVisionControlViewController) _imageViewController.getTool(MachineVisionControlViewController.class))
                .getView().setMode(MachineViewMode.COLOR);
    }

    @Override
    public void onPrevious(
            WizardActionDelegate actionDelegate)
    {
        // The user leaves only after accepting the information-loss warning, and the server's
        // collision flag is then put back to its state at activation.
        PopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.PREVIOUS_INFORMATION_LOSS,
                                                           PopupOption.ACCEPT,
                                                           PopupOption.CANCEL);
        if (answer.equals(PopupOption.ACCEPT)) {
            getService().setCollisionEnabled(_isCollisionInitiallyEnabled);
            actionDelegate.onPrevious();
        }
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.CollisionDetection.Title");
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();

        _sideViewController.onDeactivated();
        resetZoomRegion();
        displayViewAsLoading(false);
        setViewVisible(false);
    }

    @Override
    public void onCameraServiceReady() {
        // The mask is fetched by undistorted image position and orientation; the answer comes back
        // through onCollisionMaskReceived.
        getService().getCollisionMask(_modelUndistortedImagePositionX, _modelUndistortedImagePositionY,
                _modelWorldOrientation);
    }

    private void updateMask() {
        displayViewAsLoading(true);

        // The recomputed mask uses the world pose and the clearance from the side panel, unlike
        // the image-position fetch above.
        getService().createCollisionMask(_modelWorldPositionX, _modelWorldPositionY,
                _modelWorldPositionZ, _modelWorldOrientation, _sideViewController.getClearance());

        _hasMaskBeenModified = true;
    }

    public void setModelImagePosition(
            LocateModel locateModel)
    {
        _modelUndistortedImagePositionX = locateModel.getUndistortedImagePositionX();
        _modelUndistortedImagePositionY = locateModel.getUndistortedImagePositionY();
        _modelWorldOrientation = locateModel.getWorldOrientation();
        _modelWorldPositionX = locateModel.getWorldPositionX();
        _modelWorldPositionY = locateModel.getWorldPositionY();
        _modelWorldPositionZ = locateModel.getWorldPositionZ();
    }

    protected void onSaveFinishButtonPressed() {
        BufferedImage collisionMask = getView().getSelectableImageView().getSelectionContainer().getOverlay();

        // There are three outcomes: toggle on with an edited mask uploads the overlay and the
        // delegate is called in onCollisionMaskSet; toggle off disables collision and calls the
        // delegate; toggle on with an unedited mask calls the delegate directly.
        if (_sideViewController.isToggleOn() && _hasMaskBeenModified)
            getService().setCollisionMask(collisionMask, _modelUndistortedImagePositionX,
                    _modelUndistortedImagePositionY, _modelWorldOrientation,
                    _sideViewController.getClearance());
        else if (!_sideViewController.isToggleOn()) {
            getService().setCollisionEnabled(false);
            callDelegate();
        } else {
            callDelegate();
        }
    }

    public void callDelegate() {
        _actionDelegate.onCollisionDetectionConfigured(getModelData());
    }

    @Override
    public void onCollisionMaskSet() {
        callDelegate();
    }

    @Override
    public void onCollisionMaskReceived(
            BufferedImage collisionMask,
            int clearance)
    {
        // The clearance stored on the server is shown in the spin box.
        _sideViewController.setClearance(clearance);

        // The old selection is cleared first so that only one mask bitmap is shown, placed at the
        // image origin.
        clearSelection();
        SelectionBitmap selectionBitmap = new SelectionBitmap();
        selectionBitmap.setBitmap(collisionMask, 0, 0);

        getSelectionContainer().setVisible(true);
        getView().getSelectableImageView().addSelection(selectionBitmap);

        // Loading is cleared and the view made visible before updateView sets selection state from
        // the service's collision flag.
        displayViewAsLoading(false);
        setViewVisible(true);
        updateView();
    }

    @Override
    public void propertyChange(
            PropertyChangeEvent event)
    {
        String eventName = event.getPropertyName();

        if (eventName.equals(TeachCollisionDetectionParametricSideViewController.ON_SAVE_COLLISION_PARAMETRIC_PROPERTY)) {
            onSaveFinishButtonPressed();
        } else if (eventName.equals(TeachCollisionDetectionParametricSideViewController.NEW_MASK_SCALE_PROPERTY)) {
            updateMask();
        } else if (eventName.equals(TeachCollisionDetectionParametricSideViewController.ENABLE_VALIDATOR_PROPERTY)) {
            setClearanceEnabled(true);
        } else if (eventName.equals(TeachCollisionDetectionParametricSideViewController.DISABLE_VALIDATOR_PROPERTY)) {
            setClearanceEnabled(false);
        }
    }

    protected void onSelectionDone() {

    }

    protected void onSelectionStart() {
    }

    @Override
    protected void clearSelection() {
        getView().getSelectableImageView().getSelectionContainer().clear();
    }

    @Override
    protected void addSelection(
            Selection selection)
    {
        getView().getSelectableImageView().addSelection(selection);
    }

    @Override
    protected void setSelectionEnabled(
            boolean isEnabled)
    {
        getView().getSelectableImageView().setSelectionEnabled(isEnabled);
    }

    @Override
    protected void setSelectionVisible(
            boolean isVisible)
    {
        getView().getSelectableImageView().getSelectionContainer().setVisible(isVisible);
    }

    @Override
    protected SelectionContainer getSelectionContainer() {
        return getView().getSelectableImageView().getSelectionContainer();
    }

    protected void updateView() {
        // The service's flag, not the toggle, decides whether the spin box and mask selection are
        // enabled and shown.
        boolean isCollisionOn = getService().getCollisionEnabled();
        _sideViewController.updateView(isCollisionOn);
        setSelectionEnabled(isCollisionOn);
        setSelectionVisible(isCollisionOn);
    }

    @Override
    public void displayViewAsLoading(
            boolean isLoading)
    {
        // The side panel is locked along with the selection, then the base class applies its own
        // loading display.
        _sideViewController.displayViewAsLoading(isLoading);
        setSelectionEnabled(!isLoading);
        super.displayViewAsLoading(isLoading);
    }

    private void setClearanceEnabled(
            boolean enabled)
    {
        // If the service call fails, nothing changes. For example, a successful enable recomputes
        // the mask at the current clearance, shows the selection and refreshes the view, while a
        // successful disable only hides the selection and refreshes.
        boolean isSuccessful = getService().setCollisionEnabled(enabled);

        if (enabled && isSuccessful) {
            updateMask();
        }

        if (isSuccessful) {
            getSelectionContainer().setVisible(enabled);
            updateView();
        }
    }

    private void initializeValidation() {
        boolean isCollisionEnabled = getService().getCollisionEnabled();
        _isCollisionInitiallyEnabled = isCollisionEnabled;
        // The toggle reflects the server state at activation rather than any leftover state from
        // an earlier visit.
        _sideViewController.setToggleState(isCollisionEnabled);
    }
}
