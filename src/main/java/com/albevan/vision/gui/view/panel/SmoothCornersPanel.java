/*
 * Panel whose background is painted by a SmoothCornersPanelUI with per-corner rounding. Each
 * background change builds a fresh UI that carries the current corner flags.
 */
package com.albevan.vision.gui.view.panel;

import com.albevan.vision.gui.view.SmoothCornersPanelUI;

import java.awt.Color;

public class SmoothCornersPanel extends AlbevanPanel {
    private boolean _isTopLeftCornerRounded;
    private boolean _isTopRightCornerRounded;
    private boolean _isBottomLeftCornerRounded;
    private boolean _isBottomRightCornerRounded;

    public SmoothCornersPanel() {
        super();
        // AlbevanPanel's constructor has already called the setBackground override below while
        // these flags were still false; resetting them here makes later backgrounds round all
        // corners.
        _isTopLeftCornerRounded = true;
        _isTopRightCornerRounded = true;
        _isBottomLeftCornerRounded = true;
        _isBottomRightCornerRounded = true;
    }

    public void setUI(final SmoothCornersPanelUI ui) {
        super.setUI( ui );
        _isTopLeftCornerRounded = ui.isTopLeftCornerRounded();
        _isTopRightCornerRounded = ui.isTopRightCornerRounded();
        _isBottomLeftCornerRounded = ui.isBottomLeftCornerRounded();
        _isBottomRightCornerRounded = ui.isBottomRightCornerRounded();
    }

    @Override
    public void setBackground(Color bg) {
        // The color goes only into the new UI, since super.setBackground is not called. Non-opaque
        // mode lets the area outside the rounded corners show the parent.
        SmoothCornersPanelUI ui = new SmoothCornersPanelUI(bg);
        ui.setRoundedCorners(_isTopLeftCornerRounded, _isTopRightCornerRounded, _isBottomLeftCornerRounded, _isBottomRightCornerRounded);

        setUI(ui);
        setOpaque(false);
    }
}
