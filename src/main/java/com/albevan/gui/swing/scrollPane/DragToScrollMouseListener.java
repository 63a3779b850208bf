/*
 * Scrolls the viewport that encloses a component as the mouse drags over it. A press records the
 * start point, and each drag shifts the visible rectangle by the distance moved. Without an
 * enclosing viewport, drags are ignored.
 */
package com.albevan.gui.swing.scrollPane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * This MouseListener scrolls a component within a JViewPort.
 */
public class DragToScrollMouseListener extends MouseAdapter {

    private final JComponent _component;
    private Point _origin;

    public DragToScrollMouseListener(final JComponent component) {

        _component = component;
    }

    @Override
    public void mousePressed(final MouseEvent mouseEvent) {

        _origin = new Point(mouseEvent.getPoint());
    }

    @Override
    public void mouseDragged(final MouseEvent mouseEvent) {

        final JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, _component);
        if (viewport != null) {
            // The delta is the start point minus the current point. Dragging 10 pixels left gives
            // deltaX 10, which moves the view right so the content follows the cursor. Scrolling
            // puts the start point back under the mouse, so origin needs no update.
            int deltaX = _origin.x - mouseEvent.getX();
            int deltaY = _origin.y - mouseEvent.getY();

            final Rectangle view = viewport.getViewRect();
            view.x += deltaX;
            view.y += deltaY;

            _component.scrollRectToVisible(view);
        }
    }
}
