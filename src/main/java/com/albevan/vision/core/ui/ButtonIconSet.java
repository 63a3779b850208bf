/*
 * Carries the icons that RqButton.setAllIcons assigns to the standard, pressed and disabled
 * states, with the pressed icon also used for selected.
 */
package com.albevan.vision.core.ui;

import javax.swing.ImageIcon;

public class ButtonIconSet
{
	private ImageIcon _standardImageIcon;
	private ImageIcon _pressedImageIcon;
	private ImageIcon _disabledImageIcon;

	/**
	 * With one icon for all states the disabled icon is set explicitly, so Swing does not produce
	 * its own grayed version.
	 */
	public ButtonIconSet(ImageIcon icon)
	{
		this(icon, icon, icon);
	}

	public ButtonIconSet(ImageIcon standardIcon, ImageIcon pressedIcon, ImageIcon disabledIcon)
	{
		this._standardImageIcon = standardIcon;
		this._pressedImageIcon = pressedIcon;
		this._disabledImageIcon = disabledIcon;
	}

	public ImageIcon getStandardImageIcon()
	{
		return _standardImageIcon;
	}

	public ImageIcon getPressedImageIcon()
	{
		return _pressedImageIcon;
	}

	public ImageIcon getDisabledImageIcon()
	{
		return _disabledImageIcon;
	}
}
