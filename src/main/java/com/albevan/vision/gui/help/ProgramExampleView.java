/*
 * Shows a fixed-size, undecorated dialog holding a help image of a program example, with a close
 * button in the top-right corner. The constructor creates both components, styles them and then
 * lays them out. showOnTop later centres the dialog on the screen and makes it application-modal
 * and always on top. The close button is exposed so a caller can attach the action that closes the
 * dialog.
 */
package com.albevan.vision.gui.help;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.screen.ScreenDimensionProvider;
import com.albevan.vision.gui.layoutManager.CompassLayout;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.PngPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ProgramExampleView extends JDialog
{
	/**
	 * Used as the minimum, maximum and preferred size and again for centring, so the dialog stays
	 * at 466 by 534.
	 */
	private static final Dimension DIMENSION = new Dimension(466, 534);

	private JButton _closeButton;

	private JLabel  _imageLabel;

	public ProgramExampleView()
	{
		_closeButton = new JButton("X");
		_imageLabel = new JLabel();
		setupComponents();
		layoutContent();
	}

	public void showOnTop()
	{
		setBounds(getCenteredDialogBounds());
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setAlwaysOnTop(true);
		// Because the dialog is APPLICATION_MODAL, this call blocks the calling thread until the
		// dialog is hidden or disposed.
		setVisible(true);
	}

	public JButton getCloseButton()
	{
		return _closeButton;
	}

	private void setupComponents()
	{
		setUndecorated(true);
		setMinimumSize(DIMENSION);
		setMaximumSize(DIMENSION);
		setPreferredSize(DIMENSION);
		getRootPane().setBorder(BorderFactory.createLineBorder(AlbevanStyle.ALBEVAN_BLUE, 2));
		getContentPane().setBackground(AlbevanStyle.ALBEVAN_VERY_LIGHT_GRAY);
		setBackground(AlbevanStyle.ALBEVAN_GRAY);

		ResourcePath programExamplePath = new PngPathProvider("/image/help/", "help_program_example")
				.getFullPngPath();

		ResourceManager.formatLabel(_imageLabel, programExamplePath);
		ResourceManager.formatButton(_closeButton, ControlsIconPathSets.X);
	}

	private void layoutContent()
	{
		CompassLayout compassLayout = new CompassLayout();
		setLayout(compassLayout);

		add(_closeButton, "north-east");
		add(_imageLabel, "center");
	}

	private Rectangle getCenteredDialogBounds()
	{
		ScreenDimensionProvider screenDimensionProvider = new ScreenDimensionProvider();
		Dimension screenDimension = screenDimensionProvider.get();

		// Example: on a 1280 by 800 screen, x = (1280 - 466) / 2 = 407 and y = (800 - 534) / 2 =
		// 133; a screen smaller than the dialog gives negative coordinates.
		int x = (screenDimension.width - DIMENSION.width) / 2;
		int y = (screenDimension.height - DIMENSION.height) / 2;

		return new Rectangle(x, y, DIMENSION.width, DIMENSION.height);

	}
}
