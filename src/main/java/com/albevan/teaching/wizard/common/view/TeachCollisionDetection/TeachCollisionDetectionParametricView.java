/*
 * Wizard page for the parametric collision-detection step, built around a selectable image view
 * and injectable through its constructor. It creates its own parametric side view, sets the
 * translated instructions and runs the inherited setup and layout. getSecondaryView returns the
 * side view, and enable and visibility calls are passed on to it.
 */
package com.albevan.teaching.wizard.common.view.TeachCollisionDetection;

import com.albevan.vision.gui.image.view.SelectableImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardSelectableImageView;

import javax.inject.Inject;
import javax.swing.JPanel;

public class TeachCollisionDetectionParametricView extends VisionWizardSelectableImageView {

	private final TeachCollisionDetectionParametricSideView _teachCollisionDetectionParametricSideView;

	@Inject
	public TeachCollisionDetectionParametricView(final SelectableImageView selectableImageView) {
		super(selectableImageView);
		// Assigned before setupComponents and layoutContent below, so both see a non-null side
		// view.
		_teachCollisionDetectionParametricSideView = new TeachCollisionDetectionParametricSideView();
		setInstructionText(translate("Wizard.Teaching.Common.ConfigureModel.CollisionDetection.Parametric.Instructions"));
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_teachCollisionDetectionParametricSideView.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_teachCollisionDetectionParametricSideView.setVisible(visible);
	}

	public TeachCollisionDetectionParametricSideView getSideView() {
		return _teachCollisionDetectionParametricSideView;
	}

	/**
	 * Hands back the side view created in the constructor.
	 */
	protected JPanel getSecondaryView() {
		return getSideView();
	}

}
