/*
 * Flips a component between shown and hidden each time it runs, so repeated runs make it blink.
 */
package com.albevan.gui.swing.blink;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Toggle visibility of a JComponent.
 */
public class ChangeComponentVisibilityRunnable implements Runnable {
    private final JComponent _component;

    public ChangeComponentVisibilityRunnable(JComponent component) {
        _component = component;

    }

    @Override
    public void run() {
        // Posts the flip to the Swing event thread, so a scheduler thread may call run.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _component.setVisible(!_component.isVisible());
            }
        });
    }
}
