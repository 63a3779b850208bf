/*
 * Builds status labels: each public creator hands its icon path to one shared builder, which lets
 * ResourceManager format the label with that icon, then sets the given text, a gray foreground and
 * a 10-pixel gap between icon and text. It also makes fonts in the style's font family, and its
 * private constructor prevents instances.
 */
package com.albevan.vision.gui.label;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public final class AlbevanLabelHelper
{
	private static final int ICON_TEXT_PADDING = 10;
	
	private static final String DEFAULT_FONT = AlbevanVisionStyle.FONT_NAME;
	
	public static final Dimension SCREEN_DIMENSION = new Dimension(800, 600);

	public static Font getDefaultFont(int fontStyle, int fontSize)
	{
		return new Font(DEFAULT_FONT, fontStyle, fontSize);
	}
	
	public static JLabel createSuccessLabel(String tooltipText)
	{
		return createLabel(tooltipText, VisionLabelIconPathProvider.getSuccess());
	}
	
	public static JLabel createWarningLabel(String tooltipText)
	{
		return createLabel(tooltipText, VisionLabelIconPathProvider.getWarning());
	}
	
	public static JLabel createErrorLabel(String tooltipText)
	{
		return createLabel(tooltipText, VisionLabelIconPathProvider.getError());
	}
	
	private static JLabel createLabel(String tooltipText, ResourcePath iconPath)
	{
		JLabel label =  new JLabel();
		ResourceManager.formatLabel(label, iconPath);
		// The tooltipText argument becomes the label's visible text; no tooltip is set.
		label.setText(tooltipText);
		label.setForeground(Color.gray);
		label.setIconTextGap(ICON_TEXT_PADDING);
		return label;
	}

	private AlbevanLabelHelper()
	{
	}
}
