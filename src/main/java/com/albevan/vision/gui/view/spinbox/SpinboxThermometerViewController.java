package com.albevan.vision.gui.view.spinbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns presses and drags on the thermometer into slide events for one ActionListener. The value
 * is the pointer x as a fraction of the thermometer width.
 */
public class SpinboxThermometerViewController extends MouseAdapter {
	public static String SLIDE_EVENT = "slideEvent";
	public static String SLIDE_RELEASED_EVENT = "slideReleasedEvent";

	private final ActionListener _actionListener;
	private final SpinboxThermometerView _spinboxThermometerView;
	private boolean _mousePressedEnabled;
	private boolean _isActive;
	private double _currentValue;

	public SpinboxThermometerViewController(
			SpinboxThermometerView spinboxThermometerView, ActionListener actionListener) {
		_actionListener = actionListener;
		_mousePressedEnabled = false;
		_spinboxThermometerView = spinboxThermometerView;
		_isActive = false;
	}

	/**
	 * Activate the thermometer
	 */
	public void onActivated() {
		// The guard stops a second registration, which would deliver each mouse event twice.
		if (!_isActive) {
			_isActive = true;
			_spinboxThermometerView.getThermometer().addMouseListener(this);
			_spinboxThermometerView.getThermometer().addMouseMotionListener(this);
		}
	}
	
	/**
	 * Deactivate the thermometer
	 */
	public void onDeactivated() {
		if (_isActive) {
			_spinboxThermometerView.getThermometer().removeMouseListener(this);
			_spinboxThermometerView.getThermometer().removeMouseMotionListener(this);
			_isActive = false;
		}
	}

	public double getCurrentValue() {
		return _currentValue;
	}

	/**
	 * Handles the scenario of a click on the thermometer. Allowed only when
	 * the view is enabled
	 * 
	 * @param mouseEvent
	 */
	@Override
	public void mousePressed(MouseEvent mouseEvent) {
		// Reset first, so a press while the view is disabled blocks the following drag and
		// release.
		_mousePressedEnabled = false;
		if (_spinboxThermometerView.isEnabled() ) {
			_mousePressedEnabled = true;
		}
	}

	/**
	 * Handles the scenario of the mouse being released. Allowed only if the
	 * mouse was originally pressed while the view was enabled
	 * 
	 * @param mouseEvent
	 */
	@Override
	public void mouseReleased(MouseEvent mouseEvent) {
		// Clearing the flag ignores later drags until a new enabled press.
		if (_mousePressedEnabled) {
			_mousePressedEnabled = false;
			// For example, x=50 on a 200 px thermometer gives 0.25. The result is not clamped:
			// releasing past the edges gives values below 0 or above 1, and a zero width gives NaN
			// or infinity.
			_currentValue = (double) mouseEvent.getX() / (double) _spinboxThermometerView.getThermometer().getWidth();
			fireSliderReleasedEvent();
		}
	}

	/**
	 * Handles the scenario of the mouse being dragged, essentially on the
	 * thermometer
	 * 
	 * @param mouseEvent
	 */
	@Override
	public void mouseDragged(MouseEvent mouseEvent) {
		if (_mousePressedEnabled) {
			_currentValue = (double) mouseEvent.getX() / (double) _spinboxThermometerView.getThermometer().getWidth();
			fireSlideEvent();
		}
	}
	
	private void fireSlideEvent() {
		ActionEvent slideEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SLIDE_EVENT);
		_actionListener.actionPerformed(slideEvent);
	}

	private void fireSliderReleasedEvent() {
		ActionEvent slideEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SLIDE_RELEASED_EVENT);
		_actionListener.actionPerformed(slideEvent);
	}
}
