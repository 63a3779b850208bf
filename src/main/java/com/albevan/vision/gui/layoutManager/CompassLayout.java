/*
 * Lays out up to nine components of an AWT container at compass positions (four corners, four edge
 * midpoints and the center), each drawn at its preferred size. Components are registered by
 * addLayoutComponent under one of nine string keys kept in a map, so each key holds at most one
 * component. The size queries sum the widths of each three-cell row and the heights of each
 * three-cell column, each with two spacing gaps, then take the largest sum and add the margins
 * inherited from BaseLayout. layoutContainer reads the container's current width and height and
 * places every mapped component independently of the others.
 */
package com.albevan.vision.gui.layoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

public class CompassLayout extends BaseLayout 
{
	
	/**
	 * Keys accepted by addLayoutComponent; they are compared with equals, so any string with the
	 * same content is accepted.
	 */
	public static final String NORTH			= "north";
	public static final String NORTH_EAST 		= "north-east";
	public static final String EAST				= "east";
	public static final String SOUTH_EAST		= "south-east";
	public static final String SOUTH			= "south";
	public static final String SOUTH_WEST		= "south-west";
	public static final String WEST				= "west";
	public static final String NORTH_WEST  		= "north-west";
	public static final String CENTER			= "center";

	/**
	 * Maps a compass key to its component; putting a second component under an existing key keeps
	 * only the newer one in the map.
	 */
	private Map<String, Component> _componentMap;
	/**
	 * Spacing is added twice to each row width or column height in the size calculations, but the
	 * placement methods never use it, so the gaps only affect the reported sizes.
	 */
	private int _horizontalSpacing;
	private int _verticalSpacing;
	
	public CompassLayout()
	{
		super();
		_horizontalSpacing = 6;
		_verticalSpacing = 6;
		_componentMap = new HashMap<String, Component>();
	}

	@Override
	public void addLayoutComponent(String constraint, Component component) 
	{
		// A null constraint fails inside stringIsValidCardinal with a NullPointerException, and an
		// unknown string throws IllegalArgumentException, so nothing is stored in either case.
		if (stringIsValidCardinal(constraint))
		{
			_componentMap.put(constraint, component);
		}
		else
		{
			throw new IllegalArgumentException("Invalid string");
		}
	}

	@Override
	public void removeLayoutComponent(Component component) 
	{
		// Removing through the values view deletes only the first entry holding this component; if
		// the same component was stored under two keys, the other key still refers to it.
		_componentMap.values().remove(component);
	}

	@Override
	public Dimension preferredLayoutSize(Container container) 
	{
		// Example: NW 50, N 100, NE 50 and the default spacing of 6 give a top row of 212; if that
		// is the widest row, the preferred width is 212 plus the horizontal margins.
		int topRowsWidth = calculateTopRowsPreferredWidth();
		int centerRowsWidth = calculateCenterRowsPreferredWidth();
		int bottomRowsWidth = calculateBottomRowsPreferredWidth();
		
		int leftColumnsHeight = calculateLeftColumnsPreferredHeight();
		int centerColumnsHeight = calculateCenterColumnsPreferredHeight();
		int rightColumnsHeight = calculateRightColumnsPreferredHeight();

		int width = Math.max(centerRowsWidth, Math.max(topRowsWidth, bottomRowsWidth)) + getHorizontalMargins();
		int height = Math.max(centerColumnsHeight, Math.max(leftColumnsHeight, rightColumnsHeight)) + getVerticalMargins();

		return new Dimension(width, height);
	}

	@Override
	public Dimension minimumLayoutSize(Container container) 
	{
		// The minimum equals the preferred size, so a parent that honours minimum sizes will not
		// shrink the container below the sum of the preferred sizes.
		return preferredLayoutSize(container);
	}

	@Override
	public Dimension maximumLayoutSize(Container container) 
	{
		int topRowsWidth = calculateTopRowsMaximumWidth();
		int centerRowsWidth = calculateCenterRowsMaximumWidth();
		int bottomRowsWidth = calculateBottomRowsMaximumWidth();
		
		int leftColumnsHeight = calculateLeftColumnsMaximumHeight();
		int centerColumnsHeight = calculateCenterColumnsMaximumHeight();
		int rightColumnsHeight = calculateRightColumnsMaximumHeight();

		// The row sum is widened to long before the margins are added, because a row already
		// clamped to Integer.MAX_VALUE plus any positive margin would wrap to a negative int; the
		// result is clamped back to Integer.MAX_VALUE.
		int width = (int) Math.min((long) Math.max(centerRowsWidth, Math.max(topRowsWidth, bottomRowsWidth)) + getHorizontalMargins(), Integer.MAX_VALUE);
		int height = (int) Math.min((long) Math.max(centerColumnsHeight, Math.max(leftColumnsHeight, rightColumnsHeight)) + getVerticalMargins(), Integer.MAX_VALUE);

		return new Dimension(width, height);
	}

	@Override
	public void layoutContainer(Container container) 
	{
		// Each position is computed only from the container and that one component, so the call
		// order does not change any bounds; when the container is smaller than the preferred size,
		// components can overlap.
		layoutNorthWestComponent(container);
		layoutNorthComponent(container);
		layoutNorthEastComponent(container);
		layoutEastComponent(container);
		layoutSouthEastComponent(container);
		layoutSouthComponent(container);
		layoutSouthWestComponent(container);
		layoutWestComponent(container);
		layoutCenterComponent(container);
	}
	
	public int getHorizontalSpacing()
	{
		return _horizontalSpacing;
	}
	
	public int getVerticalSpacing()
	{
		return _verticalSpacing;
	}
	
	/**
	 * The value is not checked and is read on each later size calculation; a negative spacing
	 * lowers the reported sizes.
	 */
	public void setHorizontalSpacing(int horizontalSpacing)
	{
		_horizontalSpacing = horizontalSpacing;
	}
	
	public void setVerticalSpacing(int verticalSpacing)
	{
		_verticalSpacing = verticalSpacing;
	}
	
	private void layoutNorthWestComponent(Container container)
	{
		final String componentKey = NORTH_WEST;
		
		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			// The top-left corner sits exactly at the left and top margins.
			int x = getLeftMargin();
			int y = getTopMargin();
			
			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutSouthWestComponent(Container container)
	{
		final String componentKey = SOUTH_WEST;

		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			int x = getLeftMargin();
			// Example: a container 300 high, a bottom margin of 10 and a component 40 high give y
			// = 250.
			int y = computeBottomYCoordinate(container, component);

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutSouthComponent(Container container)
	{
		final String componentKey = SOUTH;
		
		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			// Centring uses the full container width and ignores both margins, so it matches the
			// middle of the area between the margins only when those margins are equal.
			int x = computeCenterXCoordinate(container, component);
			int y = computeBottomYCoordinate(container, component);

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutSouthEastComponent(Container container)
	{
		final String componentKey = SOUTH_EAST;

		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			
			int x = computeRightXCoordinate(container, component);
			int y = computeBottomYCoordinate(container, component);

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutEastComponent(Container container)
	{
		final String componentKey = EAST;

		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			
			int x = computeRightXCoordinate(container, component);
			int y = computeCenterYCoordinate(container, component);

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutNorthEastComponent(Container container)
	{
		final String componentKey = NORTH_EAST;

		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			
			int x = computeRightXCoordinate(container, component);
			int y = getTopMargin();

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutNorthComponent(Container container)
	{
		final String componentKey = NORTH;

		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			
			int x = computeCenterXCoordinate(container, component);
			int y = getTopMargin();

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutWestComponent(Container container)
	{
		final String componentKey = WEST;

		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			
			int x = getLeftMargin();;
			int y = computeCenterYCoordinate(container, component);

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private void layoutCenterComponent(Container container)
	{
		final String componentKey = CENTER;

		if (isContainingComponent(componentKey))
		{
			final Component component = getComponentByKey(componentKey);
			
			int x = computeCenterXCoordinate(container, component);;
			int y = computeCenterYCoordinate(container, component);

			component.setBounds(x, y, component.getPreferredSize().width, component.getPreferredSize().height);
		}
	}
	
	private int computeBottomYCoordinate(Container container, Component component)
	{
		// The result is negative when the container is shorter than the component plus the bottom
		// margin, which places the component partly above the container's top edge.
		return container.getHeight() - getBottomMargin() - component.getPreferredSize().height;
	}

	private int computeCenterXCoordinate(Container container, Component component) 
	{
		// Integer division truncates: a width of 401 and a component 100 wide give (401 - 100) / 2
		// = 150.
		return (container.getWidth() - component.getPreferredSize().width) / 2;
	}
	
	private int computeCenterYCoordinate(Container container, Component component) 
	{
		return (container.getHeight() - component.getPreferredSize().height) / 2;		
	}
	
	private int computeRightXCoordinate(Container container, Component component)
	{
		// Example: width 400, right margin 10 and a component 80 wide give x = 310, so its right
		// edge lands on the margin.
		return container.getWidth() - getRightMargin() - component.getPreferredSize().width;
	}
	
	private boolean stringIsValidCardinal(String direction)
	{
		// The check is case-sensitive, so "North" is rejected.
		return (direction.equals(NORTH)|| 
				direction.equals(NORTH_EAST) || 
				direction.equals(EAST) || 
				direction.equals(SOUTH_EAST) ||
				direction.equals(SOUTH) ||
				direction.equals(SOUTH_WEST) ||
				direction.equals(WEST) ||
				direction.equals(NORTH_WEST) ||
				direction.equals(CENTER));
	}
	
	/**
	 * Empty slots add 0, but both spacing gaps are always added, so a row with no components still
	 * counts as 12 with the default spacing.
	 */
	private int calculateTopRowsPreferredWidth()
	{
		int width  = 0;
		
		width += getComponentsPreferredWidthByKey(NORTH_WEST);
		width += getComponentsPreferredWidthByKey(NORTH); 
		width += getComponentsPreferredWidthByKey(NORTH_EAST);
		width += (2 * getHorizontalSpacing());
		
		return width;		
	}
	
	private int calculateTopRowsMaximumWidth()
	{
		// A long accumulator is used because maximum sizes are often Integer.MAX_VALUE, and adding
		// two of them in an int would wrap negative; the final sum is clamped back to
		// Integer.MAX_VALUE.
		long width  = 0;
		
		width += getComponentsMaximumWidthByKey(NORTH_WEST);
		width += getComponentsMaximumWidthByKey(NORTH);
		width += getComponentsMaximumWidthByKey(NORTH_EAST);
		// The product is computed as an int and then widened, so only a spacing larger than half
		// of Integer.MAX_VALUE could overflow here.
		width += (2 * getHorizontalSpacing());
		
		
		return (int) Math.min(width, Integer.MAX_VALUE);		
	}

	/**
	 * The middle row, west, center and east, is summed the same way as the top row, and the widest
	 * of the three rows sets the container width.
	 */
	private int calculateCenterRowsPreferredWidth()
	{
		int width  = 0;
		
		width += getComponentsPreferredWidthByKey(WEST);
		width += getComponentsPreferredWidthByKey(CENTER);
		width += getComponentsPreferredWidthByKey(EAST);
		width += (2 * getHorizontalSpacing());
		
		return width;		
	}
	
	private int calculateCenterRowsMaximumWidth()
	{
		long width  = 0;
		
		width += getComponentsMaximumWidthByKey(WEST);
		width += getComponentsMaximumWidthByKey(CENTER);
		width += getComponentsMaximumWidthByKey(EAST);
		width += (2 * getHorizontalSpacing());
		
		return (int) Math.min(width, Integer.MAX_VALUE);		
	}

	private int calculateBottomRowsPreferredWidth()
	{
		int width  = 0;
		
		width += getComponentsPreferredWidthByKey(SOUTH_WEST);
		width += getComponentsPreferredWidthByKey(SOUTH);
		width += getComponentsPreferredWidthByKey(SOUTH_EAST);
		width += (2 * getHorizontalSpacing());
		
		return width;		
	}
	
	private int calculateBottomRowsMaximumWidth()
	{
		long width  = 0;
		
		width += getComponentsMaximumWidthByKey(SOUTH_WEST);
		width += getComponentsMaximumWidthByKey(SOUTH);
		width += getComponentsMaximumWidthByKey(SOUTH_EAST);
		width += (2 * getHorizontalSpacing());
		
		return (int) Math.min(width, Integer.MAX_VALUE);			
	}
	
	/**
	 * The left column stacks the south-west, west and north-west heights; together with the middle
	 * and right columns, its sum decides the container height.
	 */
	private int calculateLeftColumnsPreferredHeight()
	{
		int height = 0;
		
		height += getComponentsPreferredHeightByKey(SOUTH_WEST);
		height += getComponentsPreferredHeightByKey(WEST);
		height += getComponentsPreferredHeightByKey(NORTH_WEST);
		height += (2 * getVerticalSpacing());
		
		return height;
	}
	
	private int calculateLeftColumnsMaximumHeight()
	{
		long height = 0;
		
		height += getComponentsMaximumHeightByKey(SOUTH_WEST);
		height += getComponentsMaximumHeightByKey(WEST);
		height += getComponentsMaximumHeightByKey(NORTH_WEST);
		height += (2 * getVerticalSpacing());
		
		return (int) Math.min(height, Integer.MAX_VALUE);
	}
	
	private int calculateCenterColumnsPreferredHeight()
	{
		int height = 0;
		
		height += getComponentsPreferredHeightByKey(SOUTH);
		height += getComponentsPreferredHeightByKey(CENTER);
		height += getComponentsPreferredHeightByKey(NORTH);
		height += (2 * getVerticalSpacing());
		
		return height;
	}
	
	private int calculateCenterColumnsMaximumHeight()
	{
		long height = 0;
		
		height += getComponentsMaximumHeightByKey(SOUTH);
		height += getComponentsMaximumHeightByKey(CENTER);
		height += getComponentsMaximumHeightByKey(NORTH);
		height += (2 * getVerticalSpacing());
		
		return (int) Math.min(height, Integer.MAX_VALUE);
	}
	private int calculateRightColumnsPreferredHeight()
	{
		int height = 0;
		
		height += getComponentsPreferredHeightByKey(SOUTH_EAST);
		height += getComponentsPreferredHeightByKey(EAST);
		height += getComponentsPreferredHeightByKey(NORTH_EAST);
		height += (2 * getVerticalSpacing());
		
		return height;
	}
	
	/**
	 * Uses the same clamping scheme as the other maximum sums, so a column holding an unbounded
	 * component reports Integer.MAX_VALUE instead of a negative number.
	 */
	private int calculateRightColumnsMaximumHeight()
	{
		long height = 0;
		
		height += getComponentsMaximumHeightByKey(SOUTH_EAST);
		height += getComponentsMaximumHeightByKey(EAST);
		height += getComponentsMaximumHeightByKey(NORTH_EAST);
		height += (2 * getVerticalSpacing());
		
		return (int) Math.min(height, Integer.MAX_VALUE);
	}

	/**
	 * Returns 0 for an empty slot, so the row and column sums only count the positions that have a
	 * component.
	 */
	private int getComponentsPreferredWidthByKey(String key)
	{
		int width = 0;
		
		if (isContainingComponent(key))
		{
			width = getComponentByKey(key).getPreferredSize().width ;
		}
		
		return width;	
	}
	
	private int getComponentsMaximumWidthByKey(String key)
	{
		int width = 0;
		
		if (isContainingComponent(key))
		{
			// Uses the component's maximum size rather than its preferred size; the maximum
			// calculations are the only callers.
			width = getComponentByKey(key).getMaximumSize().width;
		}
		
		return width;	
	}
	
	
	private int getComponentsPreferredHeightByKey(String key)
	{
		int height = 0;

		if (isContainingComponent(key))
		{
			height = getComponentByKey(key).getPreferredSize().height;
		}

		return height;
		
	}
	
	private int getComponentsMaximumHeightByKey(String key)
	{
		int height = 0;

		if (isContainingComponent(key))
		{
			height = getComponentByKey(key).getMaximumSize().height;
		}

		return height;
		
	}
	
	/**
	 * Checks only whether the key is present in the map; every layout and size helper relies on
	 * this test before reading the component.
	 */
	private boolean isContainingComponent(String key)
	{
		return _componentMap.containsKey(key);
	}
	
	private Component getComponentByKey(String key)
	{
		return _componentMap.get(key);
	}
}
