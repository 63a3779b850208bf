/*
 * Collects vertices into an open path and, each time it is painted, closes a copy and turns it
 * into an Area. The shadow draws that area's outline shifted by the shadow thickness and the fill
 * fills the area. The stroke draws the closed path with round caps and joins.
 */
package com.albevan.vision.gui.image.annotation;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

public class AnnotationPolygon extends Annotation
{
	private List<Point> _vertices;
	private Area _area;

	protected Path2D _polygon;
	protected Path2D _closedPath;

	// ************************************************
	// Public methods
	// ************************************************

	@Override
	public void clear()
	{
		_vertices = new ArrayList<Point>( );
		_polygon = new Path2D.Double();
	}

	@Override
	public void reset()
	{
		super.reset();
		clear();
	}

	public void setVertices(List<Point> vertices, int thickness)
	{
		clear();
		// One thickness sets both the shadow offset and the stroke width.
		setThickness(thickness);

		for (Point vertice : vertices)
		{
			addVertice(vertice);
		}
	}

	public int getThickness()
	{
		return getStrokeThickness();
	}

	public void setThickness(int thickness)
	{
		setShadowThickness(thickness);
		setStrokeThickness(thickness);
	}

	public List<Point> getVertices()
	{
		return _vertices;
	}

	public void addVertice(Point vertice)
	{
		_vertices.add(vertice);

		// The first vertex starts the path; later ones extend it with straight segments.
		if ( _vertices.size() == 1 )
		{
			_polygon.moveTo( vertice.getX(), vertice.getY() );
		}
		else
		{
			_polygon.lineTo( vertice.getX(), vertice.getY() );
		}
	}

	@Override
	public boolean isValid()
	{
		// Two vertices are enough, but their closed path is a line whose area is empty, so only
		// the stroke shows.
		return ( _vertices.size() > 1 );
	}

	// ************************************************
	// Protected methods
	// ************************************************

	protected void preparePainting(Graphics2D graphics2D)
	{
		// The copy keeps _polygon open, so vertices added later still extend it.
		_closedPath = (Path2D)_polygon.clone();
		_closedPath.closePath();
		_area = new Area( _closedPath );
	}

	protected void paintShadow(Graphics2D g)
	{
		AffineTransform at = new AffineTransform();
		at.translate(getShadowThickness(), getShadowThickness());

		Shape shadow = at.createTransformedShape(_area);
		g.draw(shadow);
	}

	protected void paintStroke(Graphics2D g)
	{
		g.setStroke(new BasicStroke(getStrokeThickness(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(_closedPath);
	}

	protected void paintFilling(Graphics2D g)
	{
		g.fill(_area);
	}
}
