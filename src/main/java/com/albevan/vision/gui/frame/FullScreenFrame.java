/*
 * Configures a borderless, always-on-top frame at the screen origin, sized to the dimension from
 * the injected screen provider and given the style's default background.
 */
package com.albevan.vision.gui.frame;

import com.google.inject.Inject;
import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.screen.ScreenDimensionProvider;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public class FullScreenFrame
    extends JFrame
{
	private ScreenDimensionProvider _screenDimensionProvider;

	@Inject
	public FullScreenFrame(ScreenDimensionProvider screenDimensionProvider)
	{
		_screenDimensionProvider = screenDimensionProvider;

		setupFrame();
	}

	private void setupFrame()
	{
		try
		{
			setUndecorated(true);
			setAlwaysOnTop(true);
			setLocation(0, 0);
			setPreferredSize(_screenDimensionProvider.get());
			// Minimum and maximum are copied from the preferred size so the frame keeps the screen
			// size.
			setMinimumSize(getPreferredSize());
			setMaximumSize(getPreferredSize());

			setBackground(AlbevanStyle.DEFAULT_BACKGROUND);
		}
		catch (HeadlessException exception)
		{
			setUndecorated(true);
		}
	}
}
