/*
 * Static helpers for the zoom views. They hold the shared thumbnail and zoom borders and the
 * default zoom size, scale an image so its aspect ratio is kept, and turn any Image into a
 * BufferedImage.
 */
package com.albevan.vision.gui.view.zoom;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

public final class ImageZoomHelper
{
	// Shared borders to be used when this component can be expanded for zooming (enabled) or not (disabled).
	public static final Border THUMBNAIL_BORDER_ON = BorderFactory.createLineBorder(AlbevanStyle.ALBEVAN_BLUE, 2);
	public static final Border THUMBNAIL_BORDER_OFF = BorderFactory.createLineBorder(AlbevanStyle.ALBEVAN_GRAY, 2);
	/**
	 * A thicker gray border that ImageZoomDialog puts on its root pane.
	 */
	public static final Border ZOOM_BORDER = BorderFactory.createLineBorder(AlbevanStyle.ALBEVAN_GRAY, 3);
	/**
	 * Default target box that ZoomableImageView passes when it scales an image for the zoom
	 * dialog.
	 */
	public static final int DEFAULT_ZOOM_WIDTH = 640;
	public static final int DEFAULT_ZOOM_HEIGHT = 480;

	public static ImageIcon resizeImageIcon(ImageIcon image, int destinationWidth, int destinationHeight)
	{
		return new ImageIcon(resizeGenericImage(image.getImage(), image.getIconWidth(), image.getIconHeight(),
				destinationWidth, destinationHeight));
	}

	public static BufferedImage resizeBufferedImage(BufferedImage image, int destinationWidth, int destinationHeight)
	{
		// The scaled result comes back as a plain Image, so it is redrawn into a BufferedImage
		// before it is returned.
		return convertImageToBufferedImage(resizeGenericImage(image, image.getWidth(), image.getHeight(), destinationWidth,
				destinationHeight));
	}

	public static BufferedImage convertImageToBufferedImage(Image image)
	{
		if(image instanceof BufferedImage)
		{
			// A BufferedImage is returned as the same instance, not copied.
			return (BufferedImage) image;
		}
		// Any other Image is painted onto a new ARGB buffer of its reported size, so transparency
		// survives.
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D bGr = bufferedImage.createGraphics();
		bGr.drawImage(image, 0, 0, null);
		bGr.dispose();

		return bufferedImage;
	}

	private static Image resizeGenericImage(Image image, int srcWidth, int srcHeight, int dstWidth, int dstHeight)
	{
		// Width-to-height ratio of the source, for example 2.0 for an 800x400 image.
		double ratio = (double) srcWidth / srcHeight;
		// check the larger dimension and adjust the other consequently
		if(dstWidth > dstHeight)
		{
			// For a wider-than-tall target the height is pinned: a 400x400 source scaled into
			// 640x480 becomes 480x480.
			image = image.getScaledInstance((int) (dstHeight * ratio), dstHeight, Image.SCALE_SMOOTH);
		}
		else
		{
			// For a square or taller target the width is pinned and the height follows the ratio.
			image = image.getScaledInstance(dstWidth, (int) (dstWidth / ratio), Image.SCALE_SMOOTH);
		}

		return image;
	}

	/**
	 * The private constructor stops the class from being instantiated, because it only holds
	 * static members.
	 */
	private ImageZoomHelper()
	{

	}
}
