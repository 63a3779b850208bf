package com.albevan.gui.swing.sliders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Drives press-and-hold stepping for one slider button: while the button is held, a Swing timer
 * repeatedly calls the slider's action listener, and this controller counts the ticks so the step
 * can grow the longer the button is held.
 */
public class SliderButtonController extends MouseAdapter implements SliderButtonControllerInterface, ActionListener {

    private static final int TIMER_DELAY = 200;
    private static final int DEFAULT_SMALL_INCREMENT = 1;
    private static final int DEFAULT_LARGE_INCREMENT = 25;
    
    // Limit for pushing time before value acceleration is applied (default is 1/4 of a second, or 250ms)
    private static final int MILLISECONDS_BEFORE_CHANGING_INCREMENT = 250;

    private final JButton _controlledButton;
    private final Timer _buttonTimer;

    private boolean _accelerationRequired;
    private final ActionListener _actionListener;
    
    private int _clickCount;
    
    public SliderButtonController(JButton controlledButton, ActionListener actionListener) {
        _controlledButton = controlledButton;
        _actionListener = actionListener;
        _accelerationRequired = false;

        // Manage mouse events to check if the button in use
        _controlledButton.addMouseListener(this);

        // Set up action for timer
        _buttonTimer = new Timer(TIMER_DELAY, _actionListener);
        // Registered on the same timer as the slider listener so every tick also advances the
        // click count used by getIncrement().
        _buttonTimer.addActionListener(this);
        // Zero initial delay makes the first step happen as soon as the button is pressed, then
        // once every 200 ms.
        _buttonTimer.setInitialDelay(0);
        // Coalescing merges ticks that pile up while the event thread is busy, so the count can
        // fall behind real press time.
        _buttonTimer.setCoalesce(true);
    }

    @Override
    public void uninstall() {
        _controlledButton.removeMouseListener(this);
        _buttonTimer.removeActionListener(this);
    }
    
    @Override
    public int getIncrement() {
        // The step forced on release is made only when no tick came; after a tick the release
        // only lets the listeners be notified.
        if (!_buttonTimer.isRunning() && _clickCount > 0) {
            return 0;
        }
        // Ticks are 200 ms apart. Once two ticks are counted (2 × 200 = 400 ms > 250 ms), each
        // step is 25 instead of 1. With acceleration off the step is always 1.
        if (isAccelerationRequired() && getMillisecondsFromClickCount(getClickCount()) > MILLISECONDS_BEFORE_CHANGING_INCREMENT) {
            return DEFAULT_LARGE_INCREMENT;
        } else {
            return DEFAULT_SMALL_INCREMENT;
        }
    }
    
    @Override
    public boolean isAccelerationRequired() {
        return _accelerationRequired;
    }

    @Override
    public void setAccelerationRequired(boolean accelerationRequired) {
        this._accelerationRequired = accelerationRequired;
    }
    
    @Override
    public boolean mustFireStateChanged() {
        // Listeners are not notified while the button is held, only once the timer has stopped,
        // i.e. on release.
        return !_buttonTimer.isRunning();
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        // Check if button was pressed to start the timer, we do not want this on when slider is disabled
        if(_controlledButton.isEnabled()) {
            // Resetting here makes every new press start with the small increment.
            _clickCount = 0;
            _buttonTimer.start(); // start the timer on mouse press                      
        }
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        // Stop the timer on mouse release
        boolean timerWasRunning = _buttonTimer.isRunning();
        _buttonTimer.stop();
        if(!timerWasRunning) {
            return;
        }
        
        // when pushing a button too fast, the button timer action is not called back before being stopped, so force
        // it by sending a fake action event, but only once to avoid issues
        ActionEvent actionEvent = new ActionEvent(_buttonTimer, ActionEvent.ACTION_PERFORMED, "");
        // This goes straight to the slider listener, not through the timer, so the click count is
        // unchanged. The timer is already stopped, so mustFireStateChanged() is true and change
        // listeners get notified; getIncrement() gives no step when a tick already made it.
        _actionListener.actionPerformed(actionEvent);
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Action was performed (this method is supposed to be called when timer is running), 
        // so keep track of the click count in order to manage acceleration of values
        _clickCount++;
    }    

    public Timer getButtonTimer() {
        return _buttonTimer;
    }

    protected int getClickCount() {
        return _clickCount;
    }

    /**
     * Example: 3 clicks → 3 × 200 = 600 ms. This is only approximate when coalesced ticks were
     * dropped.
     */
    protected int getMillisecondsFromClickCount(int clickCount) {
        // Converts the click count to a duration, based on the timer delay
        return clickCount * TIMER_DELAY;
    }
}
