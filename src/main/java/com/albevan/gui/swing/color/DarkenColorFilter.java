package com.albevan.gui.swing.color;

import java.awt.Color;

/**
 * ColorFilter that darkens an input color by a fixed amount.
 */
public class DarkenColorFilter extends ColorFilter {
    private static final double CUSTOM_RATIO = 0.85;

    /**
     * Darkens the input color.
     *
     * @param color the color to darken
     * @return the darkened version of the given color
     */
    @Override
    public Color filter(Color color) {
        return darken(color, CUSTOM_RATIO);
    }

    private static Color darken(Color color, double ratio) {
        // Scales each channel to 85% and truncates toward zero, so 200 becomes 170 and 255 becomes
        // 216. Black stays black and alpha is kept.
        final int red = Math.max((int) (color.getRed() * ratio), 0);
        final int green = Math.max((int) (color.getGreen() * ratio), 0);
        final int blue = Math.max((int) (color.getBlue() * ratio), 0);
        return new Color(red, green, blue, color.getAlpha());
    }
}
