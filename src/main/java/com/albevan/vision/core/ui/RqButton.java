/*
 * JButton whose background and foreground are recomputed from a ButtonColorPalette each time the
 * model fires a state change, with the filling left to a custom UI such as RqButtonUI.
 * Content-area filling is switched off once in the constructor and then locked by an empty
 * override. Text can be wrapped in aligned HTML unless disallowHtmlText has been called.
 */
package com.albevan.vision.core.ui;

import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.JButton;

public class RqButton extends JButton
{
	private boolean _isHtmlTextAllowed = true;
	private ButtonColorPalette _buttonColorPalette;

	public RqButton(ButtonColorPalette buttonColorPalette)
	{
		super();
		// Runs updateColor, which reads the model, so the palette must be non-null and the model
		// has to exist already, which super() provides.
		setColorPalette(buttonColorPalette);

		/* Clear the contentAreaFilled flag inherited from JButton, so that the flag cannot force or avoid
		 * the default content area painting, which would ignore the custom RqButtonUI.
		 */
		super.setContentAreaFilled(false);
	}

	public void setAllIcons(ButtonIconSet buttonIconSet)
	{
		if (buttonIconSet != null)
		{
			setIcon(buttonIconSet.getStandardImageIcon());
			setPressedIcon(buttonIconSet.getPressedImageIcon());
			// The pressed icon doubles as the selected icon, matching how updateColor treats
			// selected like pressed; a null set clears all four icons.
			setSelectedIcon(buttonIconSet.getPressedImageIcon());
			setDisabledIcon(buttonIconSet.getDisabledImageIcon());
		}
		else
		{
			setIcon(null);
			setPressedIcon(null);
			setSelectedIcon(null);
			setDisabledIcon(null);
		}
	}

	public void setColorPalette(ButtonColorPalette palette)
	{
		this._buttonColorPalette = palette;
		updateColor();
	}
	
	public void disallowHtmlText()
	{
		_isHtmlTextAllowed = false;
	}
	
	public void setWrappedText(String text, HtmlTextAlignment alignment)
	{
		if (_isHtmlTextAllowed)
		{
			// Example: CENTER and "Save" give <html><div
			// style=text-align:center;>Save</div></html>; when HTML is disallowed the alignment is
			// ignored and the text is set as it is.
			String wrapText = MessageFormat.format("<html><div style=text-align:{0};>{1}</div></html>", alignment.getText(), text);
			setText(wrapText);
		}
		else
		{
			setText(text);
		}
	}

	@Override
	public void setContentAreaFilled(boolean b)
	{
		// Intentionally empty: keeps Swing from filling the content area itself on paintComponent.
	}

	@Override
	protected void fireStateChanged()
	{
		// Colors are updated before listeners are notified, so listeners already see the colors of
		// the new state.
		updateColor();
		super.fireStateChanged();
	}

	private void updateColor()
	{
		Color newBackgroundColor = _buttonColorPalette.getStandardButtonColor().getBackgroundColor();
		Color newForegroundColor = _buttonColorPalette.getStandardButtonColor().getTextColor();

		// Disabled takes priority over selected, and pressed counts only while armed, so releasing
		// outside the button keeps the standard colors.
		if (!model.isEnabled())
		{
			newBackgroundColor = _buttonColorPalette.getDisabledButtonColor().getBackgroundColor();
			newForegroundColor = _buttonColorPalette.getDisabledButtonColor().getTextColor();
		}
		else if (model.isSelected() || model.isPressed() && model.isArmed())
		{
			newBackgroundColor = _buttonColorPalette.getPressedButtonColor().getBackgroundColor();
			newForegroundColor = _buttonColorPalette.getPressedButtonColor().getTextColor();
		}

		// Setting only on a change skips the property event and repaint when the state changes but
		// the color stays the same, such as armed without pressed.
		if (!getBackground().equals(newBackgroundColor))
		{
			setBackground(newBackgroundColor);
		}

		if (!getForeground().equals(newForegroundColor))
		{
			setForeground(newForegroundColor);
		}
	}
}
