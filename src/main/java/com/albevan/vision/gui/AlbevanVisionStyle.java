package com.albevan.vision.gui;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

public class AlbevanVisionStyle extends AlbevanStyle
{
	// Default font
	private static final String DEFAULT_FONT_NAME = UIManager.getDefaults().getFont("Label.font").getFontName();
	/**
	 * The name is read from the look-and-feel's Label.font once, when the class loads.
	 */
	public static final String FONT_NAME =  DEFAULT_FONT_NAME;

	// Label Font
	public static final Font LABEL_FONT = new Font(DEFAULT_FONT_NAME, Font.PLAIN, 14);
	// TextField Font
	public static final Font TEXT_FIELD_FONT = new Font(DEFAULT_FONT_NAME, Font.PLAIN, 12);
	// Button Font
	public static final Font BUTTON_FONT = new Font(DEFAULT_FONT_NAME, Font.BOLD, 14);

	/**
	 * Corner curve value
	 */
	public static final int ROUNDED_CORNERS_CURVE = 20;
	
	// ---------------
	//    Colors
	// ---------------
	/**
	 * Default popup background color
	 */
	public static final Color POPUP_BACKGROUND_COLOR = new Color(250,250,255);

	// -----------------
	//    Dimensions
	// -----------------

	public static final Dimension SNAPSHOT_DIMENSION = new Dimension(80, 60);
	public static final Dimension CAMERA_IMAGE_DIMENSION = new Dimension(400, 300);


	// Methods
	public static BufferedImage getDefaultSnapshot()
	{
		return getDefaultImage(SNAPSHOT_DIMENSION.width, SNAPSHOT_DIMENSION.height);
	}

	public static BufferedImage getDefaultCameraImage()
	{
		return getDefaultImage(CAMERA_IMAGE_DIMENSION.width, CAMERA_IMAGE_DIMENSION.height);
	}

	public static BufferedImage getDefaultImage(int width, int height)
	{
		BufferedImage image = new java.awt.image.BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Coordinates are zero-based, so an 80x60 image gets lines from (0,0) to (79,59) and from
		// (79,0) to (0,59), drawing an X.
		image.getGraphics().drawLine(0, 0, width - 1, height - 1);
		image.getGraphics().drawLine(width - 1, 0, 0, height - 1);
		return image;
	}

	/**
	 * Returns a blank image to indicate that an action is already in progress
	 * @return Image to be displayed when loading
	 */
	public static  BufferedImage getLoadingImage()
	{
		// Uses the camera image size, 400x300, filled entirely with the popup background color.
		BufferedImage image = new java.awt.image.BufferedImage(CAMERA_IMAGE_DIMENSION.width, CAMERA_IMAGE_DIMENSION.height, BufferedImage.TYPE_INT_RGB);
		// The same graphics context must be used so the color applies to the fill
		Graphics graphics = image.getGraphics();
		graphics.setColor(POPUP_BACKGROUND_COLOR);
		graphics.fillRect(0, 0, image.getWidth(),image.getHeight());
		return image;
	}
}
