/*
 * Builds the Swing screen shown before camera calibration: a live image view, instructions, a
 * robot grid picture and a warning, a hold-to-align button and a calibrate button. The constructor
 * creates every component, then sets text and icons, assigns component names and finally places
 * them in panels supplied by InstallationWizardStandardView. Only the two buttons are exposed, so
 * a controller can attach listeners to them and enable or disable them.
 */
package com.albevan.vision.calibration.wizard.readyToCalibrateCamera;

import com.albevan.vision.calibration.wizard.InstallationWizardStandardView;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.button.TitleOverlayButton;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.resources.icons.CalibrationLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReadyToCalibrateCameraView
      extends InstallationWizardStandardView {
   private final JLabel _instructionsLabel;
   private final JLabel _robotImageLabel;
   private final BaseImageView _imageView;
   private final JLabel _warningLabel;
   private final TextIconButton _alignToAxisButton;
   private final TitleOverlayButton _calibrateButton;

   public ReadyToCalibrateCameraView(BaseImageView imageView) {
      super();
      _imageView = imageView;
      _instructionsLabel = new WrapLabel();
      _robotImageLabel = ResourceManager.createFormattedLabel(CalibrationLabelIconPathProvider.getRobotGrid());
      String warningMessage = VisionI18nManager.translate(
            "Wizard.Calibration.SnapshotPosition.RobotWarning");
      // Wrapping the translated text in html tags makes Swing render the label as HTML rather than
      // as a single plain-text line.
      _warningLabel = AlbevanLabelHelper.createWarningLabel("<html>" + warningMessage + "</html>");
      _alignToAxisButton = new TextIconButton();
      _calibrateButton = new TitleOverlayButton();
      setupComponents();
      nameComponents();
      layoutContent();
   }

   public TextIconButton getAlignToAxisButton() {
      return _alignToAxisButton;
   }

   public TitleOverlayButton getCalibrateButton() {
      return _calibrateButton;
   }

   private void setupComponents() {

      // The same html wrapping as the warning label, applied to the translated instruction text.
      _instructionsLabel.setText("<html>" + VisionI18nManager.translate("Wizard.Calibration.Define.Instruction") +
            "</html>");
      _alignToAxisButton.formatButton(CalibrationButtonIconIdSets.ALIGN_TO_AXIS);
      // The two translated phrases are joined with a break tag so they render on separate lines;
      // the extra argument is passed through to TextIconButton.setText as given.
      _alignToAxisButton.setText(
            VisionI18nManager.translate("HoldTo") + " </br>" + VisionI18nManager.translate(
                  "Wizard.Calibration.Align.Axis"), 70);
      _calibrateButton.formatButton(CalibrationButtonIconIdSets.CALIBRATE);
      _calibrateButton.setText(VisionI18nManager.translate("Wizard.Calibration.Calibrate"));
   }

   private void nameComponents() {
      // Fixed component names give any code that looks up components by name a stable handle on
      // the two buttons.
      _alignToAxisButton.setName("alignToAxisButton");
      _calibrateButton.setName("calibrateButton");
   }

   /**
    * Runs after setupComponents and nameComponents, so components are placed already formatted and
    * named.
    */
   private void layoutContent() {
      layoutTopLeftPanel();
      layoutTopRightPanel();
      layoutBottomLeftPanel();
      layoutBottomRightPanel();
   }

   /**
    * The image view goes to the top-left area through the base class overload that takes a
    * component.
    */
   private void layoutTopLeftPanel() {
      layoutTopLeftPanel(_imageView);
   }

   private void layoutTopRightPanel() {
      // The panel is obtained from getCenterRightPanel even though this method lays out the
      // top-right content.
      JPanel topRightPanel = getCenterRightPanel();
      topRightPanel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      // A gridy of -1 is GridBagConstraints.RELATIVE, so each add lands in the row below the
      // previous one, stacking instructions, robot image and warning in a single column.
      constraints.gridy = -1;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.fill = GridBagConstraints.BOTH;
      // Each of the three rows gets 10 pixels above and 20 below; fill BOTH with weightx 1.0
      // stretches them across the panel width.
      constraints.insets = new Insets(10, 0, 20, 0);
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      topRightPanel.add(_instructionsLabel, constraints);
      // Only the robot image row has a vertical weight, so it takes all spare height while the
      // instruction and warning rows keep their preferred height.
      constraints.weighty = 1.0;
      topRightPanel.add(_robotImageLabel, constraints);
      constraints.weighty = 0.0;
      topRightPanel.add(_warningLabel, constraints);
   }

   private void layoutBottomLeftPanel() {
      JPanel bottomLeftPanel = getBottomLeftPanel();
      bottomLeftPanel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      // A gridx of -1 is RELATIVE, placing components left to right in row 0; the 10-pixel right
      // inset spaces the button from anything added after it.
      constraints.gridx = -1;
      constraints.gridy = 0;
      constraints.insets = new Insets(0, 0, 0, 10);
      bottomLeftPanel.add(_alignToAxisButton, constraints);
   }

   private void layoutBottomRightPanel() {
      JPanel bottomRightPanel = getBottomRightPanel();
      bottomRightPanel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      // Default constraints leave the calibrate button at its preferred size, centered in the
      // bottom-right panel.
      bottomRightPanel.add(_calibrateButton, constraints);
   }
}
