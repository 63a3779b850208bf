/*
 * Turns a list of BoundingBox rectangles into annotations on a BaseImageView and lets mouse
 * releases select one of them. Each redraw clears the view's annotations, adds one rectangle with
 * a transparent fill per box, then adds a tinted copy of the selected box. Selection state is the
 * pair _isAboundingBoxSelected and _selectedBoundingBoxIndex, which are always changed together by
 * setSelectedBoundingBoxIndex and setUnselected. Repeated clicks on overlapping boxes cycle
 * through the boxes under the cursor.
 */
package com.albevan.vision.gui.image.view;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.image.annotation.AnnotationRectangle;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

/**
 * SelectableBoundingBoxImageView This class controls a base image view to add
 * a selection feature to the image view. It can display squares which user can
 * select. This class displays an highlighted annotation over selected square.
 * All boxes are added as annotations by this class, the selection overlay last,
 * so that it is always displayed ontop of the other boxes.
 * 
 * On every mouse release, this class fires a property change with
 * BOUNDING_BOX_SELECTED_PROPERTY name.
 * 
 * The getCurrentlySelectedBoundingBox() method must be used after this property
 * change to access the selected bounding box.
 */

public class SelectableBoundingBoxImageViewController extends ViewController<BaseImageView> implements ActionListener, MouseListener
{
	public static final String BOUNDING_BOX_SELECTED_PROPERTY = "A BoundingBox Is Selected";
	/**
	 * Alpha out of 255 for the selected box's fill.
	 */
	private static final int SELECTED_TRANSPARENCY = 100;
	private boolean _isAboundingBoxSelected = false;
	private boolean _selectionIsEnabled = false;
	private List<BoundingBox> _boundingBoxList;
	/**
	 * Equals -1 whenever nothing is selected; otherwise it is an index into _boundingBoxList.
	 */
	private int _selectedBoundingBoxIndex = -1;
	/**
	 * Set only by releases that pass the checks in mouseReleased, and then read by
	 * checkBoundingBoxSelection.
	 */
	private Point _currentMousePosition;

	public SelectableBoundingBoxImageViewController(BaseImageView toControl)
	{
		super(toControl);
		_boundingBoxList = new ArrayList<BoundingBox>();
		// The flag starts false, so the guard in setSelectionEnabled lets this first call register
		// the mouse listener.
		setSelectionEnabled(true);
	}

	public void setSelectionEnabled(boolean isEnabled)
	{
		// Returning early keeps the listener from being added twice, or removed when it was never
		// added.
		if(_selectionIsEnabled == isEnabled)
			return;

		if(isEnabled)
		{
			getView().addMouseListener(this);
		}
		else
		{
			getView().removeMouseListener(this);
		}
		_selectionIsEnabled = isEnabled;
	}

	/**
	 * The list is stored by reference, not copied. Unselecting first matters, because otherwise
	 * setSelectedBoundingBoxIndex(0) would toggle box 0 off when box 0 was already selected.
	 */
	public void setBoundingBoxes(List<BoundingBox> boundingBoxes)
	{
		setUnselected();
		_boundingBoxList = boundingBoxes;
		if(!_boundingBoxList.isEmpty())
			setSelectedBoundingBoxIndex(0);
		updateView();
	}

	public boolean isAboundingBoxSelected()
	{
		return _isAboundingBoxSelected;
	}

	public int getSelectedBoundingBoxIndex()
	{
		return _selectedBoundingBoxIndex;
	}

	/**
	 * For example, with box 2 selected, passing 2 clears the selection, while passing 3 selects
	 * box 3.
	 */
	private void setSelectedBoundingBoxIndex(int selectionIndex)
	{
		// Selecting the already selected box toggles it off
		if(_isAboundingBoxSelected && selectionIndex == _selectedBoundingBoxIndex)
		{
			setUnselected();
		}
		else
		{
			_isAboundingBoxSelected = true;
			_selectedBoundingBoxIndex = selectionIndex;
		}
	}

	/**
	 * Throws a checked Exception instead of returning null when nothing is selected.
	 */
	public BoundingBox getCurrentlySelectedBoundingBox() throws Exception
	{
		if(_isAboundingBoxSelected)
			return _boundingBoxList.get(_selectedBoundingBoxIndex);
		else
			throw new Exception("No selected object");
	}

	private void drawBoundingBoxes()
	{
		getView().clearAnnotation();
		for(BoundingBox boundingBox : _boundingBoxList)
		{
			AnnotationRectangle rectangleAnnotation = new AnnotationRectangle();
			rectangleAnnotation.setStrokeColor(boundingBox.getStrokeColor());
			// Alpha 0 makes every unselected box an outline only.
			rectangleAnnotation.setFillColor(new Color(0, 0, 0, 0));
			rectangleAnnotation.setRectangle(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
			getView().addAnnotation(rectangleAnnotation);
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{

	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent)
	{

	}

	@Override
	public void mousePressed(MouseEvent mouseEvent)
	{

	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent)
	{
		// Releases outside the view's size, or made while selection is disabled, leave the
		// selection unchanged, but the property change below still fires with old false and new
		// true.
		if(isValidPosition(mouseEvent.getX(), mouseEvent.getY()) && _selectionIsEnabled)
		{
			_currentMousePosition = mouseEvent.getPoint();
			checkBoundingBoxSelection();
			updateView();
		}
		firePropertyChange(BOUNDING_BOX_SELECTED_PROPERTY, false, true);
	}

	@Override
	public void mouseEntered(MouseEvent mouseEvent)
	{

	}

	@Override
	public void mouseExited(MouseEvent mouseEvent)
	{

	}

	private void setUnselected()
	{
		_isAboundingBoxSelected = false;
		_selectedBoundingBoxIndex = -1;
		updateView();
	}

	/**
	 * Clicking where no box lies keeps the current selection. When nothing is selected, the first
	 * hit box in list order is chosen.
	 */
	private void checkBoundingBoxSelection()
	{
		List<BoundingBox> currentlySelectedBoundingBoxes = new ArrayList<BoundingBox>();

		//No object to select
		if(_boundingBoxList.isEmpty())
			return;

		for(BoundingBox boundingBox : _boundingBoxList)
		{
			if(isBoundingBoxSelected(boundingBox, _currentMousePosition))
				currentlySelectedBoundingBoxes.add(boundingBox);
		}

		// No box is selected
		if(currentlySelectedBoundingBoxes.isEmpty())
			return;

		if(!_isAboundingBoxSelected)
		{
			setSelectedBoundingBoxIndex(_boundingBoxList.indexOf(currentlySelectedBoundingBoxes.get(0)));
		}
		else
		{
			scrollSelectionBetweenSelectedBoxes(currentlySelectedBoundingBoxes);
		}
	}

	/**
	 * With boxes A, B, C where a click hits A and C and A is selected, A's hit index 0 becomes 1,
	 * which selects C (list index 2). The next click wraps 2 % 2 to 0, back to A. If the click
	 * hits only the selected box, (0 + 1) % 1 is 0, so the same box is chosen again and toggles
	 * off.
	 */
	private void scrollSelectionBetweenSelectedBoxes(List<BoundingBox> currentlySelectedBoundingBoxes)
	{
		BoundingBox currentSelection = _boundingBoxList.get(_selectedBoundingBoxIndex);
		if(!currentlySelectedBoundingBoxes.contains(currentSelection))
		{
			setSelectedBoundingBoxIndex(_boundingBoxList.indexOf(currentlySelectedBoundingBoxes.get(0)));
		}
		else
		{
			int index = currentlySelectedBoundingBoxes.indexOf(currentSelection);
			index++;
			int newSelectionIndexInCurrentlyClicked = index % currentlySelectedBoundingBoxes.size();
			int newSelectionIndexInAllBoundingBox = _boundingBoxList.indexOf(currentlySelectedBoundingBoxes.get(newSelectionIndexInCurrentlyClicked));
			setSelectedBoundingBoxIndex(newSelectionIndexInAllBoundingBox);
		}
	}

	/**
	 * Rebuilds all annotations from scratch, so no overlay from an earlier selection is left
	 * behind.
	 */
	private void updateView()
	{
		drawBoundingBoxes();
		if(_isAboundingBoxSelected)
		{
			drawSelectedBoundingBoxOverlay();
		}
		getView().invalidate();
		getView().repaint();
	}

	private void drawSelectedBoundingBoxOverlay()
	{
		//Nothing to draw if no bounding box is selected
		if(!_isAboundingBoxSelected)
			return;

		AnnotationRectangle selectionAnnotation = new AnnotationRectangle();
		BoundingBox selectedBounding = _boundingBoxList.get(_selectedBoundingBoxIndex);
		selectionAnnotation.setRectangle(selectedBounding.x, selectedBounding.y, selectedBounding.width, selectedBounding.height);

		// The fill takes the box's stroke RGB with alpha 100, so a red (255,0,0) box gets a
		// (255,0,0,100) fill.
		Color fillColor = new Color(selectedBounding.getStrokeColor().getRed(), selectedBounding.getStrokeColor().getGreen(), selectedBounding.getStrokeColor().getBlue(),
				SELECTED_TRANSPARENCY);

		selectionAnnotation.setFillColor(fillColor);
		selectionAnnotation.setStrokeColor(selectedBounding.getStrokeColor());

		getView().addAnnotation(selectionAnnotation);
	}

	private boolean isBoundingBoxSelected(BoundingBox box, Point mousePosition)
	{
		boolean boxIsSelected = false;

		int xStart = box.x;
		int xEnd = xStart + box.width;

		int yStart = box.y;
		int yEnd = yStart + box.height;

		// Both edges are inclusive, so a box at x 10 with width 20 is hit for x from 10 through
		// 30.
		if((mousePosition.x >= xStart && mousePosition.x <= xEnd) && (mousePosition.y >= yStart && mousePosition.y <= yEnd))
			boxIsSelected = true;
		return boxIsSelected;
	}
	
	private boolean isValidPosition(int x, int y)
	{
		boolean isValid = false;
		// Only the upper bounds are checked: in a view 640 wide, x 639 passes and x 640 does not,
		// while negative coordinates pass.
		if(x < getView().getWidth() && y < getView().getHeight())
			isValid = true;

		return isValid;
	}

}
