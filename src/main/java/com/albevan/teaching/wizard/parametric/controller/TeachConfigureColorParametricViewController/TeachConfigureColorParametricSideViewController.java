/*
 * Controls the side panel of the color step. It wraps a spin box for the mask scale in percent, an
 * on/off toggle for color validation and the view's accept button, and turns their events into
 * property-change notifications for a listening parent: a new scale, a save, or validator enable
 * or disable. The spin box and accept-button listeners are registered once at construction. The
 * toggle listener is added in onActivated and removed in onDeactivated. updateView and
 * displayViewAsLoading derive the enabled states from flags passed in by the parent.
 */
package com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.teaching.wizard.common.view.TeachConfigureColor.TeachConfigureColorParametricSideView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.button.controller.OnOffToggleViewController;
import com.albevan.vision.gui.view.spinbox.VerticalSpinBoxViewController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

public class TeachConfigureColorParametricSideViewController extends ViewController<TeachConfigureColorParametricSideView> implements ActionListener, PropertyChangeListener {

    public static final String NEW_MASK_SCALE_PROPERTY = "newMaskScale";
    public static final String ON_SAVE_COLOR_PROPERTY = "saveColor";
    public static final String ENABLE_VALIDATOR_PROPERTY = "enableValidator";
    public static final String DISABLE_VALIDATOR_PROPERTY = "disableValidator";

    /**
     * The spin box is built with bounds 50 to 150, so while it keeps its value inside them
     * getScale reports 0.5 to 1.5.
     */
    private static int MIN_COUNTER_VALUE = 50;
    private static int MAX_COUNTER_VALUE = 150;

    // Starting value being the default.
    private static int STARTING_COUNTER_VALUE = 75;

    private static int INCREMENT_COUNTER_VALUE = 1;
    private static String COUNTER_UNITS = "%";

    private VerticalSpinBoxViewController _spinBoxViewController;
    private final OnOffToggleViewController _onOffToggleViewController;

    public TeachConfigureColorParametricSideViewController(TeachConfigureColorParametricSideView sideView) {
        super(sideView);
        _spinBoxViewController = new VerticalSpinBoxViewController(getView().getSpinBox(), MIN_COUNTER_VALUE, MAX_COUNTER_VALUE, INCREMENT_COUNTER_VALUE, STARTING_COUNTER_VALUE, COUNTER_UNITS);
        _onOffToggleViewController = new OnOffToggleViewController(getView().getOnOffToggleView());

        // Runs once, so the spin box and accept listeners stay registered for the controller's
        // lifetime, unlike the toggle listener.
        setupComponents();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        _spinBoxViewController.onActivated();
        _onOffToggleViewController.onActivated();
        // Paired with the removal in onDeactivated, so repeated activations do not stack duplicate
        // toggle callbacks.
        _onOffToggleViewController.addActionListener(this);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _spinBoxViewController.onDeactivated();
        _onOffToggleViewController.onDeactivated();
        _onOffToggleViewController.removeActionListener(this);
    }

    public double getScale() {
        // Converts the percent counter into a fraction: a counter of 75 gives 0.75.
        return (double) _spinBoxViewController.getCurrentValue() / 100.0;
    }

    private JButton getAcceptButton() {
        return getView().getAcceptButton();
    }

    public void switchToggleState() {
        _onOffToggleViewController.switchState();
    }

    public void setOnOffValue(boolean onOff) {
        _onOffToggleViewController.setOn(onOff);
    }

    public boolean getOnOffValue() {
        return _onOffToggleViewController.isToggleOn();
    }

    public void setScale(double s) {
        // Adding 0.5 before the int cast rounds to the nearest percent for positive scales: 0.755
        // gives 75.5 + 0.5 = 76.0, so 76, while 0.749 gives 75.4, so 75.
        int counterValue = (int) (s * 100.0 + 0.5);
        _spinBoxViewController.setCurrentValue(counterValue);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the spin box's "triggered" event counts as a scale change; other property names are
        // ignored.
        if (evt.getPropertyName().equals("triggered")) {
            signalNewMaskScaleChange();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source is compared with the toggle controller itself, since that is where this
        // listener is registered. The toggle stays disabled while the press is handled, including
        // any warning prompt, and is re-enabled afterward whatever the answer.
        if (e.getSource().equals(_onOffToggleViewController)) {
            _onOffToggleViewController.setEnabled(false);
            onToggleButtonPressed();
            _onOffToggleViewController.setEnabled(true);
        } else if (e.getSource().equals(getAcceptButton())) {
            // The button is left disabled after a save request; only updateView or
            // displayViewAsLoading turn it back on.
            getAcceptButton().setEnabled(false);
            onAcceptButtonPressed();
        }
    }

    private void onAcceptButtonPressed() {
        firePropertyChange(ON_SAVE_COLOR_PROPERTY, null, null);
    }

    private void onToggleButtonPressed() {
        // An off reading leads to a warning, and the enable notification fires only if the user
        // accepts, so cancelling fires nothing. An on reading fires disable with no prompt.
        boolean wasEnabled = _onOffToggleViewController.isToggleOn();
        if (!wasEnabled) {
            VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.WARNING_COLOR_VALIDATION, VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
            if (answer.equals(VisionPopupOption.ACCEPT)) {
                firePropertyChange(ENABLE_VALIDATOR_PROPERTY, null, null);
            }
        } else {
            firePropertyChange(DISABLE_VALIDATOR_PROPERTY, null, null);
        }
    }

    private void setupComponents() {
        _spinBoxViewController.addPropertyChangeListener(this);
        getView().getAcceptButton().addActionListener(this);
    }

    private void signalNewMaskScaleChange() {
        firePropertyChange(NEW_MASK_SCALE_PROPERTY, null, null);
    }

    /**
     * Accept is allowed when the mask is valid or color is off. For example, color on with an
     * invalid mask disables it. The toggle view is always re-enabled here.
     */
    protected void updateView(boolean isColorOn, boolean isMaskValid) {
        _spinBoxViewController.setEnabled(isColorOn);
        _onOffToggleViewController.setOn(isColorOn);
        getView().getOnOffToggleView().setEnabled(true);
        getAcceptButton().setEnabled(isMaskValid || !isColorOn);
    }

    public void displayViewAsLoading(boolean isLoading, boolean isColorOn, boolean isMaskValid) {
        _spinBoxViewController.displayViewAsLoading(isLoading, isColorOn);
        getView().getOnOffToggleView().setEnabled(!isLoading);
        // Same rule as updateView, but nothing is clickable while loading.
        getAcceptButton().setEnabled(!isLoading && (isMaskValid || !isColorOn));
    }

}
