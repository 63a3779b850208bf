/*
 * Metal button UI that first fills a per-instance shape with the component's background, then lets
 * MetalButtonUI paint the text, icon and focus on top. The shape is resized to the component only
 * when its bounds have changed since the last paint, and the palette is used only for the disabled
 * text color. Since the shape and bounds are stored per instance, each button needs its own
 * RqButtonUI, as ButtonBuilder provides.
 */
package com.albevan.vision.core.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalButtonUI;

public class RqButtonUI extends MetalButtonUI
{
	private ButtonColorPalette _buttonColorPalette;
	private Shape _shape;
	private Rectangle _componentBounds;

	public RqButtonUI(ButtonColorPalette buttonColorPalette)
	{
		this._buttonColorPalette = buttonColorPalette;
	}
	
	public void setShape(Shape shape)
	{
		this._shape = shape;
	}

	@Override
	public void paint(Graphics graphics, JComponent component)
	{
		initShape(component);

		Graphics2D graphics2D = (Graphics2D) graphics;
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics2D.setPaint(component.getBackground());
		// Antialiasing smooths the curved edges of round and circular shapes.
		graphics2D.fill(_shape);

		super.paint(graphics, component);
	}

	@Override
	protected Color getDisabledTextColor()
	{
		return _buttonColorPalette.getDisabledButtonColor().getTextColor();
	}

	private void initShape(Component component)
	{
		// Bounds include location, so moving the button also triggers a resize; the first paint
		// always does, since the stored bounds start out null.
		if (!component.getBounds().equals(_componentBounds))
		{
			_componentBounds = component.getBounds();
			updateShape(component);
		}
	}

	private void updateShape(Component component)
	{
		if (_shape == null)
		{
			// Example: a 100 by 30 button gets a rectangle at 0,0 of size 99 by 29, so the last
			// pixel column and row stay inside the component.
			_shape = new Rectangle2D.Double(0, 0, component.getWidth() - 1, component.getHeight() - 1);
		}
		else if (_shape instanceof RoundRectangle2D)
		{
			RoundRectangle2D roundRectangle2D = (RoundRectangle2D) _shape;
			roundRectangle2D.setFrame(0, 0, component.getWidth() - 1, component.getHeight() - 1);
		}
		else if (_shape instanceof Rectangle2D)
		{
			Rectangle2D rectangle2D = (Rectangle2D) _shape;
			rectangle2D.setFrame(0, 0, component.getWidth() - 1, component.getHeight() - 1);
		}
		else if (_shape instanceof Circle2D)
		{
			Circle2D circle2D = (Circle2D) _shape;
			circle2D.setFrame(0, 0, component.getWidth() - 1, component.getHeight() - 1);
		}
		else if (_shape instanceof Ellipse2D.Double)
		{
			Ellipse2D.Double ellipse2D = (Ellipse2D.Double) _shape;
			ellipse2D.setFrame(0, 0, component.getWidth() - 1, component.getHeight() - 1);
		}
	}
}
