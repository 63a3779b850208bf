/*
 * LineBorder whose line color follows the button model's state on each paint, while the insets it
 * reports come from a separate padding value rather than from the line thickness. The color is
 * chosen by writing the inherited lineColor field just before LineBorder paints.
 */
package com.albevan.vision.core.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.LineBorder;

public class ButtonLineBorder extends LineBorder
{
	private Color _normalColor;
	private Color _pressedColor;
	private Color _disabledColor;

	private int _paddingThickness;
	
	public ButtonLineBorder(Color normalColor, Color pressedColor, Color disabledColor, int paddingThickness, int borderThickness)
	{
		super(normalColor, borderThickness);
		this._normalColor = normalColor;
		this._pressedColor = pressedColor;
		this._disabledColor = disabledColor;
		
		this._paddingThickness = paddingThickness;
	}
	
	@Override
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
	{
		// For a component that is not a button, the color chosen on the previous paint stays in
		// lineColor.
		if (component instanceof AbstractButton)
		{
			AbstractButton button = (AbstractButton) component;
			ButtonModel model = button.getModel();

			// Same order as RqButton.updateColor: disabled wins over selected, and pressed counts
			// only while armed, so dragging off a held button shows the normal color again.
			if (!model.isEnabled())
			{
				lineColor = _disabledColor;
			}
			else if (model.isSelected())
			{
				lineColor = _pressedColor;
			}
			else if (model.isPressed() && model.isArmed())
			{
				lineColor = _pressedColor;
			}
			else
			{
				lineColor = _normalColor;
			}
		}
		
		super.paintBorder(component, graphics, x, y, width, height);
	}
	
	@Override
	public Insets getBorderInsets(Component component, Insets insets)
	{
		// Example: padding 6 with line thickness 1 reports 6 on every side, so the 1-pixel line is
		// drawn inside the 6-pixel gap instead of adding to it.
		insets.set(_paddingThickness, _paddingThickness, _paddingThickness, _paddingThickness);
		return insets;
	}
}
