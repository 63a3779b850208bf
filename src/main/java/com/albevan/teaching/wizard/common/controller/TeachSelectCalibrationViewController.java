package com.albevan.teaching.wizard.common.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.TeachSelectCalibrationService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectCalibrationActionDelegate;
import com.albevan.teaching.wizard.common.view.TeachSelectCalibrationView;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.gui.common.SelectCalibrationViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * First teaching step: the user picks the calibration the model is taught with. The choice is
 * written into the model data before the delegate is told.
 */
public class TeachSelectCalibrationViewController extends TeachingWizardContentViewController<TeachSelectCalibrationView, TeachSelectCalibrationService, CamLocateModelData>
		implements PropertyChangeListener {

	protected final TeachSelectCalibrationActionDelegate _actionDelegate;
	private final SelectCalibrationViewController _selectCalibrationViewController;

	@Inject
	public TeachSelectCalibrationViewController(TeachSelectCalibrationService selectCalibrationService, TeachSelectCalibrationActionDelegate actionDelegate,
			SelectCalibrationViewController selectCalibrationViewController) {
		super(new TeachSelectCalibrationView(selectCalibrationViewController.getView()), selectCalibrationService);
		_actionDelegate = actionDelegate;
		_selectCalibrationViewController = selectCalibrationViewController;
	}

	@Override
	public void onActivated() {
		super.onActivated();
		_selectCalibrationViewController.onActivated();
		// Listening only while active, so a hidden page does not react to grid selections.
		_selectCalibrationViewController.addCalibrationSelectionListener(this);
	}

	@Override
	public void onDeactivated() {
		super.onDeactivated();
		_selectCalibrationViewController.onDeactivated();
		_selectCalibrationViewController.removeCalibrationSelectionListener(this);
	}

	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Teaching.Common.SelectCalibration.Title");
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		if (propertyChangeEvent.getPropertyName().equals(SelectCalibrationViewController.getOnSelectedPropertyName())) {
			onChooseCalibration(_selectCalibrationViewController.getSelectedCalibrationFeatureName());
		}
	}

	/**
	 * Called once the chosen calibration is in the model data.
	 */
	protected void onCalibrationChosen() {
		_actionDelegate.onCalibrationSelected(getModelData());
	}

	/**
	 * A calibration whose feature point is not defined in the installation is reported by name.
	 */
	private void onChooseCalibration(String calibrationFeatureName) {
		try {
			getService().updateModelDataFromCalibrationFeatureName(calibrationFeatureName, getModelData());
		} catch (CalibrationNotFoundException exception) {
			getLogger().error(exception.getMessage(), exception);
			_actionDelegate.onCalibrationNotFound(calibrationFeatureName);
			return;
		}
		onCalibrationChosen();
	}
}
