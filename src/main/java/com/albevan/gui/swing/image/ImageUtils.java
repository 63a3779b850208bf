/*
 * Static helper that returns a new ImageIcon holding a smoothly scaled copy of the given icon's
 * image at the requested width and height.
 */
package com.albevan.gui.swing.image;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ImageUtils {
    private ImageUtils() {
    }

    public static ImageIcon resizeImage(ImageIcon icon, int width, int height) {
        Image img = icon.getImage();
        return new ImageIcon(img.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH));
    }
}
