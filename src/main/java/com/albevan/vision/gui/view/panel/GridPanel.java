/*
 * Lays out a list of Swing components in a fixed rows-by-columns grid with GridBagLayout, filling
 * cells row by row. Cells without a component get transparent filler panels. populatePageView
 * rebuilds the whole panel from the current list, and the constructors run it once. Methods that
 * only change the list leave the display as it is until populatePageView runs again.
 */
package com.albevan.vision.gui.view.panel;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class GridPanel<TComponent extends JComponent> extends AlbevanPanel {
    private static final int VERTICAL_SPACING    = 15;
    private static final int HORIZONTAL_SPACING  = 15;

    private final int _rows;
    private final int _columns;
    private final int _horizontalSpacing;
    private final int _verticalSpacing;
    /**
     * The list passed in is stored by reference, so clearComponents and addComponent change the
     * caller's list too.
     */
    private ArrayList<TComponent> _componentList;

    public GridPanel(final int rows, final int columns,  final ArrayList<TComponent> components) {
        _rows = rows;
        _columns = columns;
        _componentList = components;

        _horizontalSpacing = HORIZONTAL_SPACING;
        _verticalSpacing = VERTICAL_SPACING;

        layoutContent();
    }

    public GridPanel(final int rows, final int columns, final int horizontalSpacing, final int verticalSpacing) {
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

    protected void setAllComponentsEnabled(final boolean enabled) {
        for (TComponent component : _componentList) {
            component.setEnabled(enabled);
        }
    }

    /**
     * The grid is not rebuilt here; the new component appears only after the next
     * populatePageView.
     */
    public void addComponent(TComponent component) {
        _componentList.add(component);
    }

    protected void layoutContent() {
        populatePageView();
    }

     public void updateComponentsList(ArrayList<TComponent> newComponents) {
        if (newComponents == null) return;

        // A null list is ignored and the previous list kept. Like addComponent, this does not
        // relayout.
        _componentList = newComponents;
     }

    public void populatePageView(final ArrayList<TComponent> componentsToDisplay) {
        _componentList = componentsToDisplay;

        populatePageView();
    }

    public void clearComponents() {
        _componentList.clear();
        populatePageView();
    }

    public void populatePageView() {
        clearContent();
        int topLeftGridCounter = 0;
        setLayout(new GridBagLayout());

        // GridBagLayout copies the constraints on each add, so one object is reused and only gridx
        // and gridy change per cell.
        GridBagConstraints gridDimension = new GridBagConstraints();
        gridDimension.anchor = GridBagConstraints.FIRST_LINE_START;
        // Each side gets the full spacing, so neighbouring cells sit 15 + 15 = 30 pixels apart
        // with the defaults.
        gridDimension.insets = new Insets(_verticalSpacing, _horizontalSpacing, _verticalSpacing, _horizontalSpacing);
        gridDimension.weighty = .2;
        gridDimension.weightx = .2;
        // set layout components on starting position
        for (int rowCounter = 0; rowCounter < _rows; rowCounter++) {
            for (int columnCounter = 0; columnCounter < _columns; columnCounter++) {
                gridDimension.gridy = rowCounter;
                gridDimension.gridx = columnCounter;

                // Components beyond rows × columns are never shown. With 2 rows, 3 columns and 4
                // components, cells (0,0) to (1,0) take the components and (1,1) and (1,2) get
                // filler panels.
                if (topLeftGridCounter >= _componentList.size()) {
                    final JPanel emptyPanel = new JPanel();
                    emptyPanel.setBackground(AlbevanStyle.DEFAULT_BACKGROUND);
                    emptyPanel.setOpaque(false);
                    add(emptyPanel, gridDimension);

                    continue;
                }

                TComponent components = _componentList.get(topLeftGridCounter);
                add(components, gridDimension);
                topLeftGridCounter++;
            }
        }
    }

    private void clearContent() {
        final Component[] componentList = getComponents();
        for (Component c : componentList) {
            remove(c);
        }

        revalidate();
        repaint();
    }
}
