package com.albevan.vision.gui.view.zoom;

import com.albevan.vision.gui.image.view.BaseImageView;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The Class ZoomableImageView.
 */
public class ZoomableImageView extends BaseImageView implements ActionListener
{
	private JButton _zoomButton;
	private ImageZoomDialog _imageZoomDialog = new ImageZoomDialog();
	private boolean _zoomEnabled;

	/**
	 * Instantiates a new zoomable image view.
	 */
	public ZoomableImageView()
	{
		// The no-argument form starts with zoom enabled.
		this(true);
	}

	/**
	 * Instantiates a new zoomable image view with given initial zoom state.
	 *
	 * @param zoomEnabled The initial zoom state
	 */
	public ZoomableImageView(boolean zoomEnabled)
	{
		_zoomButton = new JButton();
		_zoomButton.setContentAreaFilled(false);
		_zoomButton.setVisible(true);

		layoutContent();

		_zoomButton.addActionListener(this);

		// Runs after the button exists and is added, so the chosen initial state sets its border
		// as well as its enabled flag.
		setZoomEnabled(zoomEnabled);
	}

	/**
	 * Gets the image zoom dialog.
	 * 
	 * @return the image zoom dialog
	 */
	public ImageZoomDialog getImageZoomDialog()
	{
		return _imageZoomDialog;
	}

	/*
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		// Disabling the view turns the zoom button off; enabling it restores the zoom state last
		// chosen through setZoomEnabled
		boolean zoomEnabled = _zoomEnabled;
		setZoomEnabled(enabled && zoomEnabled);
		_zoomEnabled = zoomEnabled;
	}

	/*
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		_zoomButton.setVisible(visible);

		// The zoom dialog is hidden along with the view but is never shown by it.
		if(!visible)
		{
			_imageZoomDialog.setVisible(visible);
		}
	}

	/**
	 * Sets the zoom enabled state of the component.
	 *
	 * @param enabled the new zoom enabled state
	 */
	public void setZoomEnabled(boolean enabled)
	{
		_zoomEnabled = enabled;
		_zoomButton.setEnabled(enabled);
		if(enabled)
		{
			_zoomButton.setBorder(ImageZoomHelper.THUMBNAIL_BORDER_ON);
		}
		else
		{
			_zoomButton.setBorder(ImageZoomHelper.THUMBNAIL_BORDER_OFF);
		}
	}

	/*
	 * @see
	 * com.albevan.vision.gui.image.view.BaseImageView#setImage(java.awt.image.BufferedImage)
	 */
	@Override
	public void setImage(BufferedImage image)
	{
		super.setImage(image);
		// Refreshes the dialog only while it is active and for a non-null image. The unscaled
		// image is passed, so the dialog is resized to the new image's own dimensions.
		if(_imageZoomDialog.isActive() && image != null)
		{
			_imageZoomDialog.setImage(new ImageIcon(image));
		}
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		onZoomButtonClicked();
	}

	private void onZoomButtonClicked()
	{
		ImageIcon zoomedImage = ImageZoomHelper.resizeImageIcon(new ImageIcon(getImage()),
				ImageZoomHelper.DEFAULT_ZOOM_WIDTH, ImageZoomHelper.DEFAULT_ZOOM_HEIGHT);
		_imageZoomDialog.setImage(zoomedImage);
		// Blocks here until the dialog is closed, because the dialog is application-modal.
		_imageZoomDialog.showOnTop();
	}

	private void layoutContent()
	{
		// With no layout manager nothing sizes the button, so paintComponent does it.
		setLayout(null);
		add(_zoomButton);
	}

	/*
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Stretches the transparent zoom button over the whole view on every paint, so a click
		// anywhere opens the zoom.
		_zoomButton.setBounds(0, 0, getWidth(), getHeight());
	}
}
