/*
 * Swing panel for the apply settings page, with one option row for applying everywhere above a
 * save button at the bottom right. The panel holds no settings state of its own. Selection is
 * pushed in through setApplyEverywhereOptionSelected, and option-change listeners are passed
 * through to the option row. The save button is handed out so a controller can attach its own
 * action listener.
 */
package com.albevan.vision.tag.programWizard.applyTagSettings;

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

public class ApplyVisualOffsetSettingsView extends AlbevanPanel {

	private final SettingsOptionView _applyEverywhereOptionView;
	private final JButton _saveButton;

	@Inject
	public ApplyVisualOffsetSettingsView() {
		super();

		_applyEverywhereOptionView = new SettingsOptionView(ApplyVisualOffsetOption.APPLY_EVERYWHERE);

		_saveButton = new AlbevanButton();

		// Both steps use the fields, so they run only after the option row and the button exist.
		setupComponents();
		layoutContent();
	}

	public void setApplyEverywhereOptionSelected(boolean isSelected) {
		_applyEverywhereOptionView.setSelected(isSelected);
	}

	public void addOptionsListener(SettingsOptionListener settingsOptionListener) {
		_applyEverywhereOptionView.addOptionListener(settingsOptionListener);
	}

	public void removeOptionsListener(SettingsOptionListener settingsOptionListener) {
		_applyEverywhereOptionView.removeOptionListener(settingsOptionListener);
	}

	public JButton getSaveButton() {
		return _saveButton;
	}

	private void setupComponents() {
		ResourceManager.formatButton(_saveButton, ActionsIconPathSets.SAVE);
	}

	private void layoutContent() {
		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0d;

		// GridBagLayout copies the constraints on each add, so changing this same object
		// afterwards does not move the option row.
		add(_applyEverywhereOptionView, constraints);

		// Only the button row gets vertical weight, so it takes all spare height. SOUTHEAST then
		// pins the button 20 pixels from the bottom and right edges, while the option stays at the
		// top.
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		constraints.insets = new Insets(0, 0, 20, 20);
		add(_saveButton, constraints);
	}
}
