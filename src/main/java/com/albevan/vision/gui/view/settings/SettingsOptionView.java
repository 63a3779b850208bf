/*
 * Shows one settings option as a bold checkbox, titled with the option's name, above a plain
 * wrapped description label. A checkbox click reaches actionPerformed, which passes the option and
 * the checkbox's new state to every registered listener. A click on the description calls doClick
 * on the checkbox, so it toggles and notifies the listeners the same way. setSelected changes the
 * checkbox without notifying listeners, because a programmatic setSelected on a Swing toggle
 * button fires no action event.
 */
package com.albevan.vision.gui.view.settings;

import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class SettingsOptionView extends AlbevanPanel implements MouseListener, ActionListener {

	/**
	 * Wrap width handed to WrapLabel for the description; nothing else in this panel uses it.
	 */
	private static final int DESCRIPTION_WRAP_WIDTH = 540;

	/**
	 * Listeners in registration order; addOptionListener rejects duplicates, so each listener is
	 * called once per click.
	 */
	private final ArrayList<SettingsOptionListener> _optionListeners = new ArrayList<>();
	private final SettingsOption _settingsOption;
	private final JCheckBox _checkbox;
	private final WrapLabel _descriptionLabel;

	public SettingsOptionView(SettingsOption settingsOption) {
		_settingsOption = settingsOption;

		_checkbox = new JCheckBox(_settingsOption.getName());
		_descriptionLabel = new WrapLabel(_settingsOption.getDescription(), SwingConstants.LEFT, DESCRIPTION_WRAP_WIDTH);
		setupComponents();
		layoutContent();

		_checkbox.addActionListener(this);
		_descriptionLabel.addMouseListener(this);
	}

	public void setSelected(boolean isSelected) {
		_checkbox.setSelected(isSelected);
	}

	/**
	 * Called when the checkbox is clicked
	 * 
	 * @param actionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getSource().equals(_checkbox)) {
			notifyOptionSelected();
		}
	}

	/**
	 * Clicking on the description label triggers a checkbox click action
	 * 
	 * @param mouseEvent
	 */
	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		// Only the description label has this panel as its mouse listener; doClick fires an action
		// event that ends in actionPerformed.
		if (mouseEvent.getSource().equals(_descriptionLabel)) {
			_checkbox.doClick();
		}
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent) {}

	@Override
	public void mouseReleased(MouseEvent mouseEvent) {}

	@Override
	public void mouseEntered(MouseEvent mouseEvent) {}

	@Override
	public void mouseExited(MouseEvent mouseEvent) {}

	public void addOptionListener(SettingsOptionListener listener) {
		if (!_optionListeners.contains(listener)) {
			_optionListeners.add(listener);
		}
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public void removeOptionListener(SettingsOptionListener listener) {
		if (_optionListeners.contains(listener)) {
			_optionListeners.remove(listener);
		}
	}

	private void notifyOptionSelected() {
		for (SettingsOptionListener listener : _optionListeners) {
			// The state is read when notifying, after the toggle, so listeners see the new
			// selection.
			listener.onOptionSelected(_settingsOption, _checkbox.isSelected());
		}
	}

	private void setupComponents() {
		_checkbox.setOpaque(false);
		// Keeps the checkbox's current font family but forces bold at size 20.
		Font checkboxFont = new Font(_checkbox.getFont().getName(), Font.BOLD, 20);
		_checkbox.setFont(checkboxFont);

		Font descriptionLabelFont = new Font(_descriptionLabel.getFont().getName(), Font.PLAIN, 16);
		_descriptionLabel.setFont(descriptionLabelFont);
	}

	private void layoutContent() {
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		// RELATIVE puts each added component in the row below the previous one, so the description
		// sits under the checkbox in column 0.
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		// Weight 1 gives this column the spare width, and anchor WEST keeps both components at its
		// left edge.
		constraints.weightx = 1f;
		constraints.insets = new Insets(10, 25, 5, 0);
		add(_checkbox, constraints);

		// A left inset of 30 against the checkbox's 25 indents the description slightly under its
		// title.
		constraints.insets = new Insets(0, 30, 10, 0);
		add(_descriptionLabel, constraints);
	}

	protected JCheckBox getCheckbox() {
		return _checkbox;
	}

	protected WrapLabel getDescriptionLabel() {
		return _descriptionLabel;
	}
}
