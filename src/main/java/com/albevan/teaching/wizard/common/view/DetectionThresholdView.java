/*
 * Lets the user set edge and color detection thresholds with two spinbox thermometers stacked in
 * one column, each starting at 60 within 0 to 100. A short horizontal line sits to the right of
 * the second thermometer, followed by a show/hide button. Enabled state is forwarded to all four
 * parts. Visibility is split so the button can stay shown while the thermometers and line are
 * hidden or revealed together through setComponentsVisible and toggleViewComponentsVisibility. The
 * button is only exposed through getShowHideButton, and no action is attached to it here.
 */
package com.albevan.teaching.wizard.common.view;

import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.core.ui.ButtonStyle;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.CameraControlsPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.line.HorizontalLineView;
import com.albevan.vision.gui.view.spinbox.SpinboxThermometerView;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * View allowing the user to change the edges and color detection thresholds.
 * <br>
 * It embeds the following views
 * <ul>
 * <li>_edgesThresholdSpinboxThermometerView: Enables the user to set the edges threshold.</li>
 * <li>_colorThresholdSpinboxThermometerView: Enables the user to set the color threshold.</li>
 * <li>_horizontalLineView: Horizontal line linking both spinbox thermometer views</li>
 * <li>_showHideButton: Opens and closes the spinbox thermometer views</li>
 * </ul>
 */
public class DetectionThresholdView extends BaseTransparentView
{
    // Constants
    public final int MINIMUM_THRESHOLD_VALUE = 0;
    public final int DEFAULT_THRESHOLD_VALUE = 60;
    public final int MAXIMUM_THRESHOLD_VALUE = 100;

    // Attributes
    private final SpinboxThermometerView _edgesThresholdSpinboxThermometerView;
    private final SpinboxThermometerView _colorThresholdSpinboxThermometerView;
    private final RQProtectedButton _showHideButton;
    private final HorizontalLineView _horizontalLineView;

    private final Color DEFAULT_BUTTON_COLOR = Color.cyan;
    /**
     * Width in pixels of the connecting line; its height is fixed at 40 in setupComponents.
     */
    private final int DEFAULT_HORIZONTAL_LINE_LENGTH = 15;

    /**
     * Constructor
     */
    public DetectionThresholdView()
    {
        String edgesSliderTitle = VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.DetectionThreshold.Edges");
        this._edgesThresholdSpinboxThermometerView = new SpinboxThermometerView(edgesSliderTitle, DEFAULT_THRESHOLD_VALUE, MINIMUM_THRESHOLD_VALUE, MAXIMUM_THRESHOLD_VALUE);

        String colorSliderTitle = VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.DetectionThreshold.Color");
        this._colorThresholdSpinboxThermometerView =
                new SpinboxThermometerView(colorSliderTitle, DEFAULT_THRESHOLD_VALUE, MINIMUM_THRESHOLD_VALUE,
                                                MAXIMUM_THRESHOLD_VALUE);

        this._showHideButton = new RQProtectedButton();
        this._horizontalLineView = new HorizontalLineView();

        setupComponents();
        layoutContent();
    }

    // Methods
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        this._showHideButton.setEnabled(enabled);
        this._edgesThresholdSpinboxThermometerView.setEnabled(enabled);
        this._colorThresholdSpinboxThermometerView.setEnabled(enabled);
        this._horizontalLineView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Unlike setComponentsVisible, this also shows or hides the show/hide button, so showing
        // the whole view again reopens the thermometers as well.
        super.setVisible(visible);
        this._showHideButton.setVisible(visible);
        setComponentsVisible(visible);
    }

    public void toggleViewComponentsVisibility()
    {
        // Only the edges thermometer decides the new state: if it is visible, all three components
        // are hidden; otherwise all three are shown, whatever state the color thermometer was in.
        boolean visible = !(this.isThresholdSliderVisible());
        setComponentsVisible(visible);
    }

    public void setComponentsVisible(boolean visible)
    {
        this._edgesThresholdSpinboxThermometerView.setVisible(visible);
        this._colorThresholdSpinboxThermometerView.setVisible(visible);
        this._horizontalLineView.setVisible(visible);
    }

    /**
     * True when at least one thermometer is visible, whereas isThresholdSliderVisible checks only
     * the edges thermometer; the two agree whenever visibility is changed through
     * setComponentsVisible.
     */
    public boolean isToolVisible()
    {
        return this._edgesThresholdSpinboxThermometerView.isVisible() ||
                this._colorThresholdSpinboxThermometerView.isVisible();
    }

    public JButton getShowHideButton()
    {
        return this._showHideButton;
    }

    public SpinboxThermometerView getEdgesThresholdSpinboxThermometerView()
    {
        return this._edgesThresholdSpinboxThermometerView;
    }

    public SpinboxThermometerView getColorThresholdSpinboxThermometerView()
    {
        return this._colorThresholdSpinboxThermometerView;
    }

    public boolean isThresholdSliderVisible()
    {
        return this._edgesThresholdSpinboxThermometerView.isVisible();
    }

    private void setupComponents()
    {
        // A preferred size of 15 by 40 pixels gives the line a width to span between the color
        // thermometer and the button.
        this._horizontalLineView.setPreferredSize(new Dimension(DEFAULT_HORIZONTAL_LINE_LENGTH, 40));
        setupShowHideButton();
    }

    private void setupShowHideButton()
    {
        this._showHideButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
        this._showHideButton.setBackground(DEFAULT_BUTTON_COLOR);
        ResourceManager.formatButton(this._showHideButton, CameraControlsPathSets.THRESHOLD);
        // A zero-width empty border replaces the button's default border.
        this._showHideButton.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    private void layoutContent()
    {
        setLayout(new GridBagLayout());

        // Resulting grid: edges thermometer at column 0 row 0, color thermometer at column 0 row
        // 1, line at column 1 row 1 and button at column 2 row 1, so the line and button share the
        // color thermometer's row.
        layoutEdgesThresholdSlider();
        layoutColorThresholdSlider();
        layoutHorizontalLine();
        layoutShowHideButton();
    }

    private void layoutEdgesThresholdSlider()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridy = 0;
        constraints.gridx = 0;
        // Insets of 1 left, 2 bottom and 6 right; the 2 bottom pixels separate this thermometer
        // from the color thermometer below, which has no bottom inset.
        constraints.insets = new Insets(0, 1, 2, 6);
        // Every part uses equal weights and PAGE_END, so spare height pushes each one to the
        // bottom of its cell and the parts line up along their lower edges.
        constraints.anchor = GridBagConstraints.PAGE_END;
        add(this._edgesThresholdSpinboxThermometerView, constraints);
    }

    private void layoutColorThresholdSlider()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridy = 1;
        constraints.gridx = 0;
        constraints.insets = new Insets(0, 1, 0, 6);
        constraints.anchor = GridBagConstraints.PAGE_END;
        add(this._colorThresholdSpinboxThermometerView, constraints);
    }

    private void layoutHorizontalLine()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridy = 1;
        constraints.gridx = 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.PAGE_END;
        add(this._horizontalLineView, constraints);
    }

    private void layoutShowHideButton()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridy = 1;
        constraints.gridx = 2;
        // Six pixels on the left separate the button from the line, which has no insets of its
        // own.
        constraints.insets = new Insets(0, 6, 0, 0);
        constraints.anchor = GridBagConstraints.PAGE_END;
        add(this._showHideButton, constraints);
    }
}
