/*
 * Builds the Swing panel for a program node that applies a visual offset from a taught tag, and
 * switches it between its display states. The constructor creates every component, styles it in
 * setupComponents and stacks it in layoutComponents. After that, a controller calls one of the
 * showAs methods to pick which components are visible. It wires its own listeners to the buttons
 * it gets from the getters, and removes them with clearActionListeners. buildUI places this same
 * panel inside the panel the framework supplies.
 */
package com.albevan.vision.urcap.tag.applyNode;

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
public class ApplyVisualOffsetProgramNodeView extends JPanel implements SwingProgramNodeView<ApplyVisualOffsetProgramNodeContribution> {

	/**
	 * Upper bound for the scaled thumbnail in showAsDefined: 300 pixels wide and 140 pixels high.
	 */
	private static final Dimension THUMBNAIL_MAX_DIMENSION = new Dimension(300, 140);

	/**
	 * Wrap width passed to the WrapLabel setText calls for the locate-needed and warning texts.
	 */
	private static final int LABEL_MAX_TEXT_WIDTH = 250;
	private static final int BUTTON_MAX_TEXT_WIDTH = 40;

	/**
	 * Grey shown by the change-tag and settings buttons while disabled; the select-tag button is
	 * not given one.
	 */
	private static final Color BUTTONS_DISABLED_COLOR = new Color(151, 156, 158);

	private final TextIconButton _selectTagButton;
	private final TextIconButton _changeTagButton;
	private final TextIconButton _settingsButton;

	private final JLabel _thumbnail;
	private JLabel _featureNameLabel;
	private JLabel _featureInstructionsLabel;
	private WrapLabel _needLocateNodeLabel;
	private WrapLabel _warningLabel;

	/**
	 * Components must exist before setupComponents styles them and layoutComponents adds them, so
	 * the construction order is fixed.
	 */
	@Inject
	public ApplyVisualOffsetProgramNodeView() {
		_selectTagButton = new TextIconButton(VisualOffsetI18nManager.translate("ProgramNode.SelectTagButton"));
		_changeTagButton = new TextIconButton(VisualOffsetI18nManager.translate("ProgramNode.ChangeTag"));
		_settingsButton = new TextIconButton(VisionI18nManager.translate("Settings"));

		_thumbnail = new JLabel();

		_featureNameLabel = new JLabel("");
		_featureInstructionsLabel =  new JLabel("");
		_needLocateNodeLabel = new WrapLabel();
		_warningLabel = new WrapLabel("");

		setupComponents();
		layoutComponents();
	}

	private void setupComponents() {
		_selectTagButton.formatButton(ActionsIconPathSets.SET_OBJECT);
		_selectTagButton.setTextFontSize(20);

		_changeTagButton.formatButton(ActionsIconPathSets.MODIFY_OBJECT);
		// This replaces the constructor text with the same translation, but wrapped at 40 pixels
		// so the label fits the small button.
		_changeTagButton.setText(VisualOffsetI18nManager.translate("ProgramNode.ChangeTag"), BUTTON_MAX_TEXT_WIDTH);
		_changeTagButton.setDisabledColor(BUTTONS_DISABLED_COLOR);

		_settingsButton.formatButton(ActionsIconPathSets.SETTINGS);
		_settingsButton.setDisabledColor(BUTTONS_DISABLED_COLOR);
	       
        _needLocateNodeLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 13));
    	_needLocateNodeLabel.setOpaque(false);
    	// The locate-needed text is set once here and never changed; only showAsDefined makes it
    	// visible.
    	_needLocateNodeLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.Apply.LocateNeeded"), LABEL_MAX_TEXT_WIDTH);

		_featureNameLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 15));
		_featureNameLabel.setOpaque(false);

    	_featureInstructionsLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 14));
    	_featureInstructionsLabel.setOpaque(false);
    	_warningLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 20));
    	_warningLabel.setOpaque(false);
	}

	private void layoutComponents() {
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(15,0,0,0);
		constraints.gridx = 0;
		// With gridx 0 and gridy RELATIVE, each add goes into the next row, so the add order below
		// is the top-to-bottom order on screen.
		constraints.gridy = GridBagConstraints.RELATIVE;
		add(_selectTagButton, constraints);
		add(_thumbnail, constraints);
		add(_featureInstructionsLabel, constraints);
		add(_warningLabel, constraints);
		// GridBagLayout copies the constraints on each add, so changing the insets here only
		// affects the components added after this line.
		constraints.insets = new Insets(10,0,5,0);
		add(_featureNameLabel, constraints);
		constraints.insets = new Insets(10,10,10,10);
		add(createButtonsPanel(), constraints);
		add(_needLocateNodeLabel, constraints);
	}

	/**
	 * Puts the change-tag and settings buttons side by side in one row, change-tag first, by
	 * moving gridx from 0 to 1.
	 */
	private JPanel createButtonsPanel() {
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(10,10,10,10);
		buttonsPanel.add(_changeTagButton, constraints);
		constraints.gridx++;
		buttonsPanel.add(_settingsButton, constraints);
		return buttonsPanel;
	}
	
	/**
	 * Removes the listeners on all three buttons so that a controller can add its own again
	 * without a click reaching a handler twice.
	 */
	public void clearActionListeners(){
		_selectTagButton.clearActionListeners();
		_changeTagButton.clearActionListeners();
		_settingsButton.clearActionListeners();
	}
	
	public void setAllButtonsEnabled(boolean enabled){
		_selectTagButton.setEnabled(enabled);
		_changeTagButton.setEnabled(enabled);
		_settingsButton.setEnabled(enabled);
	}
	
	/**
	 * Each showAs method sets the visibility of all eight components, so the result does not
	 * depend on which state was shown before.
	 */
	public void showAsReadyToTeach(){
		_selectTagButton.setVisible(true);
		_changeTagButton.setVisible(false);
		_thumbnail.setVisible(false);
		_featureNameLabel.setVisible(false);
		_featureInstructionsLabel.setVisible(false);
		_warningLabel.setVisible(false);
		_needLocateNodeLabel.setVisible(false);
		_settingsButton.setVisible(false);
	}
	
	public void showAsWarningNoTagsDefined(){
		_selectTagButton.setVisible(false);
		_changeTagButton.setVisible(false);
		_thumbnail.setVisible(false);
		_featureNameLabel.setVisible(false);
		_featureInstructionsLabel.setVisible(false);
		_warningLabel.setVisible(true);
		_needLocateNodeLabel.setVisible(false);
		_settingsButton.setVisible(false);
		_warningLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.NoTagsDefined"), LABEL_MAX_TEXT_WIDTH);
	}
	
	/**
	 * The missing feature name is passed to MessageFormat as argument 0 of the translated pattern,
	 * so the pattern's quoting rules apply to its apostrophes.
	 */
	public void showAsWarningFeaturePoint(String missingFeatureName){
		_selectTagButton.setVisible(false);
		_changeTagButton.setVisible(true);
		_thumbnail.setVisible(false);
		_featureNameLabel.setVisible(false);
		_featureInstructionsLabel.setVisible(false);
		_warningLabel.setVisible(true);
		_needLocateNodeLabel.setVisible(false);
		_settingsButton.setVisible(false);
		_warningLabel.setText(MessageFormat.format(VisionI18nManager.translate("ProgramNode.CreateFeature"), missingFeatureName), LABEL_MAX_TEXT_WIDTH);
	}

	public void showAsWarningTagDeleted(String missingTagFeatureName) {
		_selectTagButton.setVisible(false);
		_changeTagButton.setVisible(true);
		_thumbnail.setVisible(false);
		_featureNameLabel.setVisible(false);
		_featureInstructionsLabel.setVisible(false);
		_warningLabel.setVisible(true);
		_needLocateNodeLabel.setVisible(false);
		_settingsButton.setVisible(false);
		// The tag name is appended after a single space, not formatted into the text.
		_warningLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.TagMissing") + " " + missingTagFeatureName, LABEL_MAX_TEXT_WIDTH);
	}
	
	/**
	 * In the taught state every component except the select button and the warning is shown. The
	 * thumbnail is scaled within THUMBNAIL_MAX_DIMENSION before it is set as the label icon.
	 */
	public void showAsDefined(ImageIcon thumbnail,String featureName){
		_selectTagButton.setVisible(false);
		_changeTagButton.setVisible(true);
		_thumbnail.setVisible(true);
		_featureNameLabel.setVisible(true);
		_featureInstructionsLabel.setVisible(true);
		_warningLabel.setVisible(false);
		_needLocateNodeLabel.setVisible(true);
		_settingsButton.setVisible(true);
		
		ImageIcon scaledThumbnail = ImageUtils.scaleImageIconToMaximumDimension(thumbnail, THUMBNAIL_MAX_DIMENSION);
		
		_featureInstructionsLabel.setText(VisualOffsetI18nManager.translate("ProgramNode.FeatureInstructions"));
		_featureNameLabel.setText(featureName);
		_thumbnail.setIcon(scaledThumbnail);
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
	
	/**
	 * This instance fills the centre of the framework's panel, so the panel shows whatever state
	 * was last selected here.
	 */
	@Override
	public void buildUI(JPanel panel, ContributionProvider<ApplyVisualOffsetProgramNodeContribution> provider) {
		panel.setLayout(new BorderLayout());
		panel.add(this, BorderLayout.CENTER);
	}
}
