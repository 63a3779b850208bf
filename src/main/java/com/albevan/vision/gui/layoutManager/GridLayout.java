/*
 * Arranges a container's children in a fixed grid, filling cells row by row in component order.
 * layoutContainer first works out how much space is left for stretching and the largest per-row
 * and per-column weight sums. It then gives each visible child a weight-proportional share of that
 * space, bounded by the child's horizontal and vertical size policies. Each column takes the width
 * of its widest child and each row the height of its tallest. getSpecificLayoutSize adds up the
 * same column and row maxima, taking child sizes from a SizeGetter instead of stretch shares, then
 * adds margins and spacing.
 */
package com.albevan.vision.gui.layoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Arrays;

public class GridLayout extends BaseLayout
{
    /**
     * Default gap of 6 between neighbouring columns and rows. The size calculation adds it only
     * between rows or columns that hold a visible child.
     */
    private int _horizontalSpacing = 6;
    private int _verticalSpacing = 6;
    /**
     * columnCount is the divisor that maps a child index to its cell, so it must not be zero.
     * layoutContainer only walks rowCount * columnCount cells, so children past that get no
     * bounds.
     */
    private int _rowCount;
    private int _columnCount;

    public GridLayout(int rowCount, int columnCount)
    {
        _rowCount = rowCount;
        _columnCount = columnCount;
    }

    public int getRowCount()
    {
        return _rowCount;
    }

    public int getColumnCount()
    {
        return _columnCount;
    }
    /**
     * Setters only store the value; the new grid takes effect on the next layout or size pass,
     * which reads the getters.
     */
    public void setColumnCount(int columnCount)
    {
        _columnCount = columnCount;
    }
    public void setRowCount(int rowCount)
    {
        _rowCount = rowCount;
    }

    public int getHorizontalSpacing()
    {
        return _horizontalSpacing;
    }
    public int getVerticalSpacing()
    {
        return _verticalSpacing;
    }
    public void setHorizontalSpacing(int horizontalSpacing )
    {
        _horizontalSpacing = horizontalSpacing;
    }
    public void setVerticalSpacing(int verticalSpacing )
    {
        _verticalSpacing = verticalSpacing;
    }


    /**
     * The stretchable space and weight totals are computed once and passed to every width and
     * height call, so all children share one distribution. y starts at the top margin and moves
     * down by each row's height plus vertical spacing, and x restarts at the left margin for each
     * row.
     */
    @Override
    public void layoutContainer(Container container) {
        int totalStretchableSpaceInX = getTotalStretchableSpaceInX(container);
        int totalHorizontalWeight = getTotalHorizontalWeight(container);

        int totalStretchableSpaceInY = getTotalStretchableSpaceInY(container);
        int totalVerticalWeight = getTotalVerticalWeight(container);

        int[] columnWidths = getColumnWidths(container, totalStretchableSpaceInX, totalHorizontalWeight);
        int[] rowHeights = getRowHeights(container, totalStretchableSpaceInY, totalVerticalWeight);

        int y = getTopMargin();
        int componentIndex = 0;

        for (int rr = 0; rr < getRowCount(); ++rr) {
            int x = getLeftMargin();

            for (int cc = 0; cc < getColumnCount(); ++cc) {
                // Cells past the last child are skipped without moving x, so the unfilled cells of
                // a partial last row take no width.
                if (componentIndex < container.getComponentCount()) {
                    Component component = container.getComponent(componentIndex);
                    // An invisible child keeps its cell: it is not resized, but the index and x
                    // still advance by that column's width, which is 0 if no visible child sits in
                    // the column.
                    if (component.isVisible()) {
                        int width = getComponentWidth(component, totalStretchableSpaceInX, totalHorizontalWeight);
                        int height = getComponentHeight(component, totalStretchableSpaceInY, totalVerticalWeight);
                        // The child gets its own computed size, not the cell size, so it sits at
                        // the cell's top-left corner and can be smaller than its column or row.
                        component.setBounds(x, y, width, height);
                    }

                    ++componentIndex;

                    x += columnWidths[cc] + getHorizontalSpacing();
                }
            }

            y += rowHeights[rr] + getVerticalSpacing();
        }
    }

    /**
     * Example: two visible columns of 80 and 120, spacing 6 and horizontal margins totalling 10
     * give a width of 80 + 120 + 6 + 10 = 216. Rows and columns with no visible child add 0 to the
     * sums and no spacing.
     */
    @Override
    protected Dimension getSpecificLayoutSize(Container container, SizeGetter sizeGetter)
    {
        int[] columnWidths = getColumnWidths(container, sizeGetter);
        int[] rowHeights = getRowHeights(container, sizeGetter);

        int totalWidth = 0;
        int totalHeight = 0;

        for (int ii = 0; ii < getRowCount(); ++ii) {
            totalHeight += rowHeights[ii];
        }

        for (int ii = 0; ii < getColumnCount(); ++ii) {
            totalWidth += columnWidths[ii];
        }

        int visibleRowCount = getVisibleRowCount(container);
        int visibleColumnCount = getVisibleColumnCount(container);

        totalHeight += getVerticalMargins();
        totalWidth += getHorizontalMargins();

        if (visibleRowCount > 0) {
            totalHeight += getVerticalSpacing() * (visibleRowCount - 1);
        }
        if (visibleColumnCount > 0) {
            totalWidth += getHorizontalSpacing() * (visibleColumnCount - 1);
        }
        return new Dimension(totalWidth, totalHeight);
    }

    /**
     * Each row's height is the tallest SizeGetter height among its visible children, and rows with
     * no visible child stay 0. Children past the last row are skipped so the array index stays in
     * range.
     */
    private int[] getRowHeights(Container container, SizeGetter sizeGetter)
    {
        int[] rowHeights = new int[getRowCount()];

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);

            if (component.isVisible()) {
                int horizontalWeight = getHorizontalWeightForComponent(component);
                int verticalWeight = getVerticalWeightForComponent(component);
                int row = getRowFromComponentIndex(ii);

                if (row < getRowCount()) {
                    rowHeights[row] = Math.max(rowHeights[row],
                            sizeGetter.getSize(component, horizontalWeight, verticalWeight).height);
                }
            }
        }
        return rowHeights;
    }

    /**
     * Same per-row maximum, but built from the heights layoutContainer actually assigns, so y
     * advances match the placed children.
     */
    private int[] getRowHeights(Container container,
                                double totalStretchableSpaceInY, double totalVerticalWeight)
    {
        int[] rowHeights = new int[getRowCount()];

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            if (component.isVisible()) {
                int row = getRowFromComponentIndex(ii);

                if (row < getRowCount()) {
                    rowHeights[row] = Math.max(rowHeights[row],
                            getComponentHeight(
                                    component, totalStretchableSpaceInY,
                                    totalVerticalWeight)
                    );
                }
            }
        }

        return rowHeights;
    }

    /**
     * Each column's width is the widest assigned width among its visible children in any row; with
     * 3 columns, children 1, 4 and 7 all feed column 1.
     */
    private int[] getColumnWidths(
            Container container, double totalStretchableSpaceInX, double totalHorizontalWeight) {

        int[] columnWidths = new int[getColumnCount()];

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            if (component.isVisible()) {
                int col = getColumnFromComponentIndex(ii);
                columnWidths[col] = Math.max(columnWidths[col],
                        getComponentWidth(
                                component, totalStretchableSpaceInX,
                                totalHorizontalWeight));
            }
        }

        return columnWidths;
    }


    /**
     * Takes the widest SizeGetter width per column, passing each child's own horizontal and
     * vertical weights to the getter.
     */
    private int[] getColumnWidths(Container container, SizeGetter sizeGetter)
    {
        int[] columnWidths = new int[getColumnCount()];

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);

            if (component.isVisible()) {
                int horizontalWeight= getHorizontalWeightForComponent(component);
                int verticalWeight= getVerticalWeightForComponent(component);

                int col = getColumnFromComponentIndex(ii);
                columnWidths[col] = Math.max(columnWidths[col],
                        sizeGetter.getSize(component,horizontalWeight,verticalWeight).width);
            }
        }

        return columnWidths;
    }

    /**
     * Counts the rows that hold at least one visible child, which sets how many vertical spacings
     * are added. For example, 3 rows with only rows 0 and 2 visible give 2, so one spacing.
     */
    private int getVisibleRowCount(Container container)
    {
        boolean[] rowIsVisible = new boolean[getRowCount()];
        Arrays.fill(rowIsVisible, false);

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            if (component.isVisible()) {
                int row = getRowFromComponentIndex(ii);
                if (row < getRowCount()) {
                    rowIsVisible[row] = true;
                }
            }
        }

        int count = 0;
        for (int ii = 0; ii < getRowCount(); ++ii) {
            if (rowIsVisible[ii]) {
                ++count;
            }
        }
        return count;


    }

    /**
     * Column counterpart of getVisibleRowCount; its result sets how many horizontal spacings are
     * added.
     */
    private int getVisibleColumnCount(Container container)
    {
        boolean[] columnIsVisible = new boolean[getColumnCount()];
        Arrays.fill(columnIsVisible, false);

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            if (component.isVisible()) {
                int col = getColumnFromComponentIndex(ii);
                columnIsVisible[col] = true;
            }
        }

        int count = 0;
        for (int ii = 0; ii < getColumnCount(); ++ii) {
            if (columnIsVisible[ii]) {
                ++count;
            }
        }
        return count;


    }

    /**
     * For each column, subtracts from the container height the preferred heights of visible
     * children that cannot stretch vertically. It keeps the smallest column result, then removes
     * the vertical margins and the spacing between visible rows. Taking the minimum means the most
     * crowded column limits the stretch for all columns.
     */
    private int getTotalStretchableSpaceInY(Container container) {
        int[] stretchableSpaceInY = new int[getColumnCount()];

        Arrays.fill(stretchableSpaceInY, container.getHeight());

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            // Children past the last row are excluded so they do not reduce the space.
            if (component.isVisible() && !canComponentStretchInY(component)
                    && getRowFromComponentIndex(ii) < getRowCount()) {
                int column = getColumnFromComponentIndex(ii);
                stretchableSpaceInY[column] -= component.getPreferredSize().height;
            }
        }

        int visibleRowCount = getVisibleRowCount(container);
        int totalSpacing = 0;
        if (visibleRowCount > 0) {
            totalSpacing = (visibleRowCount - 1) * getVerticalSpacing();
        }

        int result = Integer.MAX_VALUE;

        for (int ii = 0; ii < getColumnCount(); ++ii) {
            result = Math.min(result, stretchableSpaceInY[ii]);
        }
        return result - getVerticalMargins() - totalSpacing;
    }

    /**
     * Width counterpart, worked per row. Example: a container 500 wide, row 0 with a
     * non-stretching child of preferred width 100 gives 400, and row 1 with none keeps 500. The
     * minimum, 400, then loses horizontal margins of 20 and one spacing of 6 for two visible
     * columns, giving 374.
     */
    private int getTotalStretchableSpaceInX(Container container) {
        int[] stretchableSpaceInX = new int[getRowCount()];

        Arrays.fill(stretchableSpaceInX, container.getWidth());

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);

            if (component.isVisible() && !canComponentStretchInX(component)) {
                int row = getRowFromComponentIndex(ii);
                if (row < getRowCount()) {
                    stretchableSpaceInX[row] -= component.getPreferredSize().width;
                }
            }
        }

        int visibleColumnCount = getVisibleColumnCount(container);
        int totalSpacing = 0;

        if (visibleColumnCount > 0) {
            totalSpacing = (visibleColumnCount - 1) * getHorizontalSpacing();
        }

        int result = Integer.MAX_VALUE;

        for (int ii = 0; ii < getRowCount(); ++ii) {
            result = Math.min(result, stretchableSpaceInX[ii]);
        }
        return result - getHorizontalMargins() - totalSpacing;
    }

    /**
     * Sums the vertical weights of each column's children and returns the largest sum, which is
     * the divisor when the stretchable height is shared out. The visibility of children is not
     * checked here.
     */
    private int getTotalVerticalWeight(Container container) {
        int[] totalVerticalWeight = new int[getColumnCount()];
        Arrays.fill(totalVerticalWeight, 0);

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            int column = getColumnFromComponentIndex(ii);

            totalVerticalWeight[column] += getVerticalWeightForComponent(component);
        }

        int maxTotalWeight = -1;

        for (int ii = 0; ii < getColumnCount(); ++ii) {
            maxTotalWeight = Math.max(maxTotalWeight, totalVerticalWeight[ii]);
        }
        return maxTotalWeight;
    }

    /**
     * Returns the largest per-row sum of horizontal weights, the divisor for each child's width
     * share. Children past the last row are left out, and the -1 start remains only when there are
     * no rows.
     */
    private int getTotalHorizontalWeight(Container container) {
        int[] totalHorizontalWeight = new int[getRowCount()];
        Arrays.fill(totalHorizontalWeight, 0);

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            int row = getRowFromComponentIndex(ii);

            if (row < getRowCount()) {
                totalHorizontalWeight[row] += getHorizontalWeightForComponent(component);
            }
        }

        int maxTotalWeight = -1;

        for (int ii = 0; ii < getRowCount(); ++ii) {
            maxTotalWeight = Math.max(maxTotalWeight, totalHorizontalWeight[ii]);
        }
        return maxTotalWeight;
    }

    /**
     * The width starts as the child's weight share of the stretchable width, e.g. round(300 * 2 /
     * 3) = 200. It is then passed to clamp with limits from the horizontal policy. FIXED gives
     * preferred width for both limits, the two PREFERRED policies use preferred as one limit, and
     * EXPANDING_SHRINKING uses minimum and maximum.
     */
    private int getComponentWidth(
            Component component, double totalStretchableSpaceInX, double totalHorizontalWeight)
    {
        RqSizePolicy1d horizontalSizePolicy = getSizePolicyForComponent(component).getHorizontalSizePolicy();
        double horizontalWeight = getHorizontalWeightForComponent(component);
        int width = (int)Math.round(totalStretchableSpaceInX * horizontalWeight / totalHorizontalWeight);

        switch (horizontalSizePolicy.getPolicy())
        {
        case FIXED:
            width = clamp(width, component.getPreferredSize().width,
                          component.getPreferredSize().width);
            break;
        case PREFERRED_EXPANDING:
            width = clamp(width, component.getPreferredSize().width,
                          component.getMaximumSize().width);
            break;
        case PREFERRED_SHRINKING:
            width = clamp(width, component.getMinimumSize().width,
                          component.getPreferredSize().width);
            break;
        case EXPANDING_SHRINKING:
            width = clamp(width, component.getMinimumSize().width,
                          component.getMaximumSize().width);
            break;
        default:
            // All four Policy constants have a case above, so this runs only if a constant is
            // added without one.
            throw new IllegalArgumentException("Unsupported size policy");
        }

        return width;
    }

    /**
     * Height counterpart of getComponentWidth: the share is weighted against the heaviest column's
     * total, and the limits come from the vertical policy.
     */
    private int getComponentHeight(
            Component component, double totalStretchableSpaceInY, double totalVerticalWeight) {
        RqSizePolicy1d verticalSizePolicy = getSizePolicyForComponent(component).getVerticalSizePolicy();
        double verticalWeight = getVerticalWeightForComponent(component);
        int height = (int)Math.round(totalStretchableSpaceInY * verticalWeight / totalVerticalWeight);

        switch (verticalSizePolicy.getPolicy()) {
        case FIXED:
            height = clamp(height, component.getPreferredSize().height,
                           component.getPreferredSize().height);
            break;
        case PREFERRED_EXPANDING:
            height = clamp(height, component.getPreferredSize().height,
                           component.getMaximumSize().height);
            break;
        case PREFERRED_SHRINKING:
            height = clamp(height, component.getMinimumSize().height,
                           component.getPreferredSize().height);
            break;
        case EXPANDING_SHRINKING:
            height = clamp(height, component.getMinimumSize().height,
                           component.getMaximumSize().height);
            break;
        default:
            throw new IllegalArgumentException("Unsupported size policy");
        }

        return height;
    }

    /**
     * Cells are filled row by row: with 3 columns, child 7 is in column 7 % 3 = 1 and row 7 / 3 =
     * 2.
     */
    private int getColumnFromComponentIndex(int componentIndex)
    {
        return componentIndex % getColumnCount();
    }
    private int getRowFromComponentIndex(int componentIndex)
    {
        return componentIndex / getColumnCount();
    }
}
