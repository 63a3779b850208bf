package com.albevan.gui.swing.sliders;

import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;
import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * This panel represents a slider with +/- buttons which are used to set the slider's value.
 * they can be clicked or kept pressed.
 * 
 * The +/- buttons use timer events to adjust their values when the mouse is pressed on them.
 */
public class SliderWithPushButtons extends JPanel {

    // Label widget sizes
    private static final Dimension LABEL_DIMENSION = new Dimension(190, 25);
    //large panel to put label and title together to avoid scaling problems when the labels' font size is changed
    private static final Dimension LABEL_PANEL_DIMENSION = new Dimension(190, 50);

    // Font for widget labels
    private static final String DEFAULT_FONT = AlbevanStyle.FONT_NAME;

    // Background color of the label panel
    private static final Color SLIDER_COLOR_GRAY = AlbevanStyle.ALBEVAN_GRAY;

    // + / - Buttons
    private AlbevanButton _minusButton;
    private AlbevanButton _plusButton;    
    
    private final JLabel _valueLabel;
    private final JLabel _titleLabel;
    
    private final JPanel _labelContainerPanel;
    
    private SliderButtonControllerInterface _minusButtonController;
    private SliderButtonControllerInterface _plusButtonController;

    // Current value in the slider
    private int _value;
    // Min value for the slider
    private int _min;
    // Max value for the slider
    private int _max;
    
    // String suffix to append after the value text
    private String _valueStringSuffix;
    // String prefix to put before the value text
    private String _valueStringPrefix;

    // Timer Actions
    private final ActionListener _minusButtonTimerActionListener;
    private final ActionListener _plusButtonTimerActionListener;

    /**
     * The initial value is stored and shown as given, without clamping. It is only kept within
     * [min, max] once setValue is called.
     */
    public SliderWithPushButtons(String title, int min, int max, int value) {
        super();
        
        _min = min;
        _max = max;
        _value = value;
        _valueStringSuffix = "";
        _valueStringPrefix = "";
        
        _minusButton = new AlbevanButton();
        _plusButton = new AlbevanButton();
        
        _valueLabel = new JLabel();
        _titleLabel = new JLabel(title);

        _labelContainerPanel = new JPanel(false);
        
        // Timer Actions
        _minusButtonTimerActionListener = new MinusButtonTimerActionListener();
        _plusButtonTimerActionListener = new PlusButtonTimerActionListener();
        
        // Each controller attaches itself to its button as a mouse listener, and its timer calls
        // the matching listener below.
        _minusButtonController = new SliderButtonController(_minusButton, _minusButtonTimerActionListener);
        _plusButtonController = new SliderButtonController(_plusButton, _plusButtonTimerActionListener);

        // Set up the buttons and labels, then lay them out
        setupComponents();
        layoutContent();
    }
    
    /**
     * The buttons must follow the panel's state because the controllers only start their timers on
     * presses of an enabled button.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _minusButton.setEnabled(b);
        _plusButton.setEnabled(b);
    }

    /**
     * Change the minus button controller. Note that the current controller is uninstalled, i.e. it loses its link to
     * the controlled button.
     * 
     * @param minusButtonController the desired minus button controller
     */
    public void setMinusButtonController(SliderButtonControllerInterface minusButtonController) {
        // The new controller is only stored, not attached to the button. For presses to step the
        // value it must already listen to the minus button and drive
        // getMinusButtonTimerActionListener(). The timer listener asks whichever controller is
        // current for the increment and whether to fire.
        _minusButtonController.uninstall();
        _minusButtonController = minusButtonController;
    }
    
    /**
     * Change the plus button controller. Note that the current controller is uninstalled, i.e. it loses its link to
     * the controlled button.
     * 
     * @param plusButtonController the desired plus button controller
     */
    public void setPlusButtonController(SliderButtonControllerInterface plusButtonController) {
        // Same rules as for the minus controller, using the plus button and
        // getPlusButtonTimerActionListener().
        _plusButtonController.uninstall();
        _plusButtonController = plusButtonController;
    }

    public JButton getMinusButton() {
        return _minusButton;
    }

    public JButton getPlusButton() {
        return _plusButton;
    }
    
    /**
     * Exposed so a replacement controller can drive this slider's minus stepping.
     */
    public ActionListener getMinusButtonTimerActionListener() {
        return _minusButtonTimerActionListener;
    }
    
    public ActionListener getPlusButtonTimerActionListener() {
        return _plusButtonTimerActionListener;
    }    
    
    /**
     * Unlike setEnabled, this only toggles the buttons, not the panel itself. The argument is
     * unboxed, so it must not be null. Re-enabling re-clamps and redraws the value without
     * notifying change listeners.
     */
    public void setSliderAsEnabled(Boolean enabled) {
        _minusButton.setEnabled(enabled);
        _plusButton.setEnabled(enabled);
        
        if((enabled)) {    
            // Refresh the displayed current value
            setValue(_value);
        }
    }

    /**
     * Clamps to [min, max]. With min 0 and max 100, setValue(130) gives 100 and setValue(-5) gives
     * 0. This never notifies change listeners; only the button listeners do.
     */
    public void setValue(int newValue) {
        _value = newValue;
        
        if(_value > _max) {
            _value = _max;
        } else if(_value < _min) {
            _value = _min;
        }
        
        setValueText();
    }
    
    private void setValueText() {
        _valueLabel.setText(getValueStringPrefix() + _value + getValueStringSuffix());
    }
    
    /**
     * Does not redraw the label. The new suffix shows on the next setValue. The prefix setter
     * behaves the same way.
     */
    public void setValueStringSuffix(String _valueStringSuffix) {
        this._valueStringSuffix = _valueStringSuffix;
    }

    public String getValueStringSuffix() {
        return _valueStringSuffix;
    }
    
    public void setValueStringPrefix(String _valueStringPrefix) {
        this._valueStringPrefix = _valueStringPrefix;
    }

    public String getValueStringPrefix() {
        return _valueStringPrefix;
    }
    
    public int getValue() {
        return _value;
    }
    
    /*
     * Registers a listener notified when the slider's value changes.
     */
    public void addChangeListener(ChangeListener listener) {
        // Uses the component's shared listenerList, keyed by ChangeListener.class, so other
        // listener types stored there are unaffected.
        listenerList.add(ChangeListener.class, listener);
    }
    
    /*
     * Unregisters a listener notified when the slider's value changes.
     */
    public void removeChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }

    /*
     * Notifies the registered change listeners.
     */
    protected void fireStateChanged() {
        ChangeListener[] slistenerList = listenerList.getListeners(ChangeListener.class);
        // No event object is created when nobody is listening.
        if (slistenerList != null && slistenerList.length > 0) {
            ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener listener : slistenerList) {
                listener.stateChanged(event);
            }
        }
    }
    
    private void setupComponents() {
        // Set the color of the whole panel.
        this.setBackground(java.awt.Color.white);

        // Set up the +/- buttons that will be mounted on either side of the labels
        formatSliderButton(_minusButton,"minus.png","minus-pressed.png","minus-disabled.png");
        formatSliderButton(_plusButton,"plus.png","plus-pressed.png","plus-disabled.png");
        
        // Font style 1 is Font.BOLD.
        _valueLabel.setFont(new Font(DEFAULT_FONT, 1, 18));
        _valueLabel.setForeground(Color.white);
        _valueLabel.setMaximumSize(LABEL_DIMENSION);
        _valueLabel.setMinimumSize(LABEL_DIMENSION);
        _valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _valueLabel.setDoubleBuffered(false);
        
        _titleLabel.setFont(new Font(DEFAULT_FONT, 1, 14));
        _titleLabel.setForeground(Color.white);
        _titleLabel.setMaximumSize(LABEL_DIMENSION);
        _titleLabel.setMinimumSize(LABEL_DIMENSION);
        _titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        _labelContainerPanel.setBackground(SLIDER_COLOR_GRAY);
        _labelContainerPanel.setMaximumSize(LABEL_PANEL_DIMENSION);
        _labelContainerPanel.setMinimumSize(LABEL_PANEL_DIMENSION);
        
        setValueText();
    }

    private void formatSliderButton(AlbevanButton button, String standardIconFilename, String pressedIconFilename, String disabledIconFilename) {
        // Set the look and behavior of the slider's + and - buttons.
        // Set the icons for the minus and plus buttons.
        ImageIcon standardIcon = UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("/gui/sliders/" + standardIconFilename);
        ImageIcon pressedIcon = UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("/gui/sliders/" + pressedIconFilename);
        ImageIcon disabledIcon = UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("/gui/sliders/" + disabledIconFilename);

        button.setIcon(standardIcon);
        button.setPressedIcon(pressedIcon);
        button.setDisabledIcon(disabledIcon);
        button.setText("");
        // An empty border leaves only the icon to size the button.
        button.setBorder(BorderFactory.createEmptyBorder (0, 0,0, 0));
    }

    // Set up the layouts
    private void layoutContent() {
        
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        _labelContainerPanel.setLayout(new BoxLayout(_labelContainerPanel, BoxLayout.Y_AXIS));
        
        _labelContainerPanel.add(_titleLabel);
        _labelContainerPanel.add(_valueLabel);
        
        this.add(_minusButton);
        this.add(_labelContainerPanel);
        this.add(_plusButton);
    }

    private class PlusButtonTimerActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Runs on every timer tick and once more on mouse release. The value is clamped at
            // max, and listeners are notified only when the controller allows it.
            setValue(_value + _plusButtonController.getIncrement());
            
            if (_plusButtonController.mustFireStateChanged()) {
                fireStateChanged();
            } 
        }
        
    }
 
    private class MinusButtonTimerActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Mirror of the plus listener. The value is clamped at min.
            setValue(_value - _minusButtonController.getIncrement());
            
            if (_minusButtonController.mustFireStateChanged()) {
                fireStateChanged();
            }
        }
        
    }

}
