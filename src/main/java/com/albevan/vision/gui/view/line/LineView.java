/*
 * Holds the color and thickness that HorizontalLineView and VerticalLineView read in paint to fill
 * a line through their middle. The panel is not opaque, so only that line covers the parent.
 */
package com.albevan.vision.gui.view.line;

import java.awt.Color;

import javax.swing.JPanel;

public class LineView extends JPanel {

    private Color _color;
    private int _thickness;

    // Default values
    private final Color DEFAULT_COLOR = new Color(255, 255, 255, 128);
    private final int DEFAULT_THICKNESS = 2;

    /**
     * Protected, so code outside this package builds it only through subclasses.
     */
    protected LineView() {
        this.setOpaque(false);

        // Setting default values
        this._color = DEFAULT_COLOR;
        this._thickness = DEFAULT_THICKNESS;
    }

    public void setColor(Color color) {
        this._color = color;
    }

    public Color getColor() {
        return this._color;
    }

    public int getThickness() {
        return this._thickness;
    }

    public void setThickness(int thickness) {
        this._thickness = thickness;
    }

}
