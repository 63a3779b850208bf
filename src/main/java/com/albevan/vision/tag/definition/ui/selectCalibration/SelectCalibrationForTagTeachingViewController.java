/*
 * Wizard step that lets the user choose which calibration a tag being taught will use. It embeds
 * the shared selection controller: activation activates that controller and then registers this
 * class as its selection listener, and deactivation deactivates it and unregisters. When a
 * selection event arrives, the chosen feature name is written straight into the tag data as its
 * main calibration. The data is then passed to the action delegate, with no comparison against the
 * previous value and no warning.
 */
package com.albevan.vision.tag.definition.ui.selectCalibration;

import com.albevan.vision.calibration.gui.common.SelectCalibrationViewController;
import com.albevan.vision.calibration.wizard.view.SelectCalibrationView;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;

public class SelectCalibrationForTagTeachingViewController extends TeachingWizardContentViewController<SelectCalibrationView, SelectCalibrationForTagTeachingService, InstallationTagData> implements SelectCalibrationForTagTeachingServiceObserver, PropertyChangeListener
{
	private final SelectCalibrationForTagTeachingActionDelegate _actionDelegate;
	private final SelectCalibrationViewController _selectCalibrationViewController;

	@Inject
	public SelectCalibrationForTagTeachingViewController(SelectCalibrationForTagTeachingService selectCalibrationForTagTeachingService,
	                                                     SelectCalibrationForTagTeachingActionDelegate actionDelegate,
	                                                     SelectCalibrationViewController selectCalibrationViewController)
	{
		// The selection controller's view is wrapped with the instruction text before the
		// superclass is built, so the shared controller has to be injected for construction to
		// proceed.
		super(new SelectCalibrationView(selectCalibrationViewController.getView(),
				VisualOffsetI18nManager.translate("Wizard.Teaching.SelectCalibration.Instructions")),
				selectCalibrationForTagTeachingService);
		_actionDelegate = actionDelegate;
		_selectCalibrationViewController = selectCalibrationViewController;
	}

	@Override
	public void onActivated()
	{
		super.onActivated();
		_selectCalibrationViewController.onActivated();

		// Listening starts only after the selection controller is active, so selections are
		// handled only while this step is shown.
		addListeners();
	}

	@Override
	public void onDeactivated()
	{
		super.onDeactivated();
		_selectCalibrationViewController.onDeactivated();

		removeListeners();
	}

	public String getTitle()
	{
		return VisionI18nManager.translate("Wizard.Teaching.Common.SelectCalibration.Title");
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		if (propertyChangeEvent.getPropertyName().equals(SelectCalibrationViewController.getOnSelectedPropertyName()))
		{
			String selectedCalibrationFeatureName = _selectCalibrationViewController.getSelectedCalibrationFeatureName();
			onChooseCalibration(selectedCalibrationFeatureName);
		}
	}

	private void onChooseCalibration(String selectedCalibrationFeatureName)
	{
		// Overwrites any earlier calibration name, and the same model object then goes to the
		// delegate.
		getModelData().setMainCalibrationFeatureName(selectedCalibrationFeatureName);

		_actionDelegate.onCalibrationForTagTeachingSelected(getModelData());
	}

	private void addListeners()
	{
		_selectCalibrationViewController.addCalibrationSelectionListener(this);
	}

	private void removeListeners()
	{
		_selectCalibrationViewController.removeCalibrationSelectionListener(this);
	}
}
