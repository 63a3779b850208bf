/*
 * Drives the verification step: while the step is active it receives the view's four button
 * events, pages the pose grid and hands the user's verdict to the action delegate. Images arrive
 * through setCalibrationPosesImages, and each fill or page move refreshes the page label, the
 * enabled state of the page buttons and which instruction panel is shown. The last page shows the
 * accuracy instructions, any other page the outline instructions. Deactivation removes the
 * listeners and resets the grid, so the next activation starts from a reset grid until images are
 * set again.
 */
package com.albevan.vision.calibration.wizard.verifyCameraCalibration;

import com.google.inject.Inject;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Wizard step view controller. After a camera calibration as been done, allow user to visually check calibration accuracy. The view is separated in two set of
 * screens. The first set of screens shows each step of the calibration with outlines for user to compare the results.
 * The second set of screens shows user instructions to validate for calibration accuracy.
 */
public class VerifyCameraCalibrationViewController
		extends CalibrationWizardContentViewController<VerifyCameraCalibrationView, VerifyCameraCalibrationService>
		implements VerifyCameraCalibrationServiceObserver
{
	/**
	 * Interface delegation to delegate actions of the view to a wizard controller.
	 */
	private final VerifyCameraCalibrationActionDelegate _actionDelegate;

	@Inject
	public VerifyCameraCalibrationViewController(VerifyCameraCalibrationView verifyCameraCalibrationView,
												 VerifyCameraCalibrationService verifyCameraCalibrationService,
												 VerifyCameraCalibrationActionDelegate verifyCameraCalibrationActionDelegate)
	{
		super(verifyCameraCalibrationView, verifyCameraCalibrationService);
		_actionDelegate = verifyCameraCalibrationActionDelegate;
	}

	@Override
	public void onActivated()
	{
		super.onActivated();
		// Listeners are added on every activation and removed in onDeactivated; Swing buttons
		// accept duplicate listeners, so these calls must stay paired or each press would be
		// handled more than once.
		addListeners();
	}

	@Override
	public void onDeactivated()
	{
		super.onDeactivated();
		removeListeners();
		getView().resetCalibrationPosesGrid();
	}

	public String getTitle()
	{
		return VisionI18nManager.translate("Wizard.Calibration.Verify.Title");
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Matches the source against each button in turn; events from any other source are
		// ignored.
		Object source = actionEvent.getSource();

		if (source.equals(getView().getAcceptButton()))
		{
			onAcceptButtonPressed();
		}
		else if (source.equals(getView().getRecalibrateButton()))
		{
			onRecalibrateButtonPressed();
		}
		else if (source.equals(getView().getPreviousPageButton()))
		{
			onPreviousPageButtonPressed();
		}
		else if (source.equals(getView().getNextPageButton()))
		{
			onNextPageButtonPressed();
		}
	}

	public void setCalibrationPosesImages(ArrayList<BufferedImage> calibrationPosesImages)
	{
		getView().fillCalibrationPosesGrid(calibrationPosesImages);
		// After filling, the label, page buttons and instruction panel are brought in line with
		// whatever page the grid now shows.
		updateViewBasedOnPageShown();
	}

	private void onAcceptButtonPressed()
	{
		// Acceptance passes the controller's current model data; rejection passes nothing.
		_actionDelegate.onCameraCalibrationAccepted(getModelData());
	}

	private void onRecalibrateButtonPressed()
	{
		_actionDelegate.onCameraCalibrationRejected();
	}

	private void addListeners()
	{
		getView().getAcceptButton().addActionListener(this);
		getView().getRecalibrateButton().addActionListener(this);
		getView().getPreviousPageButton().addActionListener(this);
		getView().getNextPageButton().addActionListener(this);
	}

	private void removeListeners()
	{
		getView().getAcceptButton().removeActionListener(this);
		getView().getRecalibrateButton().removeActionListener(this);
		getView().getPreviousPageButton().removeActionListener(this);
		getView().getNextPageButton().removeActionListener(this);
	}

	private void onPreviousPageButtonPressed()
	{
		// The guard matches what updatePageButtons enforces by disabling the button, so a press at
		// the edge changes nothing.
		if (!getView().isAtFirstPage())
		{
			getView().showPreviousPage();
			updateViewBasedOnPageShown();
		}
	}

	private void onNextPageButtonPressed()
	{
		if (!getView().isAtLastPage())
		{
			getView().showNextPage();
			updateViewBasedOnPageShown();
		}
	}

	private void updateViewBasedOnPageShown()
	{
		updatePagesCountLabel();
		updatePageButtons();
		updateInstructionsPanel();
	}

	private void updateInstructionsPanel()
	{
		if (getView().isAtLastPage())
		{
			getView().showAccuracyValidationInstructionsPanel();
		}
		else
		{
			getView().showOutlinesValidationInstructionsPanel();
		}
	}

	private void updatePagesCountLabel()
	{
		// Example: if the grid reports page 2, the label reads "2/4"; the total is the fixed
		// constant, not the number of images supplied.
		getView().setPagesCountLabelText(getView().getPageNumber() + "/" + VerifyCameraCalibrationView.NUMBER_OF_PAGES);
	}

	private void updatePageButtons()
	{
		// Previous is disabled on the first page and next on the last; if the grid is at both at
		// once, both are disabled.
		getView().getPreviousPageButton().setEnabled(!getView().isAtFirstPage());
		getView().getNextPageButton().setEnabled(!getView().isAtLastPage());
	}
}
