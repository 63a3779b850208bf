/*
 * Wraps a ScoreMeterView that holds up to three score meters and exposes it as an image tool
 * panel. Each meter index has a stored min/max Range that turns raw integer values and zone limits
 * into ratios before they reach the view's meter widgets. A single visibility button, wired in
 * onActivated and unwired in onDeactivated, toggles every meter at once. displayTool shows or
 * hides the panel, the button and the meters together.
 */
package com.albevan.vision.gui.view.meter;

import com.albevan.robot.math.BasicMathHelper;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class ScoreMeterViewController extends ViewController<ScoreMeterView> implements ActionListener, ImageTool {
    /**
     * Holds one min/max Range per meter index. The bounds are read again on every zone or value
     * update, so they must be set with changeRange or configureScoreMeter before those calls.
     */
    private ArrayList<com.albevan.utils.Range<Integer>> _meterRanges = new ArrayList<>(3);

    public ScoreMeterViewController() {
        super(new ScoreMeterView());
        // Three entries are preallocated, for indices 0 to 2. Any other meterIndex makes the
        // ArrayList get in the methods below throw IndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            _meterRanges.add(new com.albevan.utils.Range<>());
        }
    }

    @Override
    public int getDefaultGridBagAnchor() {
        return GridBagConstraints.PAGE_START;
    }

    @Override
    public void initialize() {
        // Each call registers this controller on the button once more, so initialize and terminate
        // should stay paired to avoid duplicate toggles per click.
        onActivated();
    }

    @Override
    public void terminate() {
        onDeactivated();
    }

    @Override
    public void addListener(final PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    @Override
    public void removeListener(final PropertyChangeListener listener) {
        removePropertyChangeListener(listener);
    }

    @Override
    public void onActivated() {
        getView().getMeterVisibilityButton().addActionListener(this);
    }

    @Override
    public void onDeactivated() {
        getView().getMeterVisibilityButton().removeActionListener(this);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Object source = e.getSource();
        // Only clicks from the visibility button are handled; events from any other source are
        // ignored.
        if (source.equals(getView().getMeterVisibilityButton())) {
            onDisplayButtonPressed();

        }
    }

    @Override
    public void enableUserInteraction(final boolean enable) {
        getView().getMeterVisibilityButton().setEnabled(enable);
    }

    @Override
    public AlbevanPanel getToolPanel() {
        return getView();
    }

    @Override
    public boolean isVisualStateManuallyControlled() {
        return true;
    }

    @Override
    public void displayTool(final boolean isDisplay) {
        // Hiding the panel also hides the button and the meters, so a later displayTool(true)
        // shows all three again together.
        getView().setVisible(isDisplay);
        getView().getMeterVisibilityButton().setVisible(isDisplay);
        displayMeters(isDisplay);
    }

    public void setNumberMeterToDisplay(final int numberMeterToDisplay, final boolean displayMeterVisibilityButton) {
        getView().configureScoreMeters(numberMeterToDisplay, displayMeterVisibilityButton);
    }

    public void configureScoreMeter(final int meterIndex,
                                    final String meterName,
                                    final String format,
                                    final int min, final int max,
                                    final ResourcePath metersImage,
                                    final boolean displayCursor) {

        getView().getMeter(meterIndex).configure(meterName, format, metersImage, displayCursor);

        // The range is stored after the view is configured, so values set afterwards are scaled
        // against these new bounds.
        changeRange(meterIndex, min, max);
    }

    public void changeRange(final int meterIndex, final int min, final int max) {
        _meterRanges.get(meterIndex).setA(min);
        _meterRanges.get(meterIndex).setB(max);
    }

    public void changeMeterZones(final int meterIndex, final int maxRed, final int maxYellow) {
        com.albevan.utils.Range<Integer> meterRange = _meterRanges.get(meterIndex);

        // Both zone limits are turned into ratios against the same stored min and max that
        // setMeterCurrentValue uses, so the zones line up with the cursor scale.
        double redRatio = BasicMathHelper.getLinearRatio(maxRed, meterRange.getA(), meterRange.getB());
        double yellowRatio = BasicMathHelper.getLinearRatio(maxYellow, meterRange.getA(), meterRange.getB());

        getView().getMeter(meterIndex).setDynamicMetersColorRatio(redRatio, yellowRatio);
    }

    public void setMeterImage(final int meterIndex, final ResourcePath image) {
        getView().getMeter(meterIndex).setMeterImage(image);
    }

    public void setMeterEnabled(final int meterIndex, final boolean enabled) {
        getView().getMeter(meterIndex).setEnabled(enabled);
    }

    public void setMeterCurrentValue(final int meterIndex, final int currentValue) {
        // The cursor position receives the ratio, while the displayed value stays the raw integer.
        double ratioValue = BasicMathHelper.getLinearRatio(currentValue, _meterRanges.get(meterIndex).getA(), _meterRanges.get(meterIndex).getB());
        getView().getMeter(meterIndex).setCursorPosition(ratioValue);
        getView().getMeter(meterIndex).setCurrentValue(currentValue);
    }

    private void onDisplayButtonPressed() {

        // Meter 0's visibility serves as the toggle state for all meters. If it is hidden, every
        // meter is shown; otherwise every meter is hidden.
        boolean isMeterCurrentlyVisible = getView().getMeter(0).isVisible();
        displayMeters(!isMeterCurrentlyVisible);
    }

    private void displayMeters(final boolean isMeterVisible) {
        getView().displayMeters(isMeterVisible);
    }
}
