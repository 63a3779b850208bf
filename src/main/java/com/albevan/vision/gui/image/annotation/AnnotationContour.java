/*
 * Draws a polygon as an outline only: shadow and stroke are 30 pixels by default, and the fill
 * hook is empty so the inside stays clear.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.Graphics2D;

public class AnnotationContour extends AnnotationPolygon
{
	private static final int DEFAULT_CONTOUR_THICKNESS = 30;

	public void reset()
	{
		super.reset();
		setShadowThickness(DEFAULT_CONTOUR_THICKNESS);
		setStrokeThickness(DEFAULT_CONTOUR_THICKNESS);
	}

	@Override
	protected void paintFilling(Graphics2D g)
	{
	}
}
