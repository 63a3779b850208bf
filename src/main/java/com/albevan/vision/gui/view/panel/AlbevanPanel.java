/*
 * Base Swing panel that gives every subclass the shared default background color.
 */
package com.albevan.vision.gui.view.panel;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import javax.swing.JPanel;

public class AlbevanPanel extends JPanel {
    public AlbevanPanel() {
        setBackground(AlbevanStyle.DEFAULT_BACKGROUND);
    }
}
