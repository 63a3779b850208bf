/*
 * Assembles the camera-settings panel: a selection view, a toggle button, and the individual
 * controls owned by a CameraControlsView, all placed on one GridBagLayout. The constructor creates
 * the parts, styles the toggle button, then lays everything out. setEnabled forwards the flag to
 * the child views and to the toggle button.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.gui.resources.icons.CameraControlsPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

public class CameraSettingsView extends BaseTransparentView {

    /**
     * Gap in pixels, applied through Insets below and above components and between grid columns.
     */
    private static final int SPACING = 9;

    private final CameraControlsView _cameraControlsView;
    private final CameraControlsSelectionView _cameraControlsSelectionView;
    private final AlbevanButton _toggleButton;

    /* Constructor initializes our GUI elements as well as layout the content
    of the instance. */
    public  CameraSettingsView() {

        // The child views and the button must exist before setupComponents and layoutContent run,
        // because both methods read these fields.
        _cameraControlsView = new CameraControlsView();
        _cameraControlsSelectionView = new CameraControlsSelectionView();
        _toggleButton = new AlbevanButton();
        setupComponents();
        layoutContent();// Layout the components and build a customized panel.
    }

    /**
     * Overridden setEnable to propagate some properties to the contained
     * controls.
     *
     * @param enabled If true, contained components will be enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Passing the flag to the controls view means each control there is enabled only if it is
        // also marked active.
        super.setEnabled(enabled);
        _cameraControlsView.setEnabled(enabled);
        _cameraControlsSelectionView.setEnabled(enabled);
        _toggleButton.setEnabled(enabled);
    }

    // Accessors used for encapsulation of the fields.
    public CameraControlsView getCameraControlsView() {
        return _cameraControlsView;
    }

    public CameraControlsSelectionView getCameraControlsSelectionView() {
        return _cameraControlsSelectionView;
    }

    public AlbevanButton getToggleButton() {
        return _toggleButton;
    }
    
    /**
     * Setup GUI elements. This method is called by the constructor.
     */
    private void setupComponents() {

        ResourceManager.formatButton(_toggleButton, CameraControlsPathSets.CAMERA_CONTROLS);
        _toggleButton.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    /**
     * Used to layout our components in the panel.
     */
    protected void layoutContent(){

        // The selection view spans columns 0–2 and rows 0–4, with SPACING below it to separate it
        // from the bottom row.
        setLayout( new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        gc.gridheight = 5;
        gc.gridwidth = 3;
        gc.insets = new Insets(0,0,SPACING,0);
        add(_cameraControlsSelectionView, gc);

        // Row 5 is the bottom row. The toggle button sits at its line start, and the next four
        // adds fill columns 1–4 with the mode and trigger buttons.
        gc.gridy = 5;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(0,0,0,0);
        gc.anchor = GridBagConstraints.LINE_START;
        add(_toggleButton, gc);
        
        // This left inset is shared by all four buttons in row 5, spacing each one SPACING pixels
        // from its neighbour.
        gc.insets = new Insets(0,SPACING,0,0);                  
        gc.gridx = 1;
        add(_cameraControlsView.getAutoModeButton(), gc);

        gc.gridx = 2;
        add(_cameraControlsView.getManualModeButton(), gc);

        gc.gridx = 3;
        add(_cameraControlsView.getOffModeButton(), gc);

        gc.gridx = 4;
        add(_cameraControlsView.getManualTriggerButton(), gc);
        
        // Column 5 holds the spinboxes. The top one spans rows 0–3 and takes all the extra
        // vertical space (weighty 1), and PAGE_END pins it to the bottom of that tall cell.
        gc.gridy = 0;
        gc.gridx = 5;
        gc.gridheight = 4;
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.PAGE_END;
        gc.insets = new Insets(0,SPACING,SPACING,0);     
        add(_cameraControlsView.getTopSpinboxView(), gc);

        // gridx stays at 5, so the middle spinbox sits in row 4 and the bottom one in row 5. With
        // weighty back at 0, only the top cell grows.
        gc.gridy = 4;
        gc.weighty = 0;
        gc.gridheight = 1;
        add(_cameraControlsView.getMiddleSpinboxView(), gc);
        
        gc.gridy = 5;
        // The bottom spinbox drops the bottom inset so it lines up with the buttons in row 5.
        gc.insets = new Insets(0,SPACING,0,0);  
        add(_cameraControlsView.getBottomSpinboxView(), gc);
    }
}
