/*
 * Draws an axis-aligned rectangle: a filled box, its outline, and an outline shadow shifted down
 * and right by the shadow thickness.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.Graphics2D;

public class AnnotationRectangle extends Annotation
{
	private int _x;
	private int _y;
	private int _width;
	private int _height;

	// ************************************************
	// Public methods
	// ************************************************

	@Override
	public void clear()
	{
		_x = 0;
		_y = 0;
		_width = 0;
		_height = 0;
	}

	@Override
	public void reset()
	{
		super.reset();
		clear();
	}

	public void setRectangle(int x, int y, int width, int height)
	{
		clear();

		_x = x;
		_y = y;
		_width = width;
		_height = height;

		// Negative x or y is clamped to 0 without shrinking the size, so setRectangle(-5, 10, 20,
		// 30) stores x 0, y 10, width 20, height 30.
		if (x < 0) _x = 0;
		if (y < 0) _y = 0;
	}

	public int getX()
	{
		return _x;
	}

	public int getY()
	{
		return _y;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}

	@Override
	public boolean isValid()
	{
		// Width and height must be positive; zero-size rectangles are not painted.
		boolean isValid = _x >= 0 && _y >= 0 && _width > 0 && _height > 0;

		if (isValid)
			return true;
		else
			return false;
	}

	// ************************************************
	// Protected methods
	// ************************************************

	protected void preparePainting(Graphics2D graphics2D)
	{
	}

	protected void paintShadow(Graphics2D g)
	{
		// The shadow is an outline only, drawn with the shadow stroke that paint sets.
		g.drawRect(
				_x + getShadowThickness(),
				_y + getShadowThickness(),
				_width,
				_height);
	}

	protected void paintFilling(Graphics2D g)
	{
		g.fillRect(_x, _y, _width, _height);
	}

	protected void paintStroke(Graphics2D g)
	{
		g.drawRect(_x, _y, _width, _height);
	}
}
