/*
 * Builds a panel with a translated "Speed" title, a slider of integer percentages and a label
 * showing the current value, laid out in one row. The constructor creates the three components,
 * then names, configures and lays them out in that order. An internal change listener rewrites the
 * value label on every slider change. Callers can attach their own listeners and ask whether the
 * user is still dragging.
 */
package com.albevan.gui.swing.slider;

import com.albevan.gui.swing.i18n.GuiSwingI18nManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class SpeedSliderView extends JPanel implements SliderView {

    private static final int SLIDER_MIN_VALUE_PERCENT = 1;

    private static final int SLIDER_DEFAULT_VALUE_PERCENT = 50;

    private static final int SLIDER_MAX_VALUE_PERCENT = 100;

    /**
     * Gives "50 %" for 50; the doubled percent sign prints a literal percent character.
     */
    private static final String VALUE_LABEL_FORMAT = "%d %%";

    private static final String SPEED_LABEL_TEXT = GuiSwingI18nManager.translate("General.Speed");

    private final JSlider _slider;
    private final JLabel _titleLabel;

    private final JLabel _valueLabel;

    public SpeedSliderView() {

        _slider = new JSlider(SLIDER_MIN_VALUE_PERCENT, SLIDER_MAX_VALUE_PERCENT, SLIDER_DEFAULT_VALUE_PERCENT);
        _titleLabel = new JLabel(SPEED_LABEL_TEXT);
        // The label starts from the default constant to match the slider's initial value, because
        // the listener that updates it is attached only later in setupComponents.
        _valueLabel = new JLabel(String.format(VALUE_LABEL_FORMAT, SLIDER_DEFAULT_VALUE_PERCENT));

        nameComponents();
        setupComponents();
        layoutContent();
    }

    @Override
    public void setValue(int value) {
        _slider.setValue(value);
    }

    public int getValue() {
        return _slider.getValue();
    }

    /**
     * If the current value falls outside the new range, JSlider moves it into range, and the
     * resulting change event also updates the label.
     */
    public void setAllowedRange(int minValue, int maxValue) {
        _slider.setMinimum(minValue);
        _slider.setMaximum(maxValue);
    }

    /**
     * Only the child components are toggled; the panel's own enabled flag is left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        _slider.setEnabled(enabled);
        _titleLabel.setEnabled(enabled);
        _valueLabel.setEnabled(enabled);
    }

    public void addChangeListener(ChangeListener sliderValueChangeListener){
        _slider.addChangeListener(sliderValueChangeListener);
    }

    public void removeChangeListener(ChangeListener sliderValueChangeListener){
        _slider.removeChangeListener(sliderValueChangeListener);
    }

    /**
     * True while the user is still dragging, so listeners can wait for the final value.
     */
    public boolean isAdjusting(){
        return _slider.getValueIsAdjusting();
    }

    private void nameComponents() {
        _slider.setName("slider");
    }

    private void setupComponents() {
        _slider.setUI(new CustomSliderUI(_slider));
        _slider.setMinorTickSpacing(1);
        _slider.setSnapToTicks(true);
        _slider.setOpaque(false);
        _slider.addChangeListener(new LabelChangeListener());

        setOpaque(false);
    }

    private void layoutContent() {
        setLayout(new MigLayout("", "[]5[]5[]"));
        add(_titleLabel);
        add(_slider, "top");
        add(_valueLabel);

    }

    private class LabelChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent event) {
            JSlider slider = (JSlider) event.getSource();
            // The source is always _slider, because this listener is attached only to it.
            _valueLabel.setText(String.format(VALUE_LABEL_FORMAT, slider.getValue()));
        }
    }

}
