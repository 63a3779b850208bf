/*
 * Shows a list of highlightable views in an equal-sized rows-by-columns GridLayout, filling cells
 * row by row. Each shown view gets a 2-pixel border, blue when it reports itself valid and red
 * otherwise, plus a light blue highlight color. Leftover cells get opaque filler panels in the
 * default background. The grid size and list can change after construction, but only
 * populatePageView adds them to the panel.
 */
package com.albevan.vision.gui.view.panel;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.view.HighlightableView;
import com.albevan.vision.gui.view.SmoothCornersPanelUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class GridSelectionPanel<TComponent extends HighlightableView> extends AlbevanPanel {
    private static final int VERTICAL_SPACING    = 15;
    private static final int HORIZONTAL_SPACING  = 15;

    private final int _horizontalSpacing;
    private final int _verticalSpacing;
    private int       _rows;
    private int       _columns;
    private ArrayList<TComponent> _componentList;

    public GridSelectionPanel(final int rows, final int columns,  final ArrayList<TComponent> components) {
        _rows = rows;
        _columns = columns;
        _componentList = components;

        _horizontalSpacing = HORIZONTAL_SPACING;
        _verticalSpacing = VERTICAL_SPACING;

        layoutContent();
    }

    public GridSelectionPanel(final int rows, final int columns, final int horizontalSpacing, final int verticalSpacing) {
        _rows = rows;
        _columns = columns;
        _componentList = new ArrayList<>();

        _horizontalSpacing = horizontalSpacing;
        _verticalSpacing = verticalSpacing;

        layoutContent();
    }

    @Override
    public void setVisible(final boolean aFlag) {
        super.setVisible(aFlag);
    }

    /**
     * Removes every child, including fillers, and revalidates. Call this before rebuilding, since
     * populatePageView only appends.
     */
    public void clearContent() {
        final Component[] componentList = getComponents();
        for (Component c : componentList) {
            remove(c);
        }

        revalidate();
        repaint();
    }

    protected void setAllComponentsEnabled(final boolean enabled) {
        for (TComponent component : _componentList) {
            component.setEnabled(enabled);
        }
    }

    public void addComponent(TComponent component) {
        _componentList.add(component);
    }

    protected void layoutContent() {
        populatePageView();
    }

    public void updateComponentsList(ArrayList<TComponent> newComponents) {
        if (newComponents == null) return;

        // A null argument leaves the current list in place. No relayout happens here.
        _componentList = newComponents;
    }

    public void populatePageView(final ArrayList<TComponent> componentsToDisplay) {
        _componentList = componentsToDisplay;

        populatePageView();
    }

    /**
     * Cells are appended after any children the panel already has. It also restyles each view's
     * border and highlight color on every run.
     */
    public void populatePageView() {
        setLayout(new GridBagLayout());
        int topLeftGridCounter = 0;
        // set layout components on starting position
        GridLayout layout = new GridLayout(_rows,_columns);
        // GridLayout puts these gaps only between cells, not around the outer edge, and gives all
        // cells the same size.
        layout.setHgap(_horizontalSpacing);
        layout.setVgap(_verticalSpacing);
        setLayout(layout);
        for (int rowCounter = 0; rowCounter < _rows; rowCounter++) {
            for (int columnCounter = 0; columnCounter < _columns; columnCounter++) {

                // With 2 rows, 2 columns and 3 views, the three views fill the first three cells
                // and one filler fills the last. Views beyond rows × columns are not added.
                if (topLeftGridCounter >= _componentList.size()) {
                    final JPanel emptyPanel = new JPanel();
                    emptyPanel.setBackground(AlbevanStyle.DEFAULT_BACKGROUND);
                    add(emptyPanel);

                } else {
                    layoutGridComponent(topLeftGridCounter);
                    topLeftGridCounter++;
                }
            }
        }
    }

    /**
     * change grid size. This will change grid size (rows, columns) and not reposition the components.
     * @param rowSize the new number of row.
     * @param columnSize the new number of column.
     */
    public void setGridSize(final int rowSize, final int columnSize) {
        // Only the stored counts change; the new size is used by the next clearContent and
        // populatePageView.
        _rows = rowSize;
        _columns = columnSize;
    }

    /**
     * Adds the component at the given index to the grid, with a border showing whether it is valid.
     *
     * @param componentIndexInLayout the index of the component in _componentList
     */
    private void layoutGridComponent(int componentIndexInLayout) {
        TComponent components = _componentList.get(componentIndexInLayout);

        final SmoothCornersPanel informationPanel = new SmoothCornersPanel();
        informationPanel.setUI(new SmoothCornersPanelUI(AlbevanStyle.DEFAULT_BACKGROUND));
        informationPanel.setBackground(Color.lightGray);

        JPanel firstLevelOfGroupClassSelection = new JPanel();
        firstLevelOfGroupClassSelection.setBackground(AlbevanStyle.DEFAULT_BACKGROUND);

        // The border is set on the view itself, replacing any border it had before.
        if (components.isComponentValid()) {
            components.setBorder(new LineBorder(AlbevanStyle.ALBEVAN_BLUE, 2));
        } else {
            components.setBorder(new LineBorder(AlbevanStyle.ALBEVAN_RED, 2));
        }

        components.setHighlightedColor(AlbevanStyle.ALBEVAN_LIGHT_BLUE);

        add(components);
    }

}
