package com.albevan.vision.gui.wizard;

import com.google.inject.Inject;
import com.albevan.vision.beans.PropertyChangeable;

import java.util.Stack;

/**
 * The Class WizardNavigationController.
 */
public class WizardNavigationController extends PropertyChangeable implements
		NavigationController<WizardContentViewController>
{
	/** The _root content view controller. */
	private final WizardRootContentViewController _rootContentViewController;

	/** The view controllers stack for navigation. */
	private Stack<WizardContentViewController> _viewControllersStack;

	/**
	 * Instantiates a new wizard navigation controller.
	 *
	 * @param rootContentViewController
	 */
	@Inject
	public WizardNavigationController(WizardRootContentViewController rootContentViewController)
	{
		_rootContentViewController = rootContentViewController;
		_viewControllersStack = new Stack<WizardContentViewController>();
	}

	/*
	 * @see com.albevan.vision.gui.wizard.NavigationController#startWizard(com.albevan.vision.gui.wizard.
	 * WizardContentViewController)
	 */
	@Override
	public void startWizard(WizardContentViewController initialViewController)
	{
		// The stack is emptied first, so there is no previous page and none is deactivated.
		_viewControllersStack.clear();
		pushViewController(initialViewController);
		_rootContentViewController.setVisible(true);
	}

	/*
	 * @see com.albevan.vision.gui.wizard.NavigationController#closeWizard()
	 */
	@Override
	public void closeWizard()
	{
		// Only the top page was active, so it is the only one to deactivate and detach.
		WizardContentViewController currentViewController = getCurrentViewController();
		if(currentViewController != null)
		{
			currentViewController.onDeactivated();
			currentViewController.setRootContentViewController(null);
		}
		_viewControllersStack.clear();
		_rootContentViewController.setVisible(false);
	}

	/*
	 * @see
	 * com.albevan.vision.gui.wizard.NavigationController#pushViewController(com.albevan.vision.gui.wizard.WizardContentViewController
	 * )
	 */
	@Override
	public WizardContentViewController pushViewController(WizardContentViewController viewController)
	{
		// Read before the push. Pushing the current top again returns early, but the stack keeps
		// both entries.
		WizardContentViewController previous = getCurrentViewController();
		WizardContentViewController next = _viewControllersStack.push(viewController);
		return applyViewController(next, previous);
	}

	/*
	 * @see
	 * com.albevan.vision.gui.wizard.NavigationController#popCurrentViewController()
	 */
	@Override
	public WizardContentViewController popCurrentViewController()
	{
		// Needs at least two entries. With one, the stack is left empty and peek throws
		// EmptyStackException.
		WizardContentViewController current = _viewControllersStack.pop();
		WizardContentViewController next = _viewControllersStack.peek();
		return applyViewController(next, current);
	}

	/*
	 * @see com.albevan.vision.gui.wizard.NavigationController#getPreviousViewController()
	 */
	@Override
	public WizardContentViewController getPreviousViewController()
	{
		// Reads the second entry without changing the stack; it also needs at least two entries.
		WizardContentViewController current = _viewControllersStack.pop();
		WizardContentViewController previous = _viewControllersStack.peek();
		_viewControllersStack.push(current);
		return previous;
	}

	/*
	 * @see
	 * com.albevan.vision.gui.wizard.NavigationController#popToViewController(java.lang.Class)
	 */
	@Override
	public <T extends WizardContentViewController> WizardContentViewController popToViewController(Class<T> clazz)
	{
		WizardContentViewController currentViewController = _viewControllersStack.peek();
		WizardContentViewController nextViewController;

		// Matches the exact class, not subclasses. The match is popped too and then pushed back.
		// If nothing matches, the stack empties and pop throws EmptyStackException.
		do
		{
			nextViewController = _viewControllersStack.pop();
		}
		while(nextViewController.getClass() != clazz);

		_viewControllersStack.push(nextViewController);

		// If the top already matches, next equals current and nothing is re-applied.
		applyViewController(nextViewController, currentViewController);

		return nextViewController;
	}

	/**
	 * Gets the current view controller.
	 *
	 * @return the current view controller
	 */
	private WizardContentViewController getCurrentViewController()
	{
		if(_viewControllersStack.size() <= 0)
		{
			return null;
		}
		return _viewControllersStack.peek();
	}

	/**
	 * Set, render and show the viewController.
	 *
	 * @param next the view controller to show
	 * @param previous the view controller being replaced
	 * @return the shown view controller
	 */
	private WizardContentViewController applyViewController(WizardContentViewController next,
			WizardContentViewController previous)
	{
		if(next == previous)
		{
			return next;
		}

		// Detach the previous page first so its callbacks stop reaching the shared header.
		if(previous != null)
		{
			// Deactivate the previous View
			previous.onDeactivated();
			previous.setRootContentViewController(null);
		}

		next.setRootContentViewController(_rootContentViewController);
		// Must come before updateContent, which reads the current page.
		_rootContentViewController.setCurrentViewController(next);
		_rootContentViewController.updateContent();
		_rootContentViewController.setupActionListeners();

		// Whether the previous and help buttons should be displayed
		boolean havePrevious = _viewControllersStack.size() > 1 & next.shouldDisplayPreviousButton();
		boolean haveHelp = next.shouldDisplayHelpButton();
		_rootContentViewController.updateHeader(havePrevious, haveHelp);

		// Make sure the header is enabled
		_rootContentViewController.enableHeader(true);

		// Activate the current View
		next.onActivated();

		return next;
	}
}
