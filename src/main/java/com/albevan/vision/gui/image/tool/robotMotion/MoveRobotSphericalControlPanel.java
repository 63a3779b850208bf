/*
 * Builds a fixed-size pad for spherical robot motion: four buttons under a title, with latitude up
 * and down side by side in one row and two longitude buttons in the row below. The buttons are
 * exposed through getters so other code can attach handlers. Construction styles the components,
 * names them and then lays them out, and setEnabled toggles only the four buttons.
 */
package com.albevan.vision.gui.image.tool.robotMotion;

import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.resources.icons.RobotMotionPathSets;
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
import javax.swing.SwingConstants;

public class MoveRobotSphericalControlPanel extends AlbevanPanel {
    /**
     * Preferred size of the whole panel in pixels, applied at the end of setupComponents; the grid
     * is laid out within this box.
     */
    private static final int PANEL_WIDTH = 100;
    private static final int PANEL_HEIGHT = 110;

    private final AlbevanLabel _titleLabel = new AlbevanLabel();
    private final AlbevanButton _upLatitudeButton = new AlbevanButton();
    private final AlbevanButton _downLatitudeButton = new AlbevanButton();
    private final AlbevanButton _leftLongitudeButton = new AlbevanButton();
    private final AlbevanButton _rightLongitudeButton = new AlbevanButton();

    public MoveRobotSphericalControlPanel() {
        setupComponents();
        nameComponents();
        layoutContent();
    }

    public AlbevanButton getUpLatitudeButton() {
        return _upLatitudeButton;
    }

    public AlbevanButton getDownLatitudeButton() {
        return _downLatitudeButton;
    }

    public AlbevanButton getLeftLongitudeButton() {
        return _leftLongitudeButton;
    }

    public AlbevanButton getRightLongitudeButton() {
        return _rightLongitudeButton;
    }

    @Override
    public void setEnabled(boolean enable) {
        _upLatitudeButton.setEnabled(enable);
        _downLatitudeButton.setEnabled(enable);
        _leftLongitudeButton.setEnabled(enable);
        _rightLongitudeButton.setEnabled(enable);
    }

    private void setupComponents() {
        setOpaque(false);

        setupTitleLabel(VisualOffsetI18nManager.translate("Wizard.DefineTag.MoveRobot.Spherical"));

        ResourceManager.formatButton(_upLatitudeButton, RobotMotionPathSets.LATITUDE_UP);
        ResourceManager.formatButton(_downLatitudeButton, RobotMotionPathSets.LATITUDE_DOWN);
        // The left button gets the clockwise icon and the right button the counter-clockwise icon.
        ResourceManager.formatButton(_leftLongitudeButton, RobotMotionPathSets.LONGITUDE_CLOCKWISE);
        ResourceManager.formatButton(_rightLongitudeButton, RobotMotionPathSets.LONGITUDE_COUNTER_CLOCKWISE);

        // A zero-inset empty border replaces the look-and-feel button border, so only the icon is
        // drawn.
        _upLatitudeButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _downLatitudeButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _leftLongitudeButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _rightLongitudeButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
    }

    /**
     * White bold 12-point text on a black background; a JLabel paints its background only when
     * opaque, hence setOpaque(true).
     */
    private void setupTitleLabel(String text) {
        _titleLabel.setBackground(Color.BLACK);
        _titleLabel.setForeground(Color.WHITE);
        _titleLabel.setText(text);
        _titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _titleLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 12));
        _titleLabel.setOpaque(true);
    }

    private void nameComponents() {
        _upLatitudeButton.setName("upLatitudeButton");
        _downLatitudeButton.setName("downLatitudeButton");
        _leftLongitudeButton.setName("leftLongitudeButton");
        _rightLongitudeButton.setName("rightLongitudeButton");
    }

    private void layoutContent() {
        setLayout(new GridBagLayout());

        // The title spans both columns of row 0 and stretches horizontally to their combined
        // width.
        GridBagConstraints titleConstraints = new GridBagConstraints();
        titleConstraints.gridwidth = 2;
        titleConstraints.gridx = 0;
        titleConstraints.gridy = 0;
        titleConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(_titleLabel, titleConstraints);

        // A fresh constraints object, so the title's span and fill do not carry over. gridx keeps
        // its RELATIVE default for the first button, which places it in column 0 of the empty row,
        // and is then set to 1 for the second button.
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.insets = new Insets(2, 0, 0, 0);
        buttonConstraints.gridy = 1;
        add(_upLatitudeButton, buttonConstraints);
        buttonConstraints.gridx = 1;
        add(_downLatitudeButton, buttonConstraints);

        // These weights and the 10 px inset apply only to the longitude row, which takes the extra
        // space and sits farther below the latitude row.
        buttonConstraints.weightx = 1;
        buttonConstraints.weighty = 1;
        buttonConstraints.insets = new Insets(10, 0, 0, 0);
        buttonConstraints.gridy = 2;

        buttonConstraints.gridx = 0;
        add(_leftLongitudeButton, buttonConstraints);
        buttonConstraints.gridx = 1;
        add(_rightLongitudeButton, buttonConstraints);
    }
}
