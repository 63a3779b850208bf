/*
 * Shows a single animated wheel image centred on a white background in a one-cell panel without
 * double buffering.
 */
package com.albevan.vision.calibration.gui.panel;

import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@Deprecated
public class WaitingPanel extends JPanel {

    public WaitingPanel() {
        // A single-cell GridLayout stretches the label over the whole panel, so the centring is
        // done by the label, not by the layout.
        super(new GridLayout(1, 1), false);
        JLabel gif = new JLabel();
        ResourceManager.formatLabel(gif, VisionLabelIconPathProvider.getAnimatedGifWheel());
        gif.setHorizontalAlignment(SwingConstants.CENTER);  //center of the panel.
        setBackground(Color.white);
        add(gif);
    }
}
