/*
 * Shared colors, font and sizes that the button classes read through static imports. The colors
 * feed the default and inverted palettes, the font goes on every button that
 * ButtonBuilder.createButton makes, and the shape and padding values fix circle size, corner arcs
 * and inner spacing.
 */
package com.albevan.vision.core.ui;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class ButtonStyle
{
	public static final Color ALBEVAN_BLUE = new Color(0x00, 0xA8, 0xE1);
	public static final Color ALBEVAN_LIGHT_BLUE = new Color(0xBF, 0xDE, 0xF3);
	public static final Color DISABLED_GRAY = new Color(0x97, 0x9C, 0x9E);

	/**
	 * Bold 12-point in the family named by AlbevanStyle.FONT_NAME; one Font instance is shared by
	 * every button.
	 */
	public static final Font BUTTON_FONT = new Font(AlbevanStyle.FONT_NAME, Font.BOLD, 12);

	// Big Rectangle Button
	public static final int BIG_RECTANGLE_BUTTON_ICON_TEXT_GAP = 4;

	// Round Rectangle Button
	public static final double ROUND_RECTANGLE_ARC_WIDTH = 16;
	public static final double ROUND_RECTANGLE_ARC_HEIGHT = 16;

	// Circle Button
	public static final int CIRCLE_BUTTON_SIZE = 35;

	// Small Button
	public static final int SMALL_BUTTON_SIDE_SIZE = 40;
	/**
	 * A 40 by 40 square built from SMALL_BUTTON_SIDE_SIZE; Dimension is mutable, so changing this
	 * shared instance changes it for every caller.
	 */
	public static final Dimension SMALL_BUTTON_DIMENSION = new Dimension(SMALL_BUTTON_SIDE_SIZE, SMALL_BUTTON_SIDE_SIZE);

	// Inner Padding
	public static final int BIG_RECTANGLE_BUTTON_INTERNAL_PADDING = 6;
}
