/*
 * Shows a button whose face is an icon drawn by BubbleRenderer from a BubbleModel. The model holds
 * every visual setting. Each public setter writes one value into the model and then calls
 * refreshBubble, which renders a new icon and installs it through super.setIcon. The public
 * setIcon rejects outside icons, so callers can change the icon only through the model.
 */
package com.albevan.gui.swing.view.label;

import com.albevan.gui.swing.button.ActionLevel;
import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.view.bubble.BubbleModel;
import com.albevan.gui.swing.view.bubble.BubbleRenderer;
import com.albevan.gui.swing.view.bubble.BubbleShape;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A round/oval button with a bubble as the icon.
 */
public class BubbleButton extends JButton {

    private static final Color DEFAULT_COLOR = Color.BLACK;
    private static final Color FONT_DEFAULT_COLOR = Color.WHITE;
    private static final String DEFAULT_TEXT = "";
    private static final int DEFAULT_DIAMETER = 30;
    private static final Font DEFAULT_FONT = AlbevanStyle.BUTTON_FONT;
    private static final boolean DEFAULT_FONT_AUTO_RESIZE = false;
    private static final BubbleShape DEFAULT_BUBBLE_SHAPE = BubbleShape.CIRCLE;

    private final BubbleModel _bubbleModel;

    private final BubbleRenderer _bubbleRenderer = new BubbleRenderer();

    public BubbleButton() {
        this(DEFAULT_TEXT);
    }

    public BubbleButton(String text) {
        this(DEFAULT_COLOR, FONT_DEFAULT_COLOR, text);
    }

    public BubbleButton(Color color, Color fontColor, String text) {
        this(color, fontColor, text, DEFAULT_DIAMETER);
    }

    public BubbleButton(Color color, Color fontColor, String text, int diameter) {
        this(color, fontColor, text, diameter, DEFAULT_FONT);
    }

    public BubbleButton(Color color, Color fontColor, String text, int diameter, Font font) {
        this(color, fontColor, text, diameter, font, DEFAULT_FONT_AUTO_RESIZE, DEFAULT_BUBBLE_SHAPE);
    }

    public BubbleButton(Color color, Color fontColor, String text, int diameter, BubbleShape bubbleShape) {
        this(color, fontColor, text, diameter, DEFAULT_FONT, DEFAULT_FONT_AUTO_RESIZE, bubbleShape);
    }

    public BubbleButton(Color color, Color fontColor, String text, int diameter, Font font, boolean fontAutoSize, BubbleShape bubbleShape) {
        // The model must exist before refreshBubble, which reads it to draw the first icon.
        _bubbleModel = new BubbleModel(color, fontColor, diameter, font, bubbleShape, text, fontAutoSize);

        setupComponents();
        refreshBubble();
    }

    /**
     * The text is handed to the model, not to JButton, so the superclass text property is left
     * unchanged.
     */
    @Override
    public void setText(String text) {
        _bubbleModel.setText(text);
        refreshBubble();
    }

    public void setColor(Color color) {
        _bubbleModel.setColor(color);
        refreshBubble();
    }

    /**
     * Besides storing the setting, this raises the model's need-auto-resize flag before rendering,
     * as setBubbleFont does. setText, setColor and setDiameter do not raise it.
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
     * Only the rendered icon changes here. Unlike BubbleLabel.setDiameter, this does not set the
     * component's own sizes.
     */
    public void setDiameter(int diameter) {
        _bubbleModel.setDiameter(diameter);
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

    public void setActionLevel(ActionLevel actionLevel) {
        _bubbleModel.setActionLevel(actionLevel);
        refreshBubble();
    }

    /**
     * This goes to super.setIcon directly because the overridden setIcon throws for any non-null
     * icon.
     */
    private void refreshBubble() {
        super.setIcon(_bubbleRenderer.getRenderedBubble(_bubbleModel));
    }

    /**
     * A non-null icon throws a RuntimeException. Null is ignored and leaves the current bubble
     * icon in place.
     */
    @Override
    public void setIcon(Icon icon) {
        if (icon != null)
            throw new RuntimeException("BubbleButton does not allow directly setting the icon. Use the field accessors instead.");
    }

    /**
     * Non-opaque, so the button does not fill its background rectangle around the bubble. The icon
     * is centred horizontally and vertically.
     */
    private void setupComponents() {
        setOpaque(false);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
    }
}
