package com.albevan.gui.swing.font;

import javax.swing.JComponent;

/**
 * Provides general utilities to handle fonts in the application.
 */
public class FontUtils {

    /**
     * Changes the style and size of the font of a given Swing component
     *
     * @param component the component of which to alter the font
     * @param style     the new font style to give to the component (e.g. Font.PLAIN, Font.BOLD)
     * @param size      the new font size to give to the component
     */
    public static void adjustFont(JComponent component, int style, float size) {
        // deriveFont keeps the family and replaces both style and size. An int size given by a
        // caller is widened to float, so 14 becomes 14.0f.
        component.setFont(component.getFont().deriveFont(style, size));
    }
}
