/*
 * Controller for the apply settings page that keeps the apply-everywhere flag of
 * ApplyVisualOffsetData in step with the view and hands the data to the action delegate on save.
 * Activation first copies the flag into the view and only then registers this controller for
 * option changes and save clicks. Deactivation unregisters it. Option changes are written straight
 * into the model data, so save passes on whatever the user toggled.
 */
package com.albevan.vision.tag.programWizard.applyTagSettings;

import com.google.inject.Inject;
import com.albevan.vision.gui.view.settings.SettingsOption;
import com.albevan.vision.gui.view.settings.SettingsOptionListener;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tags.ApplyVisualOffsetData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.event.ActionEvent;

public class ApplyVisualOffsetSettingsViewController extends TeachingWizardContentViewController<ApplyVisualOffsetSettingsView, VisionService, ApplyVisualOffsetData> implements SettingsOptionListener {
	private final ApplyVisualOffsetSettingsActionDelegate _actionDelegate;

	@Inject
	public ApplyVisualOffsetSettingsViewController(ApplyVisualOffsetSettingsView applyVisualOffsetSettingsView, VisionService visionService, ApplyVisualOffsetSettingsActionDelegate actionDelegate) {
		super(applyVisualOffsetSettingsView, visionService);

		_actionDelegate = actionDelegate;
	}

	@Override
	public void onActivated() {
		super.onActivated();

		// The view is filled before the listeners are added, so setting the initial selection
		// reaches no handler of this controller.
		updateViewFromModelData();

		setupListeners();
	}
	
	@Override
	public void onDeactivated() {
		super.onDeactivated();

		// Without this, each reactivation would add the controller to the save button again, and
		// Swing would call actionPerformed once per registration.
		removeListeners();
	}

	@Override
	public String getTitle() {
		return VisualOffsetI18nManager.translate("ProgramNode.Apply.Settings.Title");
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();

		// Events from any other source are ignored.
		if (source.equals(getView().getSaveButton())) {
			onSaveButtonClicked();
		}
	}

	@Override
	public void onOptionSelected(SettingsOption settingsOption, boolean isOptionSelected) {
		// Any other option is ignored; the view builds only the apply-everywhere row.
		if (settingsOption.equals(ApplyVisualOffsetOption.APPLY_EVERYWHERE)) {
			onApplyEverywhereSelected(isOptionSelected);
		}
	}

	private void setupListeners() {
		getView().addOptionsListener(this);
		getView().getSaveButton().addActionListener(this);
	}

	private void removeListeners() {
		getView().removeOptionsListener(this);
		getView().getSaveButton().removeActionListener(this);
	}

	private void updateViewFromModelData() {
		getView().setApplyEverywhereOptionSelected(getModelData().isAppliedEverywhere());
	}

	private void onApplyEverywhereSelected(boolean isSelected) {
		getModelData().setAppliedEverywhere(isSelected);
	}

	private void onSaveButtonClicked() {
		// Passes the data from getModelData, into which onApplyEverywhereSelected wrote each
		// change.
		_actionDelegate.onSaveApplyVisualOffsetSettings(getModelData());
	}
}
