package com.albevan.vision.gui.button.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Implementation of a mouse listener that controls the increment and decrement
 * buttons in the Albevan sliders section.
 *
 * The increment and decrement buttons behavior is based on the listener
 * architecture: when the button is pushed, a tick event is sent in
 * regular time intervals (_initialDelayBetweenTicks) to a generic listener.
 *
 * After _tickCountBeforeAcceleration regular ticks, an accelerated tick is sent.
 * When the button of the tick is released, a released event event is sent to
 * the listener.
 */
public class AlbevanSliderButtonController extends MouseAdapter implements ActionListener {

	/**
	 * By default, the initial delay between each increment when pushing a
	 * plus/minus button
	 */
	private static int DEFAULT_INITIAL_DELAY_BETWEEN_TICKS = 250;

	/**
	 * By default, the waiting time after a plus/minus button release before
	 * the released event is fired
	 */
	private static int DEFAULT_RELEASE_DELAY = 500;

	/**
	 * By default, the number of ticks before starting to accelerate the
	 * increment of the slider value
	 */
	private static int DEFAULT_TICK_COUNT_BEFORE_ACCELERATION = 7;

	/**
	 * Reports tick and release events for this button to one listener, always with this controller
	 * as the event source.
	 */
	private final JButton _controlledButton;
	private final Timer _tickTimer;
	private final Timer _releaseTimer;
	private final ActionListener _actionListener;

	// Delay between the MouseAdapter pressed action on the button to
	// start to increment or decrement the slider value and
	// the first delayed incrementation
	private int _initialDelayBetweenTicks;

	// Number of regular ticks before an accelerated tick is sent
	private int _tickCountBeforeAcceleration;

	// Accelerate if needed
	private boolean _mustAccelerate;

	// Delay before the released event is fired after a mouse release
	private int _releaseDelay;

	// Number of ticks
	private int _tickCount;

	// The mouse pressed method should be used only if the button is initially
	// enabled
	private boolean _mousePressedEnabled = false;

	public static String TIMER_TICK_COMMAND = "timerTick";
	public static String ACCELERATED_TICK_COMMAND = "acceleratedTimerTick";
	public static String BUTTON_RELEASED_COMMAND = "buttonReleased";

	/**
	 * Constructor.
	 *
	 * @param controlledButton
	 *            The button that we listen for
	 * @param actionListener
	 *            The object that listens for the tick and released events
	 * @param initialDelayBetweenTicks
	 *            The delay before firing a new tick event
	 * @param releaseDelay
	 *            The delay before firing the released event
	 * @param tickCountBeforeAcceleration
	 *            The number of regular tick ticks before accelerating
	 */
	public AlbevanSliderButtonController(JButton controlledButton,
			ActionListener actionListener,
			int initialDelayBetweenTicks,
			int releaseDelay,
			int tickCountBeforeAcceleration) {

		_controlledButton = controlledButton;
		_actionListener = actionListener;
		_initialDelayBetweenTicks = initialDelayBetweenTicks;
		_tickCountBeforeAcceleration = tickCountBeforeAcceleration;
		_releaseDelay = releaseDelay;

		// A Swing Timer repeats and fires on the event dispatch thread; the first tick comes one
		// delay after the press.
		_tickTimer = new Timer(_initialDelayBetweenTicks, this);

		// Fires once per release because the handler below stops it on its first event.
		_releaseTimer = new Timer(_releaseDelay, this);

		_mousePressedEnabled = false;
		_mustAccelerate = false;

	}

	public void onActivated() {

		// Pairs with onDeactivated; adding twice would make each press start the sequence twice.
		_controlledButton.addMouseListener(this);
	}

	public void onDeactivated() {

		_controlledButton.removeMouseListener(this);
	}

	/**
	 * Constructor to be used with default values for the button behavior.
	 *
	 * This constructor uses the default class values defined in the class body:
	 * DEFAULT_RELEASE_DELAY, DEFAULT_INITIAL_DELAY_BETWEEN_TICKS and DEFAULT_TICK_COUNT_BEFORE_ACCELERATION
	 *
	 * @param controlledButton The button that we listen for
	 * @param actionListener The object that listens for the tick and released events
	 */
	public AlbevanSliderButtonController(JButton controlledButton, ActionListener actionListener) {
		this(controlledButton,
				actionListener,
				DEFAULT_INITIAL_DELAY_BETWEEN_TICKS,
				DEFAULT_RELEASE_DELAY,
				DEFAULT_TICK_COUNT_BEFORE_ACCELERATION);
	}

	/**
	 * Starts the tick timer
	 *
	 * @param mouseEvent The mouse event
	 */
	@Override
	public void mousePressed (MouseEvent mouseEvent) {

		// Cleared first so a press on a disabled button makes the matching release do nothing.
		_mousePressedEnabled = false;
		if (_controlledButton.isEnabled())
		{
			_mustAccelerate = false;
			_mousePressedEnabled = true;
			_tickCount = 0;
			_tickTimer.setDelay(_initialDelayBetweenTicks);
			_tickTimer.start();

			// Cancels a pending release from an earlier press, so quick repeated presses report a
			// single release.
			_releaseTimer.stop();
		}
	}

	/**
	 * Stops the tick timer, fires a last tick and starts the release timer
	 *
	 * @param mouseEvent The mouse event
	 */
	@Override
	public void mouseReleased (MouseEvent mouseEvent) {
		if (_mousePressedEnabled) {
			_tickTimer.stop();
			// A click shorter than the tick delay still produces exactly one tick.
			fireTickEvent();

			_releaseTimer.start();
		}
	}

	/**
	 * Fires a tick event
	 */
	private void fireTickEvent() {

		String command = TIMER_TICK_COMMAND;

		// The flag is used once; with a count of 7, ticks 8, 15, 22 and so on are accelerated, and
		// the final tick on release may be too.
		if (_mustAccelerate)
		{
			command = ACCELERATED_TICK_COMMAND;
			_mustAccelerate = false;
		}

		ActionEvent tickEvent = new ActionEvent(this,
												ActionEvent.ACTION_PERFORMED,
												command);

		_actionListener.actionPerformed(tickEvent);
	}

	/**
	 * Fires a released event
	 */
	private void fireReleasedEvent() {

		ActionEvent releasedEvent = new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED,
				BUTTON_RELEASED_COMMAND);

		_actionListener.actionPerformed(releasedEvent);
	}

	/**
	 * The action to be performed when a timer tick comes in
	 *
	 * @param actionEvent The action event
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		// The timer keeps running while the button is disabled, but sends no ticks until it is
		// stopped or the mouse is released.
		if (actionEvent.getSource().equals(_tickTimer) && _controlledButton.isEnabled()) {

			fireTickEvent();

			_tickCount++;

			if (_tickCount == _tickCountBeforeAcceleration)
			{
				_tickCount = 0;
				_mustAccelerate = true;
			}
		}

		if (actionEvent.getSource().equals(_releaseTimer)) {

			_releaseTimer.stop();
			fireReleasedEvent();
		}
	}

	/**
	 * Stops the ticking (the firing of the tick events).
	 */
	public void stopSpin () {
		_tickTimer.stop();
	}
}
