/*
 * Displays a bubble icon drawn by BubbleRenderer from a BubbleModel and keeps the label's own size
 * fixed to a square of the model's diameter. Each setter stores one value in the model and
 * re-renders through refreshBubble. setDiameter also resizes the component first. Unlike
 * BubbleButton, it has no text or action-level setter, so the bubble's text can only be given at
 * construction.
 */
package com.albevan.gui.swing.view.label;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.view.bubble.BubbleModel;
import com.albevan.gui.swing.view.bubble.BubbleRenderer;
import com.albevan.gui.swing.view.bubble.BubbleShape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A round/oval label with a bubble as the icon.
 */
public class BubbleLabel extends JLabel {
    private static final Color DEFAULT_COLOR = Color.BLACK;
    private static final Color FONT_DEFAULT_COLOR = Color.WHITE;
    private static final String DEFAULT_TEXT = "";
    private static final int DEFAULT_DIAMETER = 30;
    private static final Font DEFAULT_FONT = AlbevanStyle.BUTTON_FONT;
    private static final boolean DEFAULT_FONT_AUTO_RESIZE = false;
    private static final BubbleShape DEFAULT_BUBBLE_SHAPE = BubbleShape.CIRCLE;

    private final BubbleModel _bubbleModel;

    /**
     * Each label owns its own renderer. The final model is the single source for what the icon
     * shows.
     */
    private final BubbleRenderer _bubbleRenderer = new BubbleRenderer();

    public BubbleLabel() {
        this(DEFAULT_TEXT);
    }

    public BubbleLabel(String text) {
        this(DEFAULT_COLOR, FONT_DEFAULT_COLOR, text);
    }

    public BubbleLabel(Color color, Color fontColor, String text) {
        this(color, fontColor, text, DEFAULT_DIAMETER);
    }

    public BubbleLabel(Color color, Color fontColor, String text, int diameter) {
        this(color, fontColor, text, diameter, DEFAULT_FONT);
    }

    public BubbleLabel(Color color, Color fontColor, String text, int diameter, Font font) {
        this(color, fontColor, text, diameter, font, DEFAULT_FONT_AUTO_RESIZE, DEFAULT_BUBBLE_SHAPE);
    }

    public BubbleLabel(Color color, Color fontColor, String text, int diameter, BubbleShape bubbleShape) {
        this(color, fontColor, text, diameter, DEFAULT_FONT, DEFAULT_FONT_AUTO_RESIZE, bubbleShape);
    }

    /**
     * The model must exist before setupComponents, layoutComponents and refreshBubble run, because
     * setToSize and the renderer both read it.
     */
    public BubbleLabel(Color color, Color fontColor, String text, int diameter, Font font, boolean fontAutoSize, BubbleShape bubbleShape) {
        _bubbleModel = new BubbleModel(color, fontColor, diameter, font, bubbleShape, text, fontAutoSize);

        setupComponents();
        layoutComponents();
        refreshBubble();
    }

    public void setColor(Color color) {
        _bubbleModel.setColor(color);
        refreshBubble();
    }

    /**
     * This raises the model's need-auto-resize flag along with the setting, as setBubbleFont does.
     */
    public void setFontAutoSize(boolean fontAutoSize) {
        _bubbleModel.setFontAutoSize(fontAutoSize);
        _bubbleModel.setNeedAutoResize(true);
        refreshBubble();
    }

    public void setFontColor(Color fontColor) {
        _bubbleModel.setFontColor(fontColor);
        refreshBubble();
    }

    /**
     * setToSize runs before refreshBubble so the component's bounds match the new diameter. For
     * example, 50 gives a 50x50 label.
     */
    public void setDiameter(int diameter) {
        _bubbleModel.setDiameter(diameter);
        setToSize();
        refreshBubble();
    }

    public void setBubbleFont(Font font) {
        _bubbleModel.setFont(font);
        _bubbleModel.setNeedAutoResize(true);  //when a new font is set, the bubble may need to be autoresized
        refreshBubble();
    }

    public void setBubbleShape(BubbleShape bubbleShape) {
        _bubbleModel.setBubbleShape(bubbleShape);
        refreshBubble();
    }

    private void refreshBubble() {
        super.setIcon(_bubbleRenderer.getRenderedBubble(_bubbleModel));
    }

    /**
     * A non-null icon throws. A null icon is ignored, so the rendered bubble stays.
     */
    @Override
    public void setIcon(Icon icon) {
        if (icon != null)
            throw new RuntimeException("BubbleLabel does not allow directly setting the icon. Use the field accessors instead.");
    }

    private void setupComponents() {

    }

    private void layoutComponents() {
        setToSize();
    }

    /**
     * Minimum, preferred, maximum and current size are all set to diameter by diameter, so layout
     * managers that honour these sizes keep the label square. With the default of 30 it is 30x30.
     * The box is square whatever the bubble shape.
     */
    private void setToSize() {
        Dimension dimension = new Dimension(_bubbleModel.getDiameter(), _bubbleModel.getDiameter());
        setMinimumSize(dimension);
        setPreferredSize(dimension);
        setMaximumSize(dimension);
        setSize(dimension);
    }
}
