/*
 * Lays out visible components in a single column from the top margin downward, left-aligned at the
 * left margin, with a fixed spacing between rows. Each row is offered a share of the vertical
 * space in proportion to its vertical weight, then its size policy clamps that share and the full
 * inner width. Components that preserve their aspect ratio then shrink width or height to keep the
 * ratio. The reported layout size sums the row heights, adds spacing and margins, and uses the
 * widest component.
 */
package com.albevan.vision.gui.layoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Layout that stacks all components vertically on top of each other. Each row's height can be changed with weights.
 * All components are aligned on the left of the layout.
 */
public class VerticalBoxLayout  extends BoxLayout
{
    //-----------------------------------------------------------------------------------------------------------------
    //LayoutManager interface
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void layoutContainer(Container container)
    {
        int totalStretchableSpaceInX = container.getWidth() - getHorizontalMargins();
        int totalStretchableSpaceInY = getTotalStretchableSpaceInY(container);
        // The sum of weights computed once here is the divisor for every row's share in
        // getComponentHeight.
        int totalVerticalWeight = getTotalVerticalWeight(container);
        int x = getLeftMargin();
        int y = getTopMargin();

        for (int ii = 0; ii < container.getComponentCount(); ii++)
        {
            Component component = container.getComponent(ii);

            if( component.isVisible())
            {
                int width = getComponentWidth(component, totalStretchableSpaceInX);
                int height= getComponentHeight(component, totalStretchableSpaceInY, totalVerticalWeight);

                // The aspect ratio is used as height divided by width: the width that fits the
                // height is compared with the clamped width and the larger dimension is reduced.
                if(getSizePolicyForComponent(component).isPreservingAspectRatio())
                {
                    double aspectRatio = getAspectRatioForComponent(component);
                    int widthTest = (int)Math.round(height/aspectRatio);

                    // E.g. ratio 2, width 40, height 100: widthTest 50 exceeds 40, so height
                    // becomes 80; with width 200 instead, width becomes 50.
                    if(widthTest>width)
                    {
                        height = (int)Math.round(width*aspectRatio);
                    }
                    else
                    {
                        width = widthTest;
                    }
                }
                component.setBounds(x, y, width, height);
                // The next row starts below this one's final height plus the spacing, so rows
                // never overlap; invisible components neither take a row nor add spacing.
                y+=height+getSpacing();
            }
        }
    }

    @Override
    protected Dimension getSpecificLayoutSize(Container container, SizeGetter sizeGetter)
    {
        int width=0, height=0;
        int visibleComponentCount=0;
        int minimumWeight = getMinimumVerticalWeight(container);
        for (int ii=0; ii< container.getComponentCount(); ii++)
        {
            Component component = container.getComponent(ii);
            if( component.isVisible())
            {
                // Integer division by the smallest weight turns weights into relative multiples,
                // e.g. weights 2 and 4 become 1 and 2.
                int horizontalWeight = 1, verticalWeight=getVerticalWeightForComponent(component)/minimumWeight;
                Dimension componentSize = sizeGetter.getSize( component, horizontalWeight, verticalWeight);
                width = Math.max( width, componentSize.width );
                // Heights are summed because rows sit one under another, while the width keeps the
                // widest row.
                height += componentSize.height;
                visibleComponentCount++;
            }
        }
        width+=getHorizontalMargins();
        height+=getVerticalMargins();
        if(visibleComponentCount>0)
        {
            // Spacing is counted only between visible rows, e.g. three rows add two spacings; with
            // none, the size is only the margins.
            height+=(visibleComponentCount-1)*getSpacing();
        }

        return new Dimension(width, height);
    }

    private int getComponentWidth( Component component, double totalStretchableSpaceInX )
    {
        RqSizePolicy1d horizontalSizePolicy = getSizePolicyForComponent(component).getHorizontalSizePolicy();


        // The full inner width is the starting value, so every component is offered the same width
        // before its policy clamps it.
        int width = (int)totalStretchableSpaceInX;
        switch( horizontalSizePolicy.getPolicy())
        {
            case FIXED:
                // The preferred width as both limits makes the width fixed at the preferred width.
                width = clamp( width, component.getPreferredSize().width, component.getPreferredSize().width );
                break;
            case PREFERRED_EXPANDING:
                width = clamp( width, component.getPreferredSize().width, component.getMaximumSize().width );
                break;
            case PREFERRED_SHRINKING:
                width = clamp( width, component.getMinimumSize().width, component.getPreferredSize().width );
                break;
            case EXPANDING_SHRINKING:
                width = clamp( width, component.getMinimumSize().width, component.getMaximumSize().width );
                break;
            default:
                throw new IllegalArgumentException("Unsupported size policy");
        }
        return width;
    }


    private int getComponentHeight( Component component, double totalStretchableSpaceInY, double totalVerticalWeight )
    {
        RqSizePolicy1d verticalSizePolicy = getSizePolicyForComponent(component).getVerticalSizePolicy();

        double verticalWeight = getVerticalWeightForComponent(component);
        // Share of the vertical space by weight, rounded, e.g. space 300 and weights 1 and 2
        // (total 3) give 100 and 200 before clamping.
        int height = (int)Math.round( (totalStretchableSpaceInY*verticalWeight)/totalVerticalWeight );
        switch( verticalSizePolicy.getPolicy())
        {
            case FIXED:
                // The policy may push the height away from the weighted share, so rows need not
                // fill the space exactly.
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
                // Any policy value not listed stops the layout with an exception.
                throw new IllegalArgumentException("Unsupported size policy");
        }
        return height;
    }
}
