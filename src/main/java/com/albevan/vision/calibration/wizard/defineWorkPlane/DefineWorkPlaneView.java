/*
 * Builds the Swing panel for the work-plane step: a live image at top left, instructions above a
 * robot grid picture on the right, a hold-to-align button at bottom left and a capture button at
 * bottom right. The constructor creates every component, then sets text and icons, assigns
 * component names and lays everything out into panels supplied by the base view. The robot picture
 * and an animated loading wheel share one spot, and showLoadingWheel switches which one is
 * visible. Buttons are exposed through getters so a controller can attach listeners; the view
 * handles no events itself.
 */
package com.albevan.vision.calibration.wizard.defineWorkPlane;

import com.albevan.vision.calibration.wizard.InstallationWizardStandardView;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.resources.icons.CalibrationLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DefineWorkPlaneView extends InstallationWizardStandardView
{

    private final JLabel _instructionsLabel;
    private final JLabel _robotImageLabel;
    private final JLabel _loadingLabel;

    private final TextIconButton _alignToAxisButton;
    private final TextIconButton _captureButton;

    private final BaseImageView _imageView;

    public DefineWorkPlaneView(BaseImageView imageView)
    {
        _imageView = imageView;
        _instructionsLabel = new WrapLabel();
        _robotImageLabel = ResourceManager.createFormattedLabel(
                CalibrationLabelIconPathProvider.getRobotGrid());
        _loadingLabel = ResourceManager.createFormattedLabel(
                VisionLabelIconPathProvider.getAnimatedGifWheel());
        _alignToAxisButton = new TextIconButton();
        _captureButton = new TextIconButton();

        // All fields must be assigned before setupComponents runs, since it calls showLoadingWheel
        // on both image labels.
        setupComponents();
        nameComponents();
        layoutContent();
    }

    private void setupComponents()
    {
        _instructionsLabel.setText(VisionI18nManager.translate("Wizard.Calibration.Define.Instruction"));

        // Align To Axis Button
        _alignToAxisButton.formatButton(CalibrationButtonIconIdSets.ALIGN_TO_AXIS);
        // Joins the translated hold prompt and the action label with a </br> break between them.
        _alignToAxisButton.setText(VisionI18nManager.translate("HoldTo") + " </br>" + VisionI18nManager.translate(
                "Wizard.Calibration.Align.Axis"), 70);

        // Capture button
        _captureButton.formatButton(ActionsIconPathSets.CAMERA_WHITE_WITH_ALPHA_BACKGROUND);
        _captureButton.setText(VisionI18nManager.translate("Capture"));
        _captureButton.setTextFontSize(18);

        // Starts with the robot picture shown and the loading wheel hidden.
        showLoadingWheel(false);
    }

    private void nameComponents()
    {
        // Fixed names identify the two buttons regardless of their translated text.
        _alignToAxisButton.setName("alignToAxisButton");
        _captureButton.setName("captureButton");
    }

    public TextIconButton getAlignToAxisButton()
    {
        return _alignToAxisButton;
    }

    public TextIconButton getCaptureButton()
    {
        return _captureButton;
    }

    /**
     * Exactly one of the two labels is visible: true shows the wheel and hides the robot picture,
     * false does the reverse.
     */
    public void showLoadingWheel(boolean isLoading)
    {
        _robotImageLabel.setVisible(!isLoading);
        _loadingLabel.setVisible(isLoading);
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
        layoutTopLeftPanel(_imageView);
    }

    private void layoutTopRightPanel()
    {
        JPanel topRightPanel = getCenterRightPanel();
        topRightPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // RELATIVE puts each added component in the next row of the single column, so the order of
        // the add calls sets the vertical order.
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.BOTH;
        // Every row gets 10 px above and 20 px below; the same constraint object is reused for all
        // three rows.
        constraints.insets = new Insets(10, 0, 20, 0);
        constraints.weightx = 1.0;
        // The instructions row takes no spare height.
        constraints.weighty = 0.0;

        topRightPanel.add(_instructionsLabel, constraints);

        // GridBagLayout skips invisible components, so whichever of the two image labels is
        // showing receives the spare height.
        constraints.weighty = 1.0;
        topRightPanel.add(_robotImageLabel, constraints);
        topRightPanel.add(_loadingLabel, constraints);

    }

    private void layoutBottomLeftPanel()
    {
        JPanel bottomLeftPanel = getBottomLeftPanel();
        bottomLeftPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        // Components added here line up left to right in row 0 with 10 px spacing on their right;
        // only the align button is added.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, 10);

        bottomLeftPanel.add(_alignToAxisButton, constraints);

    }

    private void layoutBottomRightPanel()
    {
        JPanel bottomRightPanel = getBottomRightPanel();
        bottomRightPanel.setLayout(new GridBagLayout());

        // Default constraints with zero weights leave the capture button centred in its panel.
        GridBagConstraints constraints = new GridBagConstraints();
        bottomRightPanel.add(_captureButton, constraints);
    }
}
