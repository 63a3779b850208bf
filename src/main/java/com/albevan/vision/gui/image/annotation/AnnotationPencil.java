/*
 * Records freehand strokes as lists of points and keeps a Path2D built from the same points, which
 * is what gets painted. The fill layer draws the path with round caps and joins at the stroke
 * thickness. The shadow layer can draw it shifted down and right; the stroke hook is empty.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

public class AnnotationPencil extends Annotation
{
	private static final int DEFAULT_PENCIL_THICKNESS = 10;

	private List<List<Point>> _pencilTraces;
	private List<Point>       _currentTrace;
	/**
	 * One path holds all traces; each trace begins with a moveTo, so separate traces are not
	 * joined.
	 */
	private Path2D            _path;

	// ************************************************
	// Public methods
	// ************************************************

	@Override
	public void clear()
	{
		_pencilTraces = new ArrayList<List<Point>>();
		_path         = new Path2D.Double();
	}

	@Override
	public void reset()
	{
		super.reset();
		setStrokeThickness(DEFAULT_PENCIL_THICKNESS);
		clear();
	}

	public void setTraces(List<List<Point>> pencilTraces)
	{
		clear();

		// The given list itself is kept, returned by getTraces and appended to by beginNewTrace.
		_pencilTraces = pencilTraces;

		for (List<Point> pencilTrace : _pencilTraces)
		{
			// A single-point trace stays in the list but adds nothing to the path.
			if (pencilTrace.size() > 1)
			{
				Point point = pencilTrace.get(0);
				_path.moveTo(point.getX(), point.getY());

				for (int i=1; i<pencilTrace.size(); i++)
				{
					point = pencilTrace.get(i);
					_path.lineTo(point.getX(), point.getY());
				}
			}
		}
	}

	public void setBrushSize(int brushSize)
	{
		setStrokeThickness(brushSize);
	}

	public int getBrushSize()
	{
		return getStrokeThickness();
	}

	public List<List<Point>> getTraces()
	{
		return _pencilTraces;
	}

	/**
	 * Must be called before addWaypoint, which appends to the trace opened here.
	 */
	public void beginNewTrace(Point startPoint)
	{
		_currentTrace = new ArrayList<Point>();
		_currentTrace.add(startPoint);
		_pencilTraces.add(_currentTrace);

		_path.moveTo( startPoint.getX(), startPoint.getY() );
	}

	public void addWaypoint(Point waypoint)
	{
		_currentTrace.add( waypoint );
		_path.lineTo( waypoint.getX(), waypoint.getY() );
	}

	@Override
	public boolean isValid()
	{
		// A trace with one point counts, though it draws nothing.
		return _pencilTraces.size() > 0;
	}

	// ************************************************
	// Protected methods
	// ************************************************

	protected void preparePainting(Graphics2D graphics2D)
	{
	}

	protected void paintShadow(Graphics2D g)
	{
		AffineTransform at = new AffineTransform();
		// With the default shadow thickness of 1, the shadow is drawn one pixel right and one
		// pixel down, one pixel wide.
		at.translate(getShadowThickness(), getShadowThickness());

		Shape shadow = at.createTransformedShape(_path);
		g.draw( shadow );
	}

	protected void paintStroke(Graphics2D g)
	{
	}

	protected void paintFilling(Graphics2D g)
	{
		g.setStroke(new BasicStroke(getStrokeThickness(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(_path);
	}

}
