/*
 * A rounded-corner image tool that shows a large warning icon next to bold, centered text on a
 * translucent white background. The constructor runs setupComponents (background, UI delegate,
 * icon, font) and then layoutContent (margins, alignment, size bounds, adding both labels). After
 * that, callers only change the message through setWarningText. Visibility and enabled state are
 * coupled, because setEnabled shows or hides the panel itself and both overrides pass the flag on
 * to the two labels. displayTool notifies the listeners registered through addListener before it
 * shows the panel.
 */
package com.albevan.vision.gui.image.tool.warningPanel;

import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.SmoothCornersPanelUI;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.view.panel.SmoothCornersPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

public class WarningPanel extends SmoothCornersPanel implements ImageTool
{
	/**
	 * Alpha 190 of 255 keeps the white background partly see-through, so the image beneath still
	 * shows.
	 */
	private final Color WARNING_LABEL_COLOR = new Color(255, 255, 255, 190);

	private static final int WARNING_ICON_MIN_WIDTH = 32;
	private static final int WARNING_ICON_MIN_HEIGHT = 32;
	private static final int WARNING_ICON_PREFERRED_WIDTH = 40;
	private static final int WARNING_ICON_PREFERRED_HEIGHT = 40;
	private static final int WARNING_ICON_MAX_WIDTH = 40;
	/**
	 * The icon width may range only from 32 to 40, while its height may grow from 32 up to 100.
	 */
	private static final int WARNING_ICON_MAX_HEIGHT = 100;

	private static final int WARNING_TEXT_FONT_SIZE = 20;
	/**
	 * One width serves as the text's minimum, preferred and maximum, so the label stays 400 wide
	 * whatever the message length, and only its height can vary between 20 and 100.
	 */
	private static final int WARNING_TEXT_WIDTH = 400;
	private static final int WARNING_TEXT_HEIGHT_MIN = 20;
	private static final int WARNING_TEXT_HEIGHT_MAX = 100;

	private static final int DEFAULT_MARGIN = 12;

	private JRLabel _warningIcon = new JRLabel();
	private JRLabel _warningText = new JRLabel();

	public WarningPanel()
	{
		setupComponents();
		layoutContent();
	}

	/**
	 * Empty because the panel is fully built in the constructor and has nothing to start or stop.
	 */
	@Override
	public void initialize()
	{

	}

	@Override
	public void terminate()
	{

	}

	/**
	 * The listener is registered for all property names, so it receives every bound property
	 * change of this panel, including the one fired by displayTool.
	 */
	@Override
	public void addListener(PropertyChangeListener listener)
	{
		addPropertyChangeListener(listener);
	}

	@Override
	public void removeListener(PropertyChangeListener listener)
	{
		removePropertyChangeListener(listener);
	}

	@Override
	public int getDefaultGridBagAnchor()
	{
		return GridBagConstraints.CENTER;
	}

	@Override
	public AlbevanPanel getToolPanel()
	{
		return this;
	}

	@Override
	public void enableUserInteraction(boolean enable)
	{
		setEnabled(enable);
	}

	/**
	 * Old value null and new value this always differ, so each showing fires the event; hiding
	 * fires nothing.
	 */
	@Override
	public void displayTool(boolean display)
	{
		if(display)
		{
			firePropertyChange("StartedToUseImageTool", null, this);
		}
		setVisible(display);
	}

	@Override
	public boolean isVisualStateManuallyControlled()
	{
		return true;
	}

	/**
	 * The super call is setVisible, not setEnabled, so enableUserInteraction(false) hides the
	 * whole warning while the panel's own enabled flag is left as it was.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setVisible(enabled);
		_warningIcon.setEnabled(enabled);
		_warningText.setEnabled(enabled);
	}

	/**
	 * The labels get the same flag so that they follow the panel's visibility.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		_warningIcon.setVisible(visible);
		_warningText.setVisible(visible);
	}

	/**
	 * The text label keeps its fixed 400-pixel width however long the message is.
	 */
	public void setWarningText(String text)
	{
		_warningText.setText(text);
	}

	private void layoutContent()
	{
		HorizontalBoxLayout horizontalBoxLayout = new HorizontalBoxLayout();
		setLayout(horizontalBoxLayout);
		// Keeps a 12-pixel gap between the panel edge and its content on all four sides.
		horizontalBoxLayout.setMargins(DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN);

		_warningIcon.setHorizontalAlignment(JLabel.CENTER);
		_warningIcon.setVerticalAlignment(JLabel.CENTER);

		_warningText.setHorizontalAlignment(JLabel.CENTER);
		_warningText.setVerticalAlignment(JLabel.CENTER);


		_warningIcon.setMinimumSize(new Dimension(WARNING_ICON_MIN_WIDTH, WARNING_ICON_MIN_HEIGHT));
		_warningIcon.setPreferredSize(new Dimension(WARNING_ICON_PREFERRED_WIDTH, WARNING_ICON_PREFERRED_HEIGHT));
		_warningIcon.setMaximumSize(new Dimension(WARNING_ICON_MAX_WIDTH, WARNING_ICON_MAX_HEIGHT));

		_warningText.setMinimumSize(new Dimension(WARNING_TEXT_WIDTH, WARNING_TEXT_HEIGHT_MIN));
		_warningText.setPreferredSize(new Dimension(WARNING_TEXT_WIDTH, WARNING_TEXT_HEIGHT_MIN));
		_warningText.setMaximumSize(new Dimension(WARNING_TEXT_WIDTH, WARNING_TEXT_HEIGHT_MAX));

		add(_warningIcon, RqSizePolicy2d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D);
		add(_warningText, RqSizePolicy2d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D);
	}

	private void setupComponents()
	{
		setBackground(WARNING_LABEL_COLOR);

		SmoothCornersPanelUI panelUI = new SmoothCornersPanelUI();
		setUI(panelUI);

		ResourceManager.formatLabel(_warningIcon, VisionLabelIconPathProvider.getBigWarning());
		// Bold 20-point text in the application's style font.
		_warningText.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, WARNING_TEXT_FONT_SIZE));
	}
}
