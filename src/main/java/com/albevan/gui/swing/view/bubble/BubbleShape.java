package com.albevan.gui.swing.view.bubble;

/**
 * Used to define the shape of the bubble widget
 */
public enum BubbleShape {
    /**
     * Renderers draw any shape other than TRIANGLE as a circle.
     */
    CIRCLE,
    TRIANGLE
}
