/*
 * Fills the standard wizard frame for the camera calibration step. The center-left cell shows
 * either a single image view or a grid of calibration pose images, the center-right cell stacks an
 * animated loading wheel above a progress text label, and the bottom-right cell holds the cancel
 * button. Callers switch between the two center-left views and read the collected pose images back
 * through getCalibrationPosesImages.
 */
package com.albevan.vision.calibration.wizard.calibratingCamera;

import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.vision.calibration.wizard.InstallationWizardStandardView;
import com.albevan.vision.calibration.wizard.view.CalibrationPosesPanel;
import com.albevan.vision.gui.button.TitleOverlayButton;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalibratingCameraView extends InstallationWizardStandardView {

    private final JLabel _loadingLabel;
    private final JLabel _calibrationProgressLabel;
    private final BaseImageView _imageView;
    private final TitleOverlayButton _cancelButton;
    private final CalibrationPosesPanel _calibrationPosesGrid;

    private static final int MAX_NUMBER_OF_PAGES = 4;

    public CalibratingCameraView(BaseImageView imageView) {
        _imageView = imageView;
        _loadingLabel = ResourceManager.createFormattedLabel(VisionLabelIconPathProvider.getAnimatedGifWheel());
        _calibrationProgressLabel = new AlbevanLabel();
        _cancelButton = new TitleOverlayButton();
        _calibrationPosesGrid = new CalibrationPosesPanel(MAX_NUMBER_OF_PAGES);
        // The superclass constructor has already built the frame, so these steps only fill its
        // cells; they are this class's own private methods, separate from the superclass's private
        // methods of the same names.
        setupComponents();
        nameComponents();
        layoutContent();
    }

    public void setWaitingIndicatorText(String indicatorText) {
        _calibrationProgressLabel.setText(indicatorText);
    }

    public void setCancelButtonEnabled(boolean isEnabled) {
        _cancelButton.setEnabled(isEnabled);
    }

    public void resetCalibrationPosesGrid() {
        _calibrationPosesGrid.reset();
    }

    /**
     * Both show methods replace the center-left content, because the base layoutTopLeftPanel
     * clears that panel before adding the given view.
     */
    public void showCalibrationPosesGrid() {
        layoutTopLeftPanel(_calibrationPosesGrid);
    }

    public void showSingleImage() {
        layoutTopLeftPanel(_imageView);
    }

    public void addAnnotatedGridImage(BufferedImage annotatedGridImage) {
        _calibrationPosesGrid.addImage(annotatedGridImage);
    }

    public TitleOverlayButton getCancelButton() {
        return _cancelButton;
    }

    public void setImage(BufferedImage image) {
        _imageView.setImage(image);
    }

    /**
     * Returns the images added through addAnnotatedGridImage, as reported by the poses panel.
     */
    public ArrayList<BufferedImage> getCalibrationPosesImages() {
        return _calibrationPosesGrid.getImages();
    }


    private void setupComponents() {
        _cancelButton.formatButton(CalibrationButtonIconIdSets.CALIBRATE_CANCEL);
        _cancelButton.setText(VisionI18nManager.translate("Cancel"));
    }

    private void nameComponents() {
        _cancelButton.setName("cancelButton");
        _calibrationProgressLabel.setName("calibrationProgressLabel");
    }

    private void layoutContent() {
        layoutTopLeftPanel();
        layoutTopRightPanel();
        layoutBottomLeftPanel();
        layoutBottomRightPanel();
    }

    /**
     * Starts with the single image view in the center-left cell.
     */
    private void layoutTopLeftPanel() {
        layoutTopLeftPanel(_imageView);
    }

    /**
     * Fills the center-right panel: gridx 0 with gridy RELATIVE puts each added label on a new
     * row, so the loading wheel sits above the progress text, each with 10 pixels above and 20
     * below.
     */
    private void layoutTopRightPanel() {
        JPanel topRightPanel = getCenterRightPanel();
        topRightPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(SPACE_BETWEEN_BUTTONS, 0, 20, 0);
        topRightPanel.add(_loadingLabel, constraints);
        topRightPanel.add(_calibrationProgressLabel, constraints);
    }

    private void layoutBottomLeftPanel() {
        //leave empty at the moment
    }

    /**
     * Default constraints leave the cancel button centered at its preferred size within the
     * bottom-right panel.
     */
    private void layoutBottomRightPanel() {
        JPanel bottomRightPanel = getBottomRightPanel();
        bottomRightPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        bottomRightPanel.add(_cancelButton, constraints);
    }
}
