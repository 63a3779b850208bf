/*
 * Lays out a title label, a slider and a value label in one horizontal row, with gaps 5 wide
 * between them. The slider runs from 2 to 100 and starts at 2, which matches the value label's
 * starting text "2%". This view never updates that label as the slider moves; callers take the
 * slider from getSlider and set the text through setValueText.
 */
package com.albevan.vision.gui.view.slider;

import com.albevan.gui.swing.slider.CustomSliderUI;
import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JSlider;

public class SpeedSliderView extends AlbevanPanel {

	/**
	 * Minimum value for the percent speed slider
	 */
	private static final int SLIDER_MIN_VALUE_PERCENT = 2;

	/**
	 * Maximum value representing full speed
	 */
	private static final int SLIDER_MAX_VALUE_PERCENT = 100;

	private final JSlider _slider;
	private final JRLabel _titleLabel;
	private final JRLabel _valueLabel;

	public SpeedSliderView() {
		super();

		_slider = new JSlider();
		_titleLabel = new JRLabel(VisionI18nManager.translate("Speed"));
		// Starting text mirrors the slider's starting value set in setupComponents.
		_valueLabel = new JRLabel(SLIDER_MIN_VALUE_PERCENT + "%");

		setupComponents();
		layoutContent();
	}

	public JSlider getSlider() {
		return _slider;
	}

	/**
	 * Text is shown exactly as given; no percent sign is added here.
	 */
	public void setValueText(String valueText) {
		_valueLabel.setText(valueText);
	}

	private void setupComponents() {
		_slider.setUI(new CustomSliderUI(_slider));
		_slider.setBackground(Color.WHITE);
		_slider.setMinimum(SLIDER_MIN_VALUE_PERCENT);
		_slider.setMaximum(SLIDER_MAX_VALUE_PERCENT);
		_slider.setValue(SLIDER_MIN_VALUE_PERCENT);
	}

	private void layoutContent() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(_titleLabel);
		add(Box.createRigidArea(new Dimension(5, 0)));
		add(_slider);
		add(Box.createRigidArea(new Dimension(5, 0)));
		add(_valueLabel);
	}
}
