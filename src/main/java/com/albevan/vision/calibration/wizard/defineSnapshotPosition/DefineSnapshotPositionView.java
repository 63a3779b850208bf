/*
 * Builds the wizard page for setting a snapshot position: a live image view with a grid overlay
 * that starts hidden, an instructions label, a robot illustration and four buttons, placed in the
 * inherited top-left, center-right, bottom-left and bottom-right panels. The constructor creates
 * every component first, then configures text and icons, then names them, then lays them out. The
 * order matters because each step uses fields the earlier steps assigned. The view has no event
 * handling of its own; the controller reaches the buttons through the getters to attach listeners,
 * and calls the grid methods to toggle and resize the overlay.
 */
package com.albevan.vision.calibration.wizard.defineSnapshotPosition;

import com.albevan.vision.calibration.wizard.InstallationWizardStandardView;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.image.annotation.AnnotationGrid;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.resources.icons.CalibrationLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DefineSnapshotPositionView extends InstallationWizardStandardView {

    private final JLabel _instructionsLabel;
    private final JLabel _robotImageLabel;
    /**
     * Supplied by the caller; the grid annotation is drawn on it and sized from its current width
     * and height.
     */
    private final BaseImageView _imageView;
    /**
     * Overlay on the image view, kept hidden until setGridVisible(true) is called.
     */
    private final AnnotationGrid _annotationGrid;
    private final TextIconButton _gridButton;
    private final TextIconButton _alignToCalibrationButton;
    private final TextIconButton _saveButton;
    private final TextIconButton _selectCalibrationButton;

    public DefineSnapshotPositionView(final BaseImageView imageView) {
        _imageView = imageView;
        _instructionsLabel = new WrapLabel();
        _robotImageLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getRobotObjects());
        _annotationGrid = new AnnotationGrid();
        _gridButton = new TextIconButton();
        _alignToCalibrationButton = new TextIconButton();
        _saveButton = new TextIconButton();
        _selectCalibrationButton = new TextIconButton();
        // Must run after every field above is assigned, because setupComponents and the layout
        // methods dereference them all.
        setupComponents();
        nameComponents();
        layoutContent();
    }

    public TextIconButton getSelectCalibrationButton() {
        return _selectCalibrationButton;
    }

    public TextIconButton getGridButton() {
        return _gridButton;
    }

    public TextIconButton getAlignToCalibrationButton() {
        return _alignToCalibrationButton;
    }

    public TextIconButton getSaveButton() {
        return _saveButton;
    }

    /**
     * Changes only the overlay's visibility; the button's icon and label are switched separately
     * through setGridButtonAsShowGrid or setGridButtonAsHideGrid.
     */
    public void setGridVisible(final boolean isGridShown) {
        _annotationGrid.setVisible(isGridShown);
    }

    /**
     * Spans the grid from the origin to the image view's present pixel size, so it must be called
     * again whenever the image view changes size; before layout, Swing reports 0 for both
     * dimensions.
     */
    public void resizeGrid() {
        _annotationGrid.setGrid(0, 0, _imageView.getWidth(), _imageView.getHeight());
    }

    /**
     * Swaps both the icon set and the translated label, so the button reads as the action its next
     * press will perform.
     */
    public void setGridButtonAsShowGrid() {
        _gridButton.formatButton(CalibrationButtonIconIdSets.SHOW_GRID);
        _gridButton.setText(VisionI18nManager.translate("Wizard.Calibration.Grid.Show"), 70);
    }

    public void setGridButtonAsHideGrid() {
        _gridButton.formatButton(CalibrationButtonIconIdSets.HIDE_GRID);
        _gridButton.setText(VisionI18nManager.translate("Wizard.Calibration.Grid.Hide"), 70);
    }

    /**
     * Each of the four buttons is toggled explicitly here, so disabling the page disables every
     * button along with it.
     */
    @Override
    public void setEnabled(final boolean enable) {
        super.setEnabled(enable);
        _gridButton.setEnabled(enable);
        _alignToCalibrationButton.setEnabled(enable);
        _saveButton.setEnabled(enable);
        _selectCalibrationButton.setEnabled(enable);
    }

    private void setupComponents() {
        _instructionsLabel.setText(VisionI18nManager.translate("Wizard.Calibration.SnapshotPosition.Instruction"));
        // Starts hidden to match the "show grid" label applied just below and the controller's
        // initial hidden state.
        _annotationGrid.setVisible(false);
        _imageView.addAnnotation(_annotationGrid);
        setGridButtonAsShowGrid();
        _alignToCalibrationButton.formatButton(CalibrationButtonIconIdSets.ALIGN_OVER);
        // Joins the "hold to" text and the align text with a break tag, because the action runs
        // only while the button is held: the controller starts it on press and stops it on
        // release.
        _alignToCalibrationButton.setText(VisionI18nManager.translate("HoldTo") + " </br>" + VisionI18nManager.translate("Wizard.Calibration.Align.Calib"), 70);
        _selectCalibrationButton.formatButton(ActionsIconPathSets.MOVE_ALPHA);
        // A minimum size of 198 by 64 keeps the button from shrinking, since the layout places it
        // with fill NONE.
        _selectCalibrationButton.setMinimumSize(new Dimension(198, 64));
        _selectCalibrationButton.setTextFontSize(18);
        _selectCalibrationButton.setHorizontalAlignment(SwingConstants.LEFT);
        _selectCalibrationButton.setText(VisionI18nManager.translate("Wizard.Calibration.ImportSnapshotPosition"));
        _saveButton.formatButton(CalibrationButtonIconIdSets.SAVE);
        _saveButton.setText(VisionI18nManager.translate("Wizard.Calibration.SavePosition"));
        _saveButton.setTextFontSize(18);
    }

    private void nameComponents() {
        _gridButton.setName("gridButton");
        _alignToCalibrationButton.setName("alignToCalibrationButton");
        _saveButton.setName("saveButton");
    }

    private void layoutContent() {
        layoutTopLeftPanel();
        layoutTopRightPanel();
        layoutBottomLeftPanel();
        layoutBottomRightPanel();
    }

    private void layoutTopLeftPanel() {
        // Delegates to the inherited overload, which places the image view in the top-left area.
        layoutTopLeftPanel(_imageView);
    }

    private void layoutTopRightPanel() {
        final JPanel topRightPanel = getCenterRightPanel();
        topRightPanel.setLayout(new GridBagLayout());

        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // RELATIVE puts each added component on the next row of a single column, so the label,
        // illustration and button stack vertically.
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 0, 20, 0);
        constraints.weightx = 1;
        // With zero vertical weight, the first two rows keep their preferred height and leave all
        // extra space to the last row.
        constraints.weighty = 0;

        topRightPanel.add(_instructionsLabel, constraints);
        topRightPanel.add(_robotImageLabel, constraints);

        // The last row takes all remaining height; anchoring it SOUTH with fill NONE pins the
        // select button to the bottom at its own size.
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 0, 0, 0);
        topRightPanel.add(_selectCalibrationButton, constraints);
    }

    private void layoutBottomLeftPanel() {
        final JPanel bottomLeftPanel = getBottomLeftPanel();
        bottomLeftPanel.setLayout(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        // RELATIVE columns on row 0 place the two buttons side by side, with a 10-pixel gap to the
        // right of each.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, 10);
        bottomLeftPanel.add(_gridButton, constraints);
        bottomLeftPanel.add(_alignToCalibrationButton, constraints);
    }

    private void layoutBottomRightPanel() {
        final JPanel bottomRightPanel = getBottomRightPanel();
        bottomRightPanel.setLayout(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        // Default constraints leave the save button centered in its panel at its preferred size.
        bottomRightPanel.add(_saveButton, constraints);
    }
}
