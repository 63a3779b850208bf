/*
 * Places every visible component of a container at the same top-left point inside the margins, so
 * later components are drawn over earlier ones. Each component's width and height start from the
 * full space inside the margins and are clamped by its size policy. The layout size is the largest
 * visible component in each direction plus the margins. Both methods read size policies through
 * the base class, so a policy must exist for each visible component before layout.
 */
package com.albevan.vision.gui.layoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Layout that stacks all components on top of each other at the top left margin of the container
 */
public class StackedLayout extends BaseLayout 
{
    //-----------------------------------------------------------------------------------------------------------------
    //LayoutManager interface
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void layoutContainer(Container container) 
    {
        // Space inside the margins, offered whole to each component, since stacked components do
        // not share it.
        int totalStretchableSpaceInX = container.getWidth() - getHorizontalMargins();
        int totalStretchableSpaceInY = container.getHeight() - getVerticalMargins();
        // x and y are never advanced in the loop, so every visible component gets this same
        // origin.
        int x = getLeftMargin();
        int y = getTopMargin();

        for (int ii = 0; ii < container.getComponentCount(); ii++) 
        {
            Component component = container.getComponent(ii);
            // Invisible components are skipped and keep whatever bounds they had.
            if( component.isVisible())
            {
                int width = getComponentWidth(component, totalStretchableSpaceInX);
                int height = getComponentHeight(component, totalStretchableSpaceInY);
                component.setBounds(x, y, width, height);
            }
        }
    }

    @Override
    protected Dimension getSpecificLayoutSize(Container container, SizeGetter sizeGetter) 
    {
        // Starting at zero means an empty container, or one with no visible component, reports
        // just its margins.
        int width=0, height=0;
        for (int ii=0; ii< container.getComponentCount(); ii++) 
        {
            Component component = container.getComponent(ii);
            if( component.isVisible()) 
            {
                // Weights of one are passed because stacked components do not divide the space
                // between them.
                int horizontalWeight = 1, verticalWeight=1;
                Dimension componentSize = sizeGetter.getSize(component, horizontalWeight, verticalWeight);
                // Taking the maximum rather than the sum fits the container to its largest
                // component, e.g. sizes 100x40 and 60x80 give 100x80 before margins.
                width = Math.max(width, componentSize.width);
                height = Math.max(height, componentSize.height);
            }
        }
        width += getHorizontalMargins();
        height += getVerticalMargins();
        return new Dimension(width,height);
    }

    private int getComponentWidth(Component component, double totalStretchableSpaceInX) 
    {
        RqSizePolicy1d horizontalSizePolicy = getSizePolicyForComponent(component).getHorizontalSizePolicy();
        // The whole offered width is the starting value; each policy only changes which of the
        // minimum, preferred and maximum widths are passed to clamp.
        int width = (int) totalStretchableSpaceInX;
        switch (horizontalSizePolicy.getPolicy()) 
        {
            case FIXED:
                // Passing the preferred width as both limits pins the width to that preferred
                // width, whatever space is offered.
                width = clamp( width, component.getPreferredSize().width, component.getPreferredSize().width);
                break;
            case PREFERRED_EXPANDING:
                width = clamp( width, component.getPreferredSize().width, component.getMaximumSize().width);
                break;
            case PREFERRED_SHRINKING:
                width = clamp( width, component.getMinimumSize().width, component.getPreferredSize().width);
                break;
            case EXPANDING_SHRINKING:
                width = clamp( width, component.getMinimumSize().width, component.getMaximumSize().width);
                break;
            default:
                // Any policy value not listed stops the layout with an exception instead of
                // producing a size.
                throw new IllegalArgumentException("Unsupported size policy");
        }
        return width;
    }

    private int getComponentHeight(Component component, double totalStretchableSpaceInY) 
    {
        RqSizePolicy1d verticalSizePolicy = getSizePolicyForComponent(component).getVerticalSizePolicy();

        // Same scheme as the width, applied to the space inside the vertical margins.
        int height = (int) totalStretchableSpaceInY;
        switch (verticalSizePolicy.getPolicy()) 
        {
            case FIXED:
                height = clamp( height, component.getPreferredSize().height, component.getPreferredSize().height );
                break;
            case PREFERRED_EXPANDING:
                height = clamp( height, component.getPreferredSize().height, component.getMaximumSize().height );
                break;
            case PREFERRED_SHRINKING:
                height = clamp( height, component.getMinimumSize().height, component.getPreferredSize().height );
                break;
            case EXPANDING_SHRINKING:
                height = clamp( height, component.getMinimumSize().height, component.getMaximumSize().height );
                break;
            default:
                throw new IllegalArgumentException("Unsupported size policy");
        }
        return height;
    }
}
