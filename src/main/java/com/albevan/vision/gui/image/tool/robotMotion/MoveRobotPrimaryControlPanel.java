/*
 * Builds a translation control pad: a title, zoom-out and zoom-in buttons above, a square joystick
 * zone in the middle, and rotate-left and rotate-right buttons below, and exposes those controls
 * through getters so other code can attach handlers. The joystick is a frame button with a handle
 * label layered above it. setJoystickPosition maps a velocity vector, clamped to -1..1 per axis,
 * onto the handle's pixel location inside the frame. The constructor runs setupComponents first,
 * because it reads the icon sizes that the position maths and the layered pane's preferred size
 * depend on; only then does it name and lay out the components.
 */
package com.albevan.vision.gui.image.tool.robotMotion;

import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.robot.math.BasicMathHelper;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.resources.icons.RobotMotionPathSets;
import com.albevan.vision.gui.resources.icons.base.LabelIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisualOffsetI18nManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class MoveRobotPrimaryControlPanel extends AlbevanPanel {
    /**
     * Each axis of a joystick velocity is clamped to this range; in x, -1 maps to the zone's left
     * edge and 1 to its right edge, while y is flipped (see setJoystickPosition).
     */
    static final double CARTESIAN_MIN_LIMIT = -1.0;
    static final double CARTESIAN_MAX_LIMIT = 1.0;
    static final double CARTESIAN_SPACE = CARTESIAN_MAX_LIMIT - CARTESIAN_MIN_LIMIT;

    private final AlbevanLabel _titleLabel = new AlbevanLabel();

    private final AlbevanButton _topLeftButton = new AlbevanButton();
    private final AlbevanButton _topRightButton = new AlbevanButton();
    private final AlbevanButton _bottomLeftButton = new AlbevanButton();
    private final AlbevanButton _bottomRightButton = new AlbevanButton();

    private final JLayeredPane _joystickControlPane = new JLayeredPane();
    private final AlbevanButton _joystickZoneButton = new AlbevanButton();
    private final AlbevanLabel _joystickLabel = new AlbevanLabel();
    /**
     * Width of the frame icon, used as both the width and the height of the square zone; it is set
     * once in setupJoystickComponent.
     */
    private int _joystickZoneSizeInPixel;
    /**
     * Width of the handle icon, likewise treated as the side of a square.
     */
    private int _joystickSizeInPixel;

    public MoveRobotPrimaryControlPanel() {
        setupComponents();
        nameComponents();
        layoutContent();
    }

    public int getJoystickZoneSizeInPixel() {
        return _joystickZoneSizeInPixel;
    }

    public AlbevanButton getTopLeftButton() {
        return _topLeftButton;
    }

    public AlbevanButton getBottomRightButton() {
        return _bottomRightButton;
    }

    public AlbevanButton getBottomLeftButton() {
        return _bottomLeftButton;
    }

    public AlbevanButton getTopRightButton() {
        return _topRightButton;
    }

    public AlbevanButton getJoystick() {
        return _joystickZoneButton;
    }

    public void resetJoystickPosition() {
        setJoystickPosition(Vector3D.ZERO);
    }

    /**
     * Only the X and Y components of the vector are used; Z is ignored.
     */
    public void setJoystickPosition(Vector3D standardBasisVelocity) {
        double xCartesian = BasicMathHelper.clamp(standardBasisVelocity.getX(), CARTESIAN_MIN_LIMIT, CARTESIAN_MAX_LIMIT);
        double yCartesian = BasicMathHelper.clamp(standardBasisVelocity.getY(), CARTESIAN_MIN_LIMIT, CARTESIAN_MAX_LIMIT);

        int joystickCenterX = calculatePositionInPixelOnJoystickZone(xCartesian);
        // Y is negated because Swing's y axis grows downward, so a positive Y velocity moves the
        // handle up: y = 1 becomes -1 and maps to pixel 0.
        int joystickCenterY = calculatePositionInPixelOnJoystickZone(-yCartesian);

        // Keeps the whole handle inside the frame by clamping its centre. With a 100 px zone and a
        // 30 px handle, half is 15 and the centre stays within 15..85, so x = 1 (raw centre 100)
        // ends at 85 with the handle's left edge at 70.
        int joystickHalfSize = _joystickSizeInPixel / 2;
        joystickCenterX = BasicMathHelper.clamp(joystickCenterX, joystickHalfSize, _joystickZoneSizeInPixel - joystickHalfSize);
        joystickCenterY = BasicMathHelper.clamp(joystickCenterY, joystickHalfSize, _joystickZoneSizeInPixel - joystickHalfSize);

        // Converts each centre to the label's top-left corner, which is what setLocation
        // positions.
        int joystickOriginX = calculateJoystickLabelOrigin(joystickCenterX);
        int joystickOriginY = calculateJoystickLabelOrigin(joystickCenterY);

        _joystickLabel.setLocation(joystickOriginX, joystickOriginY);
    }

    @Override
    public void setEnabled(boolean enable) {
        _topLeftButton.setEnabled(enable);
        _topRightButton.setEnabled(enable);
        _bottomLeftButton.setEnabled(enable);
        _bottomRightButton.setEnabled(enable);
        _joystickZoneButton.setEnabled(enable);
        _joystickLabel.setEnabled(enable);
        resetJoystickPosition();
    }

    /**
     * Maps -1..1 linearly onto 0..zone size. With a 100 px zone, -1 gives 0, 0 gives 50 and 1
     * gives 100. The divisor 2.0 equals CARTESIAN_SPACE, and the int cast truncates toward zero.
     */
    private int calculatePositionInPixelOnJoystickZone(double cartesianCoordinate) {
        return (int) ((cartesianCoordinate - CARTESIAN_MIN_LIMIT) * _joystickZoneSizeInPixel / 2.0);
    }

    private int calculateJoystickLabelOrigin(int pixelPositionInZone) {
        return pixelPositionInZone - _joystickSizeInPixel / 2;
    }

    private void setupComponents() {
        setOpaque(false);
        setupTitleLabel(VisualOffsetI18nManager.translate("Wizard.DefineTag.MoveRobot.Translation"));
        setupJoystickComponent(RobotMotionPathSets.JOYSTICK_HANDLE_TRANSLATION);
        ResourceManager.formatButton(_topLeftButton, RobotMotionPathSets.ZOOM_OUT);
        ResourceManager.formatButton(_topRightButton, RobotMotionPathSets.ZOOM_IN);
        ResourceManager.formatButton(_bottomLeftButton, RobotMotionPathSets.ROTATION_LEFT);
        ResourceManager.formatButton(_bottomRightButton, RobotMotionPathSets.ROTATION_RIGHT);

        _topLeftButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _topRightButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _bottomLeftButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _bottomRightButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    private void setupJoystickComponent(LabelIconPathSet joystickIconPathSet) {
        ResourceManager.formatButton(_joystickZoneButton, RobotMotionPathSets.JOYSTICK_FRAME);
        // Reuses the pressed icon as the selected icon, so a selected frame looks pressed.
        _joystickZoneButton.setSelectedIcon(_joystickZoneButton.getPressedIcon());
        ResourceManager.formatLabel(_joystickLabel, joystickIconPathSet);

        // Both sizes come from icon widths, so the format calls above must have set the icons
        // before these reads, and the zone and handle are treated as squares.
        _joystickZoneSizeInPixel = _joystickZoneButton.getIcon().getIconWidth();
        _joystickSizeInPixel = _joystickLabel.getIcon().getIconWidth();
        // JLayeredPane has no layout manager, so each child needs explicit bounds, and the pane
        // needs an explicit preferred size for the surrounding GridBagLayout.
        _joystickZoneButton.setBounds(0, 0, _joystickZoneSizeInPixel, _joystickZoneSizeInPixel);
        _joystickLabel.setBounds(0, 0, _joystickSizeInPixel, _joystickSizeInPixel);

        _joystickControlPane.setPreferredSize(new Dimension(_joystickZoneSizeInPixel, _joystickZoneSizeInPixel));

        // Runs only after both sizes are set, because the pixel maths uses them; it places the
        // handle at the zone centre.
        resetJoystickPosition();
    }

    private void setupTitleLabel(String text) {
        _titleLabel.setBackground(Color.BLACK);
        _titleLabel.setForeground(Color.WHITE);
        _titleLabel.setText(text);
        _titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _titleLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 12));
        _titleLabel.setOpaque(true);
    }

    private void nameComponents() {
        _joystickZoneButton.setName("joystickZoneLabel");
        _joystickLabel.setName("joystickLabel");
        _topLeftButton.setName("topLeftButton");
        _topRightButton.setName("topRightButton");
        _bottomLeftButton.setName("bottomLeftButton");
        _bottomRightButton.setName("bottomRightButton");
    }

    private void layoutContent() {
        setLayout(new GridBagLayout());


        // The handle goes on a higher layer than the frame, so it is painted above it.
        _joystickControlPane.add(_joystickZoneButton, JLayeredPane.DEFAULT_LAYER);
        _joystickControlPane.add(_joystickLabel, JLayeredPane.PALETTE_LAYER);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = 2;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(_titleLabel, constraints);

        // The same constraints object is reused for every later cell, so each setting carries over
        // until changed: the 2 px top inset applies to all buttons and the joystick, and the
        // weights set for the joystick also apply to the bottom row.
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2, 0, 0, 0);
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        add(_topLeftButton, constraints);

        constraints.gridx = 1;
        add(_topRightButton, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.gridheight = 2;
        // The joystick pane spans both columns and rows 2 and 3, and it absorbs extra space.
        constraints.weightx = 1;
        constraints.weighty = 1;
        add(_joystickControlPane, constraints);

        // gridx is still 0 from the joystick cell, so the rotate-left button lands in column 0 of
        // row 4.
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        add(_bottomLeftButton, constraints);

        constraints.gridx = 1;
        add(_bottomRightButton, constraints);
    }
}
