package com.albevan.gui.swing.scrollPane;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * This is a JScrollPane extension that will allow mouse dragging scrolling
 * inside it.
 */
public class MouseScrollablePane extends JScrollPane {

    /**
     * init 'smart' JScrollPane
     *
     * @see javax.swing.JScrollPane#JScrollPane(java.awt.Component, int, int)
     */
    public MouseScrollablePane(
            final JComponent component,
            final int verticalScrollbarPolicy,
            final int horizontalScrollbarPolicy) {

        super(component, verticalScrollbarPolicy, horizontalScrollbarPolicy);
        // The listener must be added after super(), because it attaches to the component now held
        // by the viewport.
        addMouseDragToScrollListener(component);
    }

    /**
     * init 'smart' JScrollPane
     *
     * @see javax.swing.JScrollPane#JScrollPane(java.awt.Component)
     */
    public MouseScrollablePane(
            final JComponent component) {

        super(component);
        addMouseDragToScrollListener(component);
    }

    /**
     * add DragToScrollListener into target component
     *
     * @param component the component to scroll by dragging
     */
    private void addMouseDragToScrollListener(
            final JComponent component) {

        final DragToScrollMouseListener dragToScrollMouseListener = new DragToScrollMouseListener(component);
        // The same listener is needed for both kinds of event. Press events come through the
        // MouseListener, and drag events come only through the MouseMotionListener, so without
        // either one scrolling never starts.
        component.addMouseListener(dragToScrollMouseListener);
        component.addMouseMotionListener(dragToScrollMouseListener);
    }
}
