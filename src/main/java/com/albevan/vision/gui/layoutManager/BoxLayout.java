package com.albevan.vision.gui.layoutManager;

import java.awt.Component;
import java.awt.Container;

/**
 * Linear layout base that puts getSpacing() pixels between neighbouring visible components.
 */
public abstract class BoxLayout extends BaseLayout
{
  private int _spacing = DEFAULT_SPACING_VALUE;
  
  public int getSpacing()
  {
    return _spacing;
  }
  
  public void setSpacing(int spacing)
  {
    _spacing = spacing;
  }
  
  /**
   * Width left for stretchable components. Width 300, one fixed component 100 wide plus two
   * stretchable ones, margins 9+9, spacing 6 gives 300 - 100 - 18 - 12 = 170. The result can be
   * negative.
   */
  protected int getTotalStretchableSpaceInX(Container target)
  {
    int totalStretchableSpaceInX = target.getWidth();
    int visibleCount = 0;
    for (int ii = 0; ii < target.getComponentCount(); ii++)
    {
      Component component = target.getComponent(ii);
      if (component.isVisible() && !canComponentStretchInX(component))
      {
        totalStretchableSpaceInX -= component.getPreferredSize().width;
      }
      // Hidden components count neither toward width nor toward spacing.
      visibleCount += component.isVisible() ? 1 : 0;
    }
    int totalSpacing = 0;
    if (visibleCount > 0)
    {
      // Gaps only between visible neighbours, hence count minus one, and none when nothing is
      // visible.
      totalSpacing = (visibleCount - 1) * getSpacing();
    }
    
    return totalStretchableSpaceInX - getHorizontalMargins() - totalSpacing;
  }
  
  protected int getTotalStretchableSpaceInY(Container target)
  {
    int totalStretchableSpaceInY = target.getHeight();
    int visibleCount = 0;
    for (int ii = 0; ii < target.getComponentCount(); ii++)
    {
      Component component = target.getComponent(ii);
      if (component.isVisible() && !canComponentStretchInY(component))
      {
        totalStretchableSpaceInY -= component.getPreferredSize().height;
      }
      visibleCount += component.isVisible() ? 1 : 0;
    }
    int totalSpacing = 0;
    if (visibleCount > 0)
    {
      totalSpacing = (visibleCount - 1) * getSpacing();
    }
    
    return totalStretchableSpaceInY - getVerticalMargins() - totalSpacing;
  }
  
  /**
   * Hidden components contribute 0 through getWeightForComponent.
   */
  protected int getTotalHorizontalWeight(Container target)
  {
    int totalHorizontalWeight = 0;
    for (int ii = 0; ii < target.getComponentCount(); ii++)
    {
      Component component = target.getComponent(ii);
      
      totalHorizontalWeight += getHorizontalWeightForComponent(component);
    }
    
    return totalHorizontalWeight;
  }
  
  protected int getTotalVerticalWeight(Container target)
  {
    int totalVerticalWeight = 0;
    for (int ii = 0; ii < target.getComponentCount(); ii++)
    {
      Component component = target.getComponent(ii);
      
      totalVerticalWeight += getVerticalWeightForComponent(component);
    }
    
    return totalVerticalWeight;
  }
  
  /**
   * Returns the minimum weight of all visible components. If none are visible
   * a minimum weight of 1 is returned.
   * 
   * @param target
   * @return The minimum weight of all visible components. If none is visible a minimum weight of 1 is returned.
   */
  protected int getMinimumHorizontalWeight(Container target)
  {
    int minimumHorizontalWeight = Integer.MAX_VALUE;
    for (int ii = 0; ii < target.getComponentCount(); ii++)
    {
      Component component = target.getComponent(ii);
      
      int componentWeight = getHorizontalWeightForComponent(component);
      
      // Zero weights, from hidden components or from the policy, are skipped so they cannot pull
      // the minimum to 0.
      if(componentWeight > 0)
      {
        minimumHorizontalWeight = Math.min(componentWeight, minimumHorizontalWeight);
      }
    }
    
    // Without a positive weight the result is 1, so this never returns 0.
    if(minimumHorizontalWeight == Integer.MAX_VALUE)
    {
      minimumHorizontalWeight = 1;
    }
    
    return minimumHorizontalWeight;
  }
  
  /**
   * Returns the minimum weight of all the visible components. If none are visible
   * a minimum weight of 1 is returned.
   * 
   * @param target
   * @return The minimum weight of all visible components. If none is visible a minimum weight of 1 is returned.
   */
  protected int getMinimumVerticalWeight(Container target)
  {
    int minimumVerticalWeight = Integer.MAX_VALUE;
    for (int ii = 0; ii < target.getComponentCount(); ii++)
    {
      Component component = target.getComponent(ii);
      
      int componentWeight = getVerticalWeightForComponent(component);
      
      if(componentWeight > 0)
      {
        minimumVerticalWeight = Math.min(componentWeight, minimumVerticalWeight);
      }
    }
    
    if(minimumVerticalWeight == Integer.MAX_VALUE)
    {
      minimumVerticalWeight = 1;
    }
    
    return Math.max(1, minimumVerticalWeight);
	}
}
