package com.albevan.vision.gui.layoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for layouts driven by per-component size policies; components without a registered policy
 * use RqSizePolicy2d.DEFAULT_SIZE_POLICY_2D.
 */
public abstract class BaseLayout implements LayoutManager2
{
	/**
	 * These are instance constants, not static, so they are read through a layout instance.
	 */
	public final int DEFAULT_SPACING_VALUE = 6;
	public final int DEFAULT_MARGIN_VALUE = 9;
  
  private int _leftMargin = DEFAULT_MARGIN_VALUE;
  private int _topMargin = DEFAULT_MARGIN_VALUE;
  private int _rightMargin = DEFAULT_MARGIN_VALUE;
  private int _bottomMargin = DEFAULT_MARGIN_VALUE;
  
  private Map<Component, RqSizePolicy2d> _sizePolicyMap = new HashMap<>();
  
  //----------------------------------------------------------------------------
  // LayoutManager2 methods
  //----------------------------------------------------------------------------
  /**
   * Does nothing
   * 
   * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
   */
  @Override
  public void addLayoutComponent(String name, Component comp)
  {
    //	nothing to do here
  }	
  
  /** 
   * If the second parameter is an instance of RqSizePolicy2d, this policy is 
   * associated with the given component. If it is a String, addLayoutComponent(String name, Component comp)
   * is called; sub-classes can override that method to specialize the behavior.
   * 
   * @param comp The component being added to the layout
   * @param constraints A RqSizePolicy2d object specifying the sizing policy that will be used, or a String
   * @throws IllegalArgumentException If 'constraints' is neither a RqSizePolicy2d nor a String
   * 
   * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, java.lang.Object)
   */
  @Override
  public void addLayoutComponent(Component comp, Object constraints)
  {
    // A null constraint leaves any policy already stored for the component in place.
    if (constraints == null)
    {
      return;
    }
    
    // Exact class comparison: a subclass of RqSizePolicy2d is rejected with
    // IllegalArgumentException.
    if (constraints.getClass() == RqSizePolicy2d.class)
    {
      _sizePolicyMap.put(comp, (RqSizePolicy2d)constraints);
      return;
    }
    else if (constraints.getClass() == String.class)
    {
      // Goes to the name overload, which does nothing here unless a subclass overrides it.
      addLayoutComponent((String)constraints, comp);
      return;
    }
    
    throw new IllegalArgumentException("Invalid 2nd argument is of unsupported type");
  }
  
  /**
	 * Removes the specified component from the layout.
	 *
	 * @param component the component to be removed
	 */
  @Override
	public void removeLayoutComponent(Component component)
  {
    // After removal the component falls back to the default policy.
    _sizePolicyMap.remove(component);
  }
  
  /**
   * Subclasses must override this method if they want to respond according to
   * their layout
   * 
   * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
   */
  @Override
  public float getLayoutAlignmentX(Container target)
  {
    return 0;
  }
  
  /**
   * Subclasses must override this method if they want to respond according to
   * their layout
   * 
   * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
   */
  @Override
  public float getLayoutAlignmentY(Container target)
  {
    return 0;
  }
  
	@Override
	public void invalidateLayout(Container target)
  {
		// Do nothing
  }
  
  /**
   * @return The preferred size of the given container
   * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
   */
  @Override
  public Dimension preferredLayoutSize(Container parent)
  {
    return getSpecificLayoutSize(parent, new PreferredSizeGetter());
  }
  
  // ----------------------------------------------------------------------------
  // The following methods are invoked by the layout engine which is part of the
  // Swing MVC mechanism. These methods should never be invoked directly.
  //----------------------------------------------------------------------------
  /**
   * @return The minimum size for the container.
   * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
   */
  @Override
  public Dimension minimumLayoutSize(Container parent)
  {
    return getSpecificLayoutSize(parent, new MinimumSizeGetter());
  }
  
  /**
   * @return The maximum size for the container.
   * @see java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
   */
  @Override
  public Dimension maximumLayoutSize(Container parent)
  {
    return getSpecificLayoutSize(parent, new MaximumSizeGetter());
  }
  
  //----------------------------------------------------------------------------
  // Class methods
  //----------------------------------------------------------------------------
  
  /**
   * @return The left Margin
   */
  public int getLeftMargin()
  {
    return _leftMargin;
  }
  
  /**
   * @return The top Margin
   */
  public int getTopMargin()
  {
    return _topMargin;
  }
  
  /**
   * @return The right Margin
   */
  public int getRightMargin()
  {
    return _rightMargin;
  }
  
  /**
   * @return The bottom Margin
   */
  public int getBottomMargin()
  {
    return _bottomMargin;
  }
  
  /**
   * Sets the left margin
   * @param leftMargin
   */
  public void setLeftMargin(int leftMargin)
  {
    _leftMargin = leftMargin;
  }
  
  /**
   * Sets the top margin
   * @param topMargin
   */
  public void setTopMargin(int topMargin)
  {
    _topMargin = topMargin;
  }
  
  /**
   * Sets the right margin
   * @param rightMargin
   */
  public void setRightMargin(int rightMargin)
  {
    _rightMargin = rightMargin;
  }
  
  /**
   * Sets the bottom margin
   * @param bottomMargin
   */
  public void setBottomMargin(int bottomMargin)
  {
    _bottomMargin = bottomMargin;
  }
  
  /**
   * Sets all margins at once
   * 
   * @param leftMargin Size of the margin to apply to the left side of the container
   * @param topMargin Size of the margin to apply to the top side of the container
   * @param rightMargin Size of the margin to apply to the right side of the container
   * @param bottomMargin Size of the margin to apply to the bottom side of the container
   */
  public void setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin)
  {
    setLeftMargin(leftMargin);
    setTopMargin(topMargin);
    setRightMargin(rightMargin);
    setBottomMargin(bottomMargin);
  }
  
  protected int getHorizontalMargins()
  {
    return getLeftMargin() + getRightMargin();
  }
  
  protected int getVerticalMargins()
  {
    return getTopMargin() + getBottomMargin();
  }
  
  /**
   * One interface lets the same layout code compute minimum, preferred or maximum sizes; the
   * weights act as multipliers.
   */
  protected interface SizeGetter
  {
    Dimension getSize(Component component, int horizontalWeight, int verticalWeight);
  }
  
  /**
   * Ignores weights and size policy.
   */
  protected class PreferredSizeGetter implements SizeGetter
  {
    @Override
    public Dimension getSize(Component component, int horizontalWeight, int verticalWeight)
    {
      return component.getPreferredSize();
    }
  }
  
  /**
   * FIXED and PREFERRED_EXPANDING never go below preferred times weight. For PREFERRED_SHRINKING
   * with min 20, preferred 50: weight 2 gives clamp(40, 20, 50) = 40, weight 3 gives 50.
   */
  protected class MinimumSizeGetter implements SizeGetter
  {
    @Override
    public Dimension getSize(Component component, int horizontalWeight, int verticalWeight)
    {
      RqSizePolicy2d sizePolicy2d = getSizePolicyForComponent(component);
      
      int width;
      switch (sizePolicy2d.getHorizontalSizePolicy().getPolicy())
      {
      case FIXED:
      case PREFERRED_EXPANDING:
        width = component.getPreferredSize().width * horizontalWeight;
        break;
      case PREFERRED_SHRINKING:
        width = clamp(component.getMinimumSize().width * horizontalWeight, component.getMinimumSize().width, component.getPreferredSize().width);
        break;
      case EXPANDING_SHRINKING:
        width = component.getMinimumSize().width * horizontalWeight;
        break;
      default:
        // Reached by any policy value that has no case here.
        throw new IllegalArgumentException("Unsupported size policy");
      }
      
      int height;
      switch (sizePolicy2d.getVerticalSizePolicy().getPolicy())
      {
      case FIXED:
      case PREFERRED_EXPANDING:
        height = component.getPreferredSize().height * verticalWeight;
        break;
      case PREFERRED_SHRINKING:
        height = clamp(component.getMinimumSize().height * verticalWeight, component.getMinimumSize().height, component.getPreferredSize().height);
        break;
      case EXPANDING_SHRINKING:
        height = component.getMinimumSize().height * verticalWeight;
        break;
      default:
        throw new IllegalArgumentException("Unsupported size policy");
      }
      return new Dimension(width, height);
    }
  }
  
  /**
   * Ignores weights and size policy.
   */
  protected class MaximumSizeGetter implements SizeGetter
  {
    @Override
    public Dimension getSize(Component component, int horizontalWeight, int verticalWeight)
    {
      return component.getMaximumSize();
    }
  }
  
  /**
   * The base version measures the container itself with weights of 1; it does not look at the
   * children.
   */
  protected Dimension getSpecificLayoutSize(Container parent, SizeGetter sizeGetter)
  {
    return sizeGetter.getSize(parent, 1, 1);
  }
  
  protected boolean componentHasSizePolicy(Component component)
  {
    return _sizePolicyMap.containsKey(component);
  }
  
  /**
   * Never returns null.
   */
  protected RqSizePolicy2d getSizePolicyForComponent(Component component)
  {
    if (componentHasSizePolicy(component))
    {
      return _sizePolicyMap.get(component);
    }
    else
    {
      return RqSizePolicy2d.DEFAULT_SIZE_POLICY_2D;
    }
  }
  
  /**
   * Height over width: a 200x100 preferred size gives 0.5. A zero preferred width yields infinity
   * or NaN, not an exception.
   */
  protected double getAspectRatioForComponent(Component component)
  {
    return component.getPreferredSize().getHeight() / component.getPreferredSize().getWidth();
  }
  
  protected boolean canComponentStretchInX(Component component)
  {
    RqSizePolicy2d sizePolicy = getSizePolicyForComponent(component);
    return sizePolicy.getHorizontalSizePolicy().isAllowingStretching();
  }
  
  protected boolean canComponentStretchInY(Component component)
  {
    RqSizePolicy2d sizePolicy = getSizePolicyForComponent(component);
    return sizePolicy.getVerticalSizePolicy().isAllowingStretching();
  }
  
  protected int getHorizontalWeightForComponent(Component component)
  {
    RqSizePolicy1d horizontalSizePolicy = getSizePolicyForComponent(component).getHorizontalSizePolicy();
    return getWeightForComponent(component, horizontalSizePolicy);
  }
  
  protected int getVerticalWeightForComponent(Component component)
  {
    RqSizePolicy1d verticalSizePolicy = getSizePolicyForComponent(component).getVerticalSizePolicy();
    return getWeightForComponent(component, verticalSizePolicy);
  }
  
  /**
   * Hidden components weigh 0, so they take no share of the stretchable space.
   */
  private int getWeightForComponent(Component component, RqSizePolicy1d sizePolicy)
  {
    int weight = 0;
    if (component.isVisible())
    {
      weight = sizePolicy.getWeightInAccordanceWithPolicy();
    }
    return weight;
  }
  
  /**
   * The upper limit is applied last, so it wins when the limits cross: clamp(5, 10, 8) is 8.
   */
  protected int clamp(int value, int lowerLimit, int upperLimit)
  {
    value = Math.max(value, lowerLimit);
    value = Math.min(value, upperLimit);
    return value;
  }
}
