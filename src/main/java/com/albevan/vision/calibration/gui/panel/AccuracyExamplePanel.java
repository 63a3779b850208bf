/*
 * Shows a small legend that pairs a smiling icon with a 0 mm label and a sad icon with a >4 mm
 * label, with a gradient image beside both rows. The constructor sets the label fonts first and
 * then builds the grid.
 */
package com.albevan.vision.calibration.gui.panel;

import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.CalibrationLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class AccuracyExamplePanel extends AlbevanPanel {

    private final JLabel _goodAccuracyBoundLabel = new JLabel("0 mm");
    private final JLabel _badAccuracyBoundLabel = new JLabel(">4 mm");
    private final JLabel _emojiSmileLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getSmiley());
    private final JLabel _emojiSadLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getSmileyNot());
    private final JLabel _validationGradientLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getValidationGradient());

    public AccuracyExamplePanel() {
        setupComponents();
        layoutContent();
    }

    private void setupComponents() {
        _goodAccuracyBoundLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 14));
        _badAccuracyBoundLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 14));
    }

    private void layoutContent() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0,0,0,10);
        gbc.anchor = GridBagConstraints.CENTER;
        // A weighty of 1 lets the rows share any extra height instead of bunching in the middle.
        gbc.weighty = 1;
        // RELATIVE places each added label just right of the previous one in its row, so each icon
        // lands in column 0 and its text in column 1.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        add(_emojiSmileLabel, gbc);
        add(_goodAccuracyBoundLabel, gbc);
        // Row 1 is still empty, so the sad icon starts again at column 0 with its bound in column
        // 1.
        gbc.gridy++;
        add(_emojiSadLabel, gbc);
        add(_badAccuracyBoundLabel, gbc);
        // The gradient goes in column 2, and a gridheight of 2 stretches it over both rows; the
        // new insets add 10 px before it and 30 px after it.
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridheight = 2;
        gbc.insets = new Insets(0,10,0,30);
        add(_validationGradientLabel, gbc);
    }
}
