/*
 * Opens the help video dialog, routes its close button and checkbox events back here, and mirrors
 * the checkbox state into the stored application configuration. The field holding the dialog is
 * set by createAndShowHelpVideoView and cleared by closeHelpVideoView. actionPerformed reads that
 * field, so events are handled only while a dialog exists.
 */
package com.albevan.vision.gui.help.controller;

import com.albevan.commons.i18n.I18nManager;
import com.albevan.vision.gui.help.view.HelpVideoView;
import com.albevan.vision.gui.resources.icons.base.ExternalResourcePath;
import com.albevan.vision.storage.ApplicationConfiguration;
import com.albevan.vision.storage.VisionApplicationConfigurationService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HelpVideoViewController implements ActionListener
{
	final private I18nManager _i18nManager;
	final private ExternalResourcePath _helpVideoPath;
	final private VisionApplicationConfigurationService _applicationService;
	private HelpVideoView _helpVideoView;

	public HelpVideoViewController(I18nManager i18nManager, ExternalResourcePath externalResourcePath, VisionApplicationConfigurationService visionApplicationConfigurationService)
	{
		_i18nManager = i18nManager;
		_helpVideoPath = externalResourcePath;
		_helpVideoView = null;
		_applicationService = visionApplicationConfigurationService;

	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		Object source = actionEvent.getSource();

		// Events are told apart by comparing the source with the dialog's own components by
		// identity.
		if (source == _helpVideoView.getCloseButton())
		{
			closeHelpVideoView();
		}
		else if (source == _helpVideoView.getAlwaysShowVideoCheckBox())
		{
			onAlwaysShowVideoCheckBoxClicked();
		}

	}

	public void createAndShowHelpVideoView()
	{
		_helpVideoView = new HelpVideoView(_i18nManager, _helpVideoPath);
		// Listeners are attached before showOnTop because a modal dialog's setVisible blocks this
		// call until the dialog is closed.
		_helpVideoView.getCloseButton().addActionListener(this);
		_helpVideoView.getAlwaysShowVideoCheckBox().addActionListener(this);
		// The dialog selects its checkbox by default; this replaces that with the stored setting
		// before the dialog is shown.
		_helpVideoView.getAlwaysShowVideoCheckBox().setSelected(isHelpVideoViewAlwaysShown());
		_helpVideoView.showOnTop();
	}

	public void closeHelpVideoView()
	{
		// The null check makes a second close, or a close before any dialog was created, do
		// nothing.
		if (_helpVideoView != null)
		{
			_helpVideoView.dispose();
			_helpVideoView = null;
		}
	}

	public ExternalResourcePath getHelpVideoPath()
	{
		return _helpVideoPath;
	}

	public boolean isHelpVideoViewAlwaysShown()
	{
		ApplicationConfiguration applicationConfiguration = _applicationService.getApplicationConfiguration();
		return applicationConfiguration.isHelpVideoAlwaysShown();
	}

	// ************************************************
	// Private methods
	// ************************************************

	private void onAlwaysShowVideoCheckBoxClicked()
	{
		ApplicationConfiguration applicationConfiguration = _applicationService.getApplicationConfiguration();
		// Each click reads the current configuration, changes only this flag and stores it at
		// once.
		applicationConfiguration.setHelpVideoAlwaysShown(_helpVideoView.getAlwaysShowVideoCheckBox().isSelected());
		_applicationService.storeApplicationConfiguration(applicationConfiguration);
	}

}
