package com.albevan.gui.swing.color;

import java.awt.Color;

/**
 * ColorFilter that brightens an input color by a fixed amount.
 */
public class BrightenColorFilter extends ColorFilter {
    private static final double CUSTOM_RATIO = 0.75;

    /**
     * Brightens the input color.
     *
     * @param color the color to brighten
     * @return the brightened version of the given color
     */
    @Override
    public Color filter(Color color) {
        return brighten(color, CUSTOM_RATIO);
    }

    /**
     * Every channel moves 75% of the way toward 255, so 100 becomes 100 + 155 * 0.75 = 216.25,
     * rounded to 216. 0 becomes 191, and 255 stays 255. Alpha is kept unchanged.
     */
    private static Color brighten(Color color, double ratio) {
        final int r = color.getRed();
        final int g = color.getGreen();
        final int b = color.getBlue();

        final int redResult = (int) Math.round(Math.min(255.0, r + (255 - r) * CUSTOM_RATIO));
        final int greenResult = (int) Math.round(Math.min(255.0, g + (255 - g) * CUSTOM_RATIO));
        final int blueResult = (int) Math.round(Math.min(255.0, b + (255 - b) * CUSTOM_RATIO));

        return new Color(redResult, greenResult, blueResult, color.getAlpha());
    }
}
