/*
 * An undecorated dialog that shows one image with a close button laid over its top-right corner.
 * setImage sets the icon and sizes the dialog to the image. showOnTop then makes it modal and
 * always on top, and shows it. Pressing the close button disposes the dialog.
 */
package com.albevan.vision.gui.view.zoom;

import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The Class ImageZoomDialog.
 */
public class ImageZoomDialog extends JDialog implements ActionListener
{
	/**
	 * Fixed size of the close button, which setImage uses to place it against the image's right
	 * edge.
	 */
	private final Dimension CLOSE_BUTTON_DIMENSION = new Dimension(50, 50);
	private JButton _closeButton = new JButton();
	private JLabel _imageLabel = new JLabel();

	/**
	 * Instantiates a new image zoom dialog.
	 */
	public ImageZoomDialog()
	{
		setupComponents();
		layoutContent();

		_closeButton.addActionListener(this);
	}

	/**
	 * Shows the Dialog on top of the window.
	 */
	public void showOnTop()
	{
		// The modality is set before setVisible because showing an application-modal dialog blocks
		// the calling thread until the dialog is hidden or disposed.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setAlwaysOnTop(true);
		setVisible(true);
	}

	/**
	 * Sets the image.
	 *
	 * @param image the new image
	 */
	public void setImage(ImageIcon image)
	{
		_imageLabel.setIcon(image);
		// The bounds are centred on the fixed point (400, 300), not on the screen: a 640x480 image
		// gives x = 80 and y = 60.
		setBounds(getCenteredDialogBounds(image.getIconWidth(), image.getIconHeight()));
		// The button's left edge is the image width minus 50, so a 640-wide image puts it at x =
		// 590. A y of -5 lifts it slightly above the top edge.
		Point closeButtonPosition = new Point(image.getIconWidth() - CLOSE_BUTTON_DIMENSION.width, -5);
		_closeButton.setBounds(new Rectangle(closeButtonPosition, CLOSE_BUTTON_DIMENSION));
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}

	private void setupComponents()
	{
		ResourceManager.formatButton(_closeButton, ControlsIconPathSets.CLOSE);
		// Removing the frame decorations has to happen before the dialog is first shown, which is
		// why it runs from the constructor.
		setUndecorated(true);
		getRootPane().setBorder(ImageZoomHelper.ZOOM_BORDER);
	}

	private void layoutContent()
	{
		add(_closeButton);
		add(_imageLabel);
	}

	private Rectangle getCenteredDialogBounds(int imageWidth, int imageHeight)
	{
		int x = 400 - imageWidth / 2, y = 300 - imageHeight / 2;
		return new Rectangle(x, y, imageWidth, imageHeight);
	}
}
