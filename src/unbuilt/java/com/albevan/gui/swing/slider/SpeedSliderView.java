/*
 * Shows a percentage slider between a fixed title label and a value label that mirrors the slider.
 * The constructor creates the components, setupComponents installs CustomSliderUI and the label
 * listener, and layoutContent places them. Outside code follows changes through addChangeListener,
 * which registers directly on the slider.
 */
package com.albevan.gui.swing.slider;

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
    private static final String VALUE_LABEL_FORMAT = "%d %%";
    private static final String SPEED_LABEL_TEXT = "Speed";

    private final JSlider _slider;
    private final JLabel _titleLabel;
    private final JLabel _valueLabel;


    public SpeedSliderView() {
        _slider = new JSlider(SLIDER_MIN_VALUE_PERCENT, SLIDER_MAX_VALUE_PERCENT, SLIDER_DEFAULT_VALUE_PERCENT);
        _titleLabel = new JLabel(SPEED_LABEL_TEXT);
        // The label text is set by hand here because LabelChangeListener only updates it on later
        // changes. The format yields text such as "50 %".
        _valueLabel = new JLabel(String.format(VALUE_LABEL_FORMAT, SLIDER_DEFAULT_VALUE_PERCENT));

        setupComponents();
        layoutContent();
    }

    @Override
    public void setValue(
            final int value) {

        _slider.setValue(value);
    }

    public void addChangeListener(
            final ChangeListener sliderValueChangeListener) {

        _slider.addChangeListener(sliderValueChangeListener);
    }

    public void removeChangeListener(
            final ChangeListener sliderValueChangeListener) {

        _slider.removeChangeListener(sliderValueChangeListener);
    }

    /**
     * Setup components
     */
    private void setupComponents() {

        _slider.setUI(new CustomSliderUI(_slider));
        // No tick spacing is set and JSlider's default spacing is zero, so CustomSliderUI's
        // snapping finds no spacing and leaves values unchanged.
        _slider.setSnapToTicks(true);
        _slider.setOpaque(false);
        _slider.addChangeListener(new LabelChangeListener());

        this.setOpaque(false);
    }

    /**
     * Layout all components
     */
    private void layoutContent() {

        // Three columns with 5-pixel gaps, filled left to right: the title, then the slider
        // aligned to the top of its cell, then the value.
        this.setLayout(new MigLayout("", "[]5[]5[]"));
        this.add(_titleLabel);
        this.add(_slider, "top");
        this.add(_valueLabel);
    }

    private class LabelChangeListener implements ChangeListener {

        @Override
        public void stateChanged(
                final ChangeEvent event) {

            final JSlider slider = (JSlider) event.getSource();
            _valueLabel.setText(String.format(VALUE_LABEL_FORMAT, slider.getValue()));
        }
    }
}
