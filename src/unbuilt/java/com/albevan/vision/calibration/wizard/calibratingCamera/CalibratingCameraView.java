/*
 * Builds the Swing view for the camera calibration step of the installation wizard. The top-left
 * area shows either the single image view or a grid of captured calibration pose images. The
 * top-right area stacks an animated wait wheel above a progress text, and the bottom-right area
 * holds the cancel button. The constructor creates every component, formats it, names it and lays
 * it out, in that order. Callers then switch the top-left content with showSingleImage and
 * showCalibrationPosesGrid, and feed images and progress text through the setters.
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

@SuppressWarnings("serial")
public class CalibratingCameraView extends InstallationWizardStandardView {
    /**
     * Handed to the CalibrationPosesPanel constructor; this is its only use.
     */
    private final static int MAX_NUMBER_OF_PAGES = 4;

    private final JLabel _loadingLabel;
    private final JLabel _calibrationProgressLabel;
    /**
     * Supplied by the caller rather than created here, and shown in the top-left area until the
     * grid is requested.
     */
    private final BaseImageView _imageView;
    private final TitleOverlayButton _cancelButton;
    private final CalibrationPosesPanel _calibrationPosesGrid;

    public CalibratingCameraView(BaseImageView imageView) {
        super();

        _imageView = imageView;
        _loadingLabel = ResourceManager.createFormattedLabel(VisionLabelIconPathProvider.getAnimatedGifWheel());
        _calibrationProgressLabel = new AlbevanLabel();
        _cancelButton = new TitleOverlayButton();
        _calibrationPosesGrid = new CalibrationPosesPanel(MAX_NUMBER_OF_PAGES);

        // Every field is assigned above, so formatting, naming and layout can safely use them;
        // layoutContent adds the components to the panels inherited from the base view.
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
     * The two show methods swap the top-left content through the inherited layoutTopLeftPanel, so
     * only one of the grid and the image view is laid out there at a time.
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

    public ArrayList<BufferedImage> getCalibrationPosesImages() {
        return _calibrationPosesGrid.getImages();
    }

    private void setupComponents() {
        _cancelButton.formatButton(CalibrationButtonIconIdSets.CALIBRATE_CANCEL);
        _cancelButton.setText(VisionI18nManager.translate("Cancel"));
    }

    private void nameComponents() {
        // These names give the button and the progress label fixed strings by which they can be
        // looked up.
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
     * Because the image view is placed first, the view starts in single-image mode.
     */
    private void layoutTopLeftPanel() {
        layoutTopLeftPanel(_imageView);
    }

    private void layoutTopRightPanel() {
        JPanel topRightPanel = getCenterRightPanel();
        topRightPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // With gridx fixed at 0 and gridy RELATIVE, each added component goes into the row below
        // the previous one, so the wheel sits above the progress text. The insets add 10 pixels
        // above and 20 below each of them.
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(10,0,20,0);

        topRightPanel.add(_loadingLabel, constraints);
        topRightPanel.add(_calibrationProgressLabel, constraints);
    }

    private void layoutBottomLeftPanel() {

    }

    private void layoutBottomRightPanel() {
        JPanel bottomRightPanel = getBottomRightPanel();
        bottomRightPanel.setLayout(new GridBagLayout());
        // Default constraints put the button alone in one cell at its preferred size, centred in
        // the panel.
        GridBagConstraints constraints = new GridBagConstraints();
        bottomRightPanel.add(_cancelButton, constraints);
    }
}
