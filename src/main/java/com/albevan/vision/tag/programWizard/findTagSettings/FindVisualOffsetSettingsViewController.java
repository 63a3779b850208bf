/*
 * Controller for the find settings page that keeps three flags of FindVisualOffsetData in step
 * with the view and hands the data to the action delegate on save. Activation copies the flags
 * into the view and only then registers for option changes and save clicks, and deactivation
 * unregisters. Ignoring the snapshot position and moving to it automatically are kept mutually
 * exclusive, while skipping close snapshots is independent.
 */
package com.albevan.vision.tag.programWizard.findTagSettings;

import com.google.inject.Inject;
import com.albevan.vision.gui.view.settings.SettingsOption;
import com.albevan.vision.gui.view.settings.SettingsOptionListener;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tags.FindVisualOffsetData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.event.ActionEvent;

public class FindVisualOffsetSettingsViewController extends TeachingWizardContentViewController<FindVisualOffsetSettingsView, VisionService, FindVisualOffsetData> implements SettingsOptionListener {
	private final FindVisualOffsetSettingsActionDelegate _actionDelegate;

	@Inject
	public FindVisualOffsetSettingsViewController(FindVisualOffsetSettingsView findVisualOffsetSettingsView, VisionService visionService, FindVisualOffsetSettingsActionDelegate actionDelegate) {
		super(findVisualOffsetSettingsView, visionService);

		_actionDelegate = actionDelegate;
	}

	@Override
	public void onActivated() {
		super.onActivated();

		// Filled before the listeners are added, so the initial selection reaches no handler here.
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
		return VisualOffsetI18nManager.translate("ProgramNode.Find.Settings.Title");
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();

		if (source.equals(getView().getSaveButton())) {
			onSaveButtonClicked();
		}
	}

	@Override
	public void onOptionSelected(SettingsOption settingsOption, boolean isOptionSelected) {
		// Dispatches by option constant; an option not listed here is ignored.
		if (settingsOption.equals(FindVisualOffsetSettingsOption.IGNORE_SNAPSHOT_POSITION)) {
			onIgnoreSnapshotPositionSelected(isOptionSelected);
		}
		else if (settingsOption.equals(FindVisualOffsetSettingsOption.MOVE_TO_SNAPSHOT_POSITION)) {
			onAutomaticMoveSelected(isOptionSelected);
		}
		else if (settingsOption.equals(FindVisualOffsetSettingsOption.SKIP_CLOSE_SNAPSHOT_POSITION)) {
			onSkipCloseSnapshotPositionSelected(isOptionSelected);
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
		getView().setIgnoreSnapshotPositionOptionSelected(getModelData().isIgnoreSnapshotPositionEnabled());
		getView().setAutomaticMoveOptionSelected(getModelData().isAutomaticMoveEnabled());
		getView().setSkipCloseSnapshotPositionOptionSelected(getModelData().isSkipCloseSnapshotPositionEnabled());
	}

	private void onIgnoreSnapshotPositionSelected(boolean isSelected) {
		getModelData().setIgnoreSnapshotPositionEnabled(isSelected);
		
		// Turning ignore on clears automatic move in both model and view. For example, with
		// automatic move on, selecting ignore leaves ignore true and automatic move false. Turning
		// ignore off leaves automatic move as it is, so both may be off, but these handlers never
		// leave both on.
		if (isSelected) {
			getModelData().setAutomaticMoveEnabled(false);
			getView().setAutomaticMoveOptionSelected(false);
		}
	}

	private void onAutomaticMoveSelected(boolean isSelected) {
		getModelData().setAutomaticMoveEnabled(isSelected);

		// Mirror of the rule above: selecting automatic move clears ignore in model and view.
		if (isSelected) {
			getModelData().setIgnoreSnapshotPositionEnabled(false);
			getView().setIgnoreSnapshotPositionOptionSelected(false);
		}
	}
	
	/**
	 * Changes only its own flag, independent of the other two.
	 */
	private void onSkipCloseSnapshotPositionSelected(boolean isSelected) {
		getModelData().setSkipCloseSnapshotPositionEnabled(isSelected);
	}
	
	private void onSaveButtonClicked() {
		// Saves the data from getModelData, into which each option change above was written.
		_actionDelegate.onSaveFindVisualOffsetSettings(getModelData());
	}
}
