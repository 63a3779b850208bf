/*
 * Wizard page for the collision-detection step, wrapping a selectable image view and setting the
 * translated instruction text. It supplies a CollisionDetectionSideView as the secondary panel
 * through getSecondaryView and forwards enable and visibility changes to it.
 */
package com.albevan.teaching.wizard.common.view.TeachCollisionDetection;

import com.albevan.vision.gui.image.view.SelectableImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardSelectableImageView;

import javax.swing.JPanel;

public class CollisionDetectionView extends VisionWizardSelectableImageView{

	/**
	 * Field initializers run right after the super constructor, so the side view exists before
	 * setupComponents and layoutContent run in the constructor body.
	 */
	private final CollisionDetectionSideView _collisionDetectionSideView = new CollisionDetectionSideView();

	public CollisionDetectionView(SelectableImageView selectableImageView) {
		super(selectableImageView);
		setInstructionText(translate("Wizard.Teaching.Common.ConfigureModel.CollisionDetection.Instructions"));
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_collisionDetectionSideView.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_collisionDetectionSideView.setVisible(visible);
	}
	
	public CollisionDetectionSideView getCollisionDetectionSideView(){
		return _collisionDetectionSideView;
	}
	
	/**
	 * Returns the same instance each call, so the panel shown is the one
	 * getCollisionDetectionSideView exposes for wiring.
	 */
	protected JPanel getSecondaryView() {
		return getCollisionDetectionSideView();
	}
}
