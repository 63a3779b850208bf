/*
 * A java.awt.Rectangle that also carries the colour used to outline it and, once selected, to tint
 * its fill.
 */
package com.albevan.vision.gui.image.view;

import java.awt.Color;
import java.awt.Rectangle;

public class BoundingBox extends Rectangle
{
	private Color _strokeColor;

	public BoundingBox(int x, int y, int width, int height, Color strokeColor)
	{
		super(x, y, width, height);
		_strokeColor = strokeColor;
	}

	public Color getStrokeColor()
	{
		return _strokeColor;
	}

	public void setStrokeColor(Color _strokeColor)
	{
		this._strokeColor = _strokeColor;
	}
}
