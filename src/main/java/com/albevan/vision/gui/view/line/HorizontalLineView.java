package com.albevan.vision.gui.view.line;

import java.awt.Graphics;
import java.awt.Graphics2D;

/*
 * A horizontal line view simply draws a horizontal line in the middle of its bounds (height/2)
 */
public class HorizontalLineView extends LineView {

    @Override
    public void paint(Graphics g) {
        // The panel is painted first, so the line is drawn on top of it.
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;

        int x = 0;
        int length = this.getWidth();

        // Paint line from parent
        g2.setColor(this.getColor());
        g2.fillRect(x, this.computeYCoordinate(), length, this.getThickness());
    }

    private int computeYCoordinate() {
        // Centres the thickness on mid-height with integer division. For example, height 11 and
        // thickness 2 give 5 - 1 = 4, so rows 4 and 5 are filled.
        return (this.getHeight() / 2) - (this.getThickness() / 2);
    }

}
