/*
 * Draws a string centered in a box of the given width and height whose top-left corner is the
 * graphics origin, using only the stroke layer and its stroke color.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.Font;
import java.awt.Graphics2D;

public class AnnotationText extends Annotation
{
	private String _text;
	private Font _font;

	private int    _width;
	private int    _height;

	// ************************************************
	// Public methods
	// ************************************************

	public void clear()
	{
		// Only the text is cleared; the box size and font are kept.
		_text = "";
	}

	public void reset()
	{
		super.reset();
		clear();
	}

	public void setText(String text, int width, int height)
	{
		clear();
		_text = text;
		_width = width;
		_height = height;
	}

	public String getText()
	{
		return _text;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}

	public void setFont(Font font)
	{
		_font = font;
	}

	public Font getFont()
	{
		return _font;
	}

	public boolean isValid()
	{
		// An empty string, as left by clear and reset, is not painted.
		return !_text.isEmpty();
	}

	// ************************************************
	// Protected methods
	// ************************************************

	protected void preparePainting(Graphics2D graphics2D)
	{
	}

	protected void paintShadow(Graphics2D g)
	{
	}

	protected void paintFilling(Graphics2D g)
	{
	}

	protected void paintStroke(Graphics2D g)
	{
		// The font is set first so the centering is measured with it
		g.setFont(_font);

		int stringHeight = g.getFontMetrics().getHeight();
		int stringWidth  = g.getFontMetrics().stringWidth(_text);

		float x = 0.5f*( _width  - stringWidth  );
		// Adding the string height moves from the box's top to the baseline; for a 200 by 50 box
		// and an 80 by 20 string, x is 60 and y is 35.
		float y = 0.5f*( _height - stringHeight ) + stringHeight;

		g.drawString(_text, x, y);
	}
}
