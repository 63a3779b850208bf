/*
 * Connects the machine-vision control view to the camera service and exposes the pair as an image
 * tool. Activation resets the view to COLOR, pushes that image type to the camera service, and
 * only then starts listening to the view. After that, each mode change is forwarded to the camera
 * service and announced with this controller as the new value. A menu opening is announced as
 * "StartedToUseImageTool", and initialize and terminate simply run activation and deactivation.
 */
package com.albevan.vision.gui.image.tool.machineVision;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.service.CameraService;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class MachineVisionControlViewController extends ViewController<MachineVisionControlView> implements PropertyChangeListener, ImageTool {

    public static final String MACHINE_VIEW_TYPE_CHANGED_PROPERTY = "machine_view_type_changed";

    private final CameraService _cameraService;

    public MachineVisionControlViewController(MachineVisionControlView machineVisionControlView, CameraService cameraService) {
        super(machineVisionControlView);
        _cameraService = cameraService;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // The event this reset fires goes unheard because the listener is added later, so the
        // camera service is updated directly on the next step.
        getView().setMode(MachineViewMode.COLOR);

        _cameraService.setMachineView(getView().getImageType());

        getView().addPropertyChangeListener(this);
    }

    @Override
    public void onDeactivated() {
        getView().removePropertyChangeListener(this);

        super.onDeactivated();
    }

    /**
     * Loading disables the view, and disabling also closes its menu.
     */
    public void displayViewAsLoading(boolean isLoading) {
        enableUserInteraction(!isLoading);
    }

    @Override
    public void initialize() {
        onActivated();
    }

    @Override
    public void terminate() {
        onDeactivated();
    }

    @Override
    public void addListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    @Override
    public void removeListener(PropertyChangeListener listener) {
        removePropertyChangeListener(listener);
    }

    @Override
    public int getDefaultGridBagAnchor() {
        return GridBagConstraints.FIRST_LINE_START;
    }

    @Override
    public AlbevanPanel getToolPanel() {
        return getView();
    }

    @Override
    public void enableUserInteraction(boolean enable) {
        getView().setEnabled(enable);
    }

    @Override
    public void displayTool(boolean display){
        // Showing the tool changes nothing here; hiding only closes the menu and leaves the view's
        // visibility alone.
        if(!display){
            getView().closeMenu();
        }
    }

    @Override
    public boolean isVisualStateManuallyControlled() {
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if(propertyChangeEvent.getPropertyName().equals(MachineVisionControlView.VISION_MODE_CHANGED_PROPERTY)){
            ImageCaptureClient.ImageType imageType = (ImageCaptureClient.ImageType) propertyChangeEvent.getNewValue();
            _cameraService.setMachineView(imageType);
            // The old value is null, so listeners are notified on every mode event. They receive
            // this controller rather than the image type.
            firePropertyChange(MACHINE_VIEW_TYPE_CHANGED_PROPERTY, null, this);
        } else if (propertyChangeEvent.getPropertyName().equals(MachineVisionControlView.MACHINE_VIEW_MENU_OPENED_PROPERTY)) {
            firePropertyChange("StartedToUseImageTool", null, this);
        }
    }

    /**
     * Only later image types are affected. The camera service keeps its current type until the
     * next mode change.
     */
    public void useUndistortedImageType(boolean isUndistorted){
        getView().useUndistortedImageType(isUndistorted);
    }

}
