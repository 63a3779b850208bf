/*
 * Subclasses supply filter(Color); filter(ImageIcon) draws the icon into a new ARGB image,
 * replaces every pixel with its filtered colour and returns a new icon, leaving the given icon
 * untouched.
 */
package com.albevan.gui.swing.color;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Maps a color to another one; icons are filtered pixel by pixel.
 */
public abstract class ColorFilter {

    public abstract Color filter(Color color);

    public ImageIcon filter(ImageIcon icon) {
        // The buffer takes the icon's size, so an icon of zero width or height makes this
        // constructor throw.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        image.getGraphics().drawImage(icon.getImage(), 0, 0, null);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Color(int, true) keeps the pixel's alpha, and getRGB writes back whatever alpha
                // the subclass returns.
                image.setRGB(x, y, filter(new Color(image.getRGB(x, y), true)).getRGB());
            }
        }
        return new ImageIcon(image);
    }
}
