/*
 * Builds the page for checking a work plane calibration snapshot. An injected image view shows the
 * snapshot in the top-left area. The right-hand centre panel holds written instructions above an
 * example of outlines, and the Retry and Accept buttons sit in the bottom-left and bottom-right
 * panels. The constructor creates the buttons and the instruction panel first, then styles, names
 * and lays them out in that order. The view only exposes its buttons and an image setter, so a
 * controller attaches the listeners and supplies the image.
 */
package com.albevan.vision.calibration.wizard.verifyWorkPlane;

import com.google.inject.Inject;
import com.albevan.vision.calibration.gui.panel.OutlinesExamplePanel;
import com.albevan.vision.calibration.wizard.InstallationWizardStandardView;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View allowing users to see a snapshot image taken successfully for verification.
 * <p>
 * Provides 2 options:
 * <ul>
 * <li>Accept: accept this snapshot as the work plane calibration
 * <li>Retry: reject this snapshot and calibrate the work plane again
 * </ul>
 */
public class VerifyWorkPlaneView extends InstallationWizardStandardView {
	/**
	 * The image view is supplied from outside rather than created here; the controller passes in
	 * its image controller's view, so images set on this page show through that shared view.
	 */
	private final BaseImageView _imageView;
	private final TextIconButton _acceptButton;
	private final TextIconButton _retryButton;
	private final JPanel _outlinesValidationInstructionsPanel;

	/**
	 * Every final field must be assigned before setupComponents, nameComponents and layoutContent
	 * run, because each of those reads the fields.
	 */
	@Inject
	public VerifyWorkPlaneView(BaseImageView calibrationSnapshotImageView) {
		_imageView = calibrationSnapshotImageView;
		_acceptButton = new TextIconButton();
		_retryButton = new TextIconButton();
		_outlinesValidationInstructionsPanel = createOutlinesValidationInstructionsPanel();
		setupComponents();
		nameComponents();
		layoutContent();
	}

	/**
	 * @return Button used to accept this snapshot as the workplane image for this camera
	 */
	public TextIconButton getAcceptButton() {
		return _acceptButton;
	}

	/**
	 * @return Button used to reject this snapshot and calibrate the workplane again
	 */
	public TextIconButton getRetryButton() {
		return _retryButton;
	}

	/**
	 * Shows the calibration image in the image view.
	 * 
	 * @param calibrationImage
	 */
	public void setImage(BufferedImage calibrationImage) {
		// Passes the image straight to the injected view; nothing is copied or scaled here.
		_imageView.setImage(calibrationImage);
	}

	private void setupComponents() {
		// Accept button
		_acceptButton.formatButton(CalibrationButtonIconIdSets.OK);
		_acceptButton.setText(VisionI18nManager.translate("Accept"));
		_acceptButton.setTextFontSize(18);
		// RetryButton
		_retryButton.formatButton(CalibrationButtonIconIdSets.RECALIBRATE);
		_retryButton.setText(VisionI18nManager.translate("Retry"));
		_retryButton.setTextFontSize(18);
		// Retry is given a red standard colour and a pink pressed colour to set it apart from
		// Accept, which keeps the button's default colours.
		_retryButton.setStandardColor(AlbevanVisionStyle.ALBEVAN_RED);
		_retryButton.setPressedColor(Color.PINK);
	}

	/**
	 * Fixed names give the buttons identifiers that do not change with the translated button text.
	 */
	private void nameComponents() {
		_acceptButton.setName("acceptButton");
		_retryButton.setName("retryButton");
	}

	private void layoutContent() {
		layoutTopLeftPanel();
		layoutTopRightPanel();
		layoutBottomLeftPanel();
		layoutBottomRightPanel();
	}

	/**
	 * The image view fills the inherited top-left area through the base class helper.
	 */
	private void layoutTopLeftPanel() {
		layoutTopLeftPanel(_imageView);
	}

	private void layoutTopRightPanel() {
		JPanel topRightPanel = getCenterRightPanel();
		topRightPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// Layout panel
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		topRightPanel.add(_outlinesValidationInstructionsPanel, constraints);
	}

	private void layoutBottomLeftPanel() {
		JPanel bottomLeftPanel = getBottomLeftPanel();
		bottomLeftPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// Layout button
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		bottomLeftPanel.add(_retryButton, constraints);
	}

	private void layoutBottomRightPanel() {
		JPanel bottomRightPanel = getBottomRightPanel();
		bottomRightPanel.setLayout(new GridBagLayout());
		// Default constraints centre Accept in the bottom-right panel without stretching it.
		GridBagConstraints constraints = new GridBagConstraints();
		// Layout panel
		bottomRightPanel.add(_acceptButton, constraints);
	}

	private JPanel createOutlinesValidationInstructionsPanel() {
		final JPanel instructionsPanel = new AlbevanPanel();
		final JLabel instructionsLabel = new WrapLabel(
				VisionI18nManager
						.translate("Wizard.Calibration.Verify.Outlines.Instruction"));
		instructionsLabel.setFont(AlbevanLabelHelper.getDefaultFont(
				Font.PLAIN, 14));
		// Layout panel
		instructionsPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = 0;
		// The same constraints object is reused for both rows, so the label and the example panel
		// both fill their cells and share spare height equally because each has weighty 1.0.
		constraints.gridwidth = 2;
		instructionsPanel.add(instructionsLabel, constraints);
		// Incrementing gridy from 0 to 1 places the outlines example in the row below the
		// instruction label.
		constraints.gridy++;
		instructionsPanel.add(new OutlinesExamplePanel(), constraints);
		return instructionsPanel;
	}
}
