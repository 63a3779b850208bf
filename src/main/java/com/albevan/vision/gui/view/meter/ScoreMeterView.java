/*
 * Arranges up to three ScoreMeter gauges and an eye-icon circle button in a grid. The first row
 * holds the first meter, the optional button and the second meter, and a third meter takes a
 * full-width second row. The three meters are created once and kept; configureScoreMeters removes
 * them and the button from the view and re-adds the requested subset, so callers reach each gauge
 * through getMeter whether or not it is shown.
 */
package com.albevan.vision.gui.view.meter;

import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.core.ui.ButtonBuilder;
import com.albevan.vision.core.ui.ButtonStyle;
import com.albevan.vision.core.ui.RqButton;
import com.albevan.vision.gui.resources.icons.ScoreMeterResourcePathProvider;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;

public class ScoreMeterView extends BaseTransparentView {

    public static final int MAXIMUM_NUMBER_METERS = 3;

    private static final int SPACING = 4;

    private final RqButton _meterVisibilityButton;
    private final ArrayList<ScoreMeter> _scoreMeters;

    public ScoreMeterView() {

        _scoreMeters = new ArrayList<ScoreMeter>(MAXIMUM_NUMBER_METERS);

        for (int i = 0; i < MAXIMUM_NUMBER_METERS; i++)
            _scoreMeters.add(new ScoreMeter());

        _meterVisibilityButton = setupMeterVisibilityButton();

        setupComponents();

        layoutContent(MAXIMUM_NUMBER_METERS, true);
    }

    public void configureScoreMeters(int numberMeterToDisplay,
            boolean displayMeterVisibilityButton) {
        removeAllComponentsFromView();
        layoutContent(numberMeterToDisplay, displayMeterVisibilityButton);
    }

    public RqButton getMeterVisibilityButton() {
        return _meterVisibilityButton;
    }

    /**
     * Only indices 0 to 2 exist; anything else makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public ScoreMeter getMeter(int meterIndex) {
        return _scoreMeters.get(meterIndex);
    }

    public void displayMeters(boolean display) {
        // Covers all three meters, including any not currently added to the view.
        for (int i = 0; i < MAXIMUM_NUMBER_METERS; i++) {
            _scoreMeters.get(i).setVisible(display);

        }
    }

    private void setupComponents() {

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        _meterVisibilityButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
    }

    private RqButton setupMeterVisibilityButton() {
        return ButtonBuilder.createCircleButton(ScoreMeterResourcePathProvider.getEye());
    }

    private void layoutContent(int numberMeterToDisplay, boolean displayMeterVisibilityButton) {

        GridBagConstraints c = new GridBagConstraints();

        c.gridx = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;
        // Each cell gets 4 pixels on the left and right and 8 below.
        c.insets = new Insets(0, SPACING, SPACING * 2, SPACING);

        int currentMeterIndex = 0;

        // The first meter is added whatever the requested count, even 0 or 1.
        add(_scoreMeters.get(currentMeterIndex), c);

        if (displayMeterVisibilityButton) {
            add(_meterVisibilityButton, c);
        }

        currentMeterIndex++;

        if (currentMeterIndex < numberMeterToDisplay) {
            add(_scoreMeters.get(currentMeterIndex), c);
        }

        currentMeterIndex++;

        // Reached only for a count of 3 or more. For example, 3 with the button gives row 0 =
        // meter 0, button, meter 1, and row 1 = meter 2 spanning the rest.
        if (currentMeterIndex < numberMeterToDisplay) {
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            add(_scoreMeters.get(currentMeterIndex), c);
        }
    }

    private void removeAllComponentsFromView() {

        for (int i = 0; i < MAXIMUM_NUMBER_METERS; i++)
            remove(_scoreMeters.get(i));

        remove(_meterVisibilityButton);

    }

}
