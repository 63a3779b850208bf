/*
 * Swing panel for the find settings page, with three option rows stacked in one column above a
 * save button at the bottom right. It holds no settings state itself, and selection is pushed in
 * through the three setters. addOptionsListener and removeOptionsListener attach or detach one
 * listener on all three rows at once, so a single controller hears every option change. The save
 * button is handed out so the controller can attach its action listener.
 */
package com.albevan.vision.tag.programWizard.findTagSettings;

import com.google.inject.Inject;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.view.settings.SettingsOptionListener;
import com.albevan.vision.gui.view.settings.SettingsOptionView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;

public class FindVisualOffsetSettingsView extends AlbevanPanel {

	private final SettingsOptionView _ignoreSnapshotPositionOptionView;
	private final SettingsOptionView _automaticMoveOptionView;
	private final SettingsOptionView _skipCloseSnapshotPositionView;

	private final JButton _saveButton;

	@Inject
	public FindVisualOffsetSettingsView() {
		super();

		_ignoreSnapshotPositionOptionView = new SettingsOptionView(FindVisualOffsetSettingsOption.IGNORE_SNAPSHOT_POSITION);

		_automaticMoveOptionView = new SettingsOptionView(FindVisualOffsetSettingsOption.MOVE_TO_SNAPSHOT_POSITION);

		_skipCloseSnapshotPositionView = new SettingsOptionView(FindVisualOffsetSettingsOption.SKIP_CLOSE_SNAPSHOT_POSITION);

		_saveButton = new AlbevanButton();

		// Both steps use the fields, so they run only after all four components exist.
		setupComponents();
		layoutContent();
	}

	public void setIgnoreSnapshotPositionOptionSelected(boolean isSelected) {
		_ignoreSnapshotPositionOptionView.setSelected(isSelected);
	}

	public void setAutomaticMoveOptionSelected(boolean isSelected) {
		_automaticMoveOptionView.setSelected(isSelected);
	}
	
	public void setSkipCloseSnapshotPositionOptionSelected(boolean isSelected) {
		_skipCloseSnapshotPositionView.setSelected(isSelected);
	}

	public JButton getSaveButton() {
		return _saveButton;
	}

	/**
	 * Each row keeps its own registration, so a listener added here should leave through
	 * removeOptionsListener to be detached from all three.
	 */
	public void addOptionsListener(SettingsOptionListener settingsOptionListener) {
		_ignoreSnapshotPositionOptionView.addOptionListener(settingsOptionListener);
		_automaticMoveOptionView.addOptionListener(settingsOptionListener);
		_skipCloseSnapshotPositionView.addOptionListener(settingsOptionListener);
	}

	public void removeOptionsListener(SettingsOptionListener settingsOptionListener) {
		_ignoreSnapshotPositionOptionView.removeOptionListener(settingsOptionListener);
		_automaticMoveOptionView.removeOptionListener(settingsOptionListener);
		_skipCloseSnapshotPositionView.removeOptionListener(settingsOptionListener);
	}

	private void setupComponents() {
		ResourceManager.formatButton(_saveButton, ActionsIconPathSets.SAVE);
	}

	private void layoutContent() {
		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		// RELATIVE with a fixed column puts each added component in the next row, so the add order
		// below sets the top-to-bottom order.
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0d;

		// GridBagLayout copies the constraints on each add, so reusing and then changing this
		// object does not affect rows already added.
		add(_ignoreSnapshotPositionOptionView, constraints);
		add(_automaticMoveOptionView, constraints);
		add(_skipCloseSnapshotPositionView, constraints);
		
		// Only the button row gets vertical weight, so it takes all spare height. SOUTHEAST then
		// pins the button 20 pixels from the bottom and right edges, while the options stay at the
		// top.
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		constraints.insets = new Insets(0, 0, 20, 20);
		add(_saveButton, constraints);
	}
}
