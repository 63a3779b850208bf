/*
 * Builds the Swing panel shown for a visual-offset find node and switches it between display
 * states. The constructor creates and styles the components once, then stacks them in a single
 * column, with the three lower buttons in a nested row panel. Each showAs method sets the
 * visibility of every component, so the last one called fully determines what is visible; several
 * also fill in text or the thumbnail. The buttons are exposed through getters so another class can
 * attach listeners, which clearActionListeners removes again. setAllButtonsEnabled toggles their
 * enabled state without changing visibility.
 */
package com.albevan.vision.urcap.tag;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.Utilities.ImageUtils;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Singleton
public class FindVisualOffsetProgramNodeView extends JPanel implements SwingProgramNodeView<FindVisualOffsetProgramNodeContribution> {

    /**
     * Bounding box passed to the thumbnail scaling in showAsDefined.
     */
    private final static Dimension THUMBNAIL_MAX_DIMENSION = new Dimension(300, 140);
    /**
     * Width passed to the WrapLabel setText calls for the apply notice and warnings;
     * BUTTON_MAX_TEXT_WIDTH plays the same role for button captions.
     */
    private final static int LABEL_MAX_TEXT_WIDTH = 250;
    private final static int BUTTON_MAX_TEXT_WIDTH = 40;
    private final static Color BUTTONS_DISABLED_COLOR = new Color(151, 156, 158);
    /**
     * The select button gets its caption here; the other buttons get theirs in setupComponents.
     */
    private final TextIconButton _selectTagButton = new TextIconButton(VisualOffsetI18nManager.translate("ProgramNode.SelectTagButton"));
    private final TextIconButton _changeTagButton = new TextIconButton();
    private final TextIconButton _settingsButton = new TextIconButton();
    private final JLabel _thumbnail = new JLabel();
    private JLabel _featureNameLabel = new JLabel("");
    private JLabel _featureInstructionsLabel = new JLabel("");
    private WrapLabel _needApplyNodeLabel = new WrapLabel("");
    private WrapLabel _warningLabel = new WrapLabel("");
    private final TextIconButton _moveButton = new TextIconButton();

    @Inject
    public FindVisualOffsetProgramNodeView() {
        setupComponents();
        layoutComponents();
    }

    private void setupComponents() {
        this._selectTagButton.formatButton(ActionsIconPathSets.SET_OBJECT);
        this._selectTagButton.setTextFontSize(20);

        this._changeTagButton.formatButton(ActionsIconPathSets.MODIFY_OBJECT);
        this._changeTagButton.setText(VisualOffsetI18nManager.translate("ProgramNode.ChangeTag"), BUTTON_MAX_TEXT_WIDTH);
        this._changeTagButton.setDisabledColor(BUTTONS_DISABLED_COLOR);

        this._settingsButton.formatButton(ActionsIconPathSets.SETTINGS);
        this._settingsButton.setText(VisionI18nManager.translate("Settings"), BUTTON_MAX_TEXT_WIDTH);
        this._settingsButton.setDisabledColor(BUTTONS_DISABLED_COLOR);

        this._needApplyNodeLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 13));
        this._needApplyNodeLabel.setOpaque(false);
        // The apply notice text is fixed here; showAsDefined and the other states only toggle its
        // visibility.
        this._needApplyNodeLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.ApplyNeeded"), LABEL_MAX_TEXT_WIDTH);

        this._featureNameLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 15));
        this._featureNameLabel.setOpaque(false);

        this._featureInstructionsLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        this._featureInstructionsLabel.setOpaque(false);

        this._warningLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 20));
        this._warningLabel.setOpaque(false);

        this._moveButton.formatButton(ActionsIconPathSets.GO_TO_SNAPSHOT);
        this._moveButton.setText(VisionI18nManager.translate("ProgramNode.SnapshotPosition"), BUTTON_MAX_TEXT_WIDTH);
        this._moveButton.setDisabledColor(BUTTONS_DISABLED_COLOR);
    }

    private void layoutComponents() {
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // GridBagLayout copies the constraints on each add, so changing insets later only affects
        // components added afterwards.
        constraints.insets = new Insets(15, 0, 0, 0);
        constraints.gridx = 0;
        // gridx 0 with a relative gridy puts each added component in a new row below the previous
        // one.
        constraints.gridy = GridBagConstraints.RELATIVE;

        this.add(_selectTagButton, constraints);
        this.add(_thumbnail, constraints);

        this.add(_featureInstructionsLabel, constraints);
        this.add(_warningLabel, constraints);

        // The name label gets 10 px above and 5 px below; the buttons panel and apply notice then
        // get 10 px above and below.
        constraints.insets = new Insets(10, 0, 5, 0);
        this.add(_featureNameLabel, constraints);

        constraints.insets = new Insets(10, 0, 10, 0);
        this.add(createButtonsPanel(), constraints);
        this.add(_needApplyNodeLabel, constraints);
    }

    private JPanel createButtonsPanel() {
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Relative gridx with a fixed gridy lays the buttons left to right in one row, in the
        // order change, move, settings, each padded 10 px on every side.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = 0;
        c.insets = new Insets(10, 10, 10, 10);

        buttonsPanel.add(_changeTagButton, c);
        buttonsPanel.add(_moveButton, c);
        buttonsPanel.add(_settingsButton, c);

        return buttonsPanel;
    }

    /**
     * Covers all four buttons, the same set the getters expose.
     */
    public void clearActionListeners() {
        _selectTagButton.clearActionListeners();
        _changeTagButton.clearActionListeners();
        _settingsButton.clearActionListeners();
        _moveButton.clearActionListeners();
    }

    public void setAllButtonsEnabled(boolean enabled) {
        _selectTagButton.setEnabled(enabled);
        _changeTagButton.setEnabled(enabled);
        _settingsButton.setEnabled(enabled);
        _moveButton.setEnabled(enabled);
    }

    /**
     * State with nothing taught yet: only the select button is visible.
     */
    public void showAsReadyToTeach() {
        _selectTagButton.setVisible(true);
        _changeTagButton.setVisible(false);
        _settingsButton.setVisible(false);
        _thumbnail.setVisible(false);
        _featureNameLabel.setVisible(false);
        _featureInstructionsLabel.setVisible(false);
        _warningLabel.setVisible(false);
        _moveButton.setVisible(false);
        _needApplyNodeLabel.setVisible(false);
    }

    /**
     * Keeps the change button visible so another tag can be picked; the calibration name is
     * appended to the translated message after a space.
     */
    public void showAsWarningNoCalibration(String missingCalibrationName) {
        _selectTagButton.setVisible(false);
        _changeTagButton.setVisible(true);
        _settingsButton.setVisible(false);
        _thumbnail.setVisible(false);
        _featureNameLabel.setVisible(false);
        _featureInstructionsLabel.setVisible(false);
        _warningLabel.setVisible(true);
        _moveButton.setVisible(false);
        _needApplyNodeLabel.setVisible(false);
        _warningLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.CalibrationMissing") + " " + missingCalibrationName, LABEL_MAX_TEXT_WIDTH);
    }

    /**
     * The only state with every button hidden, so the warning label is all that remains visible.
     */
    public void showAsWarningNoTagsDefined() {
        _selectTagButton.setVisible(false);
        _changeTagButton.setVisible(false);
        _settingsButton.setVisible(false);
        _thumbnail.setVisible(false);
        _featureNameLabel.setVisible(false);
        _featureInstructionsLabel.setVisible(false);
        _warningLabel.setVisible(true);
        _moveButton.setVisible(false);
        _needApplyNodeLabel.setVisible(false);
        _warningLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.NoTagsDefined"), LABEL_MAX_TEXT_WIDTH);
    }
    
    public void showAsWarningFeaturePoint(String missingFeatureName) {
        _selectTagButton.setVisible(false);
        _changeTagButton.setVisible(true);
        _settingsButton.setVisible(false);
        _thumbnail.setVisible(false);
        _featureNameLabel.setVisible(false);
        _featureInstructionsLabel.setVisible(false);
        _warningLabel.setVisible(true);
        _moveButton.setVisible(false);
        _needApplyNodeLabel.setVisible(false);
        // MessageFormat fills the pattern's {0} argument with the feature name; a single quote in
        // the translated pattern is treated as a quoting character rather than printed.
        _warningLabel.setText(MessageFormat.format(VisionI18nManager.translate("ProgramNode.CreateFeature"), missingFeatureName), LABEL_MAX_TEXT_WIDTH);
    }

    public void showAsWarningTagDeleted(String missingTagFeatureName) {
        _selectTagButton.setVisible(false);
        _changeTagButton.setVisible(true);
        _settingsButton.setVisible(false);
        _thumbnail.setVisible(false);
        _featureNameLabel.setVisible(false);
        _featureInstructionsLabel.setVisible(false);
        _warningLabel.setVisible(true);
        _moveButton.setVisible(false);
        _needApplyNodeLabel.setVisible(false);
        _warningLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.TagMissing") + " " + missingTagFeatureName, LABEL_MAX_TEXT_WIDTH);
    }

    /**
     * The only state that shows the thumbnail, name, instructions, settings and move buttons
     * together with the apply notice.
     */
    public void showAsDefined(ImageIcon thumbnail, String featureName) {
        _selectTagButton.setVisible(false);
        _changeTagButton.setVisible(true);
        _settingsButton.setVisible(true);
        _thumbnail.setVisible(true);
        _featureNameLabel.setVisible(true);
        _featureInstructionsLabel.setVisible(true);
        _warningLabel.setVisible(false);
        _moveButton.setVisible(true);
        _needApplyNodeLabel.setVisible(true);

        // The icon goes through ImageUtils with the 300 by 140 bound, and the returned icon, not
        // the one passed in, is displayed.
        ImageIcon scaledThumbnail = ImageUtils.scaleImageIconToMaximumDimension(thumbnail, THUMBNAIL_MAX_DIMENSION);

        _featureInstructionsLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.FeatureInstructions"));
        _featureNameLabel.setText(featureName);
        _thumbnail.setIcon(scaledThumbnail);
    }

    /**
     * The getters return the panel's own button instances, so listeners added through them act on
     * the buttons shown in this singleton view.
     */
    public TextIconButton getMoveButton() {
        return _moveButton;
    }

    public TextIconButton getSelectTagButton() {
        return _selectTagButton;
    }

    public TextIconButton getChangeTagButton() {
        return _changeTagButton;
    }

    public TextIconButton getSettingsButton() {
        return _settingsButton;
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<FindVisualOffsetProgramNodeContribution> contributionProvider) {
        // A Swing component has only one parent, so adding this shared panel here removes it from
        // any panel it was placed in before; the contribution provider is not used.
        panel.setLayout(new BorderLayout());
        panel.add(this, BorderLayout.CENTER);
    }
}
