/*
 * A Swing panel that shows one program node for locating a taught object with a camera, in one of
 * six states: ready to teach, no snapshot position, a taught model, or one of three acknowledge
 * warnings. Every sub-panel is built once in the constructor, and each showAs method swaps exactly
 * one of them into the BorderLayout.NORTH slot of this panel. A two-value display mode decides
 * whether the camera-dependent buttons may be enabled; setAllButtonsEnabled and
 * setMoveButtonEnabled read it. A controller attaches handlers through the add methods or the
 * button getters, and removes them all with clearListeners. showAsDefined hides every warning
 * label and resets the mode, so the displayWarning methods must be called after it.
 */
package com.albevan.vision.program.gui;

import com.albevan.teaching.gui.parametric.ParametricUserInputParametersHelper;
import com.albevan.vision.Utilities.ImageUtils;
import com.albevan.vision.core.ui.ButtonBuilder;
import com.albevan.vision.core.ui.ButtonStyle;
import com.albevan.vision.core.ui.RqButton;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.urcap.impl.VisionLocateProgramNodeContribution;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View of the vision locate program node.
 *
 */
public class VisionLocateProgramNodeView extends JPanel implements SwingProgramNodeView<VisionLocateProgramNodeContribution> {
    /**
     * EDITABLE lets the calibration-dependent buttons follow the requested enabled state.
     * CALIBRATION_INVALID forces test/modify, set position, move, auto pick and settings off.
     */
    private enum DefinedPanelDisplayMode {
        EDITABLE,
        CALIBRATION_INVALID
    }

    /**
     * Maximum thumbnail size for the automatic and CAD teach methods, and for a null method.
     * showAsDefined passes it to ImageUtils when scaling the snapshot.
     */
    private static final Dimension THUMBNAIL_MAX_DIMENSION_AUTOMATIC = new Dimension(300, 160);
    /**
     * Maximum thumbnail size used only when showAsDefined sees the PARAMETRIC teach method, where
     * the parameter labels sit to the right of the thumbnail.
     */
    private static final Dimension THUMBNAIL_MAX_DIMENSION_PARAMETRIC = new Dimension(300, 100);
    /**
     * Size of the placeholder snapshot shown before showAsDefined sets a real image.
     */
    private static final Dimension THUMBNAIL_DEFAULT_SIZE = new Dimension(133, 100);

    private static final Logger LOGGER = LoggerFactory.getLogger(VisionLocateProgramNodeView.class);
    /**
     * Passed to setDisabledColor on every TextIconButton that can be greyed out by the display
     * mode, and on the change calibration button.
     */
    private static final Color DISABLED_ICONS_COLOR = new Color(0x979c9e);
    private final JPanel _readyToTeachPanel;
    private final TextIconButton _teachObjectButton;
    private final JPanel _definedModelPanel;
    private final JPanel _parametricParametersPanel;

    /**
     * Shows the scaled snapshot thumbnail, at the left of the model info row.
     */
    private final JLabel _snapshotObjectLabel;
    /**
     * Shows the calibration feature name inside the snapshot position box.
     */
    private final JLabel _snapshotPositionLabel;
    // Warnings
    private final WrapLabel _calibrationMissingLabel;
    /**
     * These five labels sit in rows 3 to 7 of the defined model panel. They stay hidden until a
     * displayWarning method shows one, and showAsDefined hides them all again.
     */
    private final WrapLabel _featurePointMissingLabel;
    private final WrapLabel _cameraDistanceChangedLabel;
    private final WrapLabel _calibrationChangedLabel;
    private final WrapLabel _invalidCalibrationLabel;
    // Buttons
    private final TextIconButton _testModifyButton;
    private final RQProtectedButton _resetButton;
    private final TextIconButton _setPositionButton;
    private final TextIconButton _autoPickButton;
    private final RqButton _settingsButton;
    private final RqButton _programExampleButton;
    private final TextIconButton _changeCalibrationButton;
    private final TextIconButton _moveButton;

    /**
     * The three JustChanged and JustFound panels pair a warning label with an acknowledge button.
     * Only the controller, through the getters, decides what acknowledging does.
     */
    private final JPanel _noSnapshotDefinedPanel;
    private final JLabel _warningNoSnapshot;
    private final JPanel _calibrationJustChangedPanel;
    private final WrapLabel _calibrationJustChangedLabel;
    private final RqButton _acknowledgeCalibrationChangedButton;
    private final JPanel _cameraWorkPlaneDistanceJustChangedPanel;
    private final RqButton _acknowledgeCamWPDistanceButton;
    private final WrapLabel _cameraWorkPlaneDistanceJustChangedLabel;

    private final JPanel _invalidCalibrationJustFoundPanel;
    private final WrapLabel _invalidCalibrationJustFoundLabel;
    private final RqButton _acknowledgeInvalidCalibrationButton;

    /**
     * Read by both enable methods. It is written only by showAsDefined and the displayWarning
     * methods.
     */
    private DefinedPanelDisplayMode _definedPanelDisplayMode;

    /**
     * Every field is created first, because setupComponents styles these objects and layoutContent
     * places them into the prebuilt sub-panels. The panel stays empty until a showAs method runs.
     */
    public VisionLocateProgramNodeView() {
        _definedPanelDisplayMode = DefinedPanelDisplayMode.EDITABLE;
        _testModifyButton = new TextIconButton(VisionI18nManager.translate("NodePanel.TestModify"));
        _teachObjectButton = new TextIconButton(VisionI18nManager.translate("NodePanel.Teach"));
        _setPositionButton = new TextIconButton();
        _changeCalibrationButton = new TextIconButton(VisionI18nManager.translate("ProgramNode.Change"));
        _moveButton = new TextIconButton(VisionI18nManager.translate("ProgramNode.MoveTo"));

        // The placeholder image is resized to 133 by 100 so the thumbnail slot has a size before
        // any model is shown.
        _snapshotObjectLabel = new JLabel(ImageUtils.resizeImage(new ImageIcon(AlbevanVisionStyle.getDefaultSnapshot()), THUMBNAIL_DEFAULT_SIZE.width, THUMBNAIL_DEFAULT_SIZE.height));
        _resetButton = new RQProtectedButton();
        _autoPickButton = new TextIconButton();

        _snapshotPositionLabel = new JLabel();
        _featurePointMissingLabel = new WrapLabel();
        _calibrationChangedLabel = new WrapLabel();
        _calibrationMissingLabel = new WrapLabel();
        _cameraDistanceChangedLabel = new WrapLabel();
        _calibrationJustChangedLabel = new WrapLabel();
        _invalidCalibrationLabel = new WrapLabel();
        _cameraWorkPlaneDistanceJustChangedLabel = new WrapLabel();
        _invalidCalibrationJustFoundLabel = new WrapLabel();
        // The false argument turns off double buffering for this panel. It gets its GridBagLayout
        // in layoutContent.
        _parametricParametersPanel = new JPanel(false);

        // Initialization for panels
        _definedModelPanel = new JPanel();
        _noSnapshotDefinedPanel = new JPanel();
        _calibrationJustChangedPanel = new JPanel();
        _cameraWorkPlaneDistanceJustChangedPanel = new JPanel();
        _readyToTeachPanel = new JPanel();
        _invalidCalibrationJustFoundPanel = new JPanel();
        // A label created with the big warning icon. Its text is set in setupComponents.
        _warningNoSnapshot = ResourceManager.createFormattedLabel(VisionLabelIconPathProvider.getBigWarning());
        _settingsButton = ButtonBuilder.createRoundRectangleButton(ActionsIconPathSets.SETTINGS_ALPHA);
        _programExampleButton = ButtonBuilder.createRoundRectangleButton(ActionsIconPathSets.HELP_ALPHA);
        _acknowledgeCalibrationChangedButton = ButtonBuilder.createRoundRectangleButton();
        _acknowledgeCamWPDistanceButton = ButtonBuilder.createRoundRectangleButton();
        _acknowledgeInvalidCalibrationButton = ButtonBuilder.createRoundRectangleButton();

        setupComponents();
        layoutContent();
        setOpaque(false);
    }

    /**
     * These getters exist because the move, change calibration and acknowledge buttons have no add
     * method. The controller attaches handlers to them directly, and clearListeners still removes
     * those handlers.
     */
    public TextIconButton getMoveButton() {
        return _moveButton;
    }

    public TextIconButton getAutoPickButton() {
        return _autoPickButton;
    }

    public JButton getSettingsButton() {
        return _settingsButton;
    }

    public TextIconButton getChangeCalibrationButton() {
        return _changeCalibrationButton;
    }

    public RqButton getAcknowledgeCalibrationChangedButton() { return _acknowledgeCalibrationChangedButton; }

    public RqButton getAcknowledgeCamWPDistanceButton() { return _acknowledgeCamWPDistanceButton; }

    public RqButton getAcknowledgeInvalidCalibrationButton() { return _acknowledgeInvalidCalibrationButton; }

    /**
     * The button is enabled only when the caller asks for it and the mode is EDITABLE. For
     * example, true in CALIBRATION_INVALID mode leaves it disabled.
     */
    public void setMoveButtonEnabled(boolean enabled) {
        boolean isCalibrationValid = (_definedPanelDisplayMode == DefinedPanelDisplayMode.EDITABLE);
        _moveButton.setEnabled(enabled && isCalibrationValid);
    }

    /**
     * Teach, reset and change calibration follow the argument alone, so they stay usable in
     * CALIBRATION_INVALID mode. The other five buttons also require EDITABLE. The program example
     * and acknowledge buttons are never touched here.
     */
    public void setAllButtonsEnabled(boolean enabled) {
        boolean isCalibrationValid = _definedPanelDisplayMode == DefinedPanelDisplayMode.EDITABLE;

        _testModifyButton.setEnabled(enabled && isCalibrationValid);
        _setPositionButton.setEnabled(enabled && isCalibrationValid);
        // This delegates instead of setting the button directly, so the move button keeps the same
        // mode gate from one place.
        setMoveButtonEnabled(enabled);
        _autoPickButton.setEnabled(enabled && isCalibrationValid);
        _settingsButton.setEnabled(enabled && isCalibrationValid);
        _teachObjectButton.setEnabled(enabled);
        _resetButton.setEnabled(enabled);
        _changeCalibrationButton.setEnabled(enabled);
    }

    /**
     * Each add call registers one more listener. To replace handlers, call clearListeners first.
     */
    public void addResetButtonActionListener(ActionListener actionListener) {
        _resetButton.addActionListener(actionListener);
    }

    public void addProgramExampleButtonListener(ActionListener actionListener) {
        _programExampleButton.addActionListener(actionListener);
    }

    public void addTeachButtonActionListener(ActionListener actionListener) {
        _teachObjectButton.addActionListener(actionListener);
    }

    public void addTestModifyActionListener(ActionListener actionListener) {
        _testModifyButton.addActionListener(actionListener);
    }

    public void addSetPositionActionListener(ActionListener actionListener) {
        _setPositionButton.addActionListener(actionListener);
    }

    public void addAutoPickActionListener(ActionListener actionListener) {
        _autoPickButton.addActionListener(actionListener);
    }

    public void addSettingsActionListener(ActionListener actionListener) {
        _settingsButton.addActionListener(actionListener);
    }

    /**
     * TextIconButtons provide their own clearActionListeners. The RqButton and RQProtectedButton
     * instances are emptied one by one from the array returned by getActionListeners.
     */
    public void clearListeners() {
        _teachObjectButton.clearActionListeners();
        _testModifyButton.clearActionListeners();
        _setPositionButton.clearActionListeners();
        _autoPickButton.clearActionListeners();
        _moveButton.clearActionListeners();
        _changeCalibrationButton.clearActionListeners();

        for (ActionListener al : _settingsButton.getActionListeners()) {
            _settingsButton.removeActionListener(al);
        }
        for (ActionListener al : _resetButton.getActionListeners()) {
            _resetButton.removeActionListener(al);
        }
        for (ActionListener al : _programExampleButton.getActionListeners()) {
            _programExampleButton.removeActionListener(al);
        }
        for (ActionListener al : _acknowledgeCamWPDistanceButton.getActionListeners()) {
            _acknowledgeCamWPDistanceButton.removeActionListener(al);
        }
        for (ActionListener al : _acknowledgeCalibrationChangedButton.getActionListeners()) {
            _acknowledgeCalibrationChangedButton.removeActionListener(al);
        }
        for (ActionListener al : _acknowledgeInvalidCalibrationButton.getActionListeners()) {
            _acknowledgeInvalidCalibrationButton.removeActionListener(al);
        }
    }

    /**
     * The mode is set before setAllButtonsEnabled runs, because that method reads it. With the
     * mode now CALIBRATION_INVALID, only teach, reset and change calibration end up enabled.
     */
    public void displayWarningCalibrationMissing() {
        _definedPanelDisplayMode = DefinedPanelDisplayMode.CALIBRATION_INVALID;
        setAllButtonsEnabled(true);
        _calibrationMissingLabel.setVisible(true);
    }

    /**
     * This follows the same order and result as the missing-calibration case, but shows the
     * invalid-calibration label.
     */
    public void displayWarningInvalidCalibration() {
        _definedPanelDisplayMode = DefinedPanelDisplayMode.CALIBRATION_INVALID;
        setAllButtonsEnabled(true);
        _invalidCalibrationLabel.setVisible(true);
    }

    /**
     * A changed calibration is still usable, so the mode is EDITABLE and every gated button is
     * enabled. Only the warning label is added.
     */
    public void displayWarningCalibrationChanged() {
        _definedPanelDisplayMode = DefinedPanelDisplayMode.EDITABLE;
        setAllButtonsEnabled(true);
        _calibrationChangedLabel.setVisible(true);
    }

    /**
     * This matches the calibration-changed case: the mode is EDITABLE, all buttons are enabled,
     * and the distance warning label is shown.
     */
    public void displayWarningCameraDistanceChanged() {
        _definedPanelDisplayMode = DefinedPanelDisplayMode.EDITABLE;
        setAllButtonsEnabled(true);
        _cameraDistanceChangedLabel.setVisible(true);
    }

    /**
     * A missing feature blocks the calibration-dependent actions, so the mode becomes
     * CALIBRATION_INVALID before the buttons are enabled.
     */
    public void displayWarningFeatureNotDefined(String calibrationFeatureName) {
        _definedPanelDisplayMode = DefinedPanelDisplayMode.CALIBRATION_INVALID;
        setAllButtonsEnabled(true);
        // MessageFormat puts the feature name into the translated pattern's placeholder. Single
        // quotes in that pattern act as MessageFormat escape characters.
        _featurePointMissingLabel.setText(MessageFormat.format(VisionI18nManager.translate("ProgramNode.CreateFeature"), calibrationFeatureName));
        _featurePointMissingLabel.setVisible(true);
    }

    /**
     * The parent check makes repeat calls do nothing, so the current panel is not removed and
     * re-added each time. removeAll clears whichever state panel occupied NORTH before.
     */
    public void showAsWarningCalibrationJustChanged() {
        if (_calibrationJustChangedPanel.getParent() != this) {
            removeAll();
            add(_calibrationJustChangedPanel, BorderLayout.NORTH);
            // The label is made visible only on the switch into this state, not on repeat calls.
            _calibrationJustChangedLabel.setVisible(true);
        }
    }

    /**
     * This follows the same swap-once pattern, but sets the whole panel visible instead of its
     * label.
     */
    public void showAsWarningInvalidCalibrationJustFound() {
        if (_invalidCalibrationJustFoundPanel.getParent() != this) {
            removeAll();
            add(_invalidCalibrationJustFoundPanel, BorderLayout.NORTH);
            _invalidCalibrationJustFoundPanel.setVisible(true);
        }
    }

    /**
     * This shows the camera-to-work-plane distance warning with its acknowledge button, swapping
     * only if the panel is not already shown.
     */
    public void showAsWarningCameraWorkPlaneJustChanged() {
        if (_cameraWorkPlaneDistanceJustChangedPanel.getParent() != this) {
            removeAll();
            add(_cameraWorkPlaneDistanceJustChangedPanel, BorderLayout.NORTH);
        }
    }

    /**
     * This shows only the big no-snapshot-position warning. It has no buttons, so no handler is
     * involved.
     */
    public void showAsWarningNoSP() {
        if (_noSnapshotDefinedPanel.getParent() != this) {
            removeAll();
            add(_noSnapshotDefinedPanel, BorderLayout.NORTH);
        }
    }

    /**
     * This shows only the teach button, anchored at the top left.
     */
    public void showAsReadyToTeach() {
        if (_readyToTeachPanel.getParent() != this) {
            removeAll();
            add(_readyToTeachPanel, BorderLayout.NORTH);
        }
    }

    /**
     * The teach method picks the layout and the thumbnail limit. A null, AUTOMATIC or CAD method
     * uses 300 by 160 and hides the parameters. PARAMETRIC lists the parameters and uses 300 by
     * 100. Any other value matches neither branch, keeps the parameter panel and auto-pick
     * visibility from the previous call, and uses 300 by 160.
     */
    public void showAsDefined(CamLocateModelData visionModel, ImageIcon snapshotImage) {
        TeachMethodTypes teachMethod = visionModel.getTeachMethod();
        Dimension thumbnailDimension = THUMBNAIL_MAX_DIMENSION_AUTOMATIC;
        ImageIcon snapshot = snapshotImage;

        // Null is grouped with AUTOMATIC and CAD, so a model without a teach method still gets the
        // automatic layout.
        if (teachMethod == null || teachMethod == TeachMethodTypes.AUTOMATIC || teachMethod == TeachMethodTypes.CAD) {
            showAsTeachMethodAutomatic();
        } else if (teachMethod == TeachMethodTypes.PARAMETRIC) {
            showAsTeachMethodParametric(visionModel);
            // The height limit drops from 160 to 100 for the parametric case only.
            thumbnailDimension = THUMBNAIL_MAX_DIMENSION_PARAMETRIC;
        }

        // The swap happens only when the defined panel is not already shown. This lets the
        // controller call showAsDefined again to refresh the image and texts without rebuilding.
        if (_definedModelPanel.getParent() != this) {
            removeAll();
            add(_definedModelPanel, BorderLayout.NORTH);
        }
        // The incoming icon is replaced by a copy that ImageUtils scales against the chosen
        // maximum dimension.
        snapshot = ImageUtils.scaleImageIconToMaximumDimension(snapshot, thumbnailDimension);
        _snapshotPositionLabel.setText(visionModel.getCalibrationFeatureName());
        _snapshotObjectLabel.setIcon(snapshot);

        // The mode is reset to EDITABLE, but no button's enabled state changes here. The
        // controller must call setAllButtonsEnabled or a displayWarning method to apply it.
        _definedPanelDisplayMode = DefinedPanelDisplayMode.EDITABLE;
        // All five warning labels are hidden so a previous warning does not linger. Any
        // displayWarning call must come after this method, or its label is hidden again.
        _featurePointMissingLabel.setVisible(false);
        _calibrationChangedLabel.setVisible(false);
        _calibrationMissingLabel.setVisible(false);
        _cameraDistanceChangedLabel.setVisible(false);
        _invalidCalibrationLabel.setVisible(false);
    }

    /**
     * This only styles components and sets their texts. It places nothing, which is
     * layoutContent's job, and it runs once from the constructor.
     */
    private void setupComponents(){
        ResourceManager.formatButton(_resetButton, ActionsIconPathSets.DELETE);

        _settingsButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
        _programExampleButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);

        _setPositionButton.formatButton(ActionsIconPathSets.RESET_REFERENCE);
        _setPositionButton.setDisabledColor(DISABLED_ICONS_COLOR);
        // The set position text is set through TextIconButton's two-argument setText, with 70 as
        // the second argument.
        _setPositionButton.setText(VisionI18nManager.translate("NodePanel.SetPosition"), 70);

        _teachObjectButton.formatButton(ActionsIconPathSets.SET_OBJECT);
        // The teach button gets a larger font of 20 because it is the only control in the
        // ready-to-teach panel.
        _teachObjectButton.setTextFontSize(20);

        _testModifyButton.formatButton(ActionsIconPathSets.MODIFY_OBJECT);
        _testModifyButton.setDisabledColor(DISABLED_ICONS_COLOR);

        _snapshotPositionLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _snapshotPositionLabel.setForeground(Color.BLACK);

        _warningNoSnapshot.setText(VisionI18nManager.translate("ProgramNode.NoSnapshotPosition"));
        _warningNoSnapshot.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));

        ResourceManager.formatLabel(_invalidCalibrationJustFoundLabel, VisionLabelIconPathProvider.getBigWarning());
        _invalidCalibrationJustFoundLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _invalidCalibrationJustFoundLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _invalidCalibrationJustFoundLabel.setText(VisionI18nManager.translate("ProgramNode.InvalidCalibrationFound"));

        ResourceManager.formatLabel(_cameraWorkPlaneDistanceJustChangedLabel, VisionLabelIconPathProvider.getBigWarning());
        _cameraWorkPlaneDistanceJustChangedLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _cameraWorkPlaneDistanceJustChangedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _cameraWorkPlaneDistanceJustChangedLabel.setText(VisionI18nManager.translate("ProgramNode.CameraDistanceChanged"));

        ResourceManager.formatLabel(_calibrationJustChangedLabel, VisionLabelIconPathProvider.getBigWarning());
        _calibrationJustChangedLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _calibrationJustChangedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _calibrationJustChangedLabel.setText(VisionI18nManager.translate("ProgramNode.CalibrationChanged"));

        // One 160 by 40 Dimension is shared by the three acknowledge buttons. It is set as both
        // the minimum and the preferred size, so GridBagLayout keeps them at that size when the
        // panel narrows.
        Dimension acknowledgeButtonDimension = new Dimension(160, 40);
        _acknowledgeInvalidCalibrationButton.setMinimumSize(acknowledgeButtonDimension);
        _acknowledgeInvalidCalibrationButton.setPreferredSize(acknowledgeButtonDimension);
        _acknowledgeInvalidCalibrationButton.setText(VisionI18nManager.translate("ProgramNode.Acknowledge"));

        _acknowledgeCalibrationChangedButton.setMinimumSize(acknowledgeButtonDimension);
        _acknowledgeCalibrationChangedButton.setPreferredSize(acknowledgeButtonDimension);
        _acknowledgeCalibrationChangedButton.setText(VisionI18nManager.translate("ProgramNode.Acknowledge"));

        _acknowledgeCamWPDistanceButton.setMinimumSize(acknowledgeButtonDimension);
        _acknowledgeCamWPDistanceButton.setPreferredSize(acknowledgeButtonDimension);
        _acknowledgeCamWPDistanceButton.setText(VisionI18nManager.translate("ProgramNode.Acknowledge"));

        _moveButton.formatButton(ActionsIconPathSets.GO_TO_SNAPSHOT);
        _moveButton.setDisabledColor(DISABLED_ICONS_COLOR);

        _changeCalibrationButton.formatButton(ActionsIconPathSets.CHANGE_CALIBRATION_ALPHA);
        _changeCalibrationButton.setDisabledColor(DISABLED_ICONS_COLOR);

        ResourceManager.formatLabel(_calibrationMissingLabel, VisionLabelIconPathProvider.getBigWarning());
        _calibrationMissingLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _calibrationMissingLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _calibrationMissingLabel.setText(VisionI18nManager.translate("ProgramNode.CalibrationDoesNotExist"));

        ResourceManager.formatLabel(_invalidCalibrationLabel, VisionLabelIconPathProvider.getBigWarning());
        _invalidCalibrationLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _invalidCalibrationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _invalidCalibrationLabel.setText(VisionI18nManager.translate("ProgramNode.InvalidCalibrationFound"));

        ResourceManager.formatLabel(_calibrationChangedLabel, VisionLabelIconPathProvider.getBigWarning());
        _calibrationChangedLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _calibrationChangedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _calibrationChangedLabel.setText(VisionI18nManager.translate("ProgramNode.CalibrationChanged"));

        ResourceManager.formatLabel(_cameraDistanceChangedLabel, VisionLabelIconPathProvider.getBigWarning());
        _cameraDistanceChangedLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _cameraDistanceChangedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _cameraDistanceChangedLabel.setText(VisionI18nManager.translate("ProgramNode.CameraDistanceChanged"));

        // The feature label gets its icon and font here but no text. Its text depends on the
        // feature name and is set in displayWarningFeatureNotDefined.
        ResourceManager.formatLabel(_featurePointMissingLabel, VisionLabelIconPathProvider.getBigWarning());
        _featurePointMissingLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _featurePointMissingLabel.setHorizontalAlignment(SwingConstants.LEFT);

        _autoPickButton.formatButton(ActionsIconPathSets.GRIPPER);
        _autoPickButton.setDisabledColor(DISABLED_ICONS_COLOR);
        _autoPickButton.setText(VisionI18nManager.translate("NodePanel.AutoPick"));

        _changeCalibrationButton.setOpaque(false);

        // A 15 pixel left border keeps the parameter labels apart from the thumbnail beside them.
        _parametricParametersPanel.setBorder(BorderFactory.createEmptyBorder(0,15, 0, 0));
    }

    /**
     * The automatic layout has no parameters to list and no auto-pick action, so both are hidden.
     */
    private void showAsTeachMethodAutomatic() {
        LOGGER.info("show as teach method automatic.");
        hideParametricPanel();
        _autoPickButton.setVisible(false);
    }

    /**
     * Labels are rebuilt from the model on each call. The removeAll at the start stops labels from
     * a previous call from stacking up.
     */
    private void showAsTeachMethodParametric(CamLocateModelData camLocateModelData) {
        LOGGER.info("show as teach method parametric.");
        _parametricParametersPanel.removeAll();
        String modelType = camLocateModelData.getModelType();
        List<BasicNameValuePair> parametricParameters = camLocateModelData.getParametricParameters();
        // The helper selects the parameters that belong to the model type from the stored list.
        // Only these are displayed.
        List<BasicNameValuePair> modelParameters = ParametricUserInputParametersHelper.getModelParameters(modelType, parametricParameters);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);

        // There is one label per parameter, one GridBag row each, because gridy is incremented
        // after every add. For example, two parameters land in rows 0 and 1, each with 5 pixels of
        // bottom and right inset. An empty list leaves the panel empty but visible.
        for (NameValuePair parameter : modelParameters) {
            // The unit mm is appended to every value.
            JLabel label = new JLabel(parameter.getName() + ": " + parameter.getValue() + " mm");
            label.setAlignmentX(Component.CENTER_ALIGNMENT);
            label.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
            label.setForeground(Color.BLACK);
            _parametricParametersPanel.add(label, gridBagConstraints);
            gridBagConstraints.gridy++;
        }
        // Both are made visible here because showAsTeachMethodAutomatic may have hidden them on an
        // earlier call.
        _parametricParametersPanel.setVisible(true);
        _autoPickButton.setVisible(true);
    }

    /**
     * Removing the labels as well as hiding the panel means the next parametric display starts
     * from an empty panel.
     */
    private void hideParametricPanel() {
        _parametricParametersPanel.removeAll();
        _parametricParametersPanel.setVisible(false);
    }

    /**
     * BorderLayout is required, because every showAs method puts its panel at NORTH. Each state
     * panel is built here once and only swapped later.
     */
    private void layoutContent(){
        setLayout(new BorderLayout());

        buildDefinedModelPanel();
        buildNoSnapshotDefinedPanel();
        buildReadyToTeachPanel();
        buildCalibrationJustChangedPanel();
        buildCameraWorkPlaneDistanceJustChangedPanel();
        buildInvalidCalibrationJustFoundPanel();

        // The parametric panel already sits inside the model info panel. Its GridBagLayout is set
        // here, before showAsTeachMethodParametric adds labels with GridBag constraints.
        _parametricParametersPanel.setLayout(new GridBagLayout());
        _parametricParametersPanel.setOpaque(false);
    }

    /**
     * With insets of 10 and weights of 1 in both directions, the single cell takes all the space,
     * and FIRST_LINE_START pins the button to the top left corner.
     */
    private void buildReadyToTeachPanel() {
        _readyToTeachPanel.setLayout(new GridBagLayout());
        _readyToTeachPanel.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        _readyToTeachPanel.add(_teachObjectButton, gbc);
    }

    /**
     * This uses the same single-cell, top-left layout as the ready-to-teach panel, holding the
     * warning label.
     */
    private void buildNoSnapshotDefinedPanel() {
        _noSnapshotDefinedPanel.setLayout(new GridBagLayout());
        _noSnapshotDefinedPanel.setOpaque(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        _noSnapshotDefinedPanel.add(_warningNoSnapshot, gbc);
    }

    /**
     * Fixing gridx at 0 while gridy stays relative stacks the label above the button in one
     * column. The label fills the width so its text can wrap, and the button keeps its 160 by 40
     * size. The 40 pixel bottom inset spaces both rows.
     */
    private void buildCameraWorkPlaneDistanceJustChangedPanel() {
        _cameraWorkPlaneDistanceJustChangedPanel.setLayout(new GridBagLayout());
        _cameraWorkPlaneDistanceJustChangedPanel.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 40, 10);
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = 1.0d;
        gbc.gridx = 0;

        // The fill is switched back to NONE before the button is added. GridBagLayout copies the
        // constraints on each add, so each component keeps its own fill.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        _cameraWorkPlaneDistanceJustChangedPanel.add(_cameraWorkPlaneDistanceJustChangedLabel, gbc);
        gbc.fill = GridBagConstraints.NONE;
        _cameraWorkPlaneDistanceJustChangedPanel.add(_acknowledgeCamWPDistanceButton, gbc);
    }

    /**
     * This has the same two-row label and button structure as the camera distance panel, for the
     * calibration-changed acknowledgement.
     */
    private void buildCalibrationJustChangedPanel() {
        _calibrationJustChangedPanel.setLayout(new GridBagLayout());
        _calibrationJustChangedPanel.setOpaque(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 40, 10);
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = 1.0d;
        gbc.gridx = 0;

        gbc.fill = GridBagConstraints.HORIZONTAL;
        _calibrationJustChangedPanel.add(_calibrationJustChangedLabel, gbc);
        gbc.fill = GridBagConstraints.NONE;
        _calibrationJustChangedPanel.add(_acknowledgeCalibrationChangedButton, gbc);
    }

    /**
     * This is the same structure again, for the invalid-calibration acknowledgement.
     */
    private void buildInvalidCalibrationJustFoundPanel(){
        _invalidCalibrationJustFoundPanel.setLayout(new GridBagLayout());
        _invalidCalibrationJustFoundPanel.setOpaque(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 40, 10);
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = 1.0d;
        gbc.gridx = 0;

        gbc.fill = GridBagConstraints.HORIZONTAL;
        _invalidCalibrationJustFoundPanel.add(_invalidCalibrationJustFoundLabel, gbc);
        gbc.fill = GridBagConstraints.NONE;
        _invalidCalibrationJustFoundPanel.add(_acknowledgeInvalidCalibrationButton, gbc);
    }


    /**
     * A single constraints object is reused, so each row inherits every field not reset. Row 0
     * holds the model info at the left and the corner buttons at the right. Row 1 holds the action
     * buttons, row 2 the snapshot position box, and rows 3 to 7 the five warning labels.
     */
    private void buildDefinedModelPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(8,8,0,0);

        _definedModelPanel.setLayout(new GridBagLayout());
        _definedModelPanel.setOpaque(false);

        // Only the left cell gets horizontal weight, so extra width goes to the model info. The
        // corner buttons stay packed at the right.
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        _definedModelPanel.add(layoutModelInfoPanel(), gbc);

        gbc.gridx = 1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.FIRST_LINE_END;
        _definedModelPanel.add(layoutTopRightCorner(), gbc);

        // From here on, every row spans both columns, since gridwidth is never reset.
        gbc.gridwidth = 2;
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        _definedModelPanel.add(layoutCamLocateActionButtonPanel(), gbc);

        // The snapshot box fills the width. That HORIZONTAL fill carries into the warning rows
        // below, so those labels can wrap.
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        _definedModelPanel.add(layoutSnapshotPanel(), gbc);

        // weighty is set from row 3 onward, so extra vertical space goes to the warning rows
        // rather than between the upper rows.
        gbc.weighty = 1;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.LINE_START;
        // The warning rows keep the HORIZONTAL fill and the LINE_START anchor set above.
        _definedModelPanel.add(_featurePointMissingLabel, gbc);

        gbc.gridy = 4;
        _definedModelPanel.add(_calibrationChangedLabel, gbc);

        gbc.gridy = 5;
        _definedModelPanel.add(_calibrationMissingLabel, gbc);

        gbc.gridy = 6;
        _definedModelPanel.add(_cameraDistanceChangedLabel, gbc);

        gbc.gridy = 7;
        _definedModelPanel.add(_invalidCalibrationLabel, gbc);
    }

    /**
     * The relative gridx places the program example, settings and reset buttons in one row, left
     * to right.
     */
    private JPanel layoutTopRightCorner(){
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;

        panel.add(_programExampleButton, gbc);
        // The 8 pixel left inset is set after the first add, so only settings and reset are offset
        // from the button before them.
        gbc.insets = new Insets(0,8,0,0);
        panel.add(_settingsButton, gbc);
        panel.add(_resetButton, gbc);

        return panel;
    }

    /**
     * The horizontal BoxLayout puts the thumbnail first and the parameter list to its right. A
     * hidden parameter panel leaves the thumbnail alone.
     */
    private JPanel layoutModelInfoPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(_snapshotObjectLabel);
        panel.add(_parametricParametersPanel);
        return panel;
    }

    /**
     * Test/modify, set position and auto pick sit in one row through the relative gridx, each with
     * an 8 pixel left inset.
     */
    private JPanel layoutCamLocateActionButtonPanel(){
        JPanel actionButtonPanel = new JPanel();
        actionButtonPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 8, 0, 0);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;

        actionButtonPanel.add(_testModifyButton, gbc);

        gbc.weightx = 1;
        actionButtonPanel.add(_setPositionButton, gbc);

        // Auto pick gets no horizontal weight, so any extra width goes to the first two buttons.
        gbc.weightx = 0;
        actionButtonPanel.add(_autoPickButton, gbc);

        return actionButtonPanel;
    }

    /**
     * A gray-bordered box. Its title is in row 0, and row 1 holds the feature name, the change
     * calibration button and the move button from left to right.
     */
    private JPanel layoutSnapshotPanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2,2,2,0);
        gbc.anchor = GridBagConstraints.LINE_START;

        JLabel title = new JLabel(VisionI18nManager.translate("ProgramNode.SnapshotPosition"));
        title.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 16));
        panel.add(title, gbc);

        // The feature name and change calibration share the 20 pixel left indent, which places
        // them under the title.
        gbc.insets = new Insets(8,20,8,0);
        gbc.gridy = 1;
        panel.add(_snapshotPositionLabel, gbc);

        gbc.gridx = 1;
        panel.add(_changeCalibrationButton,gbc);

        // Only the move button has horizontal weight, so the extra width of the box goes to its
        // cell.
        gbc.weightx = 1.0;
        gbc.gridx = 2;
        gbc.insets = new Insets(8,8,8,0);
        panel.add(_moveButton, gbc);

        return panel;
    }

    /**
     * This view is added at NORTH of the host panel, so it keeps its preferred height instead of
     * stretching to fill.
     */
    @Override
    public void buildUI(JPanel panel, ContributionProvider<VisionLocateProgramNodeContribution> provider) {
        panel.setLayout(new BorderLayout());
        panel.add(this, BorderLayout.NORTH);
    }
}
