/*
 * Holds the background, text and border colors for one button state, read by RqButton for
 * background and text and by ButtonBuilder for the line border. The two-argument constructor
 * reuses the background as the border color, and the no-argument one gives ALBEVAN_BLUE with white
 * text, so a default border blends into the fill.
 */
package com.albevan.vision.core.ui;

import static com.albevan.vision.core.ui.ButtonStyle.ALBEVAN_BLUE;

import java.awt.Color;

public class ButtonColor
{
	private Color _backgroundColor;
	private Color _textColor;
	private Color _borderColor;

	public ButtonColor()
	{
		this(ALBEVAN_BLUE, Color.WHITE);
	}

	public ButtonColor(Color backgroundColor, Color textColor)
	{
		this(backgroundColor, textColor, backgroundColor);
	}

	public ButtonColor(Color backgroundColor, Color textColor, Color borderColor)
	{
		this._backgroundColor = backgroundColor;
		this._textColor = textColor;
		this._borderColor = borderColor;
	}

	public Color getBackgroundColor()
	{
		return _backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this._backgroundColor = backgroundColor;
	}

	public Color getTextColor()
	{
		return _textColor;
	}

	public void setTextColor(Color textColor)
	{
		this._textColor = textColor;
	}
	
	public Color getBorderColor()
	{
		return _borderColor;
	}
	
	public void setBorderColor(Color borderColor)
	{
		this._borderColor = borderColor;
	}
}
