/*
 * Builds the undecorated, fixed-size help dialog: a CompassLayout places an image label loaded
 * from the external resource path and a close button. An "always show" checkbox is exposed for a
 * controller to wire up. showOnTop centers the dialog on the screen and displays it
 * application-modal.
 */
package com.albevan.vision.gui.help.view;

import com.albevan.commons.i18n.I18nManager;
import com.albevan.gui.swing.screen.ScreenDimensionProvider;
import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.layoutManager.CompassLayout;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ExternalResourcePath;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class HelpVideoView extends JDialog
{
	/**
	 * One size serves as the minimum, maximum and preferred size and in the centering math.
	 */
	private static final Dimension DIMENSION = new Dimension(576, 465);

	private JLabel _imageLabel;
	private JButton _closeButton = new JButton("X");
	private JCheckBox _alwaysShowVideoCheckBox;
	private ExternalResourcePath _externalResourcePath;

	public HelpVideoView(I18nManager i18nManager, ExternalResourcePath externalResourcePath)
	{
		_alwaysShowVideoCheckBox = new JCheckBox(i18nManager.getTranslation("VideoHelp.AlwaysShow"));
		_externalResourcePath = externalResourcePath;
		_imageLabel = new JLabel();
		setupComponents();
		layoutContent();

	}

	public void showOnTop()
	{
		// Bounds and modality are set before setVisible, since a modal dialog blocks inside
		// setVisible until it is closed.
		setBounds(getCenteredDialogBounds());
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setAlwaysOnTop(true);
		setVisible(true);
	}

	public JCheckBox getAlwaysShowVideoCheckBox()
	{
		return _alwaysShowVideoCheckBox;
	}

	public JButton getCloseButton()
	{
		return _closeButton;
	}

	// ************************************************
	// Private methods
	// ************************************************

	private void setupComponents()
	{
		setUndecorated(true);

		setMinimumSize(DIMENSION);
		setMaximumSize(DIMENSION);
		setPreferredSize(DIMENSION);

		// The two-pixel border is set on the root pane so it frames the whole undecorated dialog.
		getRootPane().setBorder(BorderFactory.createLineBorder(AlbevanStyle.ALBEVAN_BLUE, 2));
		getContentPane().setBackground(AlbevanStyle.ALBEVAN_VERY_LIGHT_GRAY);
		setBackground(AlbevanStyle.ALBEVAN_GRAY);

		ResourceManager.formatLabel(_imageLabel, _externalResourcePath);

		ResourceManager.formatButton(_closeButton, ControlsIconPathSets.X);
		ResourceManager.formatCheckBox(_alwaysShowVideoCheckBox, ControlsIconPathSets.RADIO);
		// Starts selected; HelpVideoViewController overwrites this with the stored setting.
		_alwaysShowVideoCheckBox.setSelected(true);
		_alwaysShowVideoCheckBox.setOpaque(false);
	}

	private void layoutContent()
	{
		CompassLayout compassLayout = new CompassLayout();
		setLayout(compassLayout);

		this.add(_closeButton, "north-east");
		this.add(_imageLabel, "south");

	}

	/**
	 * Centers the dialog with integer division: on a 1920x1080 screen x is (1920-576)/2 = 672 and
	 * y is (1080-465)/2 = 307. A screen smaller than the dialog gives negative coordinates.
	 */
	private Rectangle getCenteredDialogBounds()
	{
		// A new provider is created on each call rather than injected.
		ScreenDimensionProvider screenDimensionProvider = new ScreenDimensionProvider();
		Dimension screenDimension = screenDimensionProvider.get();

		int x = (screenDimension.width - DIMENSION.width) / 2;
		int y = (screenDimension.height - DIMENSION.height) / 2;

		return new Rectangle(x, y, DIMENSION.width, DIMENSION.height);
	}

}
