package com.albevan.vision.gui.wizard;

import com.google.inject.Inject;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.frame.FullScreenFrame;
import com.albevan.gui.swing.screen.ScreenDimensionProvider;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.content.WizardRootContentController;
import com.albevan.vision.gui.wizard.view.WizardHeaderView;
import com.albevan.vision.gui.wizard.view.WizardRootContentView;

import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class WizardRootContentViewController.
 */
public class WizardRootContentViewController extends ViewController<WizardRootContentView> implements
		WizardRootContentController, ActionListener
{
	/**
	 * Logger for failures while the wizard window is built.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(WizardRootContentViewController.class.getName());

	private FullScreenFrame _fullScreenFrame;
	private final WizardHeaderView _headerView;
	private final WizardActionDelegate _actionDelegate;
	private final ConfigurationManager _configurationManager;
	private WizardContentViewController<?, ?> _currentViewController;

	/**
	 * Instantiates a new wizard root content view controller.
	 *
	 * @param screenDimensionProvider The screen dimension provider
	 * @param actionDelegate The wizard's action delegate
	 * @param configurationManager The configuration manager
	 */
	@Inject
	public WizardRootContentViewController(ScreenDimensionProvider screenDimensionProvider,
			WizardActionDelegate actionDelegate, ConfigurationManager configurationManager)
	{
		super(new WizardRootContentView());

		// In headless mode the frame stays null and the controller is still constructed.
		try
		{
			_fullScreenFrame = new FullScreenFrame(screenDimensionProvider);
			_fullScreenFrame.add(getView());
			_fullScreenFrame.setName("UCC Wizard");
		}
		catch(HeadlessException exception)
		{
			LOGGER.error("Headless mode exception when creating FullScreenFrame", exception);
		}

		_headerView = getView().getHeaderView();
		_actionDelegate = actionDelegate;
		_configurationManager = configurationManager;
	}

	/**
	 * Sets the current view controller.
	 * 
	 * @param currentViewController The current view controller
	 */
	public void setCurrentViewController(WizardContentViewController<?, ?> currentViewController)
	{
		_currentViewController = currentViewController;
	}

	/**
	 * Enabled the header (buttons, etc.) of the wizard.
	 *
	 * @param enable Whether the header should be enabled or not
	 */
	@Override
	public void enableHeader(boolean enable)
	{
		getView().enableHeader(enable);
	}

	/**
	 * Show or hide the loading indicator of the wizard root content view.
	 *
	 * @param show Whether or not the loading indicator should be shown
	 */
	@Override
	public void showLoadingIndicator(final boolean show)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				_headerView.showLoadingIndicator(show);
			}
		});
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// The header buttons are matched by identity. A page must already be set as current before
		// any of them fire, because each branch calls it.
		Object eventSource = event.getSource();
		if(eventSource == _headerView.getPreviousButton())
		{
			_currentViewController.onPrevious(_actionDelegate);
		}
		else if(eventSource == _headerView.getCloseButton())
		{
			onCloseButtonPressed(event);
		}
		else if(eventSource == _headerView.getHelpButton())
		{
			_currentViewController.onShowHelp();
		}
	}

	/**
	 * Change the wizard root content view's visibility.
	 * 
	 * @param visible Whether the root content should be visible or not
	 */
	public void setVisible(final boolean visible)
	{
		// The frame change is queued on the event thread, but resetContent runs at once on the
		// caller's thread. The content is therefore cleared before the frame is actually hidden.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if(_fullScreenFrame != null)
				{
					_fullScreenFrame.setVisible(visible);
				}
			}
		});

		if(!visible)
		{
			resetContent();
		}
	}

	/**
	 * Set the current (wizard) content view that should be displayed.
	 */
	public void updateContent()
	{
		// Requires a current page, which the navigation controller sets before calling this.
		getView().setContent(_currentViewController.getView());
		updateTitle();
	}

	/**
	 * Update the title of the wizard root content view based on the current (wizard) content being displayed.
	 */
	public void updateTitle()
	{
		getView().setTitle(_currentViewController.getTitle());
	}

	/**
	 * Setup the action listeners on the header's buttons.
	 */
	public void setupActionListeners()
	{
		JButton previousButton = _headerView.getPreviousButton();
		JButton helpButton = _headerView.getHelpButton();
		JButton closeButton = _headerView.getCloseButton();

		// First, remove all listeners
		for(ActionListener listener : previousButton.getActionListeners())
		{
			previousButton.removeActionListener(listener);
		}
		for(ActionListener listener : helpButton.getActionListeners())
		{
			helpButton.removeActionListener(listener);
		}
		for(ActionListener listener : closeButton.getActionListeners())
		{
			closeButton.removeActionListener(listener);
		}

		// Add listeners
		previousButton.addActionListener(this);
		helpButton.addActionListener(this);
		closeButton.addActionListener(this);
	}

	/**
	 * Update the header (buttons, etc.) of the wizard.
	 *
	 * @param havePrevious Whether or not the 'previous' button should be displayed
	 * @param haveHelp Whether or not the 'help' button should be displayed
	 */
	public void updateHeader(boolean havePrevious, boolean haveHelp)
	{
		getView().setHavePrevious(havePrevious);
		getView().setHaveHelp(haveHelp);
		// Each page change also hides a loading indicator left over from the previous page.
		showLoadingIndicator(false);
	}

	/**
	 * Reset the wizard root content view's title and content panel.
	 */
	private void resetContent()
	{
		getView().setContent(null);
		getView().setTitle("");
	}

	/**
	 * Called when the user presses the 'close' button. If the wizard is running in test mode and control-click is used,
	 * the full screen frame will just move to a corner of the screen. Otherwise, whatever is needed to close the wizard
	 * properly will be performed.
	 * 
	 * @param event The close button event
	 */
	private void onCloseButtonPressed(ActionEvent event)
	{
		// When running in test mode, clicking on CTRL-'close' will allow you to see the
		// underlying screen (if the wizard is full-screen)
		if(_configurationManager.isTestModeEnabled())
		{
			// Only a ctrl-click in test mode moves the frame; a plain click closes the wizard as
			// usual.
			boolean ctrlMaskOn = (event.getModifiers() & ActionEvent.CTRL_MASK) != 0;

			if(ctrlMaskOn)
			{
				Point location = _fullScreenFrame.getLocation();
				// Toggles between the origin and the offset position. Any location other than (0,
				// 0) goes back to the origin.
				if(location.x == 0 && location.y == 0)
				{
					// Keep a part of the frame visible
					int visibleFrameSize = 65;
					// For a 1920x1080 frame this gives (-1855, 1015). The frame's top-right 65x65
					// corner stays on screen at the bottom-left.
					int newX = visibleFrameSize - _fullScreenFrame.getSize().width;
					int newY = _fullScreenFrame.getSize().height - visibleFrameSize;
					_fullScreenFrame.setLocation(newX, newY);
				}
				else
				{
					_fullScreenFrame.setLocation(0, 0);
				}

				// Skips the close, so the wizard keeps running.
				return;
			}
		}

		_currentViewController.onCloseWizard(_actionDelegate);
	}
}
