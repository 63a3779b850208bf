/*
 * Fills a panel with a large circular loading indicator that stays centred in both directions as
 * the panel resizes.
 */
package com.albevan.vision.gui.wizard.view;

import com.albevan.vision.gui.view.loading.CircularLoadingIndicator;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import net.miginfocom.swing.MigLayout;

public class WizardLoadingView extends AlbevanPanel
{

	private final CircularLoadingIndicator _loadingIndicator;

	public WizardLoadingView()
	{
		_loadingIndicator = new CircularLoadingIndicator(CircularLoadingIndicator.CircularLoadingIndicatorType.Large);
		_loadingIndicator.setVisible(true);
		layoutContent();
	}

	private void layoutContent()
	{
		// "align center center" centres the single child horizontally and vertically.
		MigLayout centerLayout = new MigLayout("align center center");

		this.setLayout(centerLayout);

		add(_loadingIndicator);
	}
}
