/*
 * Lightens a color by moving each RGB channel three quarters of the way toward 255 while keeping
 * alpha.
 */
package com.albevan.gui.swing.view.color;

import com.albevan.gui.swing.color.ColorFilter;

import java.awt.Color;

/**
 * Augments the color's brightness.
 */
public class BrightenColorFilter extends ColorFilter {

    /**
     * Fraction of the remaining distance to white added to each channel.
     */
    private static final double CUSTOM_RATIO = 0.75;

    @Override
    public Color filter(Color color) {
        return brighten(color, CUSTOM_RATIO);
    }

    private static Color brighten (Color color, double ratio) {
        int currR = color.getRed();
        int currG = color.getGreen();
        int currB = color.getBlue();
        // Example: a channel of 55 becomes 55 + 200 × 0.75 = 205, and 255 stays 255. With a ratio
        // of at most 1 the min cap is never reached.
        int newR = (int) Math.round(Math.min(255, currR + ((double) 255 - currR) * ratio));
        int newG = (int) Math.round(Math.min(255, currG + ((double) 255 - currG) * ratio));
        int newB = (int) Math.round(Math.min(255, currB + ((double) 255 - currB) * ratio));
        return new Color(newR, newG, newB, color.getAlpha());
    }

}
