/*
 * Connects the installation configuration view to ConfigurationManager. On activation it registers
 * itself as the action listener on every control and adds a popup mouse listener to each text
 * field. It then copies the stored settings into the controls, passes the test-mode flag to the
 * view and shows it. actionPerformed sends each event, by its source, to a handler that writes one
 * setting back; a language change switches the locale of five i18n managers. Deactivation removes
 * these listeners, so the next activation starts without duplicates.
 */
package com.albevan.vision.gui.tab.configuration;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.base.ServiceViewController;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.gui.listeners.JTextFieldMouseClickedPopupListener;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.i18n.SaveImageI18nManager;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

@Singleton
public class InstallationConfigurationViewController extends ServiceViewController<InstallationConfigurationView, DashboardClientService> implements ActionListener
{
	private final ConfigurationManager _configurationManager;

	@Inject
	public InstallationConfigurationViewController(InstallationConfigurationView configurationView,
																										   DashboardClientService dashboardClientService,
																										   ConfigurationManager configurationManager)
	{
		super(configurationView, dashboardClientService);

		_configurationManager = configurationManager;
	}

	@Override
	public void onActivated()
	{
		super.onActivated();
		// Runs on every activation and pairs with removeListeners in onDeactivated; Swing keeps
		// duplicate action listeners, so skipping that removal would handle each event once more
		// per activation.
		setupListeners();

		// Runs after the listeners are attached, but it does not write back: setSelected and
		// setText do not fire action events, so loading values triggers no handler.
		updateConfigurations();

		// The flag must be set before setVisible(true), because the view chooses the visible rows
		// inside setVisible.
		getView().setTestModeEnabled(_configurationManager.isTestModeEnabled());
		getView().setVisible(true);
	}

	@Override
	public void onDeactivated()
	{
		// Removing this controller's action listeners and the fields' mouse listeners here keeps
		// the view free of listeners while inactive.
		removeListeners();
		super.onDeactivated();
	}

	public void displayViewAsLoading(boolean loading)
	{
	}

	/**
	 * Copies each stored value into its control. The language combo box is not set here, so it
	 * keeps whatever was last selected.
	 */
	public void updateConfigurations()
	{
		getView().getFixedLightingRadioButton().setSelected(_configurationManager.isConstantIlluminationEnabled());
		getView().getVisionServerAddressTextField().setText(_configurationManager.getVisionServerAddress());
		getView().getXMLRPCServerAddressTextField().setText(_configurationManager.getXmlRpcServerAddress());
		getView().getCalibrationSeedTextField().setText(_configurationManager.getCalibrationSeed());
		getView().getSkipVisualServoingRadioButton().setSelected(_configurationManager.isSkipVisualServoingEnabled());
		getView().getEnableAutoPickRadioButton().setSelected(_configurationManager.isAutoPickEnabled());
		getView().getIgnoreAutoPickWarningRadioButton().setSelected(_configurationManager.isIgnoreAutoPickWarning());
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// The source is compared with each control from the view in turn, and the first match
		// picks the handler; an unmatched source is ignored.
		Object source = event.getSource();

		if (source.equals(getView().getSkipVisualServoingRadioButton()))
		{
			onSkipVisualServoingRadioButton(event);
		}
		else if (source.equals(getView().getEnableAutoPickRadioButton()))
		{
			onEnableAutoPickRadioButton(event);
		}
		else if (source.equals(getView().getIgnoreAutoPickWarningRadioButton()))
		{
			onIgnoreAutoPickWarningRadioButton(event);
		}
		else if (source.equals(getView().getFixedLightingRadioButton()))
		{
			onFixedLightingRadioButton(event);
		}
		else if (source.equals(getView().getVisionServerAddressTextField()))
		{
			// For a text field the action command is the field's text, and the field fires only
			// when Enter is pressed. Text typed without pressing Enter is never saved.
			onVisionServerAddressTextSet(event.getActionCommand());
		}
		else if (source.equals(getView().getXMLRPCServerAddressTextField()))
		{
			onXMLRPCServerAddressTextSet(event.getActionCommand());
		}
		else if (source.equals(getView().getCalibrationSeedTextField()))
		{
			onCalibrationSeedTextSet(event.getActionCommand());
		}
		else if (source.equals(getView().getLanguageComboBox()))
		{
	   		onChangeLanguage(event);
		}
	}

	private void onChangeLanguage(ActionEvent event)
	{
		// Maps the combo string to a Locale, for example "Spanish" to new Locale("es"); any string
		// with no branch, including "English", ends in Locale.ENGLISH.
		String selectedLanguage = (String)getView().getLanguageComboBox().getSelectedItem();
		Locale newLocale;

		if (selectedLanguage == "French") {
			newLocale = Locale.FRENCH;
		} else if (selectedLanguage == "German") {
			newLocale = Locale.GERMAN;
		} else if (selectedLanguage == "Spanish") {
			newLocale = new Locale("es");
		} else if (selectedLanguage == "Chinese") {
			newLocale = Locale.CHINESE;
		} else if (selectedLanguage == "Italian") {
			newLocale = Locale.ITALIAN;
		} else if (selectedLanguage == "Japanese") {
			newLocale = new Locale("jp");
		} else {
			newLocale = Locale.ENGLISH;
		}

		// The same locale is handed to all five i18n managers, one after another, so each
		// translated area switches language together.
		SaveImageI18nManager.getInstance().replaceCurrentLocale(newLocale);
		VisualOffsetI18nManager.getInstance().replaceCurrentLocale(newLocale);
		ScanCodeI18nManager.getInstance().replaceCurrentLocale(newLocale);
		CoreVisionI18nManager.getInstance().replaceCurrentLocale(newLocale);
		VisionI18nManager.getInstance().replaceCurrentLocale(newLocale);
	}

	private void onVisionServerAddressTextSet(String ipAdress)
	{
		_configurationManager.setVisionServerAddress(ipAdress);
	}

	private void onXMLRPCServerAddressTextSet(String ipAddress)
	{
		_configurationManager.setXmlRpcServerAddress(ipAddress);
	}

	private void onCalibrationSeedTextSet(String calibrationSeed)
	{
		_configurationManager.setCalibrationSeed(calibrationSeed);
	}

	private void onSkipVisualServoingRadioButton(ActionEvent event)
	{
		// actionPerformed routes only the skip-visual-servoing button here, so the cast matches.
		// isSelected reads the state after the click has toggled it.
		AbstractButton abstractButton = (AbstractButton)event.getSource();
		boolean skipVisualServoingEnabled = abstractButton.isSelected();

		_configurationManager.setSkipVisualServoingEnabled(skipVisualServoingEnabled);
	}

	private void onEnableAutoPickRadioButton(ActionEvent event)
	{
		AbstractButton abstractButton = (AbstractButton)event.getSource();
		boolean enabled = abstractButton.isSelected();

		_configurationManager.setAutoPickEnabled(enabled);
	}

	private void onIgnoreAutoPickWarningRadioButton(ActionEvent event)
	{
		AbstractButton abstractButton = (AbstractButton)event.getSource();
		boolean ignored = abstractButton.isSelected();

		_configurationManager.setIgnoreAutoPickWarning(ignored);
	}

	private void onFixedLightingRadioButton(ActionEvent event)
	{
		AbstractButton abstractButton = (AbstractButton)event.getSource();
		boolean fixedLightingEnabled = abstractButton.isSelected();

		_configurationManager.setConstantIlluminationEnabled(fixedLightingEnabled);
	}

	private void setupListeners()
	{
		JTextField visionServerAddressTextField = getView().getVisionServerAddressTextField();
		visionServerAddressTextField.addActionListener(this);
		// A new popup listener is made on every activation.
		// removeVisionServerAddressMouseListeners in the view takes it off again.
		visionServerAddressTextField.addMouseListener(new JTextFieldMouseClickedPopupListener(visionServerAddressTextField));

		JTextField xmlrpcServerAddressTextField = getView().getXMLRPCServerAddressTextField();
		xmlrpcServerAddressTextField.addActionListener(this);
		xmlrpcServerAddressTextField.addMouseListener(new JTextFieldMouseClickedPopupListener(xmlrpcServerAddressTextField));

		JTextField calibrationSeedTextField = getView().getCalibrationSeedTextField();
		calibrationSeedTextField.addActionListener(this);
		calibrationSeedTextField.addMouseListener(new JTextFieldMouseClickedPopupListener(calibrationSeedTextField));

		getView().getSkipVisualServoingRadioButton().addActionListener(this);
		getView().getFixedLightingRadioButton().addActionListener(this);

		getView().getEnableAutoPickRadioButton().addActionListener(this);
		getView().getIgnoreAutoPickWarningRadioButton().addActionListener(this);

		getView().getLanguageComboBox().addActionListener(this);
	}

	private void removeListeners()
	{
		// These remove all mouse listeners on the fields but their carets, not only the popup
		// listeners added in setupListeners.
		getView().removeVisionServerAddressMouseListeners();
		getView().removeXMLRPCAddressMouseListeners();
		getView().removeCalibrationSeedMouseListeners();
		// Action listeners are removed by identity, matching the single instance of this
		// controller that setupListeners added.
		getView().getVisionServerAddressTextField().removeActionListener(this);
		getView().getXMLRPCServerAddressTextField().removeActionListener(this);
		getView().getCalibrationSeedTextField().removeActionListener(this);
		getView().getSkipVisualServoingRadioButton().removeActionListener(this);
		getView().getFixedLightingRadioButton().removeActionListener(this);
		getView().getEnableAutoPickRadioButton().removeActionListener(this);
		getView().getIgnoreAutoPickWarningRadioButton().removeActionListener(this);
		getView().getLanguageComboBox().removeActionListener(this);
	}
}
