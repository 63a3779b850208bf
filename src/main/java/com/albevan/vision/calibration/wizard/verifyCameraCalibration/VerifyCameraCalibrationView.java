/*
 * Builds the step's screen: a paged grid of calibration pose images at top left, two alternative
 * instruction panels on the right, page navigation with a recalibrate button at bottom left and an
 * accept button at bottom right. The view makes no decisions; its controller listens to the
 * exposed buttons, pages the grid through the query and paging methods, writes the page count text
 * and picks which instruction panel is visible. Both instruction panels are built during field
 * initialization, before the constructor body lays them out, and after either show method runs
 * exactly one of them is visible.
 */
package com.albevan.vision.calibration.wizard.verifyCameraCalibration;

import com.google.inject.Inject;
import com.albevan.vision.calibration.gui.panel.AccuracyExamplePanel;
import com.albevan.vision.calibration.gui.panel.OutlinesExamplePanel;
import com.albevan.vision.calibration.wizard.InstallationWizardStandardView;
import com.albevan.vision.calibration.wizard.view.CalibrationPosesPanel;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class VerifyCameraCalibrationView extends InstallationWizardStandardView
{
	/**
	 * Page count handed to the pose grid and also used by the controller as the denominator of the
	 * page label, so with 4 the label reads like "2/4".
	 */
	public static final int NUMBER_OF_PAGES = 4;

	private final TextIconButton _acceptButton = new TextIconButton();
	private final TextIconButton _recalibrateButton = new TextIconButton();
	private final JPanel _outlinesValidationInstructionsPanel = createOutlinesValidationInstructionsPanel();
	private final JPanel _accuracyValidationInstructionsPanel = createAccuracyValidationInstructionsPanel();
	private final CalibrationPosesPanel _calibrationPosesGrid = new CalibrationPosesPanel(NUMBER_OF_PAGES);
	private final AlbevanButton _previousPageButton = new AlbevanButton();
	private final AlbevanButton _nextPageButton = new AlbevanButton();
	/**
	 * Shows "0" only until the controller first writes the page text.
	 */
	private final JLabel _pagesCountLabel = new JLabel("0");

	@Inject
	public VerifyCameraCalibrationView()
	{
		// Setup and naming only touch the fields, and layout then places them into the inherited
		// panels; both instruction panels start out visible, so the accuracy panel is shown last
		// to leave exactly one visible before any images arrive.
		setupComponents();
		nameComponents();
		layoutContent();

		showAccuracyValidationInstructionsPanel();
	}

	public TextIconButton getAcceptButton()
	{
		return _acceptButton;
	}

	public TextIconButton getRecalibrateButton()
	{
		return _recalibrateButton;
	}

	public AlbevanButton getPreviousPageButton()
	{
		return _previousPageButton;
	}

	public AlbevanButton getNextPageButton()
	{
		return _nextPageButton;
	}

	/**
	 * The grid is reset first so a refill does not append to images from an earlier call; an empty
	 * list leaves the grid just reset, and a null list throws NullPointerException from the loop.
	 */
	public void fillCalibrationPosesGrid(ArrayList<BufferedImage> calibrationPosesImages)
	{
		_calibrationPosesGrid.reset();

		for (BufferedImage image : calibrationPosesImages)
		{
			_calibrationPosesGrid.addImage(image);
		}
	}

	/**
	 * Delegates to the grid; the controller puts this value as-is in front of the slash in the
	 * page label.
	 */
	public int getPageNumber()
	{
		return _calibrationPosesGrid.getCurrentPageNumber();
	}

	public void setPagesCountLabelText(String text)
	{
		_pagesCountLabel.setText(text);
	}

	public void showPreviousPage()
	{
		_calibrationPosesGrid.showPreviousPage();
	}

	public void showNextPage()
	{
		_calibrationPosesGrid.showNextPage();
	}

	public boolean isAtFirstPage()
	{
		return _calibrationPosesGrid.isFirstPage();
	}

	public boolean isAtLastPage()
	{
		return _calibrationPosesGrid.isLastPage();
	}

	/**
	 * Both show methods always toggle the two panels together, which keeps exactly one instruction
	 * panel visible.
	 */
	public void showOutlinesValidationInstructionsPanel()
	{
		_outlinesValidationInstructionsPanel.setVisible(true);
		_accuracyValidationInstructionsPanel.setVisible(false);
	}

	public void showAccuracyValidationInstructionsPanel()
	{
		_outlinesValidationInstructionsPanel.setVisible(false);
		_accuracyValidationInstructionsPanel.setVisible(true);
	}

	public void resetCalibrationPosesGrid()
	{
		_calibrationPosesGrid.reset();
	}

	private void setupComponents()
	{
		// Applies icon sets, translated captions and an 18 point caption size; the recalibrate
		// button also gets a red standard colour and a pink pressed colour.
		_acceptButton.formatButton(CalibrationButtonIconIdSets.OK);
		_acceptButton.setText(VisionI18nManager.translate("Accept"));
		_acceptButton.setTextFontSize(18);

		_recalibrateButton.formatButton(CalibrationButtonIconIdSets.RECALIBRATE);
		_recalibrateButton.setText(VisionI18nManager.translate("Wizard.Calibration.Recalibrate"));
		_recalibrateButton.setTextFontSize(18);
		_recalibrateButton.setStandardColor(AlbevanVisionStyle.ALBEVAN_RED);
		_recalibrateButton.setPressedColor(Color.PINK);

		ResourceManager.formatButton(_previousPageButton, ControlsIconPathSets.PREVIOUS);
		ResourceManager.formatButton(_nextPageButton, ControlsIconPathSets.NEXT);

		_pagesCountLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.PLAIN, 20));
	}

	private void nameComponents()
	{
		// Fixed component names that do not change with the translated captions, so the buttons
		// can be found by name.
		_acceptButton.setName("acceptButton");
		_recalibrateButton.setName("recalibrateButton");
		_previousPageButton.setName("previousPageButton");
		_nextPageButton.setName("nextPageButton");
	}

	private void layoutContent()
	{
		layoutTopLeftPanel();
		layoutTopRightPanel();
		layoutBottomLeftPanel();
		layoutBottomRightPanel();
	}

	private void layoutTopLeftPanel()
	{
		layoutTopLeftPanel(_calibrationPosesGrid);
	}

	private void layoutTopRightPanel()
	{
		// The right-hand content area is the inherited center-right panel; both instruction panels
		// share one set of constraints, and because GridBagLayout skips invisible components,
		// whichever panel is visible fills the whole area.
		JPanel topRightPanel = getCenterRightPanel();
		topRightPanel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		topRightPanel.add(_outlinesValidationInstructionsPanel, constraints);
		topRightPanel.add(_accuracyValidationInstructionsPanel, constraints);
	}

	private void layoutBottomLeftPanel()
	{
		JPanel bottomLeftPanel = getBottomLeftPanel();
		bottomLeftPanel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// RELATIVE columns in a fixed row place the four components left to right; the page
		// buttons get weight 1 and the label and recalibrate button weight 0, so extra width is
		// split between the two page buttons only.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		bottomLeftPanel.add(_previousPageButton, constraints);
		constraints.weightx = 0.0;
		bottomLeftPanel.add(_pagesCountLabel, constraints);
		constraints.weightx = 1.0;
		bottomLeftPanel.add(_nextPageButton, constraints);
		constraints.weightx = 0.0;
		bottomLeftPanel.add(_recalibrateButton, constraints);
	}

	private void layoutBottomRightPanel()
	{
		JPanel bottomRightPanel = getBottomRightPanel();
		bottomRightPanel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		// Default constraints leave the accept button at its preferred size, centered in the
		// panel.
		bottomRightPanel.add(_acceptButton, constraints);
	}

	private JPanel createOutlinesValidationInstructionsPanel()
	{
		JPanel instructionsPanel = new AlbevanPanel();

		JLabel instructionLabel = new WrapLabel(VisionI18nManager.translate("Wizard.Calibration.Verify.Outlines.Instruction"));
		instructionLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 14));

		instructionsPanel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = 0;

		// This gridwidth of 2 stays set for the example panel as well, so both rows span two
		// columns; the accuracy panel keeps the default width of 1.
		constraints.gridwidth = 2;
		instructionsPanel.add(instructionLabel, constraints);

		// Moving to row 1 stacks the example below the instruction text; with both weights at 1
		// the two rows share the extra space.
		constraints.gridy++;
		OutlinesExamplePanel outlinesExamplePanel = new OutlinesExamplePanel();
		instructionsPanel.add(outlinesExamplePanel, constraints);

		return instructionsPanel;
	}

	private JPanel createAccuracyValidationInstructionsPanel()
	{
		JPanel instructionsPanel = new AlbevanPanel();

		JLabel instructionLabel = new WrapLabel(VisionI18nManager.translate("Wizard.Calibration.Verify.Accuracy.Instruction"));
		instructionLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 14));

		instructionsPanel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = 0;

		instructionsPanel.add(instructionLabel, constraints);

		// Same two-row arrangement as the outlines panel: instruction text in row 0, example panel
		// in row 1.
		constraints.gridy++;
		AccuracyExamplePanel accuracyExamplePanel = new AccuracyExamplePanel();
		instructionsPanel.add(accuracyExamplePanel, constraints);

		return instructionsPanel;
	}
}
