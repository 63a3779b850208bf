/*
 * Wizard step that lets the user pick a different main calibration for an existing tag. On
 * activation it tells the embedded selection controller which calibration is current and activates
 * it. Only then does it register itself as that controller's selection listener; deactivation
 * reverses this. When a selection event arrives, the chosen feature name is stored on the tag
 * data, with a warning shown first if it differs from the current one. The data is then handed to
 * the action delegate.
 */
package com.albevan.vision.tag.definition.ui.changeCalibration;

import com.google.inject.Inject;
import com.albevan.vision.calibration.gui.common.SelectCalibrationViewController;
import com.albevan.vision.calibration.wizard.view.SelectCalibrationView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TagChangeCalibrationViewController extends TeachingWizardContentViewController<SelectCalibrationView, VisionService, InstallationTagData> implements PropertyChangeListener
{
	private final TagChangeCalibrationActionDelegate _actionDelegate;
	private final SelectCalibrationViewController _selectCalibrationViewController;

	/**
	 * The injected VisionService is only passed to the superclass, and the view wraps the shared
	 * selection controller's view together with the instruction text.
	 */
	@Inject
	public TagChangeCalibrationViewController(VisionService dummyService, TagChangeCalibrationActionDelegate actionDelegate,
	                                          SelectCalibrationViewController selectCalibrationViewController)
	{
		super(new SelectCalibrationView(selectCalibrationViewController.getView(),
				VisualOffsetI18nManager.translate("Wizard.Teaching.SelectCalibration.Instructions")),
				dummyService);
		_actionDelegate = actionDelegate;
		_selectCalibrationViewController = selectCalibrationViewController;
	}

	@Override
	public void onActivated()
	{
		super.onActivated();
		// Marks the tag's current calibration in the grid. This reads the model data, so
		// setModelData must have been called before activation.
		_selectCalibrationViewController.addGridDescription(getModelData().getMainCalibrationFeatureName(),
				VisualOffsetI18nManager.translate("Wizard.ChangeCalibration.Current"));
		_selectCalibrationViewController.onActivated();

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
		// Other properties fired by the selection controller are ignored.
		if (propertyChangeEvent.getPropertyName().equals(SelectCalibrationViewController.getOnSelectedPropertyName()))
		{
			String selectedCalibrationFeatureName = _selectCalibrationViewController.getSelectedCalibrationFeatureName();
			onChooseCalibration(selectedCalibrationFeatureName);
		}
	}

	private void onChooseCalibration(String selectedCalibrationFeatureName)
	{
		// Re-selecting the current calibration skips the warning but still notifies the delegate.
		if(!getModelData().getMainCalibrationFeatureName().equals(selectedCalibrationFeatureName))
		{
			ErrorUtils.showMessage(VisualOffsetError.TAG_CHANGE_CALIBRATION_EFFECTS);
		}
		getModelData().setMainCalibrationFeatureName(selectedCalibrationFeatureName);

		_actionDelegate.onCalibrationChanged(getModelData());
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
