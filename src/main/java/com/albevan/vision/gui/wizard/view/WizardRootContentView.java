/*
 * Root panel of a wizard: the header sits at the top of a BorderLayout and one step panel at a
 * time fills the centre. The header setters pass straight to the header view, and enableHeader
 * switches all three header buttons together.
 */
package com.albevan.vision.gui.wizard.view;

import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.BorderLayout;

@SuppressWarnings("serial")
public class WizardRootContentView extends AlbevanPanel {

	private final WizardHeaderView _headerView;
	private AlbevanPanel _currentContent;

	public WizardRootContentView() {

		_headerView = new WizardHeaderView();

		this.setLayout(new BorderLayout());

		add(_headerView, BorderLayout.NORTH);
	}

	public WizardHeaderView getHeaderView() {
		return _headerView;
	}

	public void setTitle(String title) {
		_headerView.setTitle(title);
	}

	public void setHavePrevious(boolean havePrevious) {
		_headerView.setHavePrevious(havePrevious);
	}

	public void setHaveHelp(boolean haveHelp) {
		_headerView.setHaveHelp(haveHelp);
	}

	public void enableHeader(boolean enable) {
		_headerView.enablePrevious(enable);
		_headerView.enableHelp(enable);
		_headerView.enableClose(enable);
	}

	/**
	 * Removes the previous step panel before adding the new one, since the centre region holds a
	 * single component; revalidate and repaint make Swing lay out and redraw the swap at once.
	 */
	public void setContent(AlbevanPanel content) {
		if (_currentContent != null) {
			remove(_currentContent);
		}
		if (content != null) {
			_currentContent = content;
			add(_currentContent, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

}
