package com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.teaching.wizard.common.view.TeachConfigureMulti.TeachConfigureMultiDetectionSideView;
import com.albevan.vision.gui.view.spinbox.VerticalSpinBoxViewController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

/**
 * This controller focuses on the side panel of the teach multi-detection wizard step.
 * Its responsibilities are :
 * 1) Manage the multi-detection quantity selector (a vertical spinbox)
 * 2) Manage the save multi-detection button
 */
public class TeachConfigureMultiDetectionSideViewController extends
        ViewController<TeachConfigureMultiDetectionSideView> implements ActionListener, PropertyChangeListener {

    /**
     * Both properties are fired with null old and new values. Listeners must read the quantity
     * through getCounterValue() because the event carries none.
     */
    public static final String NEW_MULTI_DETECTION_QUANTITY_PROPERTY = "newMultiDetectionQuantity";
    public static final String ON_SAVE_MULTI_MODEL_PROPERTY = "saveMultiDetection";
    private VerticalSpinBoxViewController _spinBoxViewController;

    public TeachConfigureMultiDetectionSideViewController(TeachConfigureMultiDetectionSideView view) {
        super(view);

        _spinBoxViewController = new VerticalSpinBoxViewController(getView()
                .getSpinBox());
        _spinBoxViewController.addPropertyChangeListener(this);
        getView().addSaveButtonActionListener(this);
    }

    @Override
    public void onActivated() {
        super.onActivated();
        _spinBoxViewController.onActivated();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _spinBoxViewController.onDeactivated();
    }

    /**
     * Return the current spin box value.
     */
    public int getCounterValue() {
        return _spinBoxViewController.getCurrentValue();
    }

    private JButton getSaveButton() {
        return getView().getSaveButton();
    }

    /**
     * Set the multi-detection quantity in the spin box.
     */
    public void setMultiDetectionCounterValue(int newMaxDetectionCounterValue) {
        _spinBoxViewController.setCurrentValue(newMaxDetectionCounterValue);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String eventPropertyName = event.getPropertyName();

        // Only the spin box's "triggered" event counts as a quantity change. Other properties from
        // the spin box are ignored.
        if (eventPropertyName.equals("triggered")) {
            signalMultiDetectionQuantityChange();
        }
    }

    /**
     * Listen to the save button.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource().equals(getSaveButton())) {
            // The button is disabled before the event fires, so repeated clicks cannot save twice.
            // Only displayViewAsLoading(false) enables it again.
            getSaveButton().setEnabled(false);
            onSaveButtonPressed();
        }
    }

    /**
     * Display the spin box as loading and disable the save button while loading.
     */
    public void displayViewAsLoading(boolean isLoading) {
        // The save button is enabled exactly when the view is not loading.
        getView().getSaveButton().setEnabled(!isLoading);
        _spinBoxViewController.displayViewAsLoading(isLoading, true);
    }

    /**
     * Fire a property when the save button is triggered.
     */
    private void onSaveButtonPressed() {
        firePropertyChange(ON_SAVE_MULTI_MODEL_PROPERTY, null, null);
    }

    /**
     * Fire a property when the spinbox is triggered.
     */
    private void signalMultiDetectionQuantityChange() {
        firePropertyChange(NEW_MULTI_DETECTION_QUANTITY_PROPERTY, null, null);
    }
}
