/*
 * Drives a paged grid of calibration tiles and refreshes it from SelectCalibrationService.
 * updateCalibrations, addCalibration and deleteCalibration set a busy flag and show the loading
 * panel. The service then works on its own thread and calls back onCalibrationUpdated, which
 * rebuilds the grid and clears the flag. While active, the controller listens to the grid for
 * invalid-tile selections and explains the problem in an error message. Grid indexes are used
 * directly as positions in the service's calibration list, so tile order must match
 * getCalibrations().
 */
package com.albevan.vision.calibration.gui.common;

import com.albevan.vision.base.BaseLoadingView;
import com.albevan.vision.base.BaseLoadingViewController;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.wizard.view.GridComponentWidgetView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CalibrationError;
import com.albevan.vision.gui.GridSelectionViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;

public class BaseSelectCalibrationViewController<TView extends BaseLoadingView> extends
        BaseLoadingViewController<TView, SelectCalibrationService> implements SelectCalibrationServiceObserver,
        PropertyChangeListener {
    private GridSelectionViewController<GridComponentWidgetView> _gridSelectionViewController;
    /**
     * Volatile because the UI side sets it while onCalibrationUpdated clears it on the service's
     * background thread; it stops updateCalibrations from starting a second refresh while one is
     * pending.
     */
    private volatile boolean _isCalibrationUpdating;
    private boolean _mustWarnUserOnInvalidCalibrationSelection = true;
    /**
     * Optional tile descriptions keyed by feature name; a calibration without an entry gets a null
     * description.
     */
    private HashMap<String, String> _gridCalibrationDescription;

    public BaseSelectCalibrationViewController(TView tView,
                                               GridSelectionViewController<GridComponentWidgetView> gridSelectionViewController,
                                               SelectCalibrationService selectCalibrationService) {
        super(tView, selectCalibrationService);
        _gridSelectionViewController = gridSelectionViewController;
        _gridCalibrationDescription = new HashMap<String, String>();
        _isCalibrationUpdating = false;
    }

    @Override
    public void onActivated() {
        // Subscribes to grid selection events and starts a fresh refresh every time the view is
        // shown.
        super.onActivated();
        addCalibrationSelectionListener(this);
        updateCalibrations();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        removeCalibrationSelectionListener(this);
        // Resets the busy flag so the next activation can start a refresh even if the last one has
        // not reported back yet.
        _isCalibrationUpdating = false;
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        setLoadingPanelVisible(isLoading);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Only "onInvalidComponentSelected" is handled, and its new value must be an Integer tile
        // index, otherwise the cast throws ClassCastException.
        if (propertyChangeEvent.getPropertyName().equals("onInvalidComponentSelected")) {
            int selectedIndex = (Integer)propertyChangeEvent.getNewValue();
            onInvalidSelection(selectedIndex);
        }
    }

    public void setMustWarnUserOnInvalidCalibrationSelection(boolean mustWarnUserOnInvalidCalibrationSelection) {
        _mustWarnUserOnInvalidCalibrationSelection = mustWarnUserOnInvalidCalibrationSelection;
    }

    public GridSelectionViewController getGridSelectionViewController() {
        return _gridSelectionViewController;
    }

    public void clear() {
        _gridSelectionViewController.clearGrid();
    }

    public void unselectComponent() {
        _gridSelectionViewController.unselectComponent();
    }

    /**
     * Returns the service's full list unfiltered, exactly as getCalibrations does.
     */
    public List<CalibrationData> getCurrentValidCalibrations() {
        return getService().getCalibrations();
    }

    public int getSelectedIndex() {
        return _gridSelectionViewController.getSelectedComponentIndex();
    }

    public CalibrationData getCalibration(int index) {
        // The index is a position in the service's list; an index outside it throws
        // IndexOutOfBoundsException.
        return getCalibrations().get(index);
    }

    public CalibrationData getSelectedCalibration() {
        return getCalibration(getSelectedIndex());
    }

    public CalibrationData getSelectedCalibration(int selectedIndex) {
        return getCalibration(selectedIndex);
    }

    public String getSelectedCalibrationFeatureName(){
        CalibrationData selectedCalibration = getCalibration(getSelectedIndex());
        return selectedCalibration.getSnapshotPositionFeatureName();
    }

    public List<CalibrationData> getCalibrations() {
        return getService().getCalibrations();
    }

    /**
     * Descriptions are read only when the grid is rebuilt, so one added now shows after the next
     * onCalibrationUpdated; the same name replaces an earlier entry.
     */
    public void addGridDescription(String calibrationName, String description) {
        _gridCalibrationDescription.put(calibrationName, description);
    }

    @Override
    public void onCalibrationUpdated() {
        // Tiles are rebuilt in service-list order, so tile index N always refers to list element
        // N.
        _gridSelectionViewController.clearGrid();
        for (CalibrationData calibrationData : getCalibrations()) {
            ImageIcon calibrationImageIcon = (ImageIcon)calibrationData.getSearchPositionSnapshot();
            String calibrationName = calibrationData.getSnapshotPositionFeatureName();
            // Validity is asked of the service per tile, so each tile triggers a fresh status
            // check.
            boolean isCalibrationValid = getService().isCalibrationValid(calibrationName);
            String description = _gridCalibrationDescription.get(calibrationName);

            GridComponentWidgetView selectCalibrationView = new GridComponentWidgetView(
                    calibrationImageIcon,
                    calibrationName,
                    description,
                    isCalibrationValid);
            _gridSelectionViewController.addComponent(selectCalibrationView);
        }

        // Paging and the page label are recomputed only after every tile is added.
        _gridSelectionViewController.updatePagesLabel();
        _gridSelectionViewController.showPage();
        getView().getBasePanel().repaint();
        displayViewAsLoading(false);
        // Cleared last so a new updateCalibrations can start only once the grid is fully rebuilt.
        _isCalibrationUpdating = false;
    }

    public void updateCalibrations() {
        // Calls made while a refresh is pending are dropped rather than queued.
        if (!_isCalibrationUpdating) {
            _isCalibrationUpdating = true;
            displayViewAsLoading(true);
            clear();
            getService().updateCalibrationsAsync();
        }
    }

    public void addCalibrationSelectionListener(PropertyChangeListener listener) {
        _gridSelectionViewController.addPropertyChangeListener(listener);
    }

    public void removeCalibrationSelectionListener(PropertyChangeListener listener) {
        _gridSelectionViewController.removePropertyChangeListener(listener);
    }

    /**
     * Unlike updateCalibrations, this skips the busy check and does not clear the grid; the grid
     * is rebuilt when the service notifies.
     */
    protected void addCalibration(CalibrationData calibrationData) {
        displayViewAsLoading(true);
        _isCalibrationUpdating = true;
        getService().addCalibrationAsync(calibrationData);
    }

    protected void deleteCalibration(String snapshotPositionFeatureName) {
        displayViewAsLoading(true);
        _isCalibrationUpdating = true;
        getService().deleteCalibrationByNameAsync(snapshotPositionFeatureName);
    }

    /**
     * @param selectedIndex The selected index of the calibration.
     */
    private void onInvalidSelection(int selectedIndex) {
        // Status is recomputed at click time, so it can differ from the validity shown when the
        // tile was drawn; a VALID status shows nothing.
        if (_mustWarnUserOnInvalidCalibrationSelection) {
            String calibrationName = getSelectedCalibration(selectedIndex).getSnapshotPositionFeatureName();
            SelectCalibrationService.CalibrationStatus calibrationStatus = getService().getCalibrationStatus(calibrationName);
            if (calibrationStatus == SelectCalibrationService.CalibrationStatus.CAMERA_MISMATCH) {
                ErrorUtils.showMessage(CalibrationError.CALIBRATION_CAMERA_MISMATCH);
            } else if (calibrationStatus == SelectCalibrationService.CalibrationStatus.UNDEFINED_FEATURE) {
                ErrorUtils.showMessage(CalibrationError.CALIBRATION_HAS_NO_FEATURE);
            }
        }
    }
}
