/*
 * Stacks a toggle button, the translation pad and the spherical pad in one column anchored to the
 * top-right corner. It forwards the pads' buttons and joystick methods, so callers work with this
 * view alone. The spherical pad starts hidden and is shown only when the use flag is set and the
 * translation pad is visible. displayControls shows or hides the translation pad, and the
 * spherical pad too only while the flag is set.
 */
package com.albevan.vision.gui.image.tool.robotMotion;

import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.gui.resources.icons.RobotMotionPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class MoveRobotView extends BaseTransparentView {

    private final AlbevanButton _displayControlPadButton = new AlbevanButton();
    private final MoveRobotPrimaryControlPanel _primaryMovePanel = new MoveRobotPrimaryControlPanel();
    private final MoveRobotSphericalControlPanel _sphericalMovePanel = new MoveRobotSphericalControlPanel();
    /**
     * Set by setUseSphericalPanel; decides whether displayControls also shows or hides the
     * spherical pad.
     */
    private boolean _useMoveSphericalPanel = false;

    public MoveRobotView() {
        setupComponents();
        layoutContent();
    }

    public AlbevanButton getDisplayControlPadButton() {
        return _displayControlPadButton;
    }

    public void setTranslationJoystickPosition(Vector3D standardBasisVelocity) {
        _primaryMovePanel.setJoystickPosition(standardBasisVelocity);
    }

    public void setUseSphericalPanel(boolean useSphericalPanel) {
        _useMoveSphericalPanel = useSphericalPanel;
        // Shows the spherical pad only if the translation pad is already visible, so turning the
        // flag on while controls are hidden keeps it hidden until displayControls(true); turning
        // the flag off hides it at once.
        _sphericalMovePanel.setVisible(_useMoveSphericalPanel && _primaryMovePanel.isVisible());
    }

    public void displayControls(boolean display) {
        _primaryMovePanel.setVisible(display);

        // With the flag off, the spherical pad is not touched and stays hidden, as setupComponents
        // or setUseSphericalPanel(false) left it.
        if (_useMoveSphericalPanel) {
            _sphericalMovePanel.setVisible(display);
        }
    }

    public void enableSphericalPanel(boolean enable) {
        _sphericalMovePanel.setEnabled(enable);
    }

    public boolean isControlsVisible() {
        // True when either pad is showing.
        return _primaryMovePanel.isVisible() || _sphericalMovePanel.isVisible();
    }

    /**
     * The translation pad's top-right and top-left buttons carry the zoom-in and zoom-out icons,
     * and its bottom buttons the rotation icons.
     */
    public AlbevanButton getZoomInButton() {
        return _primaryMovePanel.getTopRightButton();
    }

    public AlbevanButton getZoomOutButton() {
        return _primaryMovePanel.getTopLeftButton();
    }

    public AlbevanButton getRotateLeftButton() {
        return _primaryMovePanel.getBottomLeftButton();
    }

    public AlbevanButton getRotateRightButton() {
        return _primaryMovePanel.getBottomRightButton();
    }

    public AlbevanButton getSphericalUpButton() {
        return _sphericalMovePanel.getUpLatitudeButton();
    }

    public AlbevanButton getSphericalDownButton() {
        return _sphericalMovePanel.getDownLatitudeButton();
    }

    public AlbevanButton getSphericalLeftButton() {
        return _sphericalMovePanel.getLeftLongitudeButton();
    }

    public AlbevanButton getSphericalRightButton() {
        return _sphericalMovePanel.getRightLongitudeButton();
    }


    public AlbevanButton getTranslationJoystickZone() {
        return _primaryMovePanel.getJoystick();
    }

    public int getTranslationJoystickZoneSize() {
        return _primaryMovePanel.getJoystickZoneSizeInPixel();
    }

    private void setupComponents() {
        ResourceManager.formatButton(_displayControlPadButton, RobotMotionPathSets.ROBOT_CONTROL);
        _displayControlPadButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Hidden at start to match the flag's initial false value.
        _sphericalMovePanel.setVisible(false);
    }

    private void layoutContent() {
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // Every cell anchors its component to the top-right corner of the cell.
        constraints.anchor = GridBagConstraints.FIRST_LINE_END;

        constraints.gridx = 0;
        constraints.gridy = 0;
        add(_displayControlPadButton, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        // Because the constraints object is reused, this 8 px top inset also applies to the
        // spherical pad.
        constraints.insets = new Insets(8, 0, 0, 0);
        add(_primaryMovePanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        // Extra space goes to the last row and column only, which keeps the whole stack packed at
        // the top right of the view.
        constraints.weightx = 1;
        constraints.weighty = 1;
        add(_sphericalMovePanel, constraints);
    }
}
