/*
 * Shared base panel for wizard views: static helpers set minimum, preferred and maximum sizes,
 * build transparent fillers that stretch along one axis, and create the size policies that the box
 * layouts here take as constraints. Text goes through the i18n manager. Because setEnabled does
 * nothing, a subclass calling super.setEnabled changes only the children it forwards to itself.
 */
package com.albevan.vision.gui.wizard.view.base;

import com.albevan.vision.gui.layoutManager.RqSizePolicy;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class BaseVisionWizardView extends AlbevanPanel {

	// Intentionally does not forward to the panel itself
	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

	protected static void setComponentMinimumSize(Component component,
			int minimumWidth, int minimumHeight) {
		component.setMinimumSize(createDimension(minimumWidth, minimumHeight));
	}

	protected static void setComponentPreferredSize(Component component,
			int preferredWidth, int preferredHeight) {
		component
				.setPreferredSize(createDimension(preferredWidth, preferredHeight));
	}

	protected static void setComponentMaximumSize(Component component,
			int maximumWidth, int maximumHeight) {
		component.setMaximumSize((createDimension(maximumWidth, maximumHeight)));
	}

	protected static Dimension createDimension(int width, int height) {
		return new Dimension(width, height);
	}

	/**
	 * A 1 by 1 transparent panel with a very large maximum width, so it takes up spare horizontal
	 * space without drawing anything.
	 */
	protected static Component createHorizontalFiller() {

		JPanel filler = new JPanel();
		setComponentMinimumSize(filler, 1, 1);
		setComponentPreferredSize(filler, 1, 1);
		setComponentMaximumSize(filler, 536870911, 1);
		filler.setOpaque(false);

		return filler;
	}

	/**
	 * The same filler turned upright: its maximum height is the large value instead.
	 */
	protected static Component createVerticalFiller() {

		JPanel filler = new JPanel();
		setComponentMinimumSize(filler, 1, 1);
		setComponentPreferredSize(filler, 1, 1);
		setComponentMaximumSize(filler, 1, 536870911);
		filler.setOpaque(false);

		return filler;
	}

	/**
	 * Fixed width, stretchable height.
	 */
	protected RqSizePolicy2d createVerticalFillerSizePolicy2d() {
		return new RqSizePolicy2d(RqSizePolicy.Policy.FIXED,
				RqSizePolicy.Policy.EXPANDING_SHRINKING);
	}

	/**
	 * Stretches horizontally with a fixed height; createHorizontalExpandingPolicy2d builds the
	 * same policy.
	 */
	protected RqSizePolicy2d createHorizontalFillerSizePolicy2d() {
		return new RqSizePolicy2d(RqSizePolicy.Policy.EXPANDING_SHRINKING,
				RqSizePolicy.Policy.FIXED);
	}

	protected RqSizePolicy2d createHorizontalExpandingPolicy2d() {
		return new RqSizePolicy2d(RqSizePolicy.Policy.EXPANDING_SHRINKING,
				RqSizePolicy.Policy.FIXED);
	}

	protected static String translate(String text) {
		return VisionI18nManager.translate(text);
	}
}
