/*
 * Draws a multi-detection button with a detection count printed near its bottom trailing corner.
 * Each constructor creates a protected button, passing the caller's delay to it if one is given,
 * and formats it with the multi-detection icon set. It then styles the label and lays both out in
 * one GridBagLayout cell, so the label overlaps the button. setDetectionAmount rewrites the count,
 * and listeners added through addActionListener receive the inner button's clicks.
 */
package com.albevan.teaching.wizard.common.view.TeachConfigureMulti;

import com.albevan.swing.label.JRLabel;
import com.albevan.teaching.gui.resources.TeachingButtonIconPathSets;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A button with the visual representation of multi-detection,
 * but with an area also displaying the detection amount.
 */
public class MultiDetectionButton extends JPanel {
    /**
     * Pixel gaps that keep the count off the bottom and right edges of its cell, used as those two
     * insets.
     */
    private final static int LABEL_POSITION_OFFSET_Y = 15;
    private final static int LABEL_POSITION_OFFSET_X = 10;

    private RQProtectedButton _button;
    private JRLabel _detectionNumberLabel;

    public MultiDetectionButton(long multiClickProtectionDelay) {
        _button = new RQProtectedButton(multiClickProtectionDelay);
        _detectionNumberLabel = new JRLabel();

        ResourceManager.formatButton(_button, TeachingButtonIconPathSets.MULTI_DETECTION);

        setupTextLabel();

        layoutComponents();
    }

    public MultiDetectionButton() {
        _button = new RQProtectedButton();
        _detectionNumberLabel = new JRLabel();

        ResourceManager.formatButton(_button, TeachingButtonIconPathSets.MULTI_DETECTION);

        setupTextLabel();

        layoutComponents();
    }

    @Override
    public void setEnabled(boolean enabled) {
        _button.setEnabled(enabled);
        _detectionNumberLabel.setEnabled(enabled);
    }

    public void setDetectionAmount(int amount) {
        // Wraps the number in parentheses, so 3 shows as (3) and -1 as (-1).
        _detectionNumberLabel.setText("(" + Integer.toString(amount) + ")");
    }

    public void addActionListener(ActionListener actionListener) {
        _button.addActionListener(actionListener);
    }

    public JButton getButton() {
        return _button;
    }

    private void setupTextLabel() {
        _detectionNumberLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 18));
        _detectionNumberLabel.setForeground(Color.white);
        // White bold text that is not opaque lets the button icon behind the label show around the
        // digits.
        _detectionNumberLabel.setOpaque(false);
    }

    private void layoutComponents() {
        setLayout(new GridBagLayout());

        // The order matters: Swing paints the first-added child on top, so adding the label before
        // the button draws the count over the icon that shares its cell.
        layoutTextLabel();
        layoutButton();

        setOpaque(false);
    }

    private void layoutButton() {
        _button.setMargin(new Insets(0, 0, 0, 0));
        _button.setOpaque(false);
        _button.setBorder(new EmptyBorder(0, 0, 0, 0));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Spanning two rows and two columns from (0,0), the button covers the cell the label took
        // as the first component placed.
        constraints.gridheight = 2;
        constraints.gridwidth = 2;

        add(_button, constraints);
    }

    private void layoutTextLabel() {
        GridBagConstraints constraints = new GridBagConstraints();
        // Full weights give the label's cell the spare space, and LAST_LINE_END with the insets
        // places the count 15 above the bottom and 10 before the trailing edge.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(0, 0, LABEL_POSITION_OFFSET_Y, LABEL_POSITION_OFFSET_X);
        constraints.anchor = GridBagConstraints.LAST_LINE_END;

        add(_detectionNumberLabel, constraints);
    }
}
