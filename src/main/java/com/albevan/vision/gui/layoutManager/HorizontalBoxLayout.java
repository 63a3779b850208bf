/*
 * Lays out visible children left to right in one row. Each child gets a share of the stretchable
 * width by horizontal weight and the full inner height, both bounded by its size policies. A child
 * whose policy preserves aspect ratio is then shrunk along one axis to match its ratio. When
 * centering is on, a second pass moves every visible child right by half the unused width.
 */
package com.albevan.vision.gui.layoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

public class HorizontalBoxLayout extends BoxLayout
{
    /**
     * Off by default; when true, layoutContainer runs the extra shifting pass after placing
     * children.
     */
    private boolean _areComponentsCentered=false;

    public HorizontalBoxLayout()
    {
    }

    public boolean areComponentsCentered()
    {
        return _areComponentsCentered;
    }

    public void setComponentsCentered(boolean areComponentsCentered)
    {
        _areComponentsCentered = areComponentsCentered;
    }


    /**
     * The stretchable width and weight total come from the inherited helpers, while each child may
     * use the container height less the vertical margins.
     */
    @Override
    public void layoutContainer(Container container) {
        int totalStretchableSpaceInX = getTotalStretchableSpaceInX(container);
        int totalStretchableSpaceInY = container.getHeight() - getVerticalMargins();

        int totalHorizontalWeight= getTotalHorizontalWeight(container);

        int x = getLeftMargin();
        int y = getTopMargin();

        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);

            if (component.isVisible()) {
                int width = getComponentWidth(component, totalStretchableSpaceInX, totalHorizontalWeight);
                int height = getComponentHeight(component, totalStretchableSpaceInY);

                if (getSizePolicyForComponent(component).isPreservingAspectRatio()) {
                    // Apply the ratio by shrinking the shape so it fits the given
                    // ratio. This could be done differently, by looking at the category
                    // and really apply the ratio of the widget, like the picture
                    // aspect ratio
                    double aspectRatio = getAspectRatioForComponent(component);
                    // This is the height the width implies at this ratio: width 100 with ratio 0.5
                    // gives 50. If that exceeds the assigned height, say 40, the width shrinks
                    // instead to round(40 / 0.5) = 80. Otherwise the height drops to 50.
                    int heightTest = (int) Math.round(width * aspectRatio);
                    if (heightTest > height) {
                        width = (int) Math.round(height / aspectRatio);
                    } else {
                        height = heightTest;
                    }
                }
                component.setBounds(x, y, width, height);

                // After the final child index, x adds the right margin instead of spacing, and the
                // centering pass reads that end value.
                if (ii == container.getComponentCount() - 1) {
                    x += width + getRightMargin();
                } else {
                    x += width + getSpacing();
                }
            }
        }
        if(areComponentsCentered())
        {
            // Half of the width x did not reach: a container 400 wide with x ending at 300 moves
            // each child 50 right. Integer division drops an odd pixel, and a negative result
            // moves children left.
            int leftOverWidth=(container.getWidth()-x)/2;
            for (int ii = 0; ii < container.getComponentCount(); ++ii) {
                Component component = container.getComponent(ii);
                if (component.isVisible()) {
                    Rectangle bounds=component.getBounds();
                    bounds.x+=leftOverWidth;
                    component.setBounds(bounds);
                }
            }

        }
    }

    /**
     * Horizontal weights are divided by the smallest weight using integer division, so weights 2
     * and 4 reach the getter as 1 and 2. The vertical weight is fixed at DEFAULT_WEIGHT because
     * all children share one row.
     */
    @Override
    protected Dimension getSpecificLayoutSize(Container container, SizeGetter sizeGetter)
    {
        int width = 0;
        int height = 0;

        int visibleComponentCount = 0;
        int minimumWeight= getMinimumHorizontalWeight(container);
        for (int ii = 0; ii < container.getComponentCount(); ++ii) {
            Component component = container.getComponent(ii);
            if (component.isVisible()) {
                int horizontalWeight = getHorizontalWeightForComponent(component) / minimumWeight;
                int verticalWeight = RqSizePolicy.DEFAULT_WEIGHT;

                Dimension componentSize = sizeGetter.getSize(component, horizontalWeight, verticalWeight);

                width += componentSize.width;
                height = Math.max(height, componentSize.height);
                visibleComponentCount++;
            }
        }

        width += getHorizontalMargins();
        height += getVerticalMargins();

        if (visibleComponentCount > 0) {
            width += (visibleComponentCount - 1) * getSpacing();
        }
        return new Dimension(width, height);


    }

    /**
     * Same weight share and policy limits as the grid version: 300 stretchable width with weight 1
     * of a total 3 gives 100 before clamping.
     */
    private int getComponentWidth(
            Component component, double totalStretchableSpaceInX, double totalHorizontalWeight) {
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
            throw new IllegalArgumentException("Unsupported size policy");
        }

        return width;
    }

    /**
     * Starts from the whole inner height rather than a weighted share, then applies the vertical
     * policy's limits. For FIXED, the preferred height is passed as both limits.
     */
    private int getComponentHeight(Component component, double totalStretchableSpaceInY)
    {
        RqSizePolicy1d verticalSizePolicy = getSizePolicyForComponent(component).getVerticalSizePolicy();
        int height = (int)totalStretchableSpaceInY;

        switch (verticalSizePolicy.getPolicy())
        {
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
}
