/*
 * Lays out a two-row legend with a smiling icon beside the good grid contour image and a sad icon
 * beside the bad one. It uses only images and has no text labels.
 */
package com.albevan.vision.calibration.gui.panel;

import com.albevan.vision.gui.resources.icons.CalibrationLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class OutlinesExamplePanel extends AlbevanPanel {

    private final JLabel _emojiSmileLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getSmiley());
    private final JLabel _emojiSadLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getSmileyNot());
    private final JLabel _gridContourGoodLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getGridContourGood());
    private final JLabel _gridContoursBadLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getGridContourBad());


    public OutlinesExamplePanel() {
        layoutContent();
    }

    private void layoutContent() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weighty = 1;
        // RELATIVE puts each label after the previous one in its row, so the icons land in column
        // 0 and the contour images in column 1.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        // Insets change per label: 10 px after each icon and 30 px after each contour image, which
        // spaces out the pairs and adds a right margin.
        gbc.insets = new Insets(0,0,0,10);
        add(_emojiSmileLabel, gbc);
        gbc.insets = new Insets(0,0,0,30);
        add(_gridContourGoodLabel, gbc);
        // Row 1 is empty, so the sad icon goes back to column 0.
        gbc.gridy++;
        gbc.insets = new Insets(0,0,0,10);
        add(_emojiSadLabel, gbc);
        gbc.insets = new Insets(0,0,0,30);
        add(_gridContoursBadLabel, gbc);
    }
}
