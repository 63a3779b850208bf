/*
 * Lets the user view and paint a collision mask over a located model image in a wizard page, then
 * saves it through the collision detection service. On activation the selection and collision
 * toggle are reset and the page waits for camera settings. onCameraServiceReady then requests the
 * mask at the pose stored by setModelImagePosition, and onCollisionMaskReceived shows it as a
 * bitmap selection. Events from the image view and the side view all arrive in propertyChange,
 * which routes them to the drawing, clearing, toggle and save handlers. Saving either sends the
 * overlay, disables collision or just advances, and the action delegate is told once that is done.
 */
package com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.CollisionDetectionService;
import com.albevan.teaching.service.observer.CollisionDetectionServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.CollisionDetectionView;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;
import com.albevan.vision.gui.image.selection.Selection;
import com.albevan.vision.gui.image.selection.SelectionBitmap;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.image.selection.SelectionEraser;
import com.albevan.vision.gui.image.selection.SelectionPencil;
import com.albevan.vision.gui.image.selection.SelectionRectangle;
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

/****************************
 * Displays the different functions available for collision detection on a model. This class handles the
 * collision detection model editing GUI. In this class, collision detection model means the
 * clearance zone (gripper clearance and object clearance). It's different than collision mask which
 * is an image (BufferedImage).
 */
public class TeachCollisionDetectionAutomaticViewController extends WizardSelectableImageViewController<CollisionDetectionView, CollisionDetectionService, CamLocateModelData> implements CollisionDetectionServiceObserver, PropertyChangeListener
{
    /** Border for overlay in image */
    private static final int DEFAULT_BORDER_SIZE = 10;
    /** Color for the gripper clearance overlay */
    private static final Color GRIPPER_CLEARANCE_STROKE_COLOR = Color.RED;
    /** Color for the Object clearance overlay */
    private static final Color OBJECT_CLEARANCE_STROKE_COLOR = Color.GREEN;

    /** Delegate for collisionDetection view. */
    private final TeachCollisionDetectionActionDelegate _actionDelegate;

    /**
     * Side panel controller that supplies the draw tool index, the gripper/object choice and the
     * collision toggle state used by every drawing and saving decision here.
     */
    private final CollisionDetectionSideViewController _sideViewController;

    /**
     * Model pose in the undistorted image, set by setModelImagePosition; it is used both to fetch
     * and to save the mask, and stays 0 until that setter is called.
     */
    private double _modelImagePositionX;
    private double _modelImagePositionY;
    private double _modelImageOrientation;
    /**
     * Collision-enabled state read at activation, restored by onPrevious so that toggling on this
     * page is undone when going back.
     */
    private boolean _isCollisionInitiallyEnabled;

    /**
     * Set when a stroke finishes or the clear button is used, reset on activation; the overlay is
     * only sent to the service when this is true and the toggle is on.
     */
    private boolean _hasMaskBeenModified;

    @Inject
    public TeachCollisionDetectionAutomaticViewController(CollisionDetectionService collisionDetectionService, TeachCollisionDetectionActionDelegate actionDelegate,
            SelectableImageViewController selectableImageViewController)
    {
        // The view wraps the selectable image view of the injected image controller, so the
        // displayed image and the drawn selections share one view.
        super(new CollisionDetectionView(selectableImageViewController.getView()), collisionDetectionService, selectableImageViewController);

        _actionDelegate = actionDelegate;

        // Overlay
        MachineVisionControlViewController machineVisionControlViewController = _imageViewController.registerImageTool(MachineVisionControlViewController.class);
        // Uses the undistorted image, matching the undistorted model positions stored by
        // setModelImagePosition.
        machineVisionControlViewController.useUndistortedImageType(true);

        // Built before setupController, which registers this controller as a listener on it.
        _sideViewController = new CollisionDetectionSideViewController(getView().getCollisionDetectionSideView());
        _hasMaskBeenModified = false;
        setupController();
    }

    /**
     * Clears the current selection.
     */
    public void resetInitialSelection()
    {
        clearSelection();
    }

    /**
     * Adds a new empty selection in the selection menu.
     */
    private void addNewEmptySelection()
    {
        // Object clearance is drawn in green unless the side view has gripper clearance selected,
        // which switches it to red.
        Color color = OBJECT_CLEARANCE_STROKE_COLOR;
        if (_sideViewController.isGripperClearanceSelected())
        {
            color = GRIPPER_CLEARANCE_STROKE_COLOR;
        }

        drawNewSelection(color);
    }

    /**
     * Draws a New selection in the selection menu
     *
     * @param color
     *                The Color of the new selection
     */
    private void drawNewSelection(Color color)
    {
        // Set the default selection color and update selection
        getSelectionContainer().setSelectionColor(color, color, color);

        Selection selectionToDraw;
        // Draw menu index 1 gives an eraser (brush size only, no colour), 2 a rectangle, and 0 or
        // any other value a pencil with colour, border and brush size.
        switch (_sideViewController.getCurrentDrawMenuItemIndex())
        {
        case 1:
            SelectionEraser selectionEraser = new SelectionEraser();
            selectionEraser.setBrushSize(getBrushSize());
            selectionToDraw = selectionEraser;
            break;
        case 2:
            SelectionRectangle selectionRectangle = new SelectionRectangle();
            selectionRectangle.setColorAndBorder(color, DEFAULT_BORDER_SIZE);
            selectionToDraw = selectionRectangle;
            break;
        case 0:
        default:
            SelectionPencil selectionPencil = new SelectionPencil();
            selectionPencil.setColorAndBorder(color, DEFAULT_BORDER_SIZE);
            selectionPencil.setBrushSize(getBrushSize());
            selectionToDraw = selectionPencil;
            break;
        }

        // The new empty selection goes into the image view's container, ready to receive the
        // user's next stroke.
        addSelection(selectionToDraw);
    }

    private void setupController()
    {
        // By default, hide the selection container
        getSelectionContainer().setVisible(false);
        // Green is only a default until addNewEmptySelection applies the colour for the current
        // clearance type.
        getSelectionContainer().setSelectionColor(Color.GREEN, Color.GREEN, Color.GREEN);

        // Both image view selection events and side view button events are handled in
        // propertyChange.
        getView().getSelectableImageView().addPropertyChangeListener(this);
        _sideViewController.addPropertyChangeListener(this);
        // Kept hidden until onCollisionMaskReceived has a mask to show.
        setViewVisible(false);
    }

    public boolean shouldDisplayPreviousButton()
    {
        return true;
    }

    /**
     * Resets the view and selection, then waits for the camera settings before activating.
     */
    @Override
    public void onActivated()
    {
        // Loading state disables selection and the accept button until the mask arrives.
        setViewVisible(false);
        displayViewAsLoading(true);

        getSelectionContainer().setVisible(false);
        _hasMaskBeenModified = false;

        _sideViewController.onActivated();

        // Selection is reset before the toggle is read, so the page starts with an empty selection
        // for the current tool.
        initializeSelection();
        initializeValidation();

        // The mask is not fetched here; the fetch happens in onCameraServiceReady.
        getCameraService().waitForCameraSettingsBeforeActivation();

        super.onActivated();

        // Initialise the image view
        _imageViewController.initialize();

        // Set the MachineVisionControlViewController mode
        MachineVisionControlViewController controller = _imageViewController.getTool(MachineVisionControlViewController.class);
        MachineVisionControlView view = controller.getView();
        // Sets the image tool to colour display each time the page is activated.
        view.setMode(MachineViewMode.COLOR);
    }

    @Override
    public void onPrevious(WizardActionDelegate actionDelegate)
    {
        // Warns that going back loses changes; only on ACCEPT is the initial collision state
        // restored and the wizard moved back, while CANCEL stays on this page.
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.PREVIOUS_INFORMATION_LOSS, VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);

        if (answer.equals(VisionPopupOption.ACCEPT))
        {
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

        // Zoom is reset and the loading flag cleared so the next activation starts from a plain
        // view.
        resetZoomRegion();
        displayViewAsLoading(false);

        setViewVisible(false);
    }

    /**
     * Service observers
     */
    @Override
    public void onCameraServiceReady()
    {
        // Requests the mask at the stored pose; the image is expected back through
        // onCollisionMaskReceived.
        getService().getCollisionMask(_modelImagePositionX, _modelImagePositionY, _modelImageOrientation);
    }

    public void setModelImagePosition(LocateModel locateModel)
    {
        // X and Y come from the undistorted image position, while the orientation is the world
        // orientation.
        _modelImagePositionX = locateModel.getUndistortedImagePositionX();
        _modelImagePositionY = locateModel.getUndistortedImagePositionY();
        _modelImageOrientation = locateModel.getWorldOrientation();
    }

    protected void onSaveFinishButtonPressed()
    {
        setCollisionMask();
    }

    @Override
    public void displayViewAsLoading(boolean isLoading)
    {
        // While loading, the side view shows as busy and both drawing and the accept button are
        // disabled; passing false reverses all three.
        _sideViewController.displayViewAsLoading(isLoading);
        setSelectionEnabled(!isLoading);

        _sideViewController.enableAcceptButton(!isLoading);

        super.displayViewAsLoading(isLoading);
    }

    public void callDelegate()
    {
        // Hands the current model data to the delegate so the wizard can continue.
        _actionDelegate.onCollisionDetectionConfigured(getModelData());
    }

    @Override
    public void onCollisionMaskSet()
    {
        // Reached after the service stores the mask, completing the save started in
        // setCollisionMask.
        callDelegate();
    }

    @Override
    public void onCollisionMaskReceived(BufferedImage collisionMask, int clearance)
    {
        // Set the image positioning
        SelectionBitmap selectionBitmap = new SelectionBitmap();
        // The mask is placed at the origin, so it lines up with the image from its top-left
        // corner.
        selectionBitmap.setBitmap(collisionMask, 0, 0);

        // Show the selection container and add in the bitmap selection
        getSelectionContainer().setVisible(true);
        getView().getSelectableImageView().addSelection(selectionBitmap);

        // updateView then syncs with the toggle, so if collision is off the selection is hidden
        // and disabled again.
        displayViewAsLoading(false);
        setViewVisible(true);
        updateView();
    }

    /**
     * SelectionMenu listener
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Process event based on the property change
        String eventName = event.getPropertyName();
        // Event names not matched below are ignored.
        if (eventName.equals("selection done"))
        {
            onSelectionDone();
        }
        else if (eventName.equals("selection start"))
        {
            onSelectionStart();
        }
        else if (eventName.equals("drawModelProperty"))
        {
            onDrawModelToolButtonPressed();
        }
        else if (eventName.equals("onClearButtonPressed"))
        {
            onClearButtonPressed();
        }
        else if (eventName.equals("drawCollisionModelProperty"))
        {
            onDrawCollisionModelToolButtonPressed();
        }
        else if (eventName.equals("enableValidator"))
        {
            // The validator events drive the collision toggle through the service.
            setClearanceEnabled(true);
        }
        else if (eventName.equals("disableValidator"))
        {
            setClearanceEnabled(false);
        }
        else if (eventName.equals("saveCollisionProperty"))
        {
            onSaveFinishButtonPressed();
        }
    }

    protected void onSelectionDone()
    {
        // Only the rectangle tool gets a fresh empty selection after each finished drawing; pencil
        // and eraser get none here.
        _hasMaskBeenModified = true;

        // If the overlay is drawn with a rectangle, add a new empty rectangle
        if (_sideViewController.getCurrentDrawMenuItemIndex() == 2)
        {
            addNewEmptySelection();
        }
    }

    protected void onSelectionStart()
    {
        // Keep empty
    }

    /**
     * SelectableImageView wrappers
     */
    @Override
    protected void clearSelection()
    {
        // Clears every selection in the container, including the received mask bitmap.
        getView().getSelectableImageView().getSelectionContainer().clear();
    }

    @Override
    protected void addSelection(Selection selection)
    {
        getView().getSelectableImageView().addSelection(selection);
    }

    @Override
    protected void setSelectionEnabled(boolean isEnabled)
    {
        getView().getSelectableImageView().setSelectionEnabled(isEnabled);
    }

    @Override
    protected void setSelectionVisible(boolean isVisible)
    {
        getView().getSelectableImageView().getSelectionContainer().setVisible(isVisible);
    }

    @Override
    protected SelectionContainer getSelectionContainer()
    {
        return getView().getSelectableImageView().getSelectionContainer();
    }

    /*
     * Local
     */
    private void initializeSelection()
    {
        resetInitialSelection();
        addNewEmptySelection();
    }

    private void setCollisionMask()
    {
        // The overlay is the image rendered from all current selections.
        BufferedImage collisionMask = getView().getSelectableImageView().getSelectionContainer().getOverlay();

        // Toggle on and modified sends the overlay, and the delegate is called later from
        // onCollisionMaskSet; toggle off disables collision and advances; toggle on but unmodified
        // advances without saving.
        if (_sideViewController.isToggleOn() && _hasMaskBeenModified)
        {
            getService().setCollisionMask(collisionMask, _modelImagePositionX, _modelImagePositionY, _modelImageOrientation, 1);
        }
        else if (!_sideViewController.isToggleOn())
        {
            getService().setCollisionEnabled(false);
            callDelegate();
        }
        else
        {
            // If there was no modification, just call the delegate for next page
            callDelegate();
        }
    }

    private void onClearButtonPressed()
    {
        // Clearing counts as a modification, so an emptied mask is still saved.
        _hasMaskBeenModified = true;
        clearSelection();
        addNewEmptySelection();
    }

    private void onDrawModelToolButtonPressed()
    {
        addNewEmptySelection();
    }

    private void onDrawCollisionModelToolButtonPressed()
    {
        addNewEmptySelection();
    }

    private void setClearanceEnabled(boolean enabled)
    {
        // The toggle only flips if the service accepts the change, but container visibility
        // follows the requested state either way.
        boolean isSuccessful = getService().setCollisionEnabled(enabled);
        if (isSuccessful)
        {
            _sideViewController.switchToggleState();
        }

        updateView();
        getSelectionContainer().setVisible(enabled);
    }

    private void initializeValidation()
    {
        boolean isCollisionEnabled = getService().getCollisionEnabled();

        // Kept so onPrevious can restore it.
        _isCollisionInitiallyEnabled = isCollisionEnabled;
        _sideViewController.setToggleState(isCollisionEnabled);
    }

    private void updateView()
    {
        // The toggle alone decides side view state, selection enabling and visibility.
        boolean isCollisionOn = _sideViewController.isToggleOn();

        _sideViewController.updateView(isCollisionOn);

        setSelectionEnabled(isCollisionOn);
        setSelectionVisible(isCollisionOn);

        getView().repaint();
    }
}
