/*
 * Paints a button as an anti-aliased rounded rectangle filled with a colour picked from the model
 * state, and ignores mouse presses and entries outside that shape. initShape caches an outer and
 * an inner rounded shape and rebuilds them only when the component's bounds change; paint, the
 * mouse listener and paintFocusAndRollover all read that cache. installDefaults makes the button
 * transparent and borderless so that only the shape is filled.
 */
package com.albevan.vision.gui.button;

import com.albevan.gui.swing.color.BrightenColorFilter;
import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

public class RoundedButtonUI extends BasicButtonUI {

    private static final double ARC_WIDTH = 16.0;
    private static final double ARC_HEIGHT = 16.0;
    private static final int FOCUS_STROKE = 2;

    /**
     * Outer rounded outline in component coordinates; null until initShape first runs.
     */
    private Shape _shape;
    /**
     * Outline inset by FOCUS_STROKE on every side, filled by paintFocusAndRollover to leave a
     * ring.
     */
    private Shape _border;
    /**
     * Bounds the shapes were built for; a mismatch, including the initial null, triggers a
     * rebuild.
     */
    private Shape _base;

    private final BrightenColorFilter _filter = new BrightenColorFilter();

    private Color _normalColor;
    private Color _pressedColor;
    private Color _disabledColor;

    public RoundedButtonUI() {
        this(AlbevanStyle.ALBEVAN_BLUE);
    }

    public RoundedButtonUI(Color color) {
        _normalColor = color;

        // Pressed and selected buttons use a brightened version of the normal colour.
        _pressedColor = _filter.filter(_normalColor);

        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;

    }



    public void setColor(Color color) {
        _normalColor = color;

        _pressedColor = _filter.filter(_normalColor);

        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;
    }

    @Override
    protected void installDefaults(final AbstractButton button) {
        super.installDefaults(button);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setOpaque(false);
        button.setBackground(new Color(0xf5faff));
        button.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));

        this.initShape(button);
    }

    /**
     * Replaces the basic listener setup entirely, registering one filtering listener for mouse,
     * motion, focus, property and change events.
     */
    @Override
    protected void installListeners(final AbstractButton c) {
        // Mouse events only count when they fall inside the rounded shape
        BasicButtonListener l = new BasicButtonListener(c) {

            @Override
            public void mousePressed(final MouseEvent e) {
                AbstractButton button = (AbstractButton) e.getComponent();
                // Rebuilds the shape first in case the button was resized since the last paint.
                initShape(button);
                if (IsPointContainedInShape(e.getPoint())) {
                    super.mousePressed(e);
                }
            }

            @Override
            public void mouseEntered(final MouseEvent e) {
                if (IsPointContainedInShape(e.getPoint())) {
                    super.mouseEntered(e);
                }
            }

            @Override
            public void mouseMoved(final MouseEvent e) {
                // Inside the shape counts as entering and outside as exiting, so rollover follows
                // the rounded edge rather than the rectangle.
                if (IsPointContainedInShape(e.getPoint())) {
                    super.mouseEntered(e);
                } else {
                    super.mouseExited(e);
                }
            }
        };
        c.addMouseListener(l);
        c.addMouseMotionListener(l);
        c.addFocusListener(l);
        c.addPropertyChangeListener(l);
        c.addChangeListener(l);
    }

    @Override
    public void paint(Graphics g1, JComponent component) {

        this.initShape(component);

        // Drawn on a copy so the anti-aliasing hint and paint colour do not leak into the caller's
        // Graphics.
        Graphics2D g2 = (Graphics2D) g1.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        super.paint(g1, component);
        AbstractButton button = (AbstractButton) component;

        ButtonModel buttonModel = button.getModel();

        if(!buttonModel.isEnabled()) {
            button.setBackground(_disabledColor);
        }
        else if(buttonModel.isSelected()) {
            button.setBackground(_pressedColor);
        }
        else if(buttonModel.isPressed()) {
            button.setBackground(_pressedColor);
        }
        else {
            button.setBackground(_normalColor);
        }

        g2.setPaint(component.getBackground());

        // This fill covers the text and icon from the first super.paint call, which is why
        // super.paint runs again after dispose.
        g2.fill(_shape);
        g2.draw(_shape);

        g2.dispose();

        super.paint(g1, component);
    }

    protected final boolean IsPointContainedInShape(final Point pt) {
        return _shape != null && _shape.contains(pt.x, pt.y);
    }

    protected final void initShape(final Component component) {
        if (!component.getBounds().equals(_base)) {
            _base = component.getBounds();
            // Width and height minus one keep the outline inside the pixels; a 100x30 button gives
            // a 99x29 shape with 16 px corner arcs.
            _shape = new RoundRectangle2D.Double(0, 0, component.getWidth() - 1,
                    component.getHeight() - 1, ARC_WIDTH, ARC_HEIGHT);
            // For the same 100x30 button, the 2 px inset gives a rectangle at (2,2) of 95x25.
            _border = new RoundRectangle2D.Double(FOCUS_STROKE, FOCUS_STROKE,
                    ((component.getWidth() - 1) - FOCUS_STROKE * 2),
                    ((component.getHeight() - 1) - FOCUS_STROKE * 2),
                    ARC_WIDTH, ARC_HEIGHT);
        }
    }

    protected final void paintFocusAndRollover(final Graphics2D g2,
            final Component c, final Color color) {
        // A cyclic gradient runs from the colour at the top-left to its brighter form at the
        // bottom-right; filling the inner border with the background afterwards leaves a 2 px
        // gradient ring.
        g2.setPaint(new GradientPaint(0.0f, 0.0f, color, c.getWidth() - 1,
                c.getHeight() - 1, color.brighter(), true));
        g2.fill(_shape);
        g2.setPaint(c.getBackground());
        g2.fill(_border);
    }
}
