/*
 * Draws the interior lines of a rows-by-columns grid over a rectangle, using only the stroke
 * layer. No outer border is drawn, so a 10 by 10 grid shows 9 horizontal and 9 vertical lines.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.Graphics2D;

public class AnnotationGrid extends Annotation
{
	private static final int GRID_COLS_DEFAULT = 10;
	private static final int GRID_ROWS_DEFAULT = 10;
	private static final int GRID_LINE_THICKNESS_DEFAULT = 2;

	private int _rows;
	private int _cols;

	private int _width;
	private int _height;

	private int _x;
	private int _y;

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
		_rows = GRID_ROWS_DEFAULT;
		_cols = GRID_COLS_DEFAULT;
		setStrokeThickness(GRID_LINE_THICKNESS_DEFAULT);
		// clear resets only the placement and size, so rows and columns keep the values set here.
		clear();
	}

	public void setGrid(int posX, int posY, int width, int height)
	{
		clear();

		_x = posX;
		_y = posY;
		_width = width;
		_height = height;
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
		// Unlike the rectangle annotation, negative x or y is allowed; only the counts and the
		// size must be positive.
		return ( _rows  > 0  &&
				 _cols  > 0  &&
				 _width > 0 &&
				 _height > 0  );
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
		for (int line = 1; line < _rows; line++)
		{
			// Multiplying before dividing keeps the spacing even. For example, height 100 and 3
			// rows puts lines 33 and 66 pixels below the grid top.
			g.drawLine(_x, _y + ( line*_height )/ _rows, _x + _width, _y + ( line*_height )/ _rows);
		}

		for (int line = 1; line < _cols; line++)
		{
			g.drawLine(_x + ( line*_width )/ _cols, _y, _x + ( line*_width )/ _cols, _y + _height);
		}
	}
}
