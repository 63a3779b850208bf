package com.albevan.vision.gui.wizard;

/**
 * The Interface NavigationController.
 */
public interface NavigationController<TWizardContentViewController extends WizardContentViewController>
{
	/**
	 * Start wizard and push the given viewController.
	 *
	 * @param viewController the view controller
	 */
	public void startWizard(TWizardContentViewController viewController);

	/**
	 * Close the wizard and clear the navigation stack.
	 */
	public void closeWizard();

	/**
	 * Push view controller onto the navigation stack.
	 *
	 * @param viewController the view controller to push onto the stack.
	 */
	public TWizardContentViewController pushViewController(TWizardContentViewController viewController);

	/**
	 * Pop current view controller off the navigation stack.
	 */
	public TWizardContentViewController popCurrentViewController();

	/**
	 * Pop to the first view controller instance type of 'Class<T> clazz'.
	 *
	 * @param <T>
	 * @param clazz
	 */
	<T extends TWizardContentViewController> TWizardContentViewController popToViewController(Class<T> clazz);

	/**
	 * Returns the previous ViewController from the navigation stack.
	 */
	public TWizardContentViewController getPreviousViewController();
}
