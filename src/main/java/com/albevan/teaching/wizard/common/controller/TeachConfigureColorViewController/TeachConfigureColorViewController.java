/*
 * Runs a wizard step where the user either turns color validation off or paints a mask over the
 * model image to mark the colors that validation should use. On activation the step hides itself,
 * shows a loading state, resets the toggle and the selection, and waits for camera settings. Once
 * the camera is ready, it asks the service for the existing color mask if a validator exists. The
 * received mask becomes a bitmap selection, and pencil, eraser or rectangle selections are added
 * to the same container, whose validity gates the accept button. Accepting sends the drawn
 * overlay, asks for a recalculation, or disables validation, using the pose stored by
 * setModelImagePosition.
 */
package com.albevan.teaching.wizard.common.controller.TeachConfigureColorViewController;

import com.google.inject.Inject;
import com.albevan.teaching.service.ConfigureColorService;
import com.albevan.teaching.service.observer.ConfigureColorServiceObserver;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachConfigureColor.TeachConfigureColorView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.button.DrawMenuToolButton;
import com.albevan.vision.gui.button.OnOffToggleView;
import com.albevan.vision.gui.button.controller.OnOffToggleViewController;
import com.albevan.vision.gui.image.controller.SelectableImageViewController;
import com.albevan.vision.gui.image.selection.Selection;
import com.albevan.vision.gui.image.selection.SelectionBitmap;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.image.selection.SelectionEraser;
import com.albevan.vision.gui.image.selection.SelectionPencil;
import com.albevan.vision.gui.image.selection.SelectionRectangle;
import com.albevan.vision.gui.image.tool.machineVision.MachineViewMode;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.controller.WizardSelectableImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

public class TeachConfigureColorViewController extends WizardSelectableImageViewController<TeachConfigureColorView, ConfigureColorService, CamLocateModelData>
         implements ConfigureColorServiceObserver, PropertyChangeListener {

    // Color drawn as an overlay on top of the selected area on the image when using any of the drawing tools
     private static final Color DRAWING_COLOR = Color.green;
    
     /**
      * The toggle's on state is what displayViewAsLoading, lockWhiteBalance and setColorMask read
      * to decide whether color validation is on, while updateView reads the service instead.
      */
     private final OnOffToggleViewController _onOffToggleViewController;
     
     /**
      * Receives the model data from callDelegate when this step is finished.
      */
     private final TeachConfigureColorActionDelegate _actionDelegate;
    
     /**
      * Model pose in the image, passed to every service call that fetches, stores or recalculates
      * the mask; all three stay 0 until setModelImagePosition is called.
      */
     private double _modelImagePositionX;
     private double _modelImagePositionY;
     private double _modelImageOrientation;
    
     /**
      * Validator state captured on activation so that going back can restore it.
      */
     private boolean _initialIsValidationEnabled;
     /**
      * Set by drawing, clearing, or finding no validator when the camera is ready; setColorMask
      * uses it to choose between sending the overlay and only recalculating.
      */
     private boolean _hasMaskBeenModified;

     @Inject
     public TeachConfigureColorViewController(ConfigureColorService configureColorService, TeachConfigureColorActionDelegate actionDelegate,
                                              SelectableImageViewController selectableImageViewController) {

         // The view wraps the injected image controller's view, so the controller and the view
         // share one selectable image.
         super(new TeachConfigureColorView(selectableImageViewController.getView()),
                 configureColorService,
                 selectableImageViewController);
        _actionDelegate = actionDelegate;
        
        // Registers the machine vision tool on the shared image and makes it use undistorted
        // images.
        MachineVisionControlViewController machineVisionControlViewController = _imageViewController.registerImageTool(MachineVisionControlViewController.class);
        machineVisionControlViewController.useUndistortedImageType(true);

        _onOffToggleViewController = new OnOffToggleViewController(getView().getTeachColorToolView().getOnOffToggleView());

        _hasMaskBeenModified = false;

        // All four buttons are routed to actionPerformed.
        getDrawMenuToolButton().addActionListener(this);
        getClearButton().addActionListener(this);
        getAcceptButton().addActionListener(this);
        getToggleButton().addActionListener(this);
 
        // The selection container stays hidden until a mask is received or validation is switched
        // on.
        getSelectionContainer().setVisible(false);
        getSelectionContainer().setSelectionColor(Color.GREEN, Color.GREEN, Color.GREEN);

        // Receives the "selection start" and "selection done" events handled in propertyChange.
        getView().getSelectableImageView().addPropertyChangeListener(this);

        // Hidden until onCameraServiceReady or onColorMaskReceived shows it.
        setViewVisible(false);
     }

     public boolean shouldDisplayPreviousButton() {
         return true;
     }
     
      @Override
      public void onActivated() {
         // Hides the view, shows it as loading and clears the edit flag before the parent's
         // activation runs, so a later accept only resends the overlay after new edits.
         setViewVisible(false);
         displayViewAsLoading(true);
 
         getSelectionContainer().setVisible(false);
         
         _onOffToggleViewController.onActivated();
 
         _hasMaskBeenModified = false;
 
         // Validation state is read first, so initializeSelection and displayViewAsLoading see the
         // toggle already matching the service.
         initializeValidation();
         initializeSelection();
         
         getCameraService().waitForCameraSettingsBeforeActivation();
         
         super.onActivated();

         // Runs after the parent's activation; the vision tool is then switched to COLOR mode.
         _imageViewController.initialize();
 
         MachineVisionControlViewController machineVisionControlViewController = _imageViewController.getTool(MachineVisionControlViewController.class);
         machineVisionControlViewController.getView().setMode(MachineViewMode.COLOR);
         
     }
    @Override
    public void onPrevious(WizardActionDelegate actionDelegate) {
        // Going back discards this step's changes: ACCEPT restores the validator flag saved at
        // activation before moving back, and CANCEL does nothing.
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.PREVIOUS_INFORMATION_LOSS,
            VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
        
        if (answer.equals(VisionPopupOption.ACCEPT)) {
            getService().setModelValidatorEnabled(_initialIsValidationEnabled);
            actionDelegate.onPrevious();
        }
    }
    
     @Override
     public void actionPerformed(ActionEvent event) {
         // Each button is disabled while its handler runs and re-enabled afterwards, except
         // accept, which stays disabled after setColorMask; toggle events are matched on the
         // toggle controller as the source.
         Object source = event.getSource();
         if (source.equals(getDrawMenuToolButton())) {
             getDrawMenuToolButton().setEnabled(false);
             onDrawModelToolButtonPressed();
             getDrawMenuToolButton().setEnabled(true);
         } else if (source.equals(getClearButton())) {
             getClearButton().setEnabled(false);
             onClearButtonPressed();
             getClearButton().setEnabled(true);
         } else if (source.equals(_onOffToggleViewController)) {
             getToggleButton().setEnabled(false);
             onToggleButtonPressed();
             getToggleButton().setEnabled(true);
         } else if (source.equals(getAcceptButton())) {
             getAcceptButton().setEnabled(false);
             onSaveFinishButtonPressed();
         }
     }
    
     public String getTitle() {
         return VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.Color.Title");
     }
 
     @Override
     public void onDeactivated() {
         super.onDeactivated();
         _onOffToggleViewController.onDeactivated();
        
         resetZoomRegion();
 
         displayViewAsLoading(false);
         setViewVisible(false);
     }
 
     
    /**
     * Called once camera settings are applied: the service marks the validator enabled, then the
     * wizard moves on through callDelegate.
     */
    public void onCameraSettingsSet() {
        // update service
        this.getService().setModelValidatorEnabled(true);

        // go forward to next wizard view
        callDelegate();
    }
    
     @Override
     public void onCameraServiceReady() {
         // With a validator, the mask arrives later in onColorMaskReceived, so the view stays
         // loading; without one there is nothing to load, so the mask counts as modified and the
         // view is shown at once.
         if (getService().hasModelValidator()) {
             getService().getColorMask(_modelImagePositionX, _modelImagePositionY, _modelImageOrientation);
         } else {
            _hasMaskBeenModified = true;
             displayViewAsLoading(false);
             setViewVisible(true);
         }
     }
 
     /**
      * Must be called before the mask is requested or accepted, otherwise all three values are 0.
      */
     public void setModelImagePosition(double modelImagePositionX, double modelImagePositionY, double modelImageOrientation) {
         _modelImagePositionX = modelImagePositionX;
         _modelImagePositionY = modelImagePositionY;
         _modelImageOrientation = modelImageOrientation;
     }
     
     protected void onSaveFinishButtonPressed() {
         setColorMask();
     }
     
     /**
      * Toggle on turns auto white balance off, and toggle off turns it on; the setting is then
      * applied to the camera.
      */
     private void lockWhiteBalance() {
         boolean _enableAutoWhiteBalance = true;
         if (_onOffToggleViewController.isToggleOn()) {
             _enableAutoWhiteBalance = false;
         }
         
         getCameraService().getCameraSettings().setAutoWhiteBalance(_enableAutoWhiteBalance);
         getCameraService().applyCameraSettings();
     }
     
     protected void updateView() {
         // Takes its state from the service; accept is enabled when the selections are valid or
         // color is off, e.g. color off with no drawing still enables accept.
         boolean isColorOn = getService().getModelValidatorEnabled();
 
         getDrawMenuToolButton().setEnabled(isColorOn);
         getClearButton().setEnabled(isColorOn);
         getOnOffToggle().setEnabled(true);
 
         setSelectionEnabled(isColorOn);
 
        getAcceptButton().setEnabled(getSelectionContainer().areSelectionsValid() || !isColorOn);
 
         _onOffToggleViewController.setOn(isColorOn);
         setSelectionVisible(isColorOn);
 
         getView().repaint();
     }
     
     protected JButton getAcceptButton() { 
         return getView().getTeachColorToolView().getAcceptButton();
     }
     
     protected JButton getToggleButton() { 
         return getView().getTeachColorToolView().getOnOffToggleView().getToggleButton();
     }
    
     protected DrawMenuToolButton getDrawMenuToolButton() {
         return getView().getTeachColorToolView().getDrawMenuToolButton();
     }
 
     protected JButton getClearButton() {
         return getView().getTeachColorToolView().getClearButton();
     }
     
     private OnOffToggleView getOnOffToggle() {
         return getView().getTeachColorToolView().getOnOffToggleView();
     }
     
     @Override
     public void displayViewAsLoading(boolean isLoading) {
         // Same gating as updateView, but the state comes from the toggle and every control is
         // locked while loading; e.g. not loading, toggle on, no valid selection: draw and clear
         // are enabled, accept is disabled.
         boolean isColorOn = _onOffToggleViewController.isToggleOn();
 
         getDrawMenuToolButton().setEnabled(!isLoading && isColorOn);
         getClearButton().setEnabled(!isLoading && isColorOn);
         getOnOffToggle().setEnabled(!isLoading);
 
         setSelectionEnabled(!isLoading && isColorOn);
 
         getAcceptButton().setEnabled(!isLoading && (getSelectionContainer().areSelectionsValid() || !isColorOn));
         
         super.displayViewAsLoading(isLoading);
     }
     
     public void callDelegate() {
         _actionDelegate.onColorConfigured(getModelData());
     }
     
      @Override
      public void onColorMaskSet() {
          // Runs once the service has stored the mask, setting white balance from the toggle
          // state.
          lockWhiteBalance();
      }
      
     @Override
     public void onColorMaskReceived(BufferedImage colorMask, double maskScale) {
         // The received mask is placed at the image origin as one bitmap selection, and the view
         // leaves its loading state.
         SelectionBitmap selectionBitmap = new SelectionBitmap();
         selectionBitmap.setBitmap(colorMask, 0, 0);
 
         getSelectionContainer().setVisible(true);
         getView().getSelectableImageView().addSelection(selectionBitmap);
 
         displayViewAsLoading(false);
         setViewVisible(true);
         updateView();
     }
    
     @Override
     public void propertyChange(PropertyChangeEvent e) {
         // Event names sent by the selectable image view.
         if (e.getPropertyName().equals("selection done")) {
             onSelectionDone();
         } else if (e.getPropertyName().equals("selection start")) {
             onSelectionStart();
         }
     }
 
     protected void onSelectionDone() {
         // Every finished stroke or rectangle counts as a mask change.
         _hasMaskBeenModified = true;
 
         boolean selectionValid = getSelectionContainer().areSelectionsValid();
         getAcceptButton().setEnabled(selectionValid);
 
         // Menu index 2 is the rectangle tool; a fresh empty rectangle is added so the next drag
         // starts a new shape.
         if (getDrawMenuToolButton().getCurrentPopupMenuItemIndex() == 2) {
             addNewEmptySelection();
             getAcceptButton().setEnabled(selectionValid);
         }
     }
 
     protected void onSelectionStart() {
         // Accept stays off during a stroke and is rechecked in onSelectionDone.
         getAcceptButton().setEnabled(false);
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
     
     private void onDrawModelToolButtonPressed() {
         // Adds a selection for the tool just chosen in the draw menu, then rechecks accept.
         addNewEmptySelection();
 
         getAcceptButton().setEnabled(getSelectionContainer().areSelectionsValid());
     }
     
     private void onClearButtonPressed() {
         // Clearing counts as a change, so a later accept sends the cleared overlay instead of
         // recalculating; an empty selection is added so drawing can go on with the current tool.
         clearSelection();
         _hasMaskBeenModified = true;
 
         addNewEmptySelection();
 
         getAcceptButton().setEnabled(getSelectionContainer().areSelectionsValid());
     }
     
     private void onToggleButtonPressed() {
         // Turning validation on needs confirmation; on CANCEL the service is left unchanged and
         // updateView resets the toggle to the service state, while turning it off needs no
         // confirmation.
         boolean wasEnabled = _onOffToggleViewController.isToggleOn();
 
         if (!wasEnabled) {
             VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.WARNING_COLOR_VALIDATION, VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
             
             if (answer.equals(VisionPopupOption.ACCEPT)) {
                 getService().setModelValidatorEnabled(true);
                 addNewEmptySelection();
                 getSelectionContainer().setVisible(true);
             }
         } else {
             getSelectionContainer().setVisible(false);
             getService().setModelValidatorEnabled(false);
         }
         
         updateView();
     }
     
     private void initializeValidation() {
         // Saved for onPrevious and mirrored on the toggle.
         boolean isValidationEnabled = getService().getModelValidatorEnabled();
 
         _initialIsValidationEnabled = isValidationEnabled;
 
         if (isValidationEnabled) {
             _onOffToggleViewController.setOn(true);
         } else {
             _onOffToggleViewController.setOn(false);
         }
     }
     
     private void initializeSelection() {
         resetInitialSelection();
         addNewEmptySelection();
     }
 
     public void resetInitialSelection() {
         clearSelection();
     }
 
     /**
      * Menu index 1 adds an eraser with the brush size, 2 adds a green rectangle, and any other
      * index adds a green pencil with the brush size.
      */
     public void addNewEmptySelection() {
         getSelectionContainer().setSelectionColor(DRAWING_COLOR, DRAWING_COLOR, DRAWING_COLOR);
 
         switch (getDrawMenuToolButton().getCurrentPopupMenuItemIndex()) {
             case 1:
                 SelectionEraser selectionEraser = new SelectionEraser();
                 selectionEraser.setBrushSize(getBrushSize());
                 addSelection(selectionEraser);
                 break;
             case 2:
                 SelectionRectangle selectionRectangle = new SelectionRectangle();
                 selectionRectangle.setColor(DRAWING_COLOR);
                 addSelection(selectionRectangle);
                 break;
             default:
                 SelectionPencil selectionPencil = new SelectionPencil();
                 selectionPencil.setColor(DRAWING_COLOR);
                 selectionPencil.setBrushSize(getBrushSize());
                 addSelection(selectionPencil);
                 break;
         }
     }
     
     private void setColorMask() {
         // Toggle on with edits sends the overlay at scale 1.0, leaving the next step to the
         // service callbacks; toggle on without edits recalculates from the stored mask and moves
         // on; toggle off disables the validator and moves on.
         BufferedImage colorMask = getView().getSelectableImageView().getSelectionContainer().getOverlay();
 
         if (_onOffToggleViewController.isToggleOn() && _hasMaskBeenModified) {
             getService().setColorMask(colorMask, _modelImagePositionX, _modelImagePositionY, _modelImageOrientation, 1.0);
         } else if (_onOffToggleViewController.isToggleOn()) {
             getService().recalculateMaskColor(_modelImagePositionX, _modelImagePositionY, _modelImageOrientation,1.0);
             callDelegate();
         } else {
             getService().setModelValidatorEnabled(false);
             callDelegate();
         }
     }
 }
