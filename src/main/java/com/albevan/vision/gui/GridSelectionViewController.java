package com.albevan.vision.gui;

import com.google.inject.Inject;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.view.GridSelectionView;
import com.albevan.vision.gui.view.HighlightableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Pages a grid of highlightable components and tracks at most one selected component across all
 * pages. It reports selection, clicks on invalid components and page changes as property changes.
 */
public class GridSelectionViewController<TComponent extends HighlightableView> extends ViewController<GridSelectionView<TComponent>> implements ActionListener, MouseListener
{
	public static final String ON_SELECTED_PROPERTY_NAME = "onComponentSelected";
	public static final String INVALID_COMPONENT_CLICKED_PROPERTY_NAME = "onInvalidComponentSelected";
	public static final String ON_PAGE_CHANGED_PROPERTY_NAME = "onPageChanged";

	private int _currentPageIndex = 0;

	private boolean _hasAComponentBeenSelected;
	private boolean _areInvalidComponentsSelectable;
	// Default is the first element
	private int _selectedComponentIndex = 0;

	@Inject
	public GridSelectionViewController(GridSelectionView<TComponent> gridSelectionView)
	{
		super(gridSelectionView);

		_hasAComponentBeenSelected = false;
		_areInvalidComponentsSelectable = false;

		// Listeners must be attached first. The label update then clamps the page index before the
		// first page is shown.
		setupComponents();
		updatePagesLabel();
		showPage();
	}

	// METHODS
	// Getters

	public boolean hasAComponentBeenSelected()
	{
		return _hasAComponentBeenSelected;
	}

	public boolean hasValidComponents()
	{
		boolean isValid = false;

		// Returns false for an empty grid.
		ArrayList<TComponent> components = getView().getComponentList();

		for (TComponent component : components)
		{
			if (component.isComponentValid())
			{
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	public void addComponent(TComponent component)
	{
		getView().addComponent(component);
		// Without this listener, clicks on the new component never reach mousePressed.
		component.addMouseListener(this);

		updatePagesLabel();
	}

	public void clearGrid()
	{
		// No unhighlighting is needed because the components are gone. The page index is clamped
		// back by updatePagesLabel, since an empty grid still counts one page.
		getView().clearComponents();

		_selectedComponentIndex = 0;
		_hasAComponentBeenSelected = false;

		updatePagesLabel();
		showPage();
	}

	public void unselectComponent()
	{
		if (_hasAComponentBeenSelected)
		{
			TComponent component = getSelectedComponent();
			component.setHighlighted(false);
			_hasAComponentBeenSelected = false;
			_selectedComponentIndex = 0;
		}
	}

	public void disableAllComponents()
	{
		ArrayList<TComponent> components = getView().getComponentList();

		for (TComponent component : components)
		{
			// Components marked invalid stay clickable only while invalid components are
			// selectable.
			component.setValid(false);
			component.setEnabled(false);
		}
	}

	/**
	 * With no selection, this still returns the component at index 0, so check
	 * hasAComponentBeenSelected first.
	 */
	public TComponent getSelectedComponent()
	{
		return getView().getGridComponent(_selectedComponentIndex);
	}

	public boolean areInvalidComponentsSelectable()
	{
		return _areInvalidComponentsSelectable;
	}

	public void setAreInvalidComponentsSelectable(boolean areInvalidComponentsSelectable)
	{
		_areInvalidComponentsSelectable = areInvalidComponentsSelectable;
	}

	public int getSelectedComponentIndex()
	{
		return _selectedComponentIndex;
	}

	// ----------------
	//    Listeners
	// ----------------
	/**
	 * <p>
	 * Manages events from controls within Grid
	 * </p>
	 * The following events can be received:
	 * <br/>
	 * <ul>
	 * <li>Previous button</li>
	 * <li>Next button</li>
	 * </ul>
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getSource().equals(getView().getPreviousButton()))
		{
			goToPreviousPage();
		}
		else if (actionEvent.getSource().equals(getView().getNextButton()))
		{
			goToNextPage();
		}

	}

	public void onActivated()
	{
		super.onActivated();
	}

	public void onDeactivated()
	{
		super.onDeactivated();
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent mouseEvent)
	{
	}

	public void mousePressed(MouseEvent mouseEvent)
	{
		int gridComponentsCount = getView().getComponentList().size();

		for (int i = 0; i < gridComponentsCount; ++i)
		{
			if (mouseEvent.getSource().equals(getView().getGridComponent(i)))
			{
				boolean isComponentValid = getView().getGridComponent(i).isComponentValid();
				// Both checks are independent. An invalid component that is selectable fires both
				// the selection and the invalid-click events, each carrying its index.
				if (isComponentValid || _areInvalidComponentsSelectable)
				{
					// Highlight component and unhighlight others
					select(i);
					firePropertyChange(ON_SELECTED_PROPERTY_NAME, null, i);
				}
				if (!isComponentValid)
				{
					firePropertyChange(INVALID_COMPONENT_CLICKED_PROPERTY_NAME, null, i);
				}

			}
		}
	}

	public void mouseReleased(MouseEvent mouseEvent)
	{
		// To implement if needed
	}

	public void mouseEntered(MouseEvent mouseEvent)
	{
		// To implement if needed
	}

	public void mouseExited(MouseEvent mouseEvent)
	{
		// To implement if needed
	}

	/**
	 * Selects a component of the grid
	 * @param index of the component to select
	 */
	private void select(int index)
	{
		_hasAComponentBeenSelected = true;
		_selectedComponentIndex = index;

		getView().getGridComponent(index).setHighlighted(true);

		// This runs over every component, not just the current page, so only one component is ever
		// highlighted.
		for (int i = 0; i < getView().getComponentList().size(); ++i)
		{
			if (i != index)
			{
				getView().getGridComponent(i).setHighlighted(false);
			}
		}
	}

	/**
	 * Navigates to the previous page of the grid
	 */
	private void goToPreviousPage()
	{
		_currentPageIndex--;
		refreshOnChangePage();
	}

	/**
	 * Navigates to the next page of the grid
	 */
	private void goToNextPage()
	{
		_currentPageIndex++;
		refreshOnChangePage();
	}

	private void refreshOnChangePage()
	{
		// Only the lower bound is clamped here. updatePagesLabel clamps the upper bound, so it
		// must run before showPage.
		if (_currentPageIndex < 0)
		{
			_currentPageIndex = 0;
		}

		updatePagesLabel();
		// The selection is cleared before the page-change event, so listeners see no selection.
		unselectComponent();

		firePropertyChange(ON_PAGE_CHANGED_PROPERTY_NAME, null, null);

		showPage();
	}

	/**
	 * Calls the view to show the page of the grid associated with the current page index
	 */
	public void showPage()
	{
		// The index is read when the queued task runs, not when showPage is called.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getView().showPage(_currentPageIndex);
			}
		});
	}
	/**
	 * <p>
	 * Displays the number of pages as well as current page number
	 * </p>
	 * Needs to be called when
	 * <ul>
	 * <li>the component list is modified</li>
	 * <li>page is modified</li>
	 * </ul>
	 */
	public void updatePagesLabel()
	{
		if (pagesCount() > 0)
		{
			// Clamps to the last page. For example, index 4 with 3 pages becomes 2.
			if (_currentPageIndex + 1 >= pagesCount())
			{
				_currentPageIndex = pagesCount() - 1;
			}
			getView().setPageLabelText(String.valueOf(_currentPageIndex + 1) + "/" + String.valueOf(pagesCount()));

			getView().setNextButtonEnabled(true);
		}
		else if (pagesCount() <= 1)
		{
			// Reached only when rows times columns is zero or less. Both buttons are disabled, and
			// navigation visibility is left unchanged.
			getView().setPreviousButtonEnabled(false);
			getView().setNextButtonEnabled(false);
			return;
		}
		if (_currentPageIndex >= pagesCount() - 1)
		{
			getView().setNextButtonEnabled(false);
		}

		if (_currentPageIndex <= 0)
		{
			getView().setPreviousButtonEnabled(false);
		}
		else
		{
			getView().setPreviousButtonEnabled(true);
		}

		getView().showPageNavigation(pagesCount() > 1);
	}

	/**
	 * Returns the number of pages of the grid
	 * @return number of pages of the grid
	 */
	private int pagesCount()
	{
		int nbItemsPerPage = getView().getRowsCount() * getView().getColumnsCount();

		if (nbItemsPerPage <= 0)
			return 0;

		// With a 2x3 grid (6 per page), 13 components give ceil(13/6) = 3 pages. Zero components
		// still give 1 page.
		int pageCount = (int)Math.ceil((double)getView().componentsListSize() / nbItemsPerPage);

		return Math.max(1, pageCount);
	}

	// Private methods
	private void setupComponents()
	{
		getView().addPreviousButtonListener(this);
		getView().addNextButtonListener(this);

		addMouseListeners();
	}

	private void addMouseListeners()
	{
		for (int i = 0; i < getView().componentsListSize(); ++i)
		{
			TComponent component = getView().getGridComponent(i);
			component.addMouseListener(this);
		}
	}
}
