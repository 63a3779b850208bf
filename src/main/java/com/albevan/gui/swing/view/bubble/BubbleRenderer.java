package com.albevan.gui.swing.view.bubble;

import com.albevan.gui.swing.button.ActionLevel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Class used to render a bubble according to the specified bubble model
 *
 */
public class BubbleRenderer {

    public BubbleRenderer() {
    }

    /**
     * Constructs a full-fledged bubble icon with the properties defined in the bubble model
     *
     * @param bubbleModel  The model which defines how the bubble icon should be rendered
     * @return An Image icon that can be displayed in a swing label
     */
    public ImageIcon getRenderedBubble(BubbleModel bubbleModel) {

        // BufferedImage rejects a width or height of 0 or less, so the model diameter must be
        // positive.
        BufferedImage bufferedImage = new BufferedImage(bubbleModel.getDiameter(), bubbleModel.getDiameter(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics2D = bufferedImage.createGraphics();
        // Set anti aliasing on
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The shape is drawn first so the text ends up on top of it.
        renderBubbleShape(graphics2D, bubbleModel);
        renderBubbleText(graphics2D, bubbleModel);
        graphics2D.dispose();

        return new ImageIcon(bufferedImage);
    }

    private void renderBubbleText(Graphics2D graphics2D, BubbleModel bubbleModel) {

        Color fontColor = bubbleModel.getFontColor();

        int textPixelsYOffset;

        // This changes the model itself: the shrunk font is stored back and reused by later
        // renders.
        if (bubbleModel.isFontAutoSize()) {
			// Resize font to match diameter
			bubbleModel.setFont(bubbleModel.getFont().deriveFont(autoSizeFont(graphics2D, bubbleModel)));
		}

        // In the inverted LEVEL_2 look, the inside is filled with the font color, so the text
        // takes the bubble color to stay visible.
        if (bubbleModel.getActionLevel() == ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN) {
            fontColor = bubbleModel.getColor();
        }

        graphics2D.setColor(fontColor);
        graphics2D.setFont(bubbleModel.getFont());

        FontMetrics fontMetrics = graphics2D.getFontMetrics();

        // Center the text inside the bubble. The -1 matches the offset used when rendering the shape.
        int textPixelsXOffset = (bubbleModel.getDiameter() - 1 - fontMetrics.stringWidth(bubbleModel.getText())) / 2;
        // Baseline for vertical centering. Example: diameter 41, height 16, ascent 12 gives (40 -
        // 16) / 2 + 12 = 24.
        textPixelsYOffset = ((bubbleModel.getDiameter() - 1 - fontMetrics.getHeight()) / 2) + fontMetrics.getAscent();

        if (bubbleModel.getBubbleShape() == BubbleShape.TRIANGLE) {
            //Increase text offset to simulate anchoring the text in the extra space provided by the triangle's height
            textPixelsYOffset = ((int) (0.9 * (bubbleModel.getDiameter() - 1 - fontMetrics.getHeight()))) + fontMetrics.getAscent();
        }

        graphics2D.drawString(bubbleModel.getText(), textPixelsXOffset, textPixelsYOffset);

    }

    private void renderBubbleShape(Graphics2D graphics2D, BubbleModel bubbleModel) {

        Polygon triangle;

        // The -1 offset is used to prevent a mismatch between filled and drawn shapes
        int diameter = bubbleModel.getDiameter() - 1;

        // If an action may be taken, invert the colors of the text and the background, otherwise no color inversion should be performed.
        if (bubbleModel.getActionLevel() == ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN) {
            // Color invert the shape
            renderColorInvertedBubbleShape(graphics2D, bubbleModel, diameter);
        } else {
            // Render using no color inversion
            if (bubbleModel.getBubbleShape() == BubbleShape.TRIANGLE) {
                // Render a triangle
                int[] trianglePointsX = new int[]{0, bubbleModel.getDiameter() / 2, diameter};
                // Example: diameter 41 gives the points (0,40), (20,0), (40,40).
                int[] trianglePointsY = new int[]{diameter, 0, diameter};
                triangle = new Polygon(trianglePointsX, trianglePointsY, 3);
                // Background color
                graphics2D.setColor(bubbleModel.getColor());
                graphics2D.fillPolygon(triangle);
                // Border color
                graphics2D.setColor(bubbleModel.getFontColor());
                graphics2D.drawPolygon(triangle);
            } else {
                // Render a circle by default
                fillOval(graphics2D, bubbleModel.getFontColor(), 0, 0, diameter);
                fillOval(graphics2D, bubbleModel.getColor(), 0 + 2, 0 + 2, diameter - 3);
            }
        }
    }

    /**
     * Draws the full shape in the bubble color and then a smaller copy in the font color, leaving
     * a border of the bubble color. Circle example: diameter 41 gives an outer size of 41 and an
     * inner circle of 37 at (2,2), a 2 px ring.
     */
    private void renderColorInvertedBubbleShape(Graphics2D graphics2D, BubbleModel bubbleModel, int diameter) {
        Polygon triangle;
        if (bubbleModel.getBubbleShape() == BubbleShape.TRIANGLE) {
            int[] trianglePointsX = new int[]{0, bubbleModel.getDiameter() / 2, diameter};
            int[] trianglePointsY = new int[]{diameter, 0, diameter};
            triangle = new Polygon(trianglePointsX, trianglePointsY, 3);
            // Background is the border
            graphics2D.setColor(bubbleModel.getColor());
            graphics2D.fillPolygon(triangle);

            // Build smaller triangle, which will be use as the background
            int[] smallerTrianglePointsX = new int[]{0 + 3, bubbleModel.getDiameter() / 2, diameter - 3};
            // The inner triangle is inset 3 px at the sides and bottom and 4 px at the apex.
            int[] smallerTrianglePointsY = new int[]{diameter - 3, 0 + 4, diameter - 3};
            triangle = new Polygon(smallerTrianglePointsX, smallerTrianglePointsY, 3);
            // The new bubble background is the fontColor
            graphics2D.setColor(bubbleModel.getFontColor());
            graphics2D.fillPolygon(triangle);

        } else {
            // Default to circle, when no bubbleShape or Circle are set
            fillOval(graphics2D, bubbleModel.getColor(), 0, 0, diameter + 1);
            fillOval(graphics2D, bubbleModel.getFontColor(), 0 + 2, 0 + 2, diameter - 3);
        }
    }

    private void fillOval(Graphics2D graphics2D, Color color, int x, int y, int diameter) {
        graphics2D.setColor(color);
        graphics2D.fillOval(x, y, diameter, diameter);
    }

    /**
     * Shrinks one point at a time from the current font size until the text fits or the size
     * reaches 1. It only searches while isNeedAutoResize() is true; otherwise it returns the
     * current size.
     */
    private float autoSizeFont(Graphics2D graphics2D, BubbleModel bubbleModel) {

		if (bubbleModel.isNeedAutoResize()) {
			float testedFontSize = bubbleModel.getFont().getSize();
			Font testedFont = bubbleModel.getFont().deriveFont(testedFontSize);

			// The size-1 floor ends the loop even if the text never fits.
			while (!fontFitsDiameterForText(graphics2D, testedFont, bubbleModel.getDiameter(), bubbleModel.getText()) && testedFontSize > 1) {
				// Reduce the size of the font while the bounds are exceeded.
				testedFont = bubbleModel.getFont().deriveFont(--testedFontSize);
			}

			bubbleModel.setNeedAutoResize(false);

			return testedFontSize;
		} else {
			return bubbleModel.getFont().getSize();
		}
	}

	/**
	 * Both checks are strict, and only the ascent is compared to the diameter, not the full line
	 * height.
	 */
	private boolean fontFitsDiameterForText(Graphics2D _graphics2D, Font font, int diameter, String text) {
		FontMetrics fontMetrics = _graphics2D.getFontMetrics(font);
		// In order to fit inside a given diameter, the total stringWidth must be smaller than the diameter and the text's ascent must be less than the diameter.
		return fontMetrics.stringWidth(text) < diameter && fontMetrics.getAscent() < diameter;
	}
}
