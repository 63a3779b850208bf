/*
 * Converts BufferedImage objects to and from Base64 text, encoding and decoding through ImageIO in
 * a chosen format. Failures show up as a null return instead of an exception.
 */
package com.albevan.vision.serialization;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.xml.bind.DatatypeConverter;

public class ImageSerializer {

    public static enum ImageFormat {

        /**
         * Each constant carries the ImageIO format name that serialize passes to ImageIO.write.
         */
        IMAGE_FORMAT_JPG("jpg"), IMAGE_FORMAT_PNG("png"), IMAGE_FORMAT_BMP("bmp");

        private final String _text;

        private ImageFormat(String text) {
            _text = text;
        }

        @Override
        public String toString() {
            return _text;
        }
    }

    private ImageSerializer() {
    }

    public static String serialize(BufferedImage image, ImageFormat imageFormat) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            ImageIO.write(image, imageFormat.toString(), outputStream);
        } catch (IOException ex) {
            // An encoding error gives null, so callers must check the result before using it.
            return null;
        }

        return DatatypeConverter.printBase64Binary(outputStream.toByteArray());

    }

    public static BufferedImage deserialize(String serializedImage) {

        byte[] byteArray = DatatypeConverter.parseBase64Binary(serializedImage);

        ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
        BufferedImage image = null;
        try {
            // The result is null both when the bytes are not a readable image and when reading
            // throws.
            image = ImageIO.read(inputStream);
        } catch (IOException ex) {
            image = null;
        }

        return image;


    }
}
