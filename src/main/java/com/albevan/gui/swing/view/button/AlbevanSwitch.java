/*
 * A hand-drawn two-state toggle: a pill-shaped track with a round knob at the left when off and at
 * the right when on. A mouse release on an enabled switch flips the state through setOn, which
 * repaints, and then sends one ACTION_PERFORMED event with the current action command to each
 * registered listener. Calling setOn from code only repaints and notifies nobody. Painting picks
 * colors from the on/off state, lightens them all when disabled, and draws the track and then the
 * knob on a private copy of the graphics context.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

public class AlbevanSwitch extends JComponent {

	private static final Color DEFAULT_BACKGROUND_COLOR_ON = AlbevanStyle.ALBEVAN_BLUE;
	private static final Color DEFAULT_BACKGROUND_COLOR_OFF = AlbevanStyle.ALBEVAN_DARK_GRAY;
	private static final Color DEFAULT_SWITCH_COLOR_ON = AlbevanStyle.ALBEVAN_VERY_LIGHT_GRAY;
	private static final Color DEFAULT_SWITCH_COLOR_OFF = AlbevanStyle.ALBEVAN_VERY_LIGHT_GRAY;
	private static final Color DEFAULT_ACCENT_COLOR = AlbevanStyle.ALBEVAN_GRAY;
	private static final String DEFAULT_ACTION_COMMAND = "stateChanged";
	private static final int STROKE_THICKNESS = 2;
	/**
	 * Set once in getGraphics2D and used for every outline of the track and the knob.
	 */
	private static final BasicStroke ACCENT_STROKE = new BasicStroke(STROKE_THICKNESS, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/**
	 * Copy-on-write lets a listener add or remove listeners while onOnPropertyChange is looping,
	 * because the loop walks a snapshot and cannot throw ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<ActionListener> _actionListeners;
	
	private boolean _on;
	private Color _backgroundColorOn;
	private Color _backgroundColorOff;
	private Color _switchColorOn;
	private Color _switchColorOff;
	private Color _accentColor;
	private String _actionCommand;
	
	public AlbevanSwitch(boolean on) {
		this(on, DEFAULT_BACKGROUND_COLOR_ON, DEFAULT_BACKGROUND_COLOR_OFF, DEFAULT_SWITCH_COLOR_ON, DEFAULT_SWITCH_COLOR_OFF,
				DEFAULT_ACCENT_COLOR);
	}
	
	public AlbevanSwitch(boolean on, Color backgroundColorOn, Color backgroundColorOff, Color switchColorOn, Color switchColorOff,
			Color accentColor) {
		this._on = on;
		this._backgroundColorOn = backgroundColorOn;
		this._backgroundColorOff = backgroundColorOff;
		this._switchColorOn = switchColorOn;
		this._switchColorOff = switchColorOff;
		this._accentColor = accentColor;
		
		this._actionListeners = new CopyOnWriteArrayList<>();
		this._actionCommand = DEFAULT_ACTION_COMMAND;
		
		// paintComponent derives all geometry from the actual size, so the switch still draws at
		// other sizes, with the knob diameter following the height.
		setPreferredSize(new Dimension(50, 25));
		addMouseListener(new AlbevanSwitchMouseListener(this));
	}
	
	public void addActionListener(ActionListener actionListener) {
		_actionListeners.add(actionListener);
	}
	
	public void removeActionListener(ActionListener actionListener) {
		_actionListeners.remove(actionListener);
	}
	
	public void setActionCommand(String actionCommand) {
		_actionCommand = actionCommand;
	}
	
	public boolean isOn() {
		return _on;
	}
	
	/**
	 * Only repaints: unlike a mouse release, it fires no action event, so listeners hear only user
	 * toggles.
	 */
	public void setOn(boolean on) {
		this._on = on;
		invalidate();
		repaint();
	}
	
	/**
	 * Builds one event and hands that same instance to each listener in registration order.
	 */
	private void onOnPropertyChange() {
		ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, _actionCommand);
		
		for (ActionListener actionListener : _actionListeners) {
			actionListener.actionPerformed(actionEvent);
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		int backgroundBounds_xStart = 0;
		// At the 50x25 preferred size this gives width 48, height 24 and arc 12. When on, the knob
		// starts at x = 48 - 24 = 24, so its right edge meets the track's right end at 48. When
		// off, it starts at x = 1.
		int backgroundBounds_width = this.getWidth() - STROKE_THICKNESS;
		int backgroundBounds_height = this.getHeight() - 1;
		int backgroundBounds_arc = backgroundBounds_height / 2;
		
		int switch_xStart = 1;
		Color switch_color;
		Color background_color;
		Color accent_color;
		
		if (_on) {
			switch_xStart = backgroundBounds_width - backgroundBounds_height;
			switch_color = _switchColorOn;
			background_color = _backgroundColorOn;
		} else {
			switch_color = _switchColorOff;
			background_color = _backgroundColorOff;
		}
		
		accent_color = _accentColor;

		// A disabled switch keeps its on/off colors but washes each one toward white, so its state
		// can still be read.
		if (!isEnabled()) {
			switch_color = getDisabledColorForColor(switch_color);
			background_color = getDisabledColorForColor(background_color);
			accent_color = getDisabledColorForColor(accent_color);
		}

		Graphics2D g2d = getGraphics2D((Graphics2D) g);

		drawBackground(backgroundBounds_xStart, backgroundBounds_width, backgroundBounds_height, backgroundBounds_arc, background_color, accent_color, g2d);
		drawSwitch(backgroundBounds_xStart, backgroundBounds_height, switch_xStart, switch_color, accent_color, g2d);

		// The context came from g.create(), so disposing it releases only the copy and leaves the
		// caller's Graphics hints and stroke unchanged.
		g2d.dispose();
	}

	private static Color getDisabledColorForColor(Color color) {
		// Each channel becomes c * 0.25 + 191.25, truncated: a 75% blend with white. For example,
		// 0 gives 191, 128 gives 223 and 255 stays 255, so results lie in 191..255. Alpha is not
		// carried over, so the result is opaque.
		int newRed = (int) ((color.getRed() * 0.25f / 255.0f + 0.75f) * 255.0f);
		int newGreen = (int) ((color.getGreen() * 0.25f / 255.0f + 0.75f) * 255.0f);
		int newBlue = (int) ((color.getBlue() * 0.25f / 255.0f + 0.75f) * 255.0f);

		return new Color(newRed, newGreen, newBlue);
	}

	/**
	 * Sets antialiasing and the 2px round stroke on a copy of the given context, which all outlines use.
	 */
	private Graphics2D getGraphics2D(Graphics2D g) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(ACCENT_STROKE);

		return g2d;
	}

	private void drawSwitch(int backgroundBounds_xStart, int backgroundBounds_height, int switch_xStart, Color switch_color, Color accent_color, Graphics2D g2d) {
		// The knob is a circle whose diameter equals the track height. Its top edge sits at
		// backgroundBounds_xStart (0), which serves as the y origin as well as the x origin.
		Ellipse2D switchCircle = new Ellipse2D.Double(switch_xStart, backgroundBounds_xStart, backgroundBounds_height,
				backgroundBounds_height);

		g2d.setColor(switch_color);
		g2d.fill(switchCircle);
		g2d.setColor(accent_color);
		g2d.draw(switchCircle);
	}
	
	private void drawBackground(int backgroundBounds_xStart, int backgroundBounds_width, int backgroundBounds_height, int backgroundBounds_arc, Color background_color, Color accent_color,
			Graphics2D g2d) {
		// Background half circles
		Arc2D backgroundLeftArc = new Arc2D.Double(backgroundBounds_xStart, backgroundBounds_xStart, backgroundBounds_height, backgroundBounds_height, 90,
				180, Arc2D.OPEN);
		// Its bounding box starts one diameter left of the track's right end. Starting at 270° and
		// sweeping 180° counterclockwise covers the right half, mirroring the left arc, which
		// starts at 90°.
		Arc2D backgroundRightArc = new Arc2D.Double(backgroundBounds_width - (backgroundBounds_arc * 2), backgroundBounds_xStart, backgroundBounds_height,
				backgroundBounds_height, 270, 180, Arc2D.OPEN);
		
		// Background rectangle
		Rectangle2D backgroundRectangle = new Rectangle2D.Double(backgroundBounds_arc, backgroundBounds_xStart, backgroundBounds_width - (backgroundBounds_arc * 2) + 1,
				backgroundBounds_height);

		// The middle rectangle spans from the left arc's centre to one pixel past the right arc's
		// centre (x 12 to 37 at 48x24). Only its top and bottom edges are stroked, so no vertical
		// line cuts through the pill where it meets the arcs.
		Line2D backgroundRectangleBottomLine = new Line2D.Double(backgroundRectangle.getX(),
				backgroundRectangle.getY() + backgroundRectangle.getHeight(), backgroundRectangle.getX() + backgroundRectangle.getWidth(),
				backgroundRectangle.getY() + backgroundRectangle.getHeight());

		Line2D backgroundRectangleTopLine = new Line2D.Double(backgroundRectangle.getX(), backgroundRectangle.getY(),
				backgroundRectangle.getX() + backgroundRectangle.getWidth(), backgroundRectangle.getY());
		g2d.setColor(background_color);
		// The fills come before the accent strokes, so the outline lands on top of the fill
		// instead of being covered by it.
		g2d.fill(backgroundLeftArc);
		g2d.fill(backgroundRightArc);
		g2d.fill(backgroundRectangle);
		
		// Draw accent color
		g2d.setColor(accent_color);
		g2d.draw(backgroundLeftArc);
		g2d.draw(backgroundRightArc);
		g2d.draw(backgroundRectangleTopLine);
		g2d.draw(backgroundRectangleBottomLine);
	}
	
	private static class AlbevanSwitchMouseListener extends MouseAdapter {
		private final AlbevanSwitch _albevanSwitch;
		
		public AlbevanSwitchMouseListener(AlbevanSwitch albevanSwitch) {
			_albevanSwitch = albevanSwitch;
		}
		
		@Override
		public void mouseReleased(MouseEvent mouseEvent) {
			// A disabled switch ignores releases entirely: it neither toggles nor fires an event.
			if (_albevanSwitch.isEnabled()) {
				// setOn runs first, so a listener that calls isOn() inside actionPerformed already
				// sees the new state.
				_albevanSwitch.setOn(!_albevanSwitch.isOn());
				_albevanSwitch.onOnPropertyChange();
			}
		}
		
		@Override
		public void mouseEntered(MouseEvent event) {
			if (_albevanSwitch.isEnabled()) {
				_albevanSwitch.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		}
		
		@Override
		public void mouseExited(MouseEvent event) {
			// The cursor is reset even when the switch is disabled, which covers a switch disabled
			// while the hand cursor was showing.
			_albevanSwitch.setCursor(Cursor.getDefaultCursor());
		}
	}
}
