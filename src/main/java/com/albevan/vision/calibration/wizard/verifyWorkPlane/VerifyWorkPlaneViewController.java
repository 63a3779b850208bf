/*
 * Runs the work plane verification page. It wraps the injected image controller's view in a
 * VerifyWorkPlaneView and hands the camera service to its base class. Activation activates the
 * image controller, registers this controller on the Accept and Retry buttons and shows the last
 * annotated snapshot. Deactivation undoes the first two steps. Button presses are forwarded to the
 * action delegate, and Accept also passes along the current model data.
 */
package com.albevan.vision.calibration.wizard.verifyWorkPlane;

import com.google.inject.Inject;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * Encapsulates the use of a {@link VerifyWorkPlaneView} and formats interaction between the GUI and the {@link CameraService}.
 * <p>
 * Sets the Title displayed by the Calibration wizard and creates connections to the action delegate used to communicate
 * when work plane calibration is accepted or rejected.
 * </p>
 */
public class VerifyWorkPlaneViewController extends
		CalibrationWizardContentViewController<VerifyWorkPlaneView, CameraService> implements
		VerifyWorkPlaneServiceObserver {
	private final VerifyWorkPlaneActionDelegate _actionDelegate;
	private final ImageViewController _imageViewController;

	@Inject
	public VerifyWorkPlaneViewController(
			CameraService verifyWorkPlaneService,
			VerifyWorkPlaneActionDelegate verifyWorkplaneActionDelegate,
			final ImageViewController imageViewController) {
		// Shares the image controller's view with the page.
		super(new VerifyWorkPlaneView(
				imageViewController.getView()), verifyWorkPlaneService);
		_actionDelegate = verifyWorkplaneActionDelegate;
		_imageViewController = imageViewController;
	}

	@Override
	public void onActivated() {
		super.onActivated();
		_imageViewController.onActivated();
		// Listeners are added on each activation and removed in onDeactivated, so the two calls
		// must stay paired to keep one registration per button.
		addListeners();
		// The snapshot is fetched on every activation, so the image reflects the latest capture
		// each time the page is shown.
		showSnapshotAnnotatedImage();
	}

	@Override
	public void onDeactivated() {
		super.onDeactivated();
		_imageViewController.onDeactivated();
		removeListeners();
	}

	public String getTitle() {
		return VisionI18nManager.translate("Wizard.Calibration.WorkPlane.Verify.Title");
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// The event source is compared with the view's two buttons; events from any other source
		// do nothing.
		if (source.equals(getView().getAcceptButton())) {
			onAcceptButtonPressed();
		}
		else if (source.equals(getView().getRetryButton())) {
			onRetryButtonPressed();
		}
	}

	private void onAcceptButtonPressed() {
		// The model data held by the base class is what the delegate receives as the accepted
		// calibration.
		_actionDelegate.onWorkPlaneAccepted(getModelData());
	}

	private void onRetryButtonPressed() {
		_actionDelegate.onWorkPlaneRejected();
	}

	private void addListeners() {
		getView().getAcceptButton().addActionListener(this);
		getView().getRetryButton().addActionListener(this);
	}

	private void removeListeners() {
		getView().getAcceptButton().removeActionListener(this);
		getView().getRetryButton().removeActionListener(this);
	}

	private void showSnapshotAnnotatedImage() {
		// Asks the camera service for the last image of the annotations type and puts the result
		// directly into the view.
		BufferedImage annotatedGridImage = getService()
				.takeSnapshot(
						ImageCaptureClient.ImageRequest.IMAGE_REQUEST_LAST,
						ImageCaptureClient.ImageType.IMAGE_ANNOTATIONS);
		getView().setImage(annotatedGridImage);
	}
}
