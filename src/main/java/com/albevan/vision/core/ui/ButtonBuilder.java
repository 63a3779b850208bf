/*
 * Static factory for styled buttons: most methods return an RqButton wired to one of two shared
 * palettes, the shared BUTTON_FONT and a fresh RqButtonUI, then add padding or a line border and
 * icons. All of them go through createButton, which sets the palette, font and UI, and then either
 * setInternalPadding or setButtonLineBorder. The overloads taking a ResourcePath load the icon
 * through ResourceManager and delegate to the ImageIcon overloads, which build the plain button
 * first and then add icons. The legacy method instead builds a TextIconButton with
 * SmoothCornersPanelUI and none of the palette handling.
 */
package com.albevan.vision.core.ui;

import static com.albevan.vision.core.ui.ButtonStyle.*;

import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.SmoothCornersPanelUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;

public class ButtonBuilder
{
	/**
	 * One instance of each palette is shared by every button built here, and ButtonColorPalette
	 * has setters, so changing either one changes the colors of all those buttons at their next
	 * state change.
	 */
	private static final ButtonColorPalette DEFAULT_BUTTON_PALETTE = new ButtonColorPalette();
	private static final ButtonColorPalette INVERTED_BUTTON_PALETTE = createInvertedButtonPalette();

	public static RqButton createBlueRectangleButton()
	{
		RqButtonUI rqButtonUI = new RqButtonUI(DEFAULT_BUTTON_PALETTE);
		RqButton button = createButton(DEFAULT_BUTTON_PALETTE, BUTTON_FONT, rqButtonUI);
		button.disallowHtmlText();
		button.setIconTextGap(BIG_RECTANGLE_BUTTON_ICON_TEXT_GAP);
		setInternalPadding(button, BIG_RECTANGLE_BUTTON_INTERNAL_PADDING);

		return button;
	}
	
	public static TextIconButton createBlueRectangleLegacyButton()
	{
		// Returns a TextIconButton rather than an RqButton, so it gets no palette-driven color
		// changes; its look comes from a SmoothCornersPanelUI in ALBEVAN_BLUE with all corners
		// squared and left-aligned content.
		TextIconButton button = new TextIconButton();		
		SmoothCornersPanelUI smoothCornersPanelUI = new SmoothCornersPanelUI(ALBEVAN_BLUE);
		smoothCornersPanelUI.setAllCornersSquared();
		button.setUI(smoothCornersPanelUI);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		return button;
	}

	public static RqButton createCircleButton(ResourcePath iconFullPath)
	{
		ImageIcon icon = ResourceManager.getResourceImageIcon(iconFullPath);
		return createCircleButton(icon);
	}

	public static RqButton createCircleButton(ImageIcon imageIcon)
	{
		// Each button gets its own RqButtonUI because the UI keeps its shape and the last bounds
		// as state.
		RqButtonUI rqButtonUI = new RqButtonUI(DEFAULT_BUTTON_PALETTE);
		// The 35 by 35 frame is only a starting value: RqButtonUI.updateShape resets an
		// Ellipse2D.Double to the component's width-1 by height-1 on first paint, so the drawn
		// ellipse follows the button size.
		rqButtonUI.setShape(new Ellipse2D.Double(0, 0, CIRCLE_BUTTON_SIZE, CIRCLE_BUTTON_SIZE));

		RqButton button = createButton(DEFAULT_BUTTON_PALETTE, BUTTON_FONT, rqButtonUI);
		setInternalPadding(button, 0);
		button.setAllIcons(new ButtonIconSet(imageIcon));

		return button;
	}

	public static RqButton createRoundRectangleButton()
	{
		RqButtonUI rqButtonUI = new RqButtonUI(DEFAULT_BUTTON_PALETTE);
		// A zero-size frame works because the first paint sets it from the component bounds; only
		// the 16 by 16 corner arcs carry over.
		rqButtonUI.setShape(new RoundRectangle2D.Double(0, 0, 0, 0, ROUND_RECTANGLE_ARC_WIDTH, ROUND_RECTANGLE_ARC_HEIGHT));

		RqButton button = createButton(DEFAULT_BUTTON_PALETTE, BUTTON_FONT, rqButtonUI);
		button.disallowHtmlText();
		setInternalPadding(button, 0);

		return button;
	}

	public static RqButton createRoundRectangleButton(ResourcePath iconFullPath)
	{
		ImageIcon imageIcon = ResourceManager.getResourceImageIcon(iconFullPath);
		return createRoundRectangleButton(imageIcon);
	}

	public static RqButton createRoundRectangleButton(ImageIcon imageIcon)
	{
		RqButton button = createRoundRectangleButton();
		button.setAllIcons(new ButtonIconSet(imageIcon));

		return button;
	}
		
	public static RqButton createColorInvertedIconButton(ButtonIconSet buttonIconSet)
	{
		RqButtonUI rqButtonUI = new RqButtonUI(INVERTED_BUTTON_PALETTE);
		RqButton button = createButton(INVERTED_BUTTON_PALETTE, BUTTON_FONT, rqButtonUI);
		setInternalPadding(button, 0);
		button.setAllIcons(buttonIconSet);

		return button;
	}
	
	public static RqButton createColorInvertedTextIconButton()
	{
		RqButtonUI rqButtonUI = new RqButtonUI(INVERTED_BUTTON_PALETTE);
		RqButton button = createButton(INVERTED_BUTTON_PALETTE, BUTTON_FONT, rqButtonUI);
		button.setIconTextGap(BIG_RECTANGLE_BUTTON_ICON_TEXT_GAP);
		// Padding 6 with a 1-pixel line drawn in the palette's border colors; with the inverted
		// palette this line is the only visible outline, since the fill is transparent.
		setButtonLineBorder(button, INVERTED_BUTTON_PALETTE, BIG_RECTANGLE_BUTTON_INTERNAL_PADDING, 1);
		
		return button;
	}
	
	public static RqButton createColorInvertedTextIconButton(ButtonIconSet buttonIconSet)
	{
		RqButton button = createColorInvertedTextIconButton();
		button.setAllIcons(buttonIconSet);

		return button;
	}
	
	private static RqButton createButton(ButtonColorPalette palette, Font font, ButtonUI buttonUI)
	{
		RqButton button = new RqButton(palette);
		button.setFocusPainted(false);
		button.setFont(font);
		// Replaces the look-and-feel UI installed by the JButton constructor; a later updateUI
		// call on the button would swap it back to the look-and-feel default.
		button.setUI(buttonUI);

		return button;
	}

	private static void setInternalPadding(RqButton button, int padding)
	{
		// Example: padding 6 leaves 6 pixels on every side between the shape edge and the icon and
		// text, while padding 0 lets them use the whole shape.
		button.setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
		button.setBorderPainted(false);
	}

	private static void setButtonLineBorder(RqButton button, ButtonColorPalette palette, int paddingThickness, int borderThickness)
	{
		button.setBorderPainted(true);
		button.setBorder(new ButtonLineBorder(palette.getStandardButtonColor().getBorderColor(), 
				palette.getPressedButtonColor().getBorderColor(), palette.getDisabledButtonColor().getBorderColor(), paddingThickness, borderThickness));		
	}

	private static ButtonColorPalette createInvertedButtonPalette()
	{
		// Alpha 0 makes the fill fully transparent, so the three states differ only by text and
		// border color.
		Color whiteAlpha = new Color(1, 1, 1, 0);
		ButtonColorPalette palette = new ButtonColorPalette(
				new ButtonColor(whiteAlpha, ALBEVAN_BLUE, ALBEVAN_BLUE), 
				new ButtonColor(whiteAlpha, ALBEVAN_LIGHT_BLUE, ALBEVAN_LIGHT_BLUE),
				new ButtonColor(whiteAlpha, DISABLED_GRAY, DISABLED_GRAY));

		return palette;
	} 
}
