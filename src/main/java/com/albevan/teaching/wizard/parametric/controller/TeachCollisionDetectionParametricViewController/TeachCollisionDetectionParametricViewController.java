package com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.CollisionDetectionService;
import com.albevan.teaching.service.observer.CollisionDetectionServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.TeachCollisionDetectionParametricView;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;
import com.albevan.vision.gui.image.selection.Selection;
import com.albevan.vision.gui.image.selection.SelectionBitmap;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.image.tool.machineVision.MachineViewMode;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlView;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.controller.WizardSelectableImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * View controller for teaching common collision detection parametric page.
 * This class sets up the controller and the side and main view. Also, it responds to
 * changes in the click state and updates the view while communicating new changes to the
 * (cam)locate server.
 */
public class TeachCollisionDetectionParametricViewController
        extends WizardSelectableImageViewController<TeachCollisionDetectionParametricView,
        CollisionDetectionService, CamLocateModelData>
        implements CollisionDetectionServiceObserver, PropertyChangeListener
{
    private final TeachCollisionDetectionActionDelegate _actionDelegate;
    /**
     * Field initializers run after the super constructor, so getView() already returns the view
     * here. They also run before the constructor body, so setupController can use this field.
     */
    private final TeachCollisionDetectionParametricSideViewController _sideViewController = new
            TeachCollisionDetectionParametricSideViewController(getView().getSideView());
    // Variables
    private double _modelUndistortedImagePositionX;
    private double _modelUndistortedImagePositionY;
    /**
     * Orientation is sent with every mask request. The world position is used only to create a new
     * mask, and the image position only to get or set one. All of them are 0.0 until
     * setModelImagePosition is called.
     */
    private double _modelWorldOrientation;
    private double _modelWorldPositionX;
    private double _modelWorldPositionY;
    private double _modelWorldPositionZ;
    /**
     * Collision state at page entry. onPrevious writes it back to the service.
     */
    private boolean _isCollisionInitiallyEnabled;
    /**
     * True once a new mask has been requested during this visit. Save sends the overlay bitmap
     * only in that case.
     */
    private boolean _hasMaskBeenModified;


// Public methods

    /**
     * Constructor
     * @param collisionDetectionService service that communicates with locate server
     * @param actionDelegate action delegate for this view controller
     * @param selectableImageViewController view controller
     */
    @Inject
    public TeachCollisionDetectionParametricViewController(CollisionDetectionService
                                                                   collisionDetectionService,
                                                           TeachCollisionDetectionActionDelegate
                                                                   actionDelegate,
                                                           SelectableImageViewController
                                                                   selectableImageViewController)
    {
        super(new TeachCollisionDetectionParametricView(selectableImageViewController.getView()),
                collisionDetectionService, selectableImageViewController);
        // Save delegate
        _actionDelegate = actionDelegate;
        _hasMaskBeenModified = false;

        // Register image viewControl
        MachineVisionControlViewController machineVisionControlViewController =
                _imageViewController.registerImageTool(MachineVisionControlViewController.class);
        // Uses undistorted images, matching the undistorted image positions sent with the mask
        // requests.
        machineVisionControlViewController.useUndistortedImageType(true);

        setupController();
    }

    /**
     * Remove any selection from the image
     */
    public void resetInitialSelection()
    {
        clearSelection();
    }

    public boolean shouldDisplayPreviousButton()
    {
        return true;
    }

    @Override
    public void onActivated()
    {
        // Hide view and selection
        setViewVisible(false);
        getSelectionContainer().setVisible(false);
        getCameraService().waitForCameraSettingsBeforeActivation();
        // Reset on every visit, so a mask generated on an earlier visit is not sent again on save.
        _hasMaskBeenModified = false;

        displayViewAsLoading(true);
        // Initialize
        initializeValidation();
        _sideViewController.onActivated();
        clearSelection();

        // Call super activate function
        super.onActivated();
        _imageViewController.initialize();

        // Force view mode to color when activating this class
        MachineVisionControlViewController machineVisionControlViewController = _imageViewController.
                getTool(MachineVisionControlViewController.class);
        MachineVisionControlView machineVisionControlView = machineVisionControlViewController.getView();
        // Colour mode is forced on every activation, whatever mode the tool was left in.
        machineVisionControlView.setMode(MachineViewMode.COLOR);
    }

    @Override
    public void onPrevious(WizardActionDelegate actionDelegate) {
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.PREVIOUS_INFORMATION_LOSS,
                VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
        if (answer.equals(VisionPopupOption.ACCEPT))
        {
            // Restore initial collision state and call previous
            getService().setCollisionEnabled(_isCollisionInitiallyEnabled);
            actionDelegate.onPrevious();
        }

    }

    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.CollisionDetection.Title");
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        _sideViewController.onDeactivated();
        resetZoomRegion();

        displayViewAsLoading(false);
        setViewVisible(false);
    }

    @Override
    public void onCameraServiceReady()
    {
        // Request the current collision mask
        getService().getCollisionMask(_modelUndistortedImagePositionX, _modelUndistortedImagePositionY, _modelWorldOrientation);
    }

    /**
     * Request a new collision mask using the current clearance value
     */
    private void updateMask()
    {
        displayViewAsLoading(true);
        getService().createCollisionMask(_modelWorldPositionX,
                _modelWorldPositionY, _modelWorldPositionZ, _modelWorldOrientation, _sideViewController.getClearance());
        // Set as soon as the request is sent, whether or not the service succeeds.
        _hasMaskBeenModified = true;
    }

    /**
     * Store the image and world position and orientation of the located model
     * @param locateModel located model
     */
    public void setModelImagePosition(LocateModel locateModel)
    {
        _modelUndistortedImagePositionX = locateModel.getUndistortedImagePositionX();
        _modelUndistortedImagePositionY = locateModel.getUndistortedImagePositionY();
        _modelWorldOrientation = locateModel.getWorldOrientation();
        _modelWorldPositionX = locateModel.getWorldPositionX();
        _modelWorldPositionY = locateModel.getWorldPositionY();
        _modelWorldPositionZ = locateModel.getWorldPositionZ();
    }

    /**
     * Get current selection and send the bitmap to the server.
     * Enables or disables the collision detection according to the toggle value.
     */
    protected void onSaveFinishButtonPressed()
    {
        // Get bitmap and set to the server
        BufferedImage canvas = getView().getSelectableImageView().getSelectionContainer().getOverlay();
        // Toggle on with a new mask: send the overlay, and onCollisionMaskSet calls the delegate
        // later. Toggle off: disable collision and continue. Toggle on with no new mask: continue
        // and keep the mask already on the server.
        if (_sideViewController.isToggleOn() && _hasMaskBeenModified)
        {
            getService().setCollisionMask(canvas,  _modelUndistortedImagePositionX, _modelUndistortedImagePositionY,
                    _modelWorldOrientation, _sideViewController.getClearance());
        } else if(!_sideViewController.isToggleOn()){
            getService().setCollisionEnabled(false);
            callDelegate();
        } else {
            callDelegate();        }
    }

    public void callDelegate()
    {
        _actionDelegate.onCollisionDetectionConfigured(getModelData());
    }

    /**
     * Call delegate when the collision mask has been set
     */
    @Override
    public void onCollisionMaskSet()
    {
        callDelegate();
    }

    /**
     * Display previously set collision mask, or generated one.
     * @param canvas collision mask bitmap
     * @param clearance clearance of the collision mask
     */
    @Override
    public void onCollisionMaskReceived(BufferedImage canvas, int clearance)
    {
        _sideViewController.setClearance(clearance);
        SelectionBitmap selectionBitmap = new SelectionBitmap();

        // The bitmap is placed at image origin (0, 0), so the canvas lines up with the image from
        // its top-left corner.
        selectionBitmap.setBitmap(canvas, 0, 0);

        clearSelection();
        getSelectionContainer().setVisible(true);
        getView().getSelectableImageView().addSelection(selectionBitmap);

        // Update view
        displayViewAsLoading(false);
        setViewVisible(true);
        // Must come after displayViewAsLoading(false). That call enables selection without
        // checking, and updateView disables it again when collision is off.
        updateView();
    }

    /**
     * Called when the side view controller properties change
     * @param event event that signals that a property has been changed
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        String eventName = event.getPropertyName();
        // This controller also listens to the selectable image view. Events whose names match none
        // of these are ignored.
        if (eventName.equals(TeachCollisionDetectionParametricSideViewController.ON_SAVE_COLLISION_PARAMETRIC_PROPERTY))
        {
            onSaveFinishButtonPressed();
        } else if(eventName.equals(TeachCollisionDetectionParametricSideViewController.NEW_MASK_SCALE_PROPERTY))
        {
            updateMask();
        } else if(eventName.equals(TeachCollisionDetectionParametricSideViewController.ENABLE_VALIDATOR_PROPERTY))
        {
            setClearanceEnabled(true);
        } else if(eventName.equals(TeachCollisionDetectionParametricSideViewController.DISABLE_VALIDATOR_PROPERTY))
        {
            setClearanceEnabled(false);
        }
    }

// Overridden methods

    protected void onSelectionDone(){}

    protected void onSelectionStart(){}


    @Override
    protected void clearSelection()
    {
        getView().getSelectableImageView().getSelectionContainer().clear();
    }

    @Override
    protected void addSelection(Selection selection)
    {
        getView().getSelectableImageView().addSelection(selection);
    }

    @Override
    protected void setSelectionEnabled(boolean enabled)
    {
        getView().getSelectableImageView().setSelectionEnabled(enabled);
    }

    @Override
    protected void setSelectionVisible(boolean visible)
    {
        getView().getSelectableImageView().getSelectionContainer().setVisible(visible);
    }

    @Override
    protected SelectionContainer getSelectionContainer()
    {
        return getView().getSelectableImageView().getSelectionContainer();
    }

    /**
     * Updates the view with the configured states for each objects
     */
    protected void updateView()
    {
        boolean isCollisionOn = getService().getCollisionEnabled();
        _sideViewController.updateView(isCollisionOn);
        // The mask can be edited and seen only while collision is on.
        setSelectionEnabled(isCollisionOn);
        setSelectionVisible(isCollisionOn);
    }

    /**
     * Sets the view into a busy state or not.
     * @param showLoading boolean determining if the loading should be shown or not
     */
    @Override
    public void displayViewAsLoading(boolean showLoading)
    {
        _sideViewController.displayViewAsLoading(showLoading);
        // The mask cannot be edited while loading.
        setSelectionEnabled(!showLoading);
        super.displayViewAsLoading(showLoading);
    }

// Private methods

    /**
     * Action that disables or enables collision detection.
     * If the action is performed by disabled, disable collision detection
     * Otherwise, update collision mask
     * @param enabled boolean determining if the collision mask is enabled or not
     */
    private void setClearanceEnabled(boolean enabled)
    {
        // If the service call fails, the view and mask stay as they are. Enabling regenerates the
        // mask with the current clearance.
        boolean isSuccessful = getService().setCollisionEnabled(enabled);
        if (enabled && isSuccessful)
        {
            updateMask();
        }
        if (isSuccessful)
        {
            getSelectionContainer().setVisible(enabled);
            updateView();
        }
    }

    /**
     * Configure the selection container and listeners, and hide the view
     */
    private void setupController()
    {
        getSelectionContainer().setVisible(false);
        // The same colour is used for all three selection colour settings.
        getSelectionContainer().setSelectionColor(Color.GREEN, Color.GREEN, Color.GREEN);
        getView().getSelectableImageView().addPropertyChangeListener(this);
        _sideViewController.addPropertyChangeListener(this);

        setViewVisible(false);
    }

    private void initializeValidation()
    {
        boolean isCollisionEnabled = getService().getCollisionEnabled();
        _isCollisionInitiallyEnabled = isCollisionEnabled;
        _sideViewController.setToggleState(isCollisionEnabled);
    }

}
