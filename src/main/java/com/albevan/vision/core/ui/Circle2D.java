/*
 * Ellipse kept circular: any width and height collapse to the smaller one, so 40 by 30 becomes 30
 * by 30 at the same x and y.
 */
package com.albevan.vision.core.ui;

import java.awt.geom.Ellipse2D;

public class Circle2D extends Ellipse2D.Double
{
	public void setFrame(double x, double y, double diameterSize)
	{
		super.setFrame(x, y, diameterSize, diameterSize);
	}

	@Override
	public void setFrame(double x, double y, double w, double h)
	{
		double diameterSize = Math.min(w, h);
		setFrame(x, y, diameterSize);
	}
}
