/*
 * Paints a camera image stretched over the whole component, then an optional FPS readout, then the
 * annotations from an AnnotationContainer, so annotations appear over everything else. Overlay
 * panels sit on a GridBagLayout grid, with their cell derived from a GridBagConstraints anchor.
 * They are also tracked in _insetPanels, so the visibility and enabled state set on the view are
 * forwarded to them. setImage stores the new image at once and schedules setImageVisible(true) on
 * the Swing event thread, which revalidates and repaints. The view starts with the default camera
 * image shown and the FPS readout hidden.
 */
package com.albevan.vision.gui.image.view;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.image.annotation.Annotation;
import com.albevan.vision.gui.image.annotation.AnnotationContainer;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * Base class for Jcomponent which needs to display an image.
 * 
 * This view is designed to show cameras. It is capable of painting:
 * -An image
 * -direct rectangle annotations
 * -Interfaces that can be displayed above the image
 * -Interfaces that can be displayed over an annotation
 */
public class BaseImageView extends AlbevanPanel
{

	/**
	 * Pixel gap kept on every side of each overlay panel inside its grid area.
	 */
	private static final int BORDER = 8;
	
	private final AnnotationContainer _annotationManager;
	private BufferedImage _bufferedImage = AlbevanVisionStyle.getDefaultCameraImage();

	/**
	 * Holds the panels added through addPanelToView so that setVisible and setEnabled can forward
	 * to them; removePanelFromView takes them out again.
	 */
	private List<AlbevanPanel> _insetPanels;
	/**
	 * The label is never added to the component; it only stores the count text, the font and the
	 * visible flag that paintComponent and renderFps read.
	 */
	private final JLabel _fpsCountLabel;

	/**
	 * When false, paintComponent skips the image but still draws the FPS text and the annotations.
	 */
	private boolean _showImage;
	
	

	public BaseImageView()
	{
		_annotationManager = new AnnotationContainer();
		_insetPanels = new ArrayList<AlbevanPanel>();
		_fpsCountLabel = new JLabel("0");
		_showImage = true;

		setupComponents();
	}

	@Override
	public void setVisible(boolean isVisible)
	{
		super.setVisible(isVisible);
		for(AlbevanPanel subview : _insetPanels)
		{
			subview.setVisible(isVisible);
		}
	}

	@Override
	public void setEnabled(boolean isEnabled)
	{
		super.setEnabled(isEnabled);
		for(AlbevanPanel subview : _insetPanels)
		{
			subview.setEnabled(isEnabled);
		}
	}

	/**
	 * This only changes the stored text; the number on screen changes at the view's next repaint,
	 * which this method does not request.
	 */
	public void updateFPSCount(int fpsCount)
	{
		_fpsCountLabel.setText(String.valueOf(fpsCount));
	}

	public void setFPSCountLabelVisible(boolean isVisible)
	{
		_fpsCountLabel.setVisible(isVisible);
	}

	/**
	 * This method add a subview layer to the main view. Subview will be displayed over the image. Subgrid locations are fixed.
	 *
	 * @param gridBagConstraintAnchor
	 *            : This value must be GridBagConstraints classes. It will set the
	 *            position of the view in the subgrid layer.
	 */
	public void addPanelToView(AlbevanPanel panelViewToAdd, int gridBagConstraintAnchor)
	{
		// The constraint puts the panel in a grid cell chosen from the anchor, for example
		// FIRST_LINE_END gives column 2 and row 0.
		GridBagConstraints layoutConstraints = createGridBagConstraint(gridBagConstraintAnchor);
		add(panelViewToAdd, layoutConstraints);
		_insetPanels.add(panelViewToAdd);
	}

	public void removePanelFromView(AlbevanPanel panelToRemove)
	{
		remove(panelToRemove);
		_insetPanels.remove(panelToRemove);
	}

	/**
	 * No repaint is requested here, so the new annotation appears at the next repaint, for example
	 * one caused by refresh.
	 */
	public void addAnnotation(Annotation annotation)
	{
		_annotationManager.add(annotation);
	}
	
	public void clearAnnotation()
	{
		_annotationManager.clear();
	}
	
	public void setImageVisible(boolean isVisible)
	{
		_showImage = isVisible;
		refresh();
	}
	
	public void refresh()
	{
		this.revalidate();
		this.repaint();
	}

	public void setLoadingImage()
	{
		setImage(AlbevanVisionStyle.getLoadingImage());
	}

	public BufferedImage getImage()
	{
		return _bufferedImage;
	}

	/**
	 * This can be called from a non-Swing thread: the field is written immediately, while showing
	 * and repainting are deferred to the event dispatch thread. Any call also turns the image back
	 * on after setImageVisible(false).
	 */
	public synchronized void setImage(BufferedImage bufferedImage)
	{
		_bufferedImage = bufferedImage;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				setImageVisible(true);
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// Swing hands paintComponent a Graphics2D, so the cast holds.
		Graphics2D g2d = (Graphics2D) g;

		// Bicubic interpolation smooths the image as it is scaled to the component size, and
		// antialiasing applies to the text and annotation shapes drawn afterwards.
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if(_showImage)
		{
			drawImage(g2d);
		}
		
		// Show fps
		if(_fpsCountLabel.isVisible())
			renderFps(g);

		// Painted last, so annotations sit on top of the image and the FPS text.
		_annotationManager.paint(g2d);
	}

	private void setupComponents()
	{
		this.setLayout(new GridBagLayout());

		this.setBorder(new LineBorder(Color.BLACK, 1));

		formatFPSLabel();
		// Starts hidden, so renderFps is skipped until setFPSCountLabelVisible(true) is called.
		setFPSCountLabelVisible(false);
	}

	private void drawImage(Graphics2D g2d)
	{

		// The image is stretched to the current width and height without keeping its aspect ratio,
		// so a 640x480 frame in an 800x400 view is widened and flattened.
		g2d.drawImage(_bufferedImage, 0, 0, this.getWidth(), this.getHeight(), null);
	}

	private void formatFPSLabel()
	{
		_fpsCountLabel.setOpaque(false);
		_fpsCountLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 18));
	}

	private void renderFps(Graphics graphics)
	{
		// A count of 25 renders "FPS : 25" in bold 18 point on a yellow background, with its
		// baseline at y 16 and starting at x 56.
		AttributedString s = new AttributedString("FPS : " + _fpsCountLabel.getText());
		s.addAttribute(TextAttribute.FONT, _fpsCountLabel.getFont());
		s.addAttribute(TextAttribute.BACKGROUND, Color.YELLOW);
		graphics.drawString(s.getIterator(), 56, 16);
	}

	/**
	 * Maps the anchor's horizontal side to column 0 (left), 1 (middle) or 2 (right); any unlisted
	 * value falls through to column 0.
	 */
	private int getGridXFromAnchor(int gridBagConstraintAnchor)
	{
		switch(gridBagConstraintAnchor)
		{
			case GridBagConstraints.CENTER :
			case GridBagConstraints.PAGE_START :
			case GridBagConstraints.PAGE_END :
				return 1;

			case GridBagConstraints.LINE_END :
			case GridBagConstraints.FIRST_LINE_END :
			case GridBagConstraints.LAST_LINE_END :
				return 2;

			case GridBagConstraints.LINE_START :
			case GridBagConstraints.FIRST_LINE_START :
			case GridBagConstraints.LAST_LINE_START :
				return 0;
		}
		return 0;
	}

	/**
	 * Maps the anchor's vertical side to row 0 (top), 1 (middle) or 2 (bottom); any unlisted value
	 * falls through to row 0.
	 */
	private int getGridYFromAnchor(int gridBagConstraintAnchor)
	{
		switch(gridBagConstraintAnchor)
		{
			case GridBagConstraints.PAGE_START :
			case GridBagConstraints.FIRST_LINE_START :
			case GridBagConstraints.FIRST_LINE_END :
				return 0;

			case GridBagConstraints.CENTER :
			case GridBagConstraints.LINE_START :
			case GridBagConstraints.LINE_END :
				return 1;

			case GridBagConstraints.PAGE_END :
			case GridBagConstraints.LAST_LINE_START :
			case GridBagConstraints.LAST_LINE_END :
				return 2;
		}
		return 0;
	}

	/**
	 * Each panel spans 3x3 cells from its start cell, with equal 0.5 weights and BORDER insets,
	 * and the anchor places it inside that area. For example, CENTER starts at column 1 and row 1.
	 */
	private GridBagConstraints createGridBagConstraint(int gridBagConstraintAnchor)
	{
		GridBagConstraints layoutConstrains = new GridBagConstraints();

		layoutConstrains.anchor = gridBagConstraintAnchor;
		layoutConstrains.weightx = .5;
		layoutConstrains.weighty = .5;
		layoutConstrains.gridx = getGridXFromAnchor(gridBagConstraintAnchor);
		layoutConstrains.gridy = getGridYFromAnchor(gridBagConstraintAnchor);
		layoutConstrains.gridwidth = 3;
		layoutConstrains.gridheight = 3;
		layoutConstrains.insets = new Insets(BORDER, BORDER, BORDER, BORDER);

		return layoutConstrains;
	}
}
