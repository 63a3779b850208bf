/*
 * Converts a BufferedImage to its width, its height and a row-major int array, and back again.
 * fromBufferedImage captures the pixels and asBufferedImage rebuilds the image.
 */
package com.albevan.serialization;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * Keeps an image as its raw ARGB pixels, so it can be serialized where a BufferedImage cannot.
 */
public class SerializableRawBufferedImageWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int _width;
    private final int _height;
    private final int[] _pixels;

    private SerializableRawBufferedImageWrapper(int width, int height, int[] pixels) {
        _width = width;
        _height = height;
        _pixels = pixels;
    }

    public static SerializableRawBufferedImageWrapper fromBufferedImage(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // getRGB with a null array and scansize equal to width returns a new array of width*height
        // default-ARGB values, row by row. For example, a 3x2 image gives 6 ints.
        return new SerializableRawBufferedImageWrapper(width, height, image.getRGB(0, 0, width, height, null, 0, width));
    }

    public BufferedImage asBufferedImage() {
        // The rebuilt image is always TYPE_INT_ARGB, whatever type the source image had.
        BufferedImage image = new BufferedImage(_width, _height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, _width, _height, _pixels, 0, _width);
        return image;
    }
}
