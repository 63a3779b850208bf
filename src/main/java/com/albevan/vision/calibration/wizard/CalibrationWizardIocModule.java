/*
 * Guice module that resolves the generic wizard delegate and every calibration step's action
 * delegate interface to CalibrationWizardFlowCoordinator. Because the coordinator is annotated as
 * a singleton, all of these interfaces inject the same instance. Every step's callbacks therefore
 * reach one object that owns the navigation stack and the realtime listener registration. A new
 * step delegate needs both a binding here and the coordinator implementing that interface, since
 * to() only accepts a class that is a subtype of the bound type.
 */
package com.albevan.vision.calibration.wizard;

import com.google.inject.AbstractModule;
import com.albevan.vision.calibration.wizard.calibratingCamera.CalibratingCameraActionDelegate;
import com.albevan.vision.calibration.wizard.defineSnapshotPosition.DefineSnapshotPositionActionDelegate;
import com.albevan.vision.calibration.wizard.defineWorkPlane.DefineWorkPlaneActionDelegate;
import com.albevan.vision.calibration.wizard.readyToCalibrateCamera.ReadyToCalibrateCameraActionDelegate;
import com.albevan.vision.calibration.wizard.selectCalibrationForSP.SelectCalibrationForSPActionDelegate;
import com.albevan.vision.calibration.wizard.selectCalibrationForWorkPlane.SelectCalibrationForWorkPlaneActionDelegate;
import com.albevan.vision.calibration.wizard.selectCalibrationMethod.SelectCalibrationMethodActionDelegate;
import com.albevan.vision.calibration.wizard.verifyCameraCalibration.VerifyCameraCalibrationActionDelegate;
import com.albevan.vision.calibration.wizard.verifyWorkPlane.VerifyWorkPlaneActionDelegate;
import com.albevan.vision.gui.wizard.WizardActionDelegate;

public class CalibrationWizardIocModule extends AbstractModule{
  @Override
  protected void configure() {
    // Generic wizard callbacks such as close and previous go to the coordinator.
    bind(WizardActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);

    // Each step receives its own narrow delegate interface, yet all of them resolve to the single
    // coordinator instance.
    bind(SelectCalibrationMethodActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(SelectCalibrationForSPActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(SelectCalibrationForWorkPlaneActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(DefineWorkPlaneActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(VerifyWorkPlaneActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(ReadyToCalibrateCameraActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(CalibratingCameraActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(VerifyCameraCalibrationActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
    bind(DefineSnapshotPositionActionDelegate.class).to(CalibrationWizardFlowCoordinator.class);
  }
}
