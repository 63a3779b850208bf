/*
 * Draws a buffered image at a position, unscaled, as the fill layer; the shadow and stroke hooks
 * are empty, so setFilled(false) hides the image.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class AnnotationBitmap extends Annotation
{

	private BufferedImage _image;
	private int _x;
	private int _y;

	// ************************************************
	// Public methods
	// ************************************************

	@Override
	public void clear()
	{
		_image = null;
		_x = 0;
		_y = 0;
	}

	@Override
	public void reset()
	{
		super.reset();
		clear();
	}

	public void setLocation(int x, int y)
	{
		_x = x;
		_y = y;
	}

	public void setBitmap(BufferedImage image)
	{
		// clear also returns the location to 0,0, so the one-argument form moves the image to the
		// origin; call setLocation afterwards or use the three-argument form.
		clear();

		_image = image;
	}


	public void setBitmap(BufferedImage image, int x, int y)
	{
		setBitmap(image);

		_x = x;
		_y = y;
	}

	public BufferedImage getBitmap()
	{
		return _image;
	}

	public int getX()
	{
		return _x;
	}

	public int getY()
	{
		return _y;
	}

	@Override
	public boolean isValid()
	{
		// Negative coordinates make the annotation invalid, so it is not painted at all.
		return ( _x >= 0 && _y >= 0 && _image != null );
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

	protected void paintStroke(Graphics2D g)
	{
	}

	protected void paintFilling(Graphics2D g)
	{
		g.drawImage(_image, _x, _y, _image.getWidth(), _image.getHeight(), null);
	}
}
