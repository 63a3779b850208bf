/*
 * Wizard page for the set-model-position step, built on a plain base image view rather than a
 * selectable one. It sets the translated instructions and runs the inherited setup and layout.
 * getSecondaryView returns its TeachSetModelPositionSideView, and enable and visibility calls are
 * forwarded to that side view.
 */
package com.albevan.teaching.wizard.common.view;

import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;

import javax.swing.JPanel;

public final class TeachSetModelPositionView extends VisionWizardImageView {

	/**
	 * Initialized at declaration, so it is available to the setupComponents and layoutContent
	 * calls in the constructor.
	 */
	private final TeachSetModelPositionSideView _teachSetupLocateToolView = new TeachSetModelPositionSideView();

	public TeachSetModelPositionView(final BaseImageView baseImageView) {
		super(baseImageView);
		setInstructionText(translate("Wizard.Teaching.Common.SetModelPosition.Instructions"));
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_teachSetupLocateToolView.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_teachSetupLocateToolView.setVisible(visible);
	}

	protected JPanel getSecondaryView() {
		return getTeachSetupLocateToolView();
	}

	/**
	 * Adds nothing to the inherited behavior, and neither does the layoutContent override below.
	 */
	@Override
	protected void setupComponents() {
		super.setupComponents();
	}

	@Override
	protected void layoutContent() {
		super.layoutContent();
	}

	public TeachSetModelPositionSideView getTeachSetupLocateToolView() {
		return _teachSetupLocateToolView;
	}
}
