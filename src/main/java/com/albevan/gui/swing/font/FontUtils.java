/*
 * Replaces a component's font with a copy of its current font in the given style and point size,
 * for one component or for each in a list.
 */
package com.albevan.gui.swing.font;

import java.util.List;

import javax.swing.JComponent;

public class FontUtils
{
    @SuppressWarnings("MagicConstant")
    public static void adjustFont(JComponent component, int style, float size)
    {
        component.setFont(component.getFont().deriveFont(style, size ));
    }

    @SuppressWarnings("MagicConstant")
    public static void adjustFonts(List<JComponent> components, int style, float size)
    {
        components.forEach(component -> adjustFont(component, style, size ));
    }
}
