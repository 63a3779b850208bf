/*
 * Singleton that runs a one-step change-calibration wizard and reports how it ended through
 * property-change events. startWizard gets a fresh view controller from the provider, gives it the
 * tag data and starts the wizard. When that controller reports a choice, this coordinator fires
 * the done event carrying the updated tag data and closes the wizard. A close requested by the
 * user fires the closed event instead.
 */
package com.albevan.vision.tag.definition.ui.changeCalibration;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.vision.gui.wizard.FlowCoordinator;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.teaching.data.VisionModelData;

@Singleton
public class TagChangeCalibrationWizardFlowCoordinator extends FlowCoordinator implements WizardActionDelegate, TagChangeCalibrationActionDelegate
{
	/**
	 * Listeners compare event names against these two constants to tell a completed choice from a
	 * cancellation.
	 */
	public static final String TAG_CHANGE_CALIBRATION_WIZARD_DONE_PROPERTY_NAME = "TagChangeCalibrationWizardDone";
	public static final String TAG_CHANGE_CALIBRATION_WIZARD_CLOSED_PROPERTY_NAME = "TagChangeCalibrationWizardClosed";
	private final Provider<TagChangeCalibrationViewController> _tagChangeCalibrationViewControllerProvider;

	@Inject
	public TagChangeCalibrationWizardFlowCoordinator(WizardNavigationController navigationController,
	                                                 Provider<TagChangeCalibrationViewController> tagChangeCalibrationViewControllerProvider)
	{
		super(navigationController);
		_tagChangeCalibrationViewControllerProvider = tagChangeCalibrationViewControllerProvider;
	}

	@Override
	public void onCalibrationChanged(InstallationTagData installationTagData)
	{
		// Listeners receive the updated tag data as the event's new value.
		firePropertyChange(TAG_CHANGE_CALIBRATION_WIZARD_DONE_PROPERTY_NAME, null, installationTagData);

		_navigationController.closeWizard();
	}

	public void onPrevious()
	{

	}

	public void saveAndGoBack(VisionModelData modelData)
	{

	}

	public boolean onCloseWizard()
	{
		// Fires the closed event without any tag data, so listeners can tell a cancel from a
		// completed choice.
		firePropertyChange(TAG_CHANGE_CALIBRATION_WIZARD_CLOSED_PROPERTY_NAME, false, true);

		_navigationController.closeWizard();
		return true;
	}

	public void startWizard(InstallationTagData installationTagData)
	{
		TagChangeCalibrationViewController tagChangeCalibrationViewController = _tagChangeCalibrationViewControllerProvider.get();
		tagChangeCalibrationViewController.setModelData(installationTagData);
		_navigationController.startWizard(tagChangeCalibrationViewController);
	}
}
