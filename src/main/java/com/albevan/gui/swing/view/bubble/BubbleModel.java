package com.albevan.gui.swing.view.bubble;

import com.albevan.gui.swing.button.ActionLevel;

import java.awt.Color;
import java.awt.Font;

/**
 * A Bubble is a small widget that displays text within it. This widget can be used to display no action,
 * possible critical levels of action or critical levels of actions.
 *
 * The bubble has the following characteristics:
 *  - A diameter
 *  - A color
 *  - A font
 *  - A shape
 *  - Text line
 */
public class BubbleModel {

    // Indicates if action is/may be required by the user when using this bubble
    private ActionLevel _actionLevel;

    // This is the background color of the bubble
    private Color _color;
    // This is the color used to represent the text or border of the bubble
    private Color _fontColor;
    //Diameter of the bubble
    private int _diameter;
    // Used to render bubble text
    private Font _font;
    // If true, font will be set automatically based on widget size
    private boolean _fontAutoSize;
    // Graphic shape of the bubble
    private BubbleShape _bubbleShape;
    // Text content of the bubble
    private String _text;

    /**
     * Starts true so the first auto-sized render computes a font size. The renderer then sets it
     * to false and stores the shrunk font, so changing the text or diameter later needs this set
     * back to true.
     */
    private boolean _needAutoResize = true;

    /**
     * The action level always starts at LEVEL_1. Setting LEVEL_2 makes the renderer draw the shape
     * and text with inverted colors.
     */
    public BubbleModel(Color color, Color fontColor, int diameter, Font font, BubbleShape bubbleShape, String text, boolean fontAutoSize) {
        _color =  color;
        _fontColor = fontColor;
        _diameter = diameter;
        _font = font;
        _bubbleShape = bubbleShape;
        _text = text;
        _fontAutoSize = fontAutoSize;
        // Dangerous default behavior
        _actionLevel = ActionLevel.LEVEL_1_ACTION_MUST_BE_TAKEN;
    }

    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        this._color = color;
    }

    public Color getFontColor() {
        return _fontColor;
    }

    public void setFontColor(Color fontColor) {
        this._fontColor = fontColor;
    }

    public int getDiameter() {
        return _diameter;
    }

    /**
     * Used as both the width and height of the rendered image, so it must be greater than 0.
     */
    public void setDiameter(int diameter) {
        this._diameter = diameter;
    }

    public Font getFont() {
        return _font;
    }

    /**
     * When font auto-size is on, rendering may replace this font with a smaller derived one.
     */
    public void setFont(Font font) {
        this._font = font;
    }

    public BubbleShape getBubbleShape() {
        return _bubbleShape;
    }

    public void setBubbleShape(BubbleShape bubbleShape) {
        this._bubbleShape = bubbleShape;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        this._text = text;
    }

    public boolean isNeedAutoResize() {
        return _needAutoResize;
    }

    public void setNeedAutoResize(boolean needAutoResize) {
        this._needAutoResize = needAutoResize;
    }

    public boolean isFontAutoSize() {
        return _fontAutoSize;
    }

    public void setFontAutoSize(boolean fontAutoSize) {
        this._fontAutoSize = fontAutoSize;
    }

    public ActionLevel getActionLevel() {
        return _actionLevel;
    }

    public void setActionLevel(ActionLevel actionLevel) {
        this._actionLevel = actionLevel;
    }
}
