package com.albevan.teaching.wizard.common.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.TeachSelectCalibrationService;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectCalibrationActionDelegate;
import com.albevan.vision.calibration.gui.common.SelectCalibrationViewController;

/**
 * Calibration step of the change-calibration flow. The chosen calibration is reported as a
 * modification, so the wizard goes on to redefine the model position.
 */
public class TeachModifyCalibrationViewController extends TeachSelectCalibrationViewController {

	@Inject
	public TeachModifyCalibrationViewController(TeachSelectCalibrationService selectCalibrationService, TeachSelectCalibrationActionDelegate actionDelegate,
			SelectCalibrationViewController selectCalibrationViewController) {
		super(selectCalibrationService, actionDelegate, selectCalibrationViewController);
	}

	@Override
	protected void onCalibrationChosen() {
		_actionDelegate.onCalibrationModified(getModelData());
	}
}
