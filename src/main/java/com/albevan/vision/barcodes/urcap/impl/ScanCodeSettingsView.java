/*
 * Settings form with two bold checkboxes, each paired with a sub-panel. One holds server address,
 * port, a test-connection button and its result icon; the other holds a save directory. A save
 * button sits at the bottom right. Callers read values and attach listeners through the getters,
 * toggle the sub-panels with showAsCommunicationEnabled or showAsLogBarcodeEnabled, and report
 * test results with setConnectionLabelAsSuccessful or setConnectionLabelAsFailed.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.google.inject.Singleton;
import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.ScanCodeI18nManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@Singleton
public class ScanCodeSettingsView extends AlbevanPanel
{
	/**
	 * Same grey as the program node view uses, applied to the test-connection icon while disabled.
	 */
	private static final Color DISABLED_ICONS_COLOR = new Color(151, 156, 158);

	private final JCheckBox _enableCommunicationCheckBox = new JCheckBox(ScanCodeI18nManager.translate("ScanCode.Settings.Communication.EnableCommRadioButton"));
	private final JCheckBox _enableSaveBarcodeCheckBox = new JCheckBox(ScanCodeI18nManager.translate("ScanCode.Settings.Communication.EnableSaveBarcodeRadioButton"));

	private final JButton _saveButton;
	private final TextIconButton _testConnectionButton;

	private JPanel _communicationsPanel;
	private JPanel _saveBarcodePanel;
	/**
	 * Column counts 10, 6 and 36 set the preferred widths of the address, port and directory
	 * fields.
	 */
	private JTextField _serverAddressTextField = new JTextField(10);
	private JTextField _serverPortTextField = new JTextField(6);
	private FileChooserTextField _saveDirectoryTextField = new FileChooserTextField(36);
	private JLabel _connectionValidationLabel;

	public ScanCodeSettingsView()
	{
		_communicationsPanel = new JPanel();
		_saveBarcodePanel = new JPanel();
		_saveButton = new AlbevanButton();
		_connectionValidationLabel = new JLabel();
		_testConnectionButton = new TextIconButton();

		setupComponents();
		layoutComponents();
	}

	public JCheckBox getEnableCommunicationCheckBox()
	{
		return _enableCommunicationCheckBox;
	}

	public JCheckBox getEnableLogBarcodeCheckBox()
	{
		return _enableSaveBarcodeCheckBox;
	}

	public JTextField getSaveDirectoryTextField()
	{
		return _saveDirectoryTextField;
	}

	public JTextField getServerPortTextField()
	{
		return _serverPortTextField;
	}

	public JTextField getServerAddressTextField()
	{
		return _serverAddressTextField;
	}

	public JButton getSaveButton()
	{
		return _saveButton;
	}

	public TextIconButton getTestConnectionButton()
	{
		return _testConnectionButton;
	}

	public JLabel getConnectionValidationLabel()
	{
		return _connectionValidationLabel;
	}

	/**
	 * The validation label starts empty; these two methods swap in a success or error icon after a
	 * connection test.
	 */
	public void setConnectionLabelAsSuccessful()
	{
		ResourceManager.formatLabel(_connectionValidationLabel, VisionLabelIconPathProvider.getSuccess());
	}

	public void setConnectionLabelAsFailed()
	{
		ResourceManager.formatLabel(_connectionValidationLabel, VisionLabelIconPathProvider.getError());
	}


	private void setupComponents()
	{
		setupFonts();
		_enableCommunicationCheckBox.setOpaque(false);
		_enableSaveBarcodeCheckBox.setOpaque(false);
		_communicationsPanel.setOpaque(false);
		_saveBarcodePanel.setOpaque(false);

		ResourceManager.formatButton(_saveButton, ActionsIconPathSets.SAVE);

		// New checkboxes start unselected, so both sub-panels start hidden until a caller invokes
		// the showAs methods.
		_communicationsPanel.setVisible(_enableCommunicationCheckBox.isSelected());
		_saveBarcodePanel.setVisible(_enableSaveBarcodeCheckBox.isSelected());

		_testConnectionButton.setText(ScanCodeI18nManager.translate("ProgramNode.Settings.TestConnection"));
		_testConnectionButton.formatButton(ActionsIconPathSets.TEST_CONNECTION);
		_testConnectionButton.setDisabledColor(DISABLED_ICONS_COLOR);
	}

	private void setupFonts()
	{
		// One bold 20-point font keeps the current checkbox font family and is shared by both
		// checkboxes.
		Font checkboxFont = new Font(_enableCommunicationCheckBox.getFont().getName(), Font.BOLD, 20);
		_enableCommunicationCheckBox.setFont(checkboxFont);
		_enableSaveBarcodeCheckBox.setFont(checkboxFont);
	}

	private void layoutComponents()
	{
		setLayout(new GridBagLayout());

		buildCommunicationsPanel();
		buildSaveBarcodePanel();
		setOpaque(false);


		// NORTHWEST keeps each row in the upper left. weightx 1.0 lets the single column take
		// spare width.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridy = 0;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0;

		// gridy is incremented before the first add, so row 0 stays empty and the first checkbox
		// lands in row 1.
		constraints.gridy++;
		// 25-pixel left inset indents the checkboxes and their sub-panels from the panel edge;
		// later rows reuse it.
		constraints.insets = new Insets(5, 25, 0, 0);

		add(_enableCommunicationCheckBox, constraints);
		constraints.gridy++;
		add(_communicationsPanel, constraints);

		constraints.gridy++;
		constraints.insets = new Insets(5, 25, 0, 0);
		add(_enableSaveBarcodeCheckBox, constraints);
		constraints.gridy++;
		add(_saveBarcodePanel, constraints);

		// weighty 1.0 gives leftover vertical space to the save button's cell, so earlier rows
		// stay packed at the top. SOUTHEAST with the bottom and right insets keeps the button 20
		// pixels in from that corner.
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		constraints.insets = new Insets(0,0,20,20);
		add(_saveButton, constraints);
	}

	private void buildCommunicationsPanel()
	{
		JRLabel addressLabel = new JRLabel(ScanCodeI18nManager.translate("ProgramNode.Communication.ServerAddress") + ": ");
		JRLabel portLabel = new JRLabel(ScanCodeI18nManager.translate("ProgramNode.Communication.Port") + ": ");

		_communicationsPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(0,15,5,5);
		constraints.anchor = GridBagConstraints.LINE_START;
		// With gridx RELATIVE and a fixed gridy, each add goes to the right of the previous one.
		// This makes label/field pairs per row and puts the test button beside its result label in
		// row 2.
		constraints.gridx = GridBagConstraints.RELATIVE;

		constraints.gridy = 0;
		_communicationsPanel.add(addressLabel, constraints);
		_communicationsPanel.add(_serverAddressTextField, constraints);

		constraints.gridy ++;
		_communicationsPanel.add(portLabel, constraints);
		_communicationsPanel.add(_serverPortTextField, constraints);

		constraints.gridy ++;
		_communicationsPanel.add(_testConnectionButton, constraints);

		_communicationsPanel.add(_connectionValidationLabel, constraints);

	}

	private void buildSaveBarcodePanel()
	{
		_saveBarcodePanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// Row and column stay RELATIVE, so the label and the directory field share one row, left
		// to right.
		constraints.insets = new Insets(0,15,5,5);

		JRLabel saveToDirectoryLabel = new JRLabel(ScanCodeI18nManager.translate("ProgramNode.Settings.SaveToDirectory"));
		_saveBarcodePanel.add(saveToDirectoryLabel, constraints);
		_saveBarcodePanel.add(_saveDirectoryTextField, constraints);
	}


	/**
	 * Only visibility changes; the fields keep their values while hidden.
	 */
	public void showAsCommunicationEnabled(boolean isEnabled)
	{
		_communicationsPanel.setVisible(isEnabled);
	}

	public void showAsLogBarcodeEnabled(boolean isEnabled)
	{
		_saveBarcodePanel.setVisible(isEnabled);
	}


}
