package com.albevan.vision.Utilities;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * This contains the image utility functions
 */
public class ImageUtils {
    private ImageUtils() {
    }


    /**
     * Resizes the image icon to the given width and height, ignoring the aspect ratio.
     */
    public static ImageIcon resizeImage(ImageIcon imageIcon, int width, int height) {
        // The icon is painted into ARGB first, so the scaled result always keeps an alpha channel.
        BufferedImage image = getBufferedImageFromImageIcon(imageIcon);
        image = getScaledInstance(image, width, height);

        return new ImageIcon(image);
    }


    /**
     * Keeps the aspect ratio of the original image and scales to fit the new dimensions.
     *
     * @param imageIcon                  to scale down
     * @param dimensionsToFitInto new dimensions to fit the image into
     * @return scaled down image icon keeping aspect ratio.
     */
    public static ImageIcon scaleDownKeepingAspectRatio(ImageIcon imageIcon, Dimension dimensionsToFitInto) {
        BufferedImage image = getBufferedImageFromImageIcon(imageIcon);
        // The icon is never enlarged. A target of 0 in either dimension, as when 1000x1 is fitted
        // into 100x100 and the height becomes 0, makes the BufferedImage constructor throw.
        Dimension iconDimension = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
        Dimension newIconDimensions = getScaleDownDimensionKeepingAspectRatio(iconDimension, dimensionsToFitInto);
        image = getScaledInstance(image, newIconDimensions.width, newIconDimensions.height);

        return new ImageIcon(image);
    }

    public static ImageIcon scaleImageIconToMaximumDimension(ImageIcon imageIcon, Dimension maximumDimension) {

        // The smaller ratio fits both sides. For example, 400x200 into 100x100 gives ratios 0.25
        // and 0.5, so the image is scaled to 100x50.
        double widthRatio = (double) maximumDimension.width / (double) imageIcon.getIconWidth();
        double heightRatio = (double) maximumDimension.height / (double) imageIcon.getIconHeight();
        double ratio = Math.min(widthRatio, heightRatio);

        // Icons that already fit are returned as the same instance and are never upscaled.
        if (ratio < 1) {

            Image image = imageIcon.getImage();
            /* Scale to the lowest ratio */
            Image scaledThumnail = image.getScaledInstance((int) (imageIcon.getIconWidth() * ratio),
                    (int) (imageIcon.getIconHeight() * ratio), Image.SCALE_SMOOTH);

            return new ImageIcon(scaledThumnail);
        }

        return imageIcon;

    }


    private static Dimension getScaleDownDimensionKeepingAspectRatio(Dimension originalDimension, Dimension targetDimensions) {

        int imageWidth = (int) originalDimension.getWidth();
        int imageHeight = (int) originalDimension.getHeight();
        int maxWidth = targetDimensions.width;
        int maxHeight = targetDimensions.height;

        int scaledWidth = imageWidth;
        int scaledHeight = imageHeight;

        // Width is clamped first and height second using the adjusted width; integer division
        // truncates. For example, 600x800 into 400x400 becomes 400x533, then 300x400.
        if (imageWidth > maxWidth) {
            scaledWidth = maxWidth;
            scaledHeight = (scaledWidth * imageHeight) / imageWidth;
        }

        if (scaledHeight > maxHeight) {
            scaledHeight = maxHeight;
            scaledWidth = (scaledHeight * imageWidth) / imageHeight;
        }

        return new Dimension(scaledWidth, scaledHeight);
    }

    /**
     * Paints the image icon into a new ARGB buffered image.
     *
     * @param imageIcon an image icon
     * @return the buffered image of the image icon
     */
    public static BufferedImage getBufferedImageFromImageIcon(ImageIcon imageIcon) {

        // An icon with zero or negative size makes this constructor throw.
        BufferedImage temp = new BufferedImage(imageIcon.getIconWidth(), imageIcon.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = temp.createGraphics();
        imageIcon.paintIcon(null, g, 0, 0);
        g.dispose();

        return temp;
    }

    /*
     * Draws the image scaled to the target size with bilinear interpolation,
     * keeping an alpha channel unless the source is opaque.
     */
    private static BufferedImage getScaledInstance(BufferedImage img, int targetWidth, int targetHeight) {

        int type = img.getTransparency() == BufferedImage.OPAQUE ? BufferedImage.TYPE_INT_RGB
                : BufferedImage.TYPE_INT_ARGB;

        BufferedImage result = new BufferedImage(targetWidth, targetHeight, type);
        Graphics2D g2 = result.createGraphics();
        // Src replaces destination pixels, alpha included, instead of blending them over the empty
        // buffer.
        g2.setComposite(AlphaComposite.Src);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.drawImage(img, 0, 0, targetWidth, targetHeight, null);

        g2.dispose();

        return result;
    }
}
