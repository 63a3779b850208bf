/*
 * Holds a positioned bitmap instead of a shape drawn with the mouse. Press, release and move do
 * nothing, and setting a bitmap, directly or from JSON, jumps straight to the accepting state, so
 * the selection counts as valid. Its JSON carries the position and the image encoded as PNG
 * through ImageSerializer.
 */
package com.albevan.vision.gui.image.selection;

import com.albevan.vision.gui.image.annotation.AnnotationBitmap;
import com.albevan.vision.serialization.ImageSerializer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.json.JSONObject;

public class SelectionBitmap extends Selection
{
    private static final String JSON_KEY_POS_X_PROPERTY_NAME = "posX";
    private static final String JSON_KEY_POS_Y_PROPERTY_NAME = "posY";
    private static final String JSON_KEY_BITMAP_PROPERTY_NAME = "bitmap";

    private AnnotationBitmap _bitmapAnnotation;

    public SelectionBitmap()
    {
        // With this type, toJson writes type "bitmap" and composition "additive".
        _selectionType = SelectionType.BITMAP;

        // _bitmapAnnotation is already set here because the superclass constructor called
        // createAnnotation; the field has no initializer that would reset it to null.
        _bitmapAnnotation.setVisible(true);
        _bitmapAnnotation.setStroked(false);
        _bitmapAnnotation.setFilled(true);
        _bitmapAnnotation.setShadowed(false);
    }

    public void createAnnotation()
    {
        _bitmapAnnotation = new AnnotationBitmap();
        _annotation = _bitmapAnnotation;
    }

    // Selection bitmap as no drawn selection process : passive class
    public void mouseMoved(int x, int y) {}
    public void leftButtonPressed(int x, int y) {}
    public void leftButtonReleased(int x, int y) {}

    public JSONObject toJson()
    {
        JSONObject jsonObject = createJsonObject();

        // Coordinates are written as doubles and read back with getDouble, then truncated to int.
        jsonObject.put(JSON_KEY_POS_X_PROPERTY_NAME, (double) getX());
        jsonObject.put(JSON_KEY_POS_Y_PROPERTY_NAME, (double) getY());
        jsonObject.put(JSON_KEY_BITMAP_PROPERTY_NAME,
                ImageSerializer.serialize(getBitmap(), ImageSerializer.ImageFormat.IMAGE_FORMAT_PNG));

        return jsonObject;
    }

    /**
     * Returns true whenever it completes; org.json's getDouble and getString throw JSONException
     * when a key is missing.
     */
    public boolean reset(JSONObject jsonObject)
    {
        int x = (int) jsonObject.getDouble(JSON_KEY_POS_X_PROPERTY_NAME);
        int y = (int) jsonObject.getDouble(JSON_KEY_POS_Y_PROPERTY_NAME);

        BufferedImage bitmap = ImageSerializer.deserialize(jsonObject.getString(JSON_KEY_BITMAP_PROPERTY_NAME));

        setBitmap(bitmap, x, y);

        return true;
    }

    @Override
    public void paint(Graphics2D g2d)
    {
        // Skips the drawing-state check of the base paint, so the bitmap is painted even in the
        // initial state.
        _annotation.paint(g2d);
    }

    public int getX()
    {
        return _bitmapAnnotation.getX();
    }

    public int getY()
    {
        return _bitmapAnnotation.getY();
    }

    public BufferedImage getBitmap()
    {
        return _bitmapAnnotation.getBitmap();
    }

    public void setBitmap(BufferedImage bitmap, int x, int y)
    {
        _bitmapAnnotation.setBitmap(bitmap, x, y);
        // Marks the selection valid, since a bitmap never goes through the press and release
        // sequence.
        setAcceptingState();
    }
}
