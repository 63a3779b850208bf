/*
 * Overlays a stack of Selection objects on the image and sends mouse press, drag, release, enter
 * and exit events to the last-added one, the current selection. A press counts only inside a
 * padded border; it sets a dragging flag that the next release consumes, and drag points are
 * clamped into that border. Property changes report a selection starting (a press leaves it
 * invalid) and finishing (a release or exit leaves it valid). Painting draws every selection, and
 * while a pencil or eraser is dragged, a brush-sized circle at the pointer. Resizing rebuilds the
 * container's overlay.
 */
package com.albevan.vision.gui.image.view;

import com.google.inject.Inject;
import com.albevan.vision.gui.image.selection.Selection;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.image.selection.SelectionEraser;
import com.albevan.vision.gui.image.selection.SelectionPencil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class SelectableImageView extends BaseImageView implements MouseListener, MouseMotionListener, ComponentListener
{
	/**
	 * Fired with old value true and new value false, so listeners are notified whenever a press
	 * leaves the current selection invalid.
	 */
	public static final String SELECTION_START_PROPERTY_NAME = "selection start";
	/**
	 * Fired with false to true whenever a release or exit leaves the current selection valid.
	 */
	public static final String SELECTION_DONE_PROPERTY_NAME  = "selection done";

	/**
	 * Border width in pixels where presses are ignored and drag points are clamped; on a view 100
	 * wide, valid x runs from 2 to 97.
	 */
	private static final int DEFAULT_PADDING = 2;

	private SelectionContainer _selectionContainer;
	/**
	 * Must start false, or the constructor's setSelectionEnabled(true) would return early and
	 * never register the mouse listeners.
	 */
	private boolean _selectionEnabled = false;
	/**
	 * Last accepted pointer position, written by press and drag and read by release and the brush
	 * outline.
	 */
	private Point _currentMousePosition;

	/**
	 * True only between an accepted press and the next release; gates both release handling and
	 * the brush outline.
	 */
	private boolean _isMouseDragging;

	@Inject
	public SelectableImageView()
	{
		super();
		setOpaque(false);

		_selectionContainer = new SelectionContainer();
		_isMouseDragging = false;

		setSelectionEnabled(true);
		// Listens to its own resizes so the selection overlay always matches the component size.
		addComponentListener(this);
	}

	public SelectionContainer getSelectionContainer()
	{
		return _selectionContainer;
	}

	public void addSelection(Selection selectionToAdd)
	{
		_selectionContainer.add(selectionToAdd);

		repaint();
	}

	/**
	 * With an empty container this yields -1, so every caller checks isEmpty before fetching the
	 * current selection.
	 */
	private int getCurrentSelectionIndex()
	{
		return _selectionContainer.size() - 1;
	}

	public Selection getCurrentSelection()
	{
		return _selectionContainer.get(getCurrentSelectionIndex());
	}

	public void setSelectionEnabled(boolean isEnabled)
	{
		// Keeps registration idempotent: enabling twice would otherwise add this listener twice
		// and deliver each event twice.
		if (_selectionEnabled == isEnabled)
		{
			return;
		}

		if (isEnabled)
		{
			addMouseListener( this );
			addMouseMotionListener( this );
		}
		else
		{
			removeMouseListener( this );
			removeMouseMotionListener( this );
		}

		_selectionEnabled = isEnabled;
	}


	// MouseMotionListener members
	@Override
	public void mouseDragged(MouseEvent currentMouseEvent)
	{
		// Clamped first, so dragging past the edge still feeds the selection in-bounds
		// coordinates.
		_currentMousePosition = getValidPosition(currentMouseEvent.getPoint());
		if (!getSelectionContainer().isEmpty())
		{
			getCurrentSelection().mouseMoved((int) _currentMousePosition.getX(), (int) _currentMousePosition.getY());
			repaint();
		}

	}
	@Override
	public void mouseMoved(MouseEvent mouseEvent)
	{
	}

	// MouseListener members
	@Override
	public void mouseClicked(MouseEvent mouseEvent)
	{
		// Nothing
	}

	@Override
	public void mousePressed(MouseEvent currentMouseEvent)
	{
		// Presses in the border or with no selection are ignored and leave the dragging flag
		// false, so the matching release does nothing.
		if (!getSelectionContainer().isEmpty() && isValidPosition(currentMouseEvent.getX(), currentMouseEvent.getY()))
		{
			_isMouseDragging = true;
			_currentMousePosition = currentMouseEvent.getPoint();
			getCurrentSelection().leftButtonPressed(currentMouseEvent.getX(), currentMouseEvent.getY());
			// A selection still invalid right after the press is treated as newly started.
			if (!getCurrentSelection().isValid())
			{
				firePropertyChange(SELECTION_START_PROPERTY_NAME, true, false);
			}

			repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent currentMouseEvent)
	{
		// Reset _isMouseDragging flag
		boolean wasDragging = _isMouseDragging;
		_isMouseDragging = false;

		// A release without a preceding accepted press does nothing.
		if (!wasDragging)
		{
			return;
		}

		if (!getSelectionContainer().isEmpty())
		{
			// Finishes at the last press or drag position, not at the release event's point, which
			// may lie outside the view.
			getCurrentSelection().leftButtonReleased((int) _currentMousePosition.getX(), (int) _currentMousePosition.getY());

			if (getCurrentSelection().isValid())
			{
				firePropertyChange(SELECTION_DONE_PROPERTY_NAME, false, true);
			}

			repaint();
		}
	}

	@Override
	public void mouseEntered(MouseEvent mouseEvent)
	{
		if (!getSelectionContainer().isEmpty())
		{
			getCurrentSelection().mouseEntered(mouseEvent.getX(), mouseEvent.getY());
		}
	}

	@Override
	public void mouseExited(MouseEvent mouseEvent)
	{
		if (!getSelectionContainer().isEmpty())
		{
			getCurrentSelection().mouseExited(mouseEvent.getX(), mouseEvent.getY());
			// Leaving the view can also complete a selection, announced with the same event as a
			// release.
			if (getCurrentSelection().isValid())
			{
				firePropertyChange(SELECTION_DONE_PROPERTY_NAME, false, true);
			}
		}
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		Graphics2D g2d = (Graphics2D) g;

		// All selections are drawn first so the brush outline lands on top.
		_selectionContainer.paint(g2d);

		if (!getSelectionContainer().isEmpty() && _isMouseDragging)
		{			
			Selection currentSelection = getCurrentSelection();
			
			// Set color and stroke
			g2d.setColor(Color.white);
			g2d.setStroke(new BasicStroke(2));
			
			// Get the brush size of the currentSelection
			int brushSize = 0;
			if (currentSelection instanceof SelectionPencil)
			{
				SelectionPencil currentPencil = (SelectionPencil)currentSelection;
				brushSize = currentPencil.getBrushSize();
			}
			else if (currentSelection instanceof SelectionEraser)
			{
				SelectionEraser currentEraser = (SelectionEraser)currentSelection;
				brushSize = currentEraser.getBrushSize();
			}
			else
			{
				// Other selection kinds get no brush outline.
				return;
			}

			// draw a circle at the current mouse position. The brush size in pixels is used as the diameter fo the circle
			int centerX = (int)StrictMath.round(_currentMousePosition.getX() - (brushSize / 2.0));
			int centerY = (int)StrictMath.round(_currentMousePosition.getY() - (brushSize / 2.0));
			g2d.drawOval(centerX, centerY, brushSize, brushSize);
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
	}

	/**
	 * Accepts x in [2, width-2) and y in [2, height-2); on a 100 by 80 view that is x 2..97 and y
	 * 2..77.
	 */
	private boolean isValidPosition(int x, int y)
	{
		boolean isValidPosition = false;

		// Check if the current mouse position is not in the padded region
		if (x >= DEFAULT_PADDING && y >= DEFAULT_PADDING &&
			  x < (getWidth() - DEFAULT_PADDING) && y < (getHeight() - DEFAULT_PADDING))
		{
			isValidPosition = true;
		}

		return isValidPosition;
	}

	/**
	 * If the x and y coordinate of the provided point are not in the padded image region,
	 * the values are clamped to the maximum/minimum values a valid position can possess.
	 *
	 * @param position The position to check
	 * @return A valid position
	 */
	private Point getValidPosition(Point position)
	{
		int x = (int) position.getX();
		int y = (int) position.getY();
		if (x < DEFAULT_PADDING)
		{
			x = DEFAULT_PADDING;
		}
		if (x >= (getWidth() - DEFAULT_PADDING))
		{
			// width-padding-1 is the largest x that isValidPosition accepts, e.g. 97 for width
			// 100.
			x = getWidth() - DEFAULT_PADDING - 1;
		}
		if (y < DEFAULT_PADDING)
		{
			y = DEFAULT_PADDING;
		}
		if (y >= (getHeight() - DEFAULT_PADDING))
		{
			y = getHeight() - DEFAULT_PADDING - 1;
		}

		return new Point(x, y);
	}

	// ComponentListener methods
	@Override
	public void componentResized(ComponentEvent componentEvent)
	{
		_selectionContainer.createOverlay(getWidth(), getHeight());

		repaint();
	}

	@Override
	public void componentMoved(ComponentEvent componentEvent)
	{
	}

	@Override
	public void componentShown(ComponentEvent componentEvent)
	{
	}

	@Override
	public void componentHidden(ComponentEvent componentEvent)
	{
	}
}
