/*
 * Builds a spin box with the inherited minus and plus buttons on either side of a central panel,
 * which uses a stacked layout to hold the title and value labels together with a horizontal
 * thermometer. The constructor runs setupComponents and then layoutContent, both of which use the
 * buttons and value label that the superclass constructor has already created. setValue,
 * setEnabled and setVisible first call the superclass and then apply the same change to the
 * thermometer, so the label and the bar stay in step. The four-argument constructor sets the
 * thermometer range before the value.
 */
package com.albevan.vision.gui.view.spinbox;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.layoutManager.RqSizePolicy1d;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.layoutManager.StackedLayout;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.resources.icons.CameraControlsPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.thermometer.HorizontalThermometer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SpinboxThermometerView extends SpinboxView {

	/**
	 * Shared by the title and value labels; their width of 190 matches the label panel's minimum
	 * and preferred width.
	 */
	private static final Dimension LABEL_DIMENSION_MINIMUM = new Dimension(190,10);
	private static final Dimension LABEL_DIMENSION_PREFERRED = new Dimension(190,15);
	private static final Dimension LABEL_DIMENSION_MAXIMUM = new Dimension(800,600);
	
	/**
	 * Used for both the label panel and the central panel, which caps their height at 40.
	 */
	private static final Dimension LABEL_PANEL_DIMENSION_MINIMUM = new Dimension(190,20);
	private static final Dimension LABEL_PANEL_DIMENSION_PREFERRED = new Dimension(190,40);
	private static final Dimension LABEL_PANEL_DIMENSION_MAXIMUM = new Dimension(800,40);
	
	private static final String DEFAULT_TITLE = "";

	/**
	 * Created at field initialization, before the constructor body runs, so the constructor can
	 * set its value first.
	 */
	private HorizontalThermometer _horizontalThermometer = new HorizontalThermometer();
	private final JRLabel _titleLabel;
	private final JPanel _labelContainerPanel;
	private final JPanel _centralPanel;

	@Override
	public void setValue(int newValue) {
		// The superclass stores the integer and rewrites the label text; the thermometer then gets
		// the same number as its current value.
		super.setValue(newValue);
		_horizontalThermometer.setCurrentValue(newValue);
	}

	public void setTitle(String title) {
		_titleLabel.setText(title);
	}
	
	public HorizontalThermometer getThermometer() {
		return _horizontalThermometer;
	}

	public SpinboxThermometerView() {
		// Starts the bar at 0.0, matching the superclass default value of 0.
		_horizontalThermometer.setCurrentValue(0.0);
		_titleLabel = new JRLabel(DEFAULT_TITLE);
		_labelContainerPanel = new JPanel();
		_centralPanel = new JPanel();

		setupComponents();
		layoutContent();
	}
	
	public SpinboxThermometerView(String title, int value, int minValue, int maxValue) {
		this();
		setTitle(title);
		getThermometer().setMinValue(minValue);
		getThermometer().setMaxValue(maxValue);
		// This calls the overriding setValue, so both label and thermometer get the value; for
		// example, arguments ("Gain", 50, 0, 100) give the label 50 and the thermometer 50 after
		// its range is set to 0 to 100.
		setValue(value);
	}

	/**
	 * Applies the minus and plus icon sets to the inherited buttons; setupComponents calls it
	 * before setting the button borders.
	 */
	protected void setIcons() {
		ResourceManager.formatButton(getMinusButton(), CameraControlsPathSets.SLIDER_MINUS);
		ResourceManager.formatButton(getPlusButton(), CameraControlsPathSets.SLIDER_PLUS);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_horizontalThermometer.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		_horizontalThermometer.setVisible(isVisible);
	}

	protected void setupComponents() {
		setOpaque(false);
		setIcons();

		// Zero-width empty borders replace the buttons' default borders.
		getMinusButton().setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		getPlusButton().setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		getValueLabel().setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 18));
		getValueLabel().setForeground(Color.white);
		getValueLabel().setHorizontalAlignment(SwingConstants.CENTER);
		getValueLabel().setDoubleBuffered(false);

		_titleLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 14));
		_titleLabel.setForeground(Color.white);
		_titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The label panel is left non-opaque so it paints no background of its own inside the
		// central panel.
		_labelContainerPanel.setOpaque(false);

		_horizontalThermometer.setBackground(AlbevanStyle.ALBEVAN_GRAY);
	}

	protected void layoutContent() {
		// The outer row has no margins or spacing, so the buttons touch the central panel
		// directly.
		HorizontalBoxLayout horizontalBoxLayout = new HorizontalBoxLayout();
		horizontalBoxLayout.setMargins(0, 0, 0, 0);
		horizontalBoxLayout.setSpacing(0);
		setLayout(horizontalBoxLayout);

		VerticalBoxLayout vBoxLayout = new VerticalBoxLayout();
		vBoxLayout.setMargins(0, 0, 0, 0);
		vBoxLayout.setSpacing(0);
		_labelContainerPanel.setLayout(vBoxLayout);

		_titleLabel.setMinimumSize(LABEL_DIMENSION_MINIMUM);
		_titleLabel.setPreferredSize(LABEL_DIMENSION_PREFERRED);
		_titleLabel.setMaximumSize(LABEL_DIMENSION_MAXIMUM);
		
		getValueLabel().setMinimumSize(LABEL_DIMENSION_MINIMUM);
		getValueLabel().setPreferredSize(LABEL_DIMENSION_PREFERRED);
		getValueLabel().setMaximumSize(LABEL_DIMENSION_MAXIMUM);
		
		// Vertical weights of 1 for the title and 2 for the value set how the vertical layout
		// splits height between the two labels.
		_labelContainerPanel.add(_titleLabel, createSizePolicyForTitleLabel());
		_labelContainerPanel.add(getValueLabel(), createSizePolicyForValueLabel());
		_labelContainerPanel.setMinimumSize(LABEL_PANEL_DIMENSION_MINIMUM);
		_labelContainerPanel.setPreferredSize(LABEL_PANEL_DIMENSION_PREFERRED);
		_labelContainerPanel.setMaximumSize(LABEL_PANEL_DIMENSION_MAXIMUM);
		
		_centralPanel.setMinimumSize(LABEL_PANEL_DIMENSION_MINIMUM);
		_centralPanel.setPreferredSize(LABEL_PANEL_DIMENSION_PREFERRED);
		_centralPanel.setMaximumSize(LABEL_PANEL_DIMENSION_MAXIMUM);
		StackedLayout stackedLayout = new StackedLayout();
		stackedLayout.setMargins(0, 0, 0, 0);
		_centralPanel.setLayout(stackedLayout);
		// The label panel and the thermometer get the same expanding and shrinking size policy
		// inside the stacked layout.
		_centralPanel.add(_labelContainerPanel, RqSizePolicy2d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D);
		_centralPanel.add(_horizontalThermometer, RqSizePolicy2d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D);
		
		add(getMinusButton());
		// Only the central panel gets an expanding, shrinking policy; the two buttons are added
		// without one.
		add(_centralPanel, RqSizePolicy2d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D);
		add(getPlusButton());
	}

	/**
	 * Expands and shrinks in both directions, with a vertical weight of 1 against the value
	 * label's 2.
	 */
	RqSizePolicy2d createSizePolicyForTitleLabel() {
		RqSizePolicy2d sizePolicy2d = new RqSizePolicy2d(
				RqSizePolicy1d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_1D, 
				RqSizePolicy1d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_1D);
		sizePolicy2d.getVerticalSizePolicy().setWeight(1);
		return sizePolicy2d;
	}

	RqSizePolicy2d createSizePolicyForValueLabel() {
		RqSizePolicy2d sizePolicy2d = new RqSizePolicy2d(
				RqSizePolicy1d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_1D, 
				RqSizePolicy1d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_1D);
		sizePolicy2d.getVerticalSizePolicy().setWeight(2);
		return sizePolicy2d;
	}
}
