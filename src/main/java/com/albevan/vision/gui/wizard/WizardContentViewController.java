/*
 * A base controller for one wizard page. Its defaults give an empty title, no previous or help
 * button, and no help content, and subclasses override them. Previous and close actions are
 * forwarded to the WizardActionDelegate. The navigation controller attaches the root controller
 * when the page is shown and clears it when the page is deactivated. Header, title and
 * loading-indicator requests go to that root under a lock, and they do nothing while the page is
 * detached.
 */
package com.albevan.vision.gui.wizard;

import com.albevan.gui.swing.popup.component.PopupContentPanel;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.gui.swing.screen.ScreenDimensionProvider;
import com.albevan.vision.base.BaseService;
import com.albevan.vision.base.ServiceViewController;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class WizardContentViewController<TView extends AlbevanPanel, TService extends BaseService> extends
		ServiceViewController<TView, TService> implements ActionListener
{
	/**
	 * A private lock guards the root reference, because showLoadingIndicator reads it on the Swing
	 * event thread while setRootContentViewController may be called from elsewhere.
	 */
	private final Object _lockOnRootContentViewController = new Object();
	private WizardRootContentViewController _rootContentViewController;

	public WizardContentViewController(TView tView, TService service)
	{
		super(tView, service);
	}

	public String getTitle()
	{
		return "";
	}

	/**
	 * The previous button is shown only if this returns true and the navigation stack holds more
	 * than one page.
	 */
	public boolean shouldDisplayPreviousButton()
	{
		return false;
	}

	public boolean shouldDisplayHelpButton()
	{
		return false;
	}

	public void onPrevious(WizardActionDelegate actionDelegate)
	{
		actionDelegate.onPrevious();
	}

	/**
	 * Show the help popup that should be filled in by Override 'this.getHelpPopupContent()'.
	 */
	public void onShowHelp()
	{
		PopupContentPanel helpPopupContentPanel = getHelpPopupContent();
		if(helpPopupContentPanel != null)
		{
			// The help popup is sized from the current screen dimensions.
			AlbevanPopup popup = new AlbevanPopup(helpPopupContentPanel, new ScreenDimensionProvider().get());
			popup.show();
		}
	}

	/**
	 * Gets the help popup content that will be shown when the 'help' button is pressed. Override if specific content is
	 * required.
	 */
	protected PopupContentPanel getHelpPopupContent()
	{
		// Returning null makes onShowHelp show nothing.
		return null;
	}

	public void onCloseWizard(WizardActionDelegate actionDelegate)
	{
		actionDelegate.onCloseWizard();
	}

	/**
	 * The body is empty, so subclasses that react to actions override this.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
	}

	public void setRootContentViewController(WizardRootContentViewController rootContentViewController)
	{
		synchronized(_lockOnRootContentViewController)
		{
			_rootContentViewController = rootContentViewController;
		}
	}

	protected void enableHeader(boolean enable)
	{
		synchronized(_lockOnRootContentViewController)
		{
			if(_rootContentViewController != null)
			{
				_rootContentViewController.enableHeader(enable);
			}
		}
	}

	protected void updateTitle()
	{
		synchronized(_lockOnRootContentViewController)
		{
			if(_rootContentViewController != null)
			{
				_rootContentViewController.updateTitle();
			}
		}
	}

	protected void showLoadingIndicator(final boolean show)
	{
		// The root is read when the runnable runs, not when it is queued, so a page detached in
		// between shows no indicator.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized(_lockOnRootContentViewController)
				{
					if(_rootContentViewController != null)
					{
						_rootContentViewController.showLoadingIndicator(show);
					}
				}
			}
		});
	}
}
