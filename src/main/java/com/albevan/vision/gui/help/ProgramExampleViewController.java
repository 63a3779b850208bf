package com.albevan.vision.gui.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is responsible to show the program example view and to close it on request.
 */
public class ProgramExampleViewController implements ActionListener
{
	ProgramExampleView _programExampleView;

	public ProgramExampleViewController()
	{
		_programExampleView = null;
	}

	/**
	 * Close on click action
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		closeProgramExampleView();
	}

	/**
	 * Create and show a new program example view
	 */
	public void createAndShowHelpVideoView()
	{
		_programExampleView = new ProgramExampleView();
		// The controller listens to its own view's close button, so a click disposes the view
		// through actionPerformed.
		_programExampleView.getCloseButton().addActionListener(this);
		_programExampleView.showOnTop();
	}

	/**
	 * Disposes the program example view to close it and sets the view to null
	 * to make it available to garbage collection
	 */
	public void closeProgramExampleView()
	{
		// The null check makes closing idempotent. Repeated clicks, or a close when no view is
		// open, do nothing.
		if (_programExampleView != null)
		{
			_programExampleView.dispose();
			_programExampleView = null;
		}
	}
}
