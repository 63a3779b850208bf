/*
 * Wizard page that lets the user pick an existing calibration to reuse for a snapshot position. It
 * embeds a shared SelectCalibrationViewController and registers itself as a property listener on
 * that component's grid while the page is active. When the grid reports a selection, the chosen
 * calibration's vision context and camera ID go into a new CalibrationData under the model's
 * snapshot-position feature name. The model then records which feature the calibration was taken
 * from, and is handed to the action delegate.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationForSP;

import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.gui.common.SelectCalibrationViewController;
import com.albevan.vision.calibration.wizard.CalibrationModelData;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.calibration.wizard.view.SelectCalibrationView;
import com.albevan.vision.i18n.VisionI18nManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;

public class SelectCalibrationForSPViewController
        extends CalibrationWizardContentViewController<SelectCalibrationView, SelectCalibrationForSPService>
        implements SelectCalibrationForSPServiceObserver, PropertyChangeListener
{
    /**
     * Receives the updated model after each selection.
     */
    private final SelectCalibrationForSPActionDelegate _actionDelegate;
    /**
     * Shared selection component: its view is embedded in this page, and its grid fires the
     * selection events handled in propertyChange.
     */
    private final SelectCalibrationViewController _selectCalibrationViewController;

    @Inject
    public SelectCalibrationForSPViewController(SelectCalibrationForSPService selectCalibrationForSPService,
                                                SelectCalibrationForSPActionDelegate actionDelegate,
                                                SelectCalibrationViewController selectCalibrationViewController)
    {
        // Wraps the shared selection component's view in a page view.
        super(new SelectCalibrationView(selectCalibrationViewController.getView(),
                        VisionI18nManager.translate("Wizard.Calibration.SelectCalibration.SnapshotPosition")),
                selectCalibrationForSPService);
        _actionDelegate = actionDelegate;
        _selectCalibrationViewController = selectCalibrationViewController;
    }

    @Override
    public void onActivated()
    {
        super.onActivated();
        _selectCalibrationViewController.onActivated();
        // The listener is attached on every activation and detached on every deactivation, so
        // selections are handled here only while this page is active.
        addListeners();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        _selectCalibrationViewController.onDeactivated();
        // Pairs with addListeners in onActivated.
        removeListeners();
    }

    public boolean shouldDisplayPreviousButton()
    {
        return true;
    }

    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Teaching.Common.SelectCalibration.Title");
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        // Events whose property name differs from the component's selection property are ignored.
        String propertyName = propertyChangeEvent.getPropertyName();

        if (propertyName.equals(_selectCalibrationViewController.getOnSelectedPropertyName()))
        {
            // The new value is unboxed to an int index, so the grid must publish an Integer; a
            // null value would throw NullPointerException here.
            int selectedIndex = (int) propertyChangeEvent.getNewValue();
            // The shared component turns the index back into the CalibrationData it listed.
            CalibrationData selectedCalibrationData = _selectCalibrationViewController
                    .getSelectedCalibration(selectedIndex);
            onChooseCalibration(selectedCalibrationData);
        }
    }

    private void onChooseCalibration(CalibrationData selectedCalibrationData)
    {
        // The model is updated before the delegate is called, so the delegate receives a model
        // that already carries the new calibration.
        updateCalibrationData(selectedCalibrationData);
        _actionDelegate.onCalibrationForSPSelected(getModelData());
    }

    private void updateCalibrationData(CalibrationData selectedCalibrationData)
    {
        // The wizard's model object is changed in place through its setters, not replaced.
        CalibrationModelData calibrationModelData = getModelData();

        // The new calibration takes the name of the snapshot position being built, not the source
        // calibration's name.
        String newFeatureName = calibrationModelData.getSnapshotPositionFeatureName();
        CalibrationData newCalibrationData = copyCalibrationData(selectedCalibrationData,
                newFeatureName);
        calibrationModelData.setCalibrationData(newCalibrationData);
        // The source's own snapshot-position feature name is stored so the model keeps track of
        // where the calibration was copied from.
        calibrationModelData.setNameOfCalibrationCopiedFrom(selectedCalibrationData.getSnapshotPositionFeatureName());
    }

    /**
     * Builds a fresh CalibrationData from the source's vision context, passed to setData, the
     * given feature name and the source's unique camera ID; no other setters are called on the new
     * object.
     */
    private CalibrationData copyCalibrationData(CalibrationData sourceCalibrationData, String newFeatureName)
    {
        CalibrationData newCalibrationData = new CalibrationData();

        newCalibrationData.setData(sourceCalibrationData.getVisionContext());
        newCalibrationData.setFeatureName(newFeatureName);
        newCalibrationData.setUniqueCameraID(sourceCalibrationData.getUniqueCameraID());

        return newCalibrationData;
    }

    private void addListeners()
    {
        // Listens on the grid selection component, whose events are the ones matched against
        // getOnSelectedPropertyName in propertyChange.
        _selectCalibrationViewController.getGridSelectionViewController().addPropertyChangeListener(this);
    }

    private void removeListeners()
    {
        _selectCalibrationViewController.getGridSelectionViewController().removePropertyChangeListener(this);
    }
}
