/*
 * Wraps a ButtonSelectionMenu that has one button per MachineViewMode and turns its index events
 * into image-type events. The current mode plus an undistorted flag decide the image type through
 * MachineViewMode.getImageType. A click arrives as an index, is mapped back through values(), and
 * is re-fired as VISION_MODE_CHANGED_PROPERTY carrying the resulting image type. Menu openings are
 * re-fired as MACHINE_VIEW_MENU_OPENED_PROPERTY, and setMode drives the same selection path from
 * code.
 */
package com.albevan.vision.gui.image.tool.machineVision;

import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.core.ui.ButtonStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class MachineVisionControlView extends BaseTransparentView implements PropertyChangeListener {

    /**
     * Fired with a null old value, so it is delivered on every selection even when the image type
     * has not changed.
     */
    public static final String VISION_MODE_CHANGED_PROPERTY = "vision_mode_changed";
    public static final String MACHINE_VIEW_MENU_OPENED_PROPERTY = "machine_view_menu_opened";

    private final ButtonSelectionMenu _machineViewSelectionMenu;

    private MachineViewMode _machineViewMode;

    /**
     * Only read when the image type is computed; changing it fires nothing.
     */
    private boolean _viewIsUndistorted;

    public MachineVisionControlView() {
        _machineViewMode = MachineViewMode.COLOR;
        _viewIsUndistorted = false;

        // The mode is set first, so setupComponents can select COLOR's button through its ordinal.
        _machineViewSelectionMenu = new ButtonSelectionMenu(createMachineViewButtons());

        setupComponents();
        layoutContent();

        // Registered last. The initial selectButton call fires no event either way.
        _machineViewSelectionMenu.addPropertyChangeListener(this);
    }

    public void closeMenu(){
        _machineViewSelectionMenu.closeMenu();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equals(ButtonSelectionMenu.BUTTON_SELECTED_PROPERTY_NAME)) {
            // The index equals the ordinal because createMachineViewButtons adds buttons in
            // values() order.
            int machineViewModeIndex = (Integer) propertyChangeEvent.getNewValue();
            _machineViewMode = MachineViewMode.values()[machineViewModeIndex];
            firePropertyChange(VISION_MODE_CHANGED_PROPERTY, null, getImageType());
        } else if (propertyChangeEvent.getPropertyName().equals(ButtonSelectionMenu.MENU_OPENED_PROPERTY_NAME)) {
            firePropertyChange(MACHINE_VIEW_MENU_OPENED_PROPERTY, false, true);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _machineViewSelectionMenu.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _machineViewSelectionMenu.setVisible(visible);
    }

    /**
     * Does not re-fire. The new flag affects only later getImageType calls and the next mode
     * event.
     */
    public void useUndistortedImageType(boolean isUndistorted){
        _viewIsUndistorted = isUndistorted;

    }

    /**
     * Closes the menu through selectButton and always fires, even when the mode is unchanged.
     */
    public void setMode(MachineViewMode mode){
        _machineViewMode = mode;
        formatWithCurrentMode();
        firePropertyChange(VISION_MODE_CHANGED_PROPERTY, null, getImageType());
    }

    private void formatWithCurrentMode(){
        _machineViewSelectionMenu.selectButton(_machineViewMode.ordinal());
    }

    public ImageCaptureClient.ImageType getImageType(){
        return _machineViewMode.getImageType(_viewIsUndistorted);
    }

    private void setupComponents(){
        formatWithCurrentMode();
    }

    private void layoutContent(){
        HorizontalBoxLayout boxLayout = new HorizontalBoxLayout();
        setLayout(boxLayout);
        boxLayout.setMargins(0, 0, 0, 0);

        add(_machineViewSelectionMenu);
    }

    /**
     * Creates one small button per mode in declaration order, which keeps button indexes and
     * ordinals aligned.
     */
    private static List<AlbevanButton> createMachineViewButtons(){
        List<AlbevanButton> buttons = new ArrayList<>();
        for (MachineViewMode machineViewMode : MachineViewMode.values()) {
            AlbevanButton button = new AlbevanButton();
            formatButtonWithMachineViewMode(button, machineViewMode);
            button.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
            buttons.add(button);
        }

        return buttons;
    }

    private static void formatButtonWithMachineViewMode(AlbevanButton button, MachineViewMode machineViewMode){
        ResourceManager.formatButton(button, machineViewMode.getIconPathSet());
    }
}
