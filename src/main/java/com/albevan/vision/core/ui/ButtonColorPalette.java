/*
 * Groups the three ButtonColor sets for the standard, pressed and disabled states that
 * RqButton.updateColor and RqButtonUI choose from. The no-argument constructor gives blue with
 * white text, light blue with white text when pressed, and gray with white text when disabled,
 * each with a border equal to its background. Fields are mutable and the same objects are stored,
 * so a palette shared by buttons changes them all.
 */
package com.albevan.vision.core.ui;

import static com.albevan.vision.core.ui.ButtonStyle.DISABLED_GRAY;
import static com.albevan.vision.core.ui.ButtonStyle.ALBEVAN_LIGHT_BLUE;

import java.awt.Color;

public class ButtonColorPalette
{
	private ButtonColor _standardButtonColor;
	private ButtonColor _pressedButtonColor;
	private ButtonColor _disabledButtonColor;

	public ButtonColorPalette()
	{
		this(new ButtonColor(), new ButtonColor(ALBEVAN_LIGHT_BLUE, Color.WHITE), new ButtonColor(DISABLED_GRAY, Color.WHITE));
	}

	public ButtonColorPalette(ButtonColor standardButtonColor, ButtonColor pressedButtonColor, ButtonColor disabledButtonColor)
	{
		this._standardButtonColor = standardButtonColor;
		this._pressedButtonColor = pressedButtonColor;
		this._disabledButtonColor = disabledButtonColor;
	}

	public ButtonColor getStandardButtonColor()
	{
		return _standardButtonColor;
	}

	public void setStandardButtonColor(ButtonColor standardButtonColor)
	{
		this._standardButtonColor = standardButtonColor;
	}

	public ButtonColor getPressedButtonColor()
	{
		return _pressedButtonColor;
	}

	public void setPressedButtonColor(ButtonColor pressedButtonColor)
	{
		this._pressedButtonColor = pressedButtonColor;
	}

	public ButtonColor getDisabledButtonColor()
	{
		return _disabledButtonColor;
	}

	public void setDisabledButtonColor(ButtonColor disabledButtonColor)
	{
		this._disabledButtonColor = disabledButtonColor;
	}
}
