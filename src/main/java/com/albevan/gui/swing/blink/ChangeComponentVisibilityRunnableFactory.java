/*
 * Builds one visibility-flipping task per component for ComponentBlinkingService to schedule.
 */
package com.albevan.gui.swing.blink;

import javax.swing.JComponent;

public class ChangeComponentVisibilityRunnableFactory {
    public ChangeComponentVisibilityRunnable create(JComponent component) {
        return new ChangeComponentVisibilityRunnable(component);
    }
}
