/*
 * Lays out a spin box as a vertical column: the plus button on top, a value label with a
 * background icon in the middle, and the minus button below. The label's font is shrunk to fit its
 * text each time the value label is updated.
 */
package com.albevan.vision.gui.view.spinbox;

import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class VerticalSpinBox extends SpinboxView
{
    /**
     * Bounds passed to FontUtils.formatFont when fitting the value-and-units text to the label.
     */
    private static final int MIN_FONT_SIZE = 6;
    private static final int MAX_FONT_SIZE = 32;

    /**
     * An instance field, so it is initialised before the constructor body runs setupComponents and
     * setupCounterLabel, which read it.
     */
    private final Font DEFAULT_FONT = new Font("DejaVu Sans", Font.BOLD, 32);

    public VerticalSpinBox()
    {
        // Components are styled before they are added to the GridBagLayout.
        setupComponents();
        layoutContent();
    }

    private void setupComponents()
    {
        setIcons();
        setupCounterLabel();

        setFont(DEFAULT_FONT);
        setOpaque(true);
        revalidate();
        repaint();
    }

    protected void setIcons()
    {
        ResourceManager.formatButton(getMinusButton(), ControlsIconPathSets.COUNTER_MINUS);
        ResourceManager.formatButton(getPlusButton(), ControlsIconPathSets.COUNTER_PLUS);
    }

    @Override
    protected void updateValueLabel()
    {
        // The text being fitted is the value followed by the units, so a value of 12 with units
        // "%" is sized as "12%". The font is chosen before the superclass method runs.
        final Font font = FontUtils.formatFont(getValueLabel(), MIN_FONT_SIZE, MAX_FONT_SIZE, getValue() + getUnits());
        getValueLabel().setFont(font);

        super.updateValueLabel();
    }

    private void setupCounterLabel()
    {
        getValueLabel().setFont(DEFAULT_FONT);
        // The background image is set as the label's icon. layoutCounter centres the text
        // horizontally over it.
        getValueLabel().setIcon(ResourceManager.getResourceImageIcon(ControlsIconPathSets.COUNTER_BACKGROUND));
        getValueLabel().setOpaque(true);

        getValueLabel().setForeground(Color.white);
        getValueLabel().setHorizontalAlignment(SwingConstants.CENTER);
    }

    private void layoutContent()
    {
        setLayout(new GridBagLayout());

        // The plus button keeps the default (relative) grid position, so it goes on top only
        // because it is added first. The counter and the minus button set rows 1 and 2 explicitly.
        layoutIncrementButton();
        layoutDecrementButton();
        layoutCounter();
    }

    private void layoutIncrementButton()
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.NONE;

        getPlusButton().setBorder(new EmptyBorder(0, 0, 0, 0));
        add(getPlusButton(), gridBagConstraints);
        getPlusButton().setOpaque(false);
    }

    private void layoutCounter()
    {
        GridBagConstraints counterGridBagConstraints = new GridBagConstraints();
        counterGridBagConstraints.gridy = 1;
        // Only the counter fills its cell in both directions; the two buttons keep their preferred
        // size (fill NONE).
        counterGridBagConstraints.fill = GridBagConstraints.BOTH;

        getValueLabel().setHorizontalTextPosition(SwingConstants.CENTER);
        getValueLabel().setBorder(new EmptyBorder(3, 0, 3, 0));
        add(getValueLabel(), counterGridBagConstraints);
    }

    private void layoutDecrementButton()
    {
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.NONE;

        getMinusButton().setBorder(new EmptyBorder(0, 0, 0, 0));
        add(getMinusButton(), gridBagConstraints);
        getMinusButton().setOpaque(false);
    }
}
