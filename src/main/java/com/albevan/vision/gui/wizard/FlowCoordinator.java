/*
 * A PropertyChangeable base that keeps the WizardNavigationController it receives, so subclasses
 * can drive the wizard's navigation stack.
 */
package com.albevan.vision.gui.wizard;

import com.albevan.vision.beans.PropertyChangeable;

/**
 * The Class FlowCoordinator.
 */
public class FlowCoordinator extends PropertyChangeable
{
	/** The navigation controller. */
	protected final WizardNavigationController _navigationController;

	public FlowCoordinator(WizardNavigationController navigationController)
	{
		_navigationController = navigationController;
	}
}
