/*
 * Base class for shapes drawn over an image. It holds shared style state: stroke, fill and shadow
 * colors, two thicknesses, a depth and four on/off flags. Its template paint method skips the
 * annotation unless isValid and isVisible both hold, turns on antialiasing and calls
 * preparePainting. It then draws the shadow, fill and stroke layers in that order, each only when
 * its flag is set, so the stroke lands on top. Subclasses supply the geometry, clear, isValid and
 * the four painting hooks.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public abstract class Annotation
{
	private static final Color DEFAULT_STROKE_COLOR = Color.WHITE;
	private static final Color DEFAULT_FILL_COLOR = Color.BLACK;
	private static final Color DEFAULT_SHADOW_COLOR = Color.BLACK;

	private static final int DEFAULT_STROKE_THICKNESS = 2;
	private static final int DEFAULT_SHADOW_THICKNESS = 1;
	/**
	 * Depth is only stored and returned; paint does not read it.
	 */
	private static final int DEFAULT_DEPTH = 0;

	private Color _strokeColor;
	private Color _fillColor;
	private Color _shadowColor;

	private int    _strokeThickness;
	private int    _shadowThickness;
	private int    _depth;

	private boolean _isStroked;
	private boolean _isFilled;
	private boolean _isShadowed;
	private boolean _isVisible;

	// ************************************************
	// Public methods
	// ************************************************

	public Annotation()
	{
		// reset is overridable and runs here, before any subclass constructor body or field
		// initializer, so subclass state set in reset must not also be given an initializer.
		reset();
	}

	/**
	 * Subclasses empty their geometry here while leaving the style intact.
	 */
	public abstract void clear();

	public void reset()
	{
		_strokeColor     = DEFAULT_STROKE_COLOR;
		_fillColor       = DEFAULT_FILL_COLOR;
		_shadowColor     = DEFAULT_SHADOW_COLOR;
		_strokeThickness = DEFAULT_STROKE_THICKNESS;
		_shadowThickness = DEFAULT_SHADOW_THICKNESS;
		_depth           = DEFAULT_DEPTH;

		_isVisible  = true;
		_isStroked  = true;
		_isFilled   = true;
		_isShadowed = true;
	}

	/**
	 * When false, paint draws nothing at all.
	 */
	public abstract boolean isValid();

	// ************************************************
	// Protected methods
	// ************************************************

	protected abstract void preparePainting(Graphics2D graphics2D);
	protected abstract void paintShadow(Graphics2D graphics2D);
	protected abstract void paintFilling(Graphics2D graphics2D);
	protected abstract void paintStroke(Graphics2D graphics2D);

	// ************************************************
	// Setters and Getters
	// ************************************************

	public void setDepth(int depth)
	{
		_depth = depth;
	}

	public int getDepth()
	{
		return _depth;
	}

	public void setVisible(boolean isVisible)
	{
		_isVisible = isVisible;
	}

	public boolean isVisible()
	{
		return _isVisible;
	}

	public void setStrokeColor(Color color)
	{
		_strokeColor = color;
	}

	public Color getStrokeColor()
	{
		return _strokeColor;
	}

	public void setStrokeThickness(int thickness)
	{
		_strokeThickness = thickness;
	}

	public int getStrokeThickness()
	{
		return _strokeThickness;
	}

	public boolean isStroked()
	{
		return _isStroked;
	}

	public void setStroked(boolean isStroked)
	{
		_isStroked = isStroked;
	}

	public void setFillColor(Color color)
	{
		_fillColor = color;
	}

	public Color getFillColor()
	{
		return _fillColor;
	}

	public void setFilled(boolean isFilled)
	{
		_isFilled = isFilled;
	}

	public boolean isFilled()
	{
		return _isFilled;
	}

	public void setShadowColor(Color color)
	{
		_shadowColor = color;
	}

	public Color getShadowColor()
	{
		return _shadowColor;
	}

	public void setShadowThickness(int thickness)
	{
		_shadowThickness = thickness;
	}

	public int getShadowThickness()
	{
		return _shadowThickness;
	}

	public boolean isShadowed()
	{
		return _isShadowed;
	}

	public void setShadowed(boolean isShadowed)
	{
		_isShadowed = isShadowed;
	}

	public void paint(Graphics2D graphics2D)
	{
		if ( isValid() && isVisible() )
		{
			// The hint, color and stroke changes stay on the caller's Graphics2D after paint
			// returns.
			graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			preparePainting(graphics2D);

			if (isShadowed())
			{
				graphics2D.setColor(getShadowColor());
				// The shadow layer uses the shadow thickness as its line width; several subclasses
				// also use it as the shadow's offset.
				graphics2D.setStroke(new BasicStroke(getShadowThickness()));
				paintShadow(graphics2D);
			}

			if (isFilled())
			{
				// Only the color is set before filling, so a subclass that draws lines here gets
				// whichever stroke was last set on the graphics unless it sets its own.
				graphics2D.setColor(getFillColor());
				paintFilling(graphics2D);
			}

			if (isStroked())
			{
				graphics2D.setColor(getStrokeColor());
				graphics2D.setStroke(new BasicStroke(getStrokeThickness()));
				paintStroke(graphics2D);
			}
		}

	}
}
