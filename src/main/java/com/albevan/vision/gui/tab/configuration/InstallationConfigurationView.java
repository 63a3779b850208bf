/*
 * Builds the Swing panel for the installation configuration tab: three styled radio buttons for
 * user settings, plus rows shown only in test mode (vision server address, XML-RPC address,
 * calibration seed, a skip-visual-servoing button and a language combo box). The constructor
 * creates every control, then setupComponents styles and sizes them, then layoutComponents nests
 * them in row panels inside one vertical panel. The view stores no settings of its own; a
 * controller reads and writes them through the getters and attaches listeners to the returned
 * controls. setVisible decides which rows appear from the test-mode flag, so setTestModeEnabled
 * must be called before setVisible to have any effect.
 */
package com.albevan.vision.gui.tab.configuration;

import com.google.inject.Singleton;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.ur.PolyscopeNodeResolution;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@Singleton
public class InstallationConfigurationView extends AlbevanPanel
{
	/**
	 * Resolved once when the class loads, so the tab name keeps the language that was active then;
	 * layoutComponents passes it to setName.
	 */
	private static final String TAB_NAME = VisionI18nManager.translate("CameraHome.Configuration.TabName");
	/**
	 * Pixels subtracted from the installation node width to get the widest a radio button may
	 * grow; for a width W the cap is W − 15.
	 */
	private static final int TEXT_SAFE_ZONE = 15;

	private JPanel _userSettingPanel;
	private JPanel _visionServerPanel;
	private JLabel _visionServerAddressLabel;
	private JRadioButton _fixedLightingRadioButton;
	private JTextField _visionServerAddressText;
	private JLabel _xmlRpcServerAddressLabel;
	private JTextField _xmlRpcServerAddressText;
	private JPanel _xmlRpcServerPanel;
	private JLabel _calibrationSeedLabel;
	private JTextField _calibrationSeedText;
	private JPanel _calibrationSeedPanel;
	private JRadioButton _skipVisualServoingRadioButton;
	private JRadioButton _enableAutoPickRadioButton;
	private JRadioButton _ignoreAutoPickWarningRadioButton;
	private JLabel _languageLabel;
	private JComboBox _languageComboBox;
	private JPanel _languagePanel;

	/**
	 * Starts false, so the test-only rows stay hidden until a caller sets the flag and then calls
	 * setVisible again.
	 */
	private boolean _isTestModeEnabled = false;

	public InstallationConfigurationView()
	{
		// The HTML text puts the translated title and a smaller, gray, italic instruction
		// paragraph inside the one button.
		_fixedLightingRadioButton =  new JRadioButton("<html>" +
																	  VisionI18nManager.translate("CameraHome.Configuration.FastCycle") +
																	  "<p style=\"color:#808080\"><font size=\"2\"><i>" +
																	  VisionI18nManager.translate("CameraHome.Configuration.FastCycleInstructions") +
																	  "</i></font></p>");
		// These three labels are fixed English strings, unlike the radio buttons, which take
		// translated text.
		_visionServerAddressLabel = new JLabel("Vision Server Address :");
		// Ten columns fix the field's preferred width, and setupComponents copies that into the
		// maximum size so BoxLayout does not stretch the field across the row.
		_visionServerAddressText = new JTextField(10);
		_xmlRpcServerAddressLabel = new JLabel("XmlRpc Server Address :");
		_xmlRpcServerAddressText = new JTextField(10);
		_calibrationSeedLabel = new JLabel("Calibration Seed :");
		_calibrationSeedText = new JTextField(10);
		_skipVisualServoingRadioButton = new JRadioButton("Skip visual servoing");
		_enableAutoPickRadioButton = new JRadioButton(VisionI18nManager.translate("CameraHome.Configuration.EnableAutoPick"));
		_ignoreAutoPickWarningRadioButton = new JRadioButton(VisionI18nManager.translate("CameraHome.Configuration.IgnoreAutoPickWarning"));

		// Each of these panels is created with double buffering turned off.
		_userSettingPanel = new JPanel(false);
		_visionServerPanel = new JPanel(false);
		_xmlRpcServerPanel = new JPanel(false);
		_calibrationSeedPanel = new JPanel(false);
		_languageLabel = new JLabel("Language Pack :");
		// The controller maps the selected string to a Locale by matching these exact names, and
		// any name it does not match falls back to English, so renaming an item changes the locale
		// it selects.
		_languageComboBox = new JComboBox(new String[] {"English", "French", "German", "Spanish", "Italian", "Chinese", "Japanese"});
		_languagePanel = new JPanel(false);

		// Maximum sizes are read from preferred sizes in setupComponents, and only afterwards does
		// layoutComponents place the controls in their panels.
		setupComponents();
		layoutComponents();
	}

	/**
	 * Strips every mouse listener currently on the field except its caret, which undoes the popup
	 * listener the controller adds on each activation.
	 */
	public void removeVisionServerAddressMouseListeners()
	{
		for (MouseListener l : _visionServerAddressText.getMouseListeners())
		{
			if (l != _visionServerAddressText.getCaret())
			{
				_visionServerAddressText.removeMouseListener(l);
			}
		}
	}

	/**
	 * Same as the vision server variant: every mouse listener on the XML-RPC field is removed
	 * except the caret.
	 */
	public void removeXMLRPCAddressMouseListeners()
	{
		for (MouseListener l : _xmlRpcServerAddressText.getMouseListeners())
		{
			if (l != _xmlRpcServerAddressText.getCaret())
			{
				_xmlRpcServerAddressText.removeMouseListener(l);
			}
		}
	}

	/**
	 * Same caret-preserving removal, applied to the calibration seed field.
	 */
	public void removeCalibrationSeedMouseListeners()
	{
		for (MouseListener l : _calibrationSeedText.getMouseListeners())
		{
			if (l != _calibrationSeedText.getCaret())
			{
				_calibrationSeedText.removeMouseListener(l);
			}
		}
	}

	/**
	 * Only stores the flag. The rows change only on the next setVisible call.
	 */
	public void setTestModeEnabled(boolean test)
	{
		_isTestModeEnabled = test;
	}

	public JRadioButton getFixedLightingRadioButton()
	{
		return _fixedLightingRadioButton;
	}

	public JRadioButton getSkipVisualServoingRadioButton()
	{
		return _skipVisualServoingRadioButton;
	}

	public JTextField getVisionServerAddressTextField()
	{
		return _visionServerAddressText;
	}

	public JTextField getXMLRPCServerAddressTextField()
	{
		return _xmlRpcServerAddressText;
	}

	public JTextField getCalibrationSeedTextField()
	{
		return _calibrationSeedText;
	}

	public JRadioButton getEnableAutoPickRadioButton()
	{
		return _enableAutoPickRadioButton;
	}

	public JRadioButton getIgnoreAutoPickWarningRadioButton()
	{
		return _ignoreAutoPickWarningRadioButton;
	}

	public JComboBox getLanguageComboBox()
	{
		return _languageComboBox;
	}

	/**
	 * A test-only row is shown only when both the panel is being shown and test mode is on. With
	 * visible=true and test=false, just the three user-setting buttons appear. With visible=false,
	 * every row is hidden whatever the flag.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		_visionServerPanel.setVisible(visible && _isTestModeEnabled);
		_xmlRpcServerPanel.setVisible(visible && _isTestModeEnabled);
		_calibrationSeedPanel.setVisible(visible && _isTestModeEnabled);
		_skipVisualServoingRadioButton.setVisible(visible && _isTestModeEnabled);
		_languagePanel.setVisible(visible && _isTestModeEnabled);
	}

	private void setupComponents()
	{
		// Caps the width of the long translated radio buttons so their text stays within the
		// installation node's width minus the safe zone.
		int maxTextWidth = (int)PolyscopeNodeResolution.getG3InstallationNodeResolution().getWidth() - TEXT_SAFE_ZONE;

		ResourceManager.formatRadioButton(_fixedLightingRadioButton, ControlsIconPathSets.RADIO);
		// The negative left inset of −2 moves the button 2 pixels left of the column edge; the
		// same border is given to all three user-setting buttons.
		_fixedLightingRadioButton.setBorder(BorderFactory.createEmptyBorder(0, -2, 0, 0));
		// The height is pinned to the preferred height, so the vertical BoxLayout cannot stretch
		// the button taller to fill spare space.
		_fixedLightingRadioButton.setMaximumSize(new Dimension(maxTextWidth, _fixedLightingRadioButton.getPreferredSize().height));
		
		ResourceManager.formatRadioButton(_enableAutoPickRadioButton, ControlsIconPathSets.RADIO);
		_enableAutoPickRadioButton.setBorder(BorderFactory.createEmptyBorder(0, -2, 0, 0));
		_enableAutoPickRadioButton.setMaximumSize(new Dimension(maxTextWidth, _enableAutoPickRadioButton.getPreferredSize().height));

		ResourceManager.formatRadioButton(_ignoreAutoPickWarningRadioButton, ControlsIconPathSets.RADIO);
		_ignoreAutoPickWarningRadioButton.setBorder(BorderFactory.createEmptyBorder(0, -2, 0, 0));
		_ignoreAutoPickWarningRadioButton.setMaximumSize(new Dimension(maxTextWidth, _ignoreAutoPickWarningRadioButton.getPreferredSize().height));

		_visionServerAddressLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		// Caps the field at its 10-column preferred size; the XML-RPC and seed fields below get
		// the same cap.
		_visionServerAddressText.setMaximumSize(_visionServerAddressText.getPreferredSize());

		_xmlRpcServerAddressText.setMaximumSize(_xmlRpcServerAddressText.getPreferredSize());
		_xmlRpcServerAddressLabel.setVisible(true);
		_xmlRpcServerAddressText.setVisible(true);

		_calibrationSeedText.setMaximumSize(_calibrationSeedText.getPreferredSize());
		_calibrationSeedLabel.setVisible(true);
		_calibrationSeedText.setVisible(true);

		// Two pixels of right padding keep the label from touching the combo box.
		_languageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		// A fixed 100×30 cap stops BoxLayout from widening the combo box to the full row.
		_languageComboBox.setMaximumSize(new Dimension(100, 30));

		// This button gets only the icon formatting, with no border or width cap like the other
		// radio buttons.
		ResourceManager.formatRadioButton(_skipVisualServoingRadioButton, ControlsIconPathSets.RADIO);
	}

	private void layoutUserSettingPanel()
	{
		_userSettingPanel.setLayout(new BoxLayout(_userSettingPanel, BoxLayout.Y_AXIS));
		_userSettingPanel.setBackground(Color.WHITE);
		_userSettingPanel.add(_fixedLightingRadioButton);
		_userSettingPanel.add(_enableAutoPickRadioButton);
		_userSettingPanel.add(_ignoreAutoPickWarningRadioButton);
		// Each row panel sets LEFT_ALIGNMENT because the page-axis BoxLayout lines children up by
		// their alignmentX, and a row with a different value would be shifted sideways.
		_userSettingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	private void layoutVisionServerPanel()
	{
		_visionServerPanel.setLayout(new BoxLayout(_visionServerPanel, BoxLayout.X_AXIS));
		_visionServerPanel.setBackground(Color.WHITE);
		_visionServerPanel.add(_visionServerAddressLabel);
		_visionServerPanel.add(_visionServerAddressText);
		_visionServerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	private void layoutXmlRpcPanel()
	{
		_xmlRpcServerPanel.setLayout(new BoxLayout(_xmlRpcServerPanel, BoxLayout.X_AXIS));
		_xmlRpcServerPanel.setBackground(Color.white);
		_xmlRpcServerPanel.add(_xmlRpcServerAddressLabel);
		_xmlRpcServerPanel.add(_xmlRpcServerAddressText);
		_xmlRpcServerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	private void layoutCalibrationSeedPanel()
	{
		_calibrationSeedPanel.setLayout(new BoxLayout(_calibrationSeedPanel, BoxLayout.X_AXIS));
		_calibrationSeedPanel.setBackground(Color.white);
		_calibrationSeedPanel.add(_calibrationSeedLabel);
		_calibrationSeedPanel.add(_calibrationSeedText);
		_calibrationSeedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	private void layoutLanguagePanel()
	{
		_languagePanel.setLayout(new BoxLayout(_languagePanel, BoxLayout.X_AXIS));
		_languagePanel.setBackground(Color.white);
		_languagePanel.add(_languageLabel);
		_languagePanel.add(_languageComboBox);
		_languagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	private void layoutComponents()
	{
		layoutUserSettingPanel();
		layoutVisionServerPanel();
		layoutXmlRpcPanel();
		layoutCalibrationSeedPanel();
		layoutLanguagePanel();

		// Rows appear top to bottom in the order added here, not in the order the fields are
		// declared; the vision server row comes after the calibration seed.
		JPanel configPanel = new JPanel(false);
		configPanel.setLayout(new BoxLayout(configPanel, BoxLayout.PAGE_AXIS));
		configPanel.setBackground(Color.white);

		// Rigid areas add fixed vertical gaps of 15, 15 and 20 pixels. These gaps stay visible
		// even when setVisible hides the test-only rows around them.
		configPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		configPanel.add(_userSettingPanel);
		configPanel.add(_xmlRpcServerPanel);
		configPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		configPanel.add(_calibrationSeedPanel);
		configPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		configPanel.add(_visionServerPanel);
		configPanel.add(_skipVisualServoingRadioButton);
		configPanel.add(_languagePanel);

		// The outer panel holds only configPanel, with a 10-pixel empty border on every side and
		// the translated tab name as its component name.
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		this.setName(TAB_NAME);
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.add(configPanel);
	}
}
