/*
 * Shrinks a Swing panel's preferred size by a fixed vertical amount, keeping its width.
 */
package com.albevan.gui.ur.polyscope.installation;

import java.awt.Dimension;

import javax.swing.JPanel;

public class InstallationViewSizeProvider {
    private static final int VERTICAL_GAP_ABOVE_INSTALLATION_PANEL = 15;
    private static final int VERTICAL_SPACE_HIDDEN_AT_BOTTOM_OF_PANEL = 7;
    /**
     * Sums the two gaps to 22 pixels (15 + 7).
     */
    private static final int UNAVAILABLE_VERTICAL_SPACE = VERTICAL_GAP_ABOVE_INSTALLATION_PANEL + VERTICAL_SPACE_HIDDEN_AT_BOTTOM_OF_PANEL;

    public static Dimension getAdjustedPreferredSize(JPanel urPanel) {
        Dimension urPanelPreferredSize = urPanel.getPreferredSize();
        // Returns a new Dimension rather than changing the panel, so a 400x300 preference yields
        // 400x278; heights under 22 come out negative.
        return new Dimension(urPanelPreferredSize.width, urPanelPreferredSize.height - UNAVAILABLE_VERTICAL_SPACE);
    }
}
