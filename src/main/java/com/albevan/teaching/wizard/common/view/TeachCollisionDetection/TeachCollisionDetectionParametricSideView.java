/*
 * Side column for the parametric collision-detection step, stacking a vertical spin box, an on/off
 * toggle, a filler and an accept button. Controls are created in the constructor, then formatted
 * and added in order. Enable and visibility flags are forwarded to each control. The getters plus
 * addAcceptButtonActionListener let the page's owner read the spin box and react to accept.
 */
package com.albevan.teaching.wizard.common.view.TeachCollisionDetection;

import com.albevan.vision.gui.button.OnOffToggleView;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.spinbox.VerticalSpinBox;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class TeachCollisionDetectionParametricSideView extends BaseVisionWizardSideView {

	private final VerticalSpinBox _spinBox;
	private final RQProtectedButton _acceptButton;
	private final OnOffToggleView _onOffToggleView;

	public TeachCollisionDetectionParametricSideView() {
		_spinBox = new VerticalSpinBox();
		// Same 2000 argument as the other accept buttons, written as a long literal.
		_acceptButton = new RQProtectedButton(2000L);
		_onOffToggleView = new OnOffToggleView();
		// Must follow the three assignments, since both steps use the fields.
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_spinBox.setEnabled(enabled);
		_acceptButton.setEnabled(enabled);
		_onOffToggleView.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_spinBox.setVisible(visible);
		_acceptButton.setVisible(visible);
		_onOffToggleView.setVisible(visible);
	}

	public OnOffToggleView getOnOffToggle() {
		return _onOffToggleView;
	}

	public JButton getAcceptButton() {
		return _acceptButton;
	}

	public VerticalSpinBox getSpinBox() {
		return _spinBox;
	}

	public void addAcceptButtonActionListener(ActionListener listener) {
		// Equivalent to getAcceptButton().addActionListener(listener), offered so callers need not
		// fetch the button.
		_acceptButton.addActionListener(listener);
	}

	private void setupComponents() {
		ResourceManager.formatButton(_acceptButton, ActionsIconPathSets.ACCEPT);
		// Capping the maximum at the preferred size keeps a layout that honors maximum sizes from
		// stretching the spin box.
		_spinBox.setMaximumSize(_spinBox.getPreferredSize());
	}

	private void layoutContent() {
		setActionButtonPreferredSize(_acceptButton);
		
		// Add order is screen order, top to bottom.
		add(_spinBox);
		add(_onOffToggleView);
		add(createVerticalFiller(), createVerticalFillerSizePolicy2d());
		add(_acceptButton);
	}

}
