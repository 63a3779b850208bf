/*
 * Runs a wizard step that shows the refined model's assessment snapshot and lets the user accept
 * or reject it. Accept passes the model data to the action delegate; reject first calls the
 * service's rejectModel and then notifies the delegate. The view stays hidden and loading until
 * the snapshot is set, and there is no previous button.
 */
package com.albevan.teaching.wizard.automatic.controller;

import com.google.inject.Inject;
import com.albevan.teaching.service.RefineModelService;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachValidateRefinedModelActionDelegate;
import com.albevan.teaching.wizard.automatic.view.TeachValidateModelView;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

public class TeachValidateModelViewController
		extends
			WizardImageViewController<TeachValidateModelView, RefineModelService, CamLocateModelData> {
	private final TeachValidateRefinedModelActionDelegate _actionDelegate;

	@Inject
	public TeachValidateModelViewController(RefineModelService refineModelService,
			TeachValidateRefinedModelActionDelegate actionDelegate,
			ImageViewController imageViewController) {
		super(new TeachValidateModelView(imageViewController.getView()),
				refineModelService, imageViewController);

		_actionDelegate = actionDelegate;

		// Button listeners are registered once in the constructor, not on each activation.
		getView().getAcceptButton().addActionListener(this);
		getView().getRejectButton().addActionListener(this);
		setViewVisible(false);
	}

	@Override
	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Teaching.Automatic.ValidateModel.Title");
	}

	@Override
	public void onActivated() {
		// The view stays hidden and loading until super.onActivated has run and the snapshot is in
		// place.
		setViewVisible(false);
		displayViewAsLoading(true);
		super.onActivated();

		BufferedImage image = getModelData().getAssessmentSnapshot();
		getView().setCameraImage(image);
		displayViewAsLoading(false);
		setViewVisible(true);
	}

	@Override
	public void onDeactivated() {
		super.onDeactivated();
		setViewVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(getView().getAcceptButton())) {
			// Each button disables itself when clicked; the next activation re-enables both
			// through displayViewAsLoading(false).
			getView().getAcceptButton().setEnabled(false);
			onAcceptButtonPressed();
		} else if (source.equals(getView().getRejectButton())) {
			getView().getRejectButton().setEnabled(false);
			onRejectButtonPressed();
		}
	}

	@Override
	public boolean shouldDisplayPreviousButton() {
		return false;
	}

	private void onAcceptButtonPressed() {
		_actionDelegate.onRefinedModelAccepted(getModelData());
	}

	private void onRejectButtonPressed() {
		// The service rejects the model before the delegate is notified.
		getService().rejectModel();
		_actionDelegate.onRefinedModelRejected(getModelData());
	}

	@Override
	public void displayViewAsLoading(boolean shouldDisplayAsLoading) {
		getView().getAcceptButton().setEnabled(!shouldDisplayAsLoading);
		getView().getRejectButton().setEnabled(!shouldDisplayAsLoading);
		super.displayViewAsLoading(shouldDisplayAsLoading);
	}
}
