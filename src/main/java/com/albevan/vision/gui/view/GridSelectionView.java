package com.albevan.vision.gui.view;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.GridSelectionPanel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Component recreating the concept of pages in a book for a container element in which children
 * elements are set in a grid layout.
 *
 */
public class GridSelectionView<TComponent extends HighlightableView>  extends AlbevanPanel {

  public static final int DEFAULT_ROW_COUNT = 3;
  public static final int DEFAULT_COLUMN_COUNT = 2;
  public static final int DEFAULT_SPACING = 15;
  public static final int PAGE_LABEL_FONT_SIZE = 20;

  private int _rowsCount;
  private int _columnsCount;
  private AlbevanButton _previousButton;
  private AlbevanButton _nextButton;
  private JLabel _pagesCountLabel;
  private GridSelectionPanel<TComponent> _gridSelectionPageView;

  private ArrayList<TComponent> _componentList;

  /**
   * Constructor for the GridSelectionView.
   *
   * @param rowsCount The quantity of rows that can be in the resulting grid.
   * @param columnsCount The quantity of columns that can be in the resulting grid.
   * @param components List of the components to be added to the views grid.
   * @param horizontalSpacing horizontal spacing between the cells of the grid.
   * @param verticalSpacing vertical spacing between the cells of the grid.
   */
  public GridSelectionView(int rowsCount, int columnsCount, ArrayList<TComponent> components,
                         int horizontalSpacing, int verticalSpacing) {
    // The list is kept as given, not copied, so add, remove and clear act on the caller's list.
    _componentList = components;
    _rowsCount = rowsCount;
    _columnsCount = columnsCount;

    _previousButton = new AlbevanButton();
    _nextButton = new AlbevanButton();
    _pagesCountLabel = new JLabel("0");
    _gridSelectionPageView = new GridSelectionPanel<TComponent>(rowsCount, columnsCount, horizontalSpacing,
                                                              verticalSpacing);
    // Order matters: layoutContent calls showPage(0), which needs the list, the buttons and the
    // grid panel to exist already.
    setupComponents();
    nameComponents();
    layoutContent();
  }

  public GridSelectionView(int rowsCount, int columnsCount, int horizontalSpacing, int verticalSpacing) {
    this(rowsCount, columnsCount, new ArrayList<TComponent>(), horizontalSpacing, verticalSpacing);
  }

  public GridSelectionView() {
    this(DEFAULT_ROW_COUNT, DEFAULT_COLUMN_COUNT, DEFAULT_SPACING, DEFAULT_SPACING);
  }

  /**
   * Sets the components to be placed on the pages.
   *
   * @param componentList list of view component passed to the page explorer to be placed at their
   *                      specific grid location.
   */
  public void setComponentsList(ArrayList<TComponent> componentList) {
    // The grid is not refreshed here; call showPage to display the new list.
    _componentList = componentList;
  }

  /**
   * Adds a single instance of the generic parameter TComponent at the end of the Components list
   * to be set in the grid layout.
   *
   * @param component single component to be added to the views grid.
   */
  public void addComponent(TComponent component) {
    // The grid is not refreshed; the component appears on the next showPage.
    _componentList.add(component);
  }

  /**
   * Removes a single instance of the generic parameter TComponent from the set at the specific
   * index.
   *
   * @param index location in the Components List to be removed and not added to the grid.
   */
  public void removeComponent(int index) {
    // An index outside the list throws IndexOutOfBoundsException, as ArrayList.remove does.
    _componentList.remove(index);
  }

  /**
   * Returns the maximum amount of rows that can be in the grid.
   *
   * @return max quantity of rows in the grid.
   */
  public int getRowsCount() {
    return _rowsCount;
  }

  /**
   * Returns the maximum amount of columns that can be in the grid.
   *
   * @return maximum quantity of columns in the grid.
   */
  public int getColumnsCount() {
    return _columnsCount;
  }

  /**
   * Returns size of the Components List, the amount of components that will be added to the view
   * grid regardless if all of these will be visible for the page.
   *
   * @return size of the Components List.
   */
  public int componentsListSize() {
    return _componentList.size();
  }

  /**
   * Clears the entire list from the items added to it.
   */
  public void clearComponents() {
    // Also repopulates the grid with the now empty list, so the page is blank at once.
    _componentList.clear();
    _gridSelectionPageView.populatePageView(_componentList);
  }

  /**
   * Returns the element at the specific component position in the Page View without removing it
   * from the ArrayList.
   *
   * @param componentIndex location in the Components List to be retrieved.
   * @return single component at the grid location.
   */
  public TComponent getGridComponent(int componentIndex) {
    return _componentList.get(componentIndex);
  }

  /**
   * Registers a listener on the previous page button.
   *
   * @param listener ActionListener to listen for previous button click.
   */
  public void addPreviousButtonListener(ActionListener listener) {
    // The view never changes pages by itself; the registered listeners must call showPage and
    // update the label and button states.
    _previousButton.addActionListener(listener);
  }

  /**
   * Registers a listener on the next page button.
   *
   * @param listener ActionListener to listen for next page button click.
   */
  public void addNextButtonListener(ActionListener listener) {
    _nextButton.addActionListener(listener);
  }

  public AlbevanButton getPreviousButton(){
    return _previousButton;
  }

  public AlbevanButton getNextButton() {
    return _nextButton;
  }

  public void setPreviousButtonEnabled(boolean isEnabled) {
    _previousButton.setEnabled(isEnabled);
  }

  public void setNextButtonEnabled(boolean isEnabled) {
    _nextButton.setEnabled(isEnabled);
  }

  /**
   * Shows the page correspondent to the index provided and the amount of elements that can fit the
   * current grid size, rows * columns.
   *
   * @param currentPageIndex index of the page the user wants to see.
   */
  public void showPage(int currentPageIndex) {
    // The grid is cleared first, so an invalid page still leaves it empty.
    _gridSelectionPageView.clearContent();

    // finds the starting and including ending index for the range of the ArrayList to be
    //added to the Grid Selecting Page to be displayed.
    int ComponentsInPageStartIndex = currentPageIndex * maximumPageComponentCount();
    int ComponentsInPageEndIndex = Math
        .min(ComponentsInPageStartIndex + maximumPageComponentCount() - 1, _componentList.size() - 1);

    // a negative page index shows nothing.
    if (ComponentsInPageStartIndex < 0)
      return;

    // creates a generic ArrayList Components to be added to the GUI.
    ArrayList<TComponent> componentsToAdd = new ArrayList<TComponent>();
    for (int i = ComponentsInPageStartIndex; i <= ComponentsInPageEndIndex; i++) {
      componentsToAdd.add(_componentList.get(i));
    }

    // The list must be handed over before populatePageView uses it.
    _gridSelectionPageView.updateComponentsList(componentsToAdd);
    _gridSelectionPageView.populatePageView();
    _gridSelectionPageView.setVisible(true);
    repaint();
  }

  /**
   * Function to be called by the main object when the parameters for the size of the grid have
   * changed.
   *
   * @param rowSize the quantity of rows in the grid.
   * @param columnSize the quantity of components per row in the grid.
   */

  public void setGridSize(int rowSize, int columnSize) {
    // Only the stored sizes change; call showPage so the current page is rebuilt with the new
    // count per page.
    _rowsCount = rowSize;
    _columnsCount = columnSize;
    _gridSelectionPageView.setGridSize(_rowsCount, _columnsCount);
  }

  /**
   * Sets the page index number text to be presented to the user.
   *
   * @param pageLabelText the text to be placed by the text label component.
   */
  public void setPageLabelText(String pageLabelText) {
    _pagesCountLabel.setText(pageLabelText);
  }

  /**
   * This is the live list, not a copy.
   */
  public ArrayList<TComponent> getComponentList()
  {
    return _componentList;
  }

  private void layoutContent() {
    setLayout(new BorderLayout());

    JPanel _pageControlPanel = new AlbevanPanel();
    _pageControlPanel.setBorder(new EmptyBorder(new Insets(5, 0, 0, 0)));
    _pageControlPanel.add(_previousButton);
    _pageControlPanel.add(_pagesCountLabel);
    _pageControlPanel.add(_nextButton);
    add(_pageControlPanel, BorderLayout.SOUTH);
    add(_gridSelectionPageView, BorderLayout.CENTER);

    showPage(0);
  }

  private void setupComponents() {
    _pagesCountLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.PLAIN, PAGE_LABEL_FONT_SIZE));
    ResourceManager.formatButton(_previousButton, ControlsIconPathSets.PREVIOUS);
    ResourceManager.formatButton(_nextButton, ControlsIconPathSets.NEXT);
  }

  private void nameComponents() {
    _previousButton.setName("previousButton");
    _nextButton.setName("nextButton");
  }

  /**
   * Zero rows or columns give 0 per page, so every page shows nothing.
   */
  private int maximumPageComponentCount() {
    return _columnsCount * _rowsCount;
  }

  /**
   * Only the controls are hidden; the control panel stays in the SOUTH slot.
   */
  public void showPageNavigation(boolean isPageNavigationShown) {
    _previousButton.setVisible(isPageNavigationShown);
    _nextButton.setVisible(isPageNavigationShown);
    _pagesCountLabel.setVisible(isPageNavigationShown);
  }

}
