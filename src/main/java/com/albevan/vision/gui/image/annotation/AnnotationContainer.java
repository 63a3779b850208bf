/*
 * Keeps annotations in an ordered list and paints them in insertion order, so later ones draw over
 * earlier ones.
 */
package com.albevan.vision.gui.image.annotation;

import com.google.common.collect.Lists;

import java.awt.Graphics2D;
import java.util.List;

public class AnnotationContainer
{
	private List<Annotation> _annotations;

	// ************************************************
	// Public methods
	// ************************************************

	public AnnotationContainer()
	{
		_annotations = Lists.newArrayList();
	}

	public void add(Annotation annotation)
	{
		_annotations.add(annotation);
	}

	public void pop()
	{
		// Removes the last annotation; on an empty container the index is -1 and ArrayList throws
		// IndexOutOfBoundsException.
		_annotations.remove( size() - 1 );
	}

	public void remove(int index)
	{
		_annotations.remove(index);
	}

	public int size()
	{
		return _annotations.size();
	}

	public Annotation get(int index)
	{
		return _annotations.get(index);
	}

	public void set(int index, Annotation annotation)
	{
		_annotations.set(index, annotation);
	}

	public void clear()
	{
		_annotations.clear();
	}

	public void paint(Graphics2D graphics2D)
	{
		for (int i=0; i<size(); i++)
		{
			// Each annotation applies its own validity and visibility checks.
			_annotations.get(i).paint(graphics2D);
		}
	}

	public void setVisible(boolean isVisible)
	{
		// Changes only the annotations present now; ones added later keep their own visibility.
		for (int i=0; i<size(); i++)
		{
			_annotations.get(i).setVisible(isVisible);
		}
	}
}
