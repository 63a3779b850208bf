package com.albevan.vision.gui.view.line;

import java.awt.Graphics;
import java.awt.Graphics2D;

/*
 * A vertical line view simply draws a vertical line in the middle of its bounds (width/2)
 */
public class VerticalLineView extends LineView {
    @Override
    public void paint(Graphics g) {
        // The panel is painted first, so the line is drawn on top of it.
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;

        int y = 0;
        int length = this.getHeight();

        // Paint line from parent
        g2.setColor(this.getColor());
        g2.fillRect(this.computeXCoordinate(), y, this.getThickness(), length);
    }

    private int computeXCoordinate() {
        // Centres the thickness on mid-width with integer division. For example, width 9 and
        // thickness 2 give 4 - 1 = 3, so columns 3 and 4 are filled.
        return (this.getWidth() / 2) - (this.getThickness() / 2);
    }
}
