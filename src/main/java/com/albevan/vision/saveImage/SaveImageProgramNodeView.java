/*
 * Builds the Swing panel for the save-image program node: the constructor creates the labels and
 * fields, styles them in setupComponents and only then places them in layoutComponents. The layout
 * stacks rows in a GridBagLayout between two stretchable empty panels, which keeps the content in
 * the vertical middle of the panel. Afterwards the controller drives the panel through the getters
 * and setters: it fills in the save location and the validation message and enables or disables
 * the setup button. As a Guice singleton, the one instance is what buildUI places into the host
 * panel.
 */
package com.albevan.vision.saveImage;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.SaveImageI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@Singleton
public class SaveImageProgramNodeView extends JPanel implements SwingProgramNodeView<SaveImageProgramNodeContribution> {

    /**
     * Sample filename text shown in the preview; as a static constant it is translated once, when
     * the class is initialised, rather than per instance.
     */
    private static final String DEFAULT_UNFORMATTED_ISO_8601_FILENAME = SaveImageI18nManager.translate("ProgramNode.Filename.Sample");

    /**
     * Width handed to every WrapLabel.setText call in this class (description, warning and
     * explanation message), so all wrapped texts share one line width.
     */
    private static final int DESCRIPTION_WRAP_WIDTH = 400;

    private final WrapLabel _descriptionLabel;
    private final WrapLabel _descriptionWarningLabel;
    private final TextIconButton _saveImageSetupButton = new TextIconButton(SaveImageI18nManager.translate("ProgramNode.DirectorySetupButton"));
    private final WrapLabel _nodeUndefinedExplanationLabel = new WrapLabel();

    private final JLabel _filenamePreviewLabel;
    private final JLabel _filenamePreviewContent;

    private final JLabel _saveLocationLabel;
    private final JLabel _saveLocationContentLabel;

    private final JTextField _filenamePrefixTextField;
    private final JTextField _filenameSuffixTextField;

    @Inject
    public SaveImageProgramNodeView() {
        _descriptionLabel = new WrapLabel();
        _descriptionWarningLabel = new WrapLabel();
        _filenamePreviewLabel = new JLabel(SaveImageI18nManager.translate("ProgramNode.Filename.Format"));
        _filenamePreviewContent = new JLabel(DEFAULT_UNFORMATTED_ISO_8601_FILENAME);
        _filenamePrefixTextField = new JTextField(30);
        _filenameSuffixTextField = new JTextField(30);

        _saveLocationLabel = new JLabel(SaveImageI18nManager.translate("ProgramNode.SaveLocation"));
        _saveLocationContentLabel = new JLabel();

        setupComponents();
        layoutComponents();
    }

    @Override
    public void buildUI(final JPanel panel, final ContributionProvider<SaveImageProgramNodeContribution> contributionProvider) {
        panel.setLayout(new BorderLayout());
        panel.add(this, BorderLayout.CENTER);
    }

    public JTextField getFilenamePrefixTextField() {
        return _filenamePrefixTextField;
    }

    public JTextField getFilenameSuffixTextField() {
        return _filenameSuffixTextField;
    }

    public WrapLabel getNodeUndefinedExplanationLabel() {
        return _nodeUndefinedExplanationLabel;
    }

    public JLabel getSaveLocationContentLabel() {
        return _saveLocationContentLabel;
    }

    public TextIconButton getSaveImageDirectorySetupButton() {
        return _saveImageSetupButton;
    }

    public void setSaveLocation(String text) {
        _saveLocationContentLabel.setText(text);
    }

    public void setNodeUndefinedExplanationLabelText(String nodeUndefinedExplanationMessage) {
        // Wraps at the same width as the description labels; the controller passes an empty string
        // here when the model validates, which clears the message.
        _nodeUndefinedExplanationLabel.setText(nodeUndefinedExplanationMessage, DESCRIPTION_WRAP_WIDTH);
    }

    /**
     * The setup button is the only button toggled here; the controller locks it while a program is
     * playing or paused and unlocks it when stopped.
     */
    public void setAllButtonsEnabled(boolean enabled) {
        _saveImageSetupButton.setEnabled(enabled);
    }

    private void setupComponents() {
        // The same 16-point plain font is applied to all three labels; the description and warning
        // are centred, while the explanation message is left-aligned next to its warning icon.
        _descriptionLabel.setFont(new Font("NodeViewFont", Font.PLAIN, 16));
        _descriptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _descriptionLabel.setText(SaveImageI18nManager.translate("ProgramNode.Description"), DESCRIPTION_WRAP_WIDTH);

        _descriptionWarningLabel.setFont(new Font("NodeViewFont", Font.PLAIN, 16));
        _descriptionWarningLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _descriptionWarningLabel.setText(SaveImageI18nManager.translate("ProgramNode.Description.Warning"), DESCRIPTION_WRAP_WIDTH);

        _saveImageSetupButton.formatButton(new ButtonIconPathSet(SaveImageIconPathProvider.getSaveImageSetupIconPath()));
        _saveImageSetupButton.setTextFontSize(20);

        _nodeUndefinedExplanationLabel.setIcon(ResourceManager.getResourceImageIcon(VisionLabelIconPathProvider.getWarning()));
        _nodeUndefinedExplanationLabel.setFont(new Font("NodeViewFont", Font.PLAIN, 16));
        _nodeUndefinedExplanationLabel.setHorizontalAlignment(SwingConstants.LEFT);
    }

    private void layoutComponents() {
        // One GridBagConstraints object is shared by every add helper below; each helper sets its
        // own gridwidth and insets and then advances gridy, so each row depends on the call order
        // here.
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1;
        // A RELATIVE gridx places each component added with the same gridy just right of the
        // previous one, which is how the label and content pairs share a row.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 0;

        // The spacer rows at the top and bottom have weighty 1 and absorb all extra height; the
        // content rows between them have weighty 0, so they stay packed together in the middle.
        constraints.weighty = 1;
        add(new JPanel(), constraints);
        constraints.gridy++;

        constraints.weighty = 0;
        addDescriptionLabel(constraints);
        addDescriptionWarningLabel(constraints);
        addSetupButton(constraints);
        // Rows end up in this call order, not in the order the helpers are declared: the save
        // location row comes above the filename preview row.
        addSaveDirectorySection(constraints);
        addPreviewSection(constraints);
        addNodeUndefinedExplanationMessage(constraints);

        constraints.weighty = 1;
        // The bottom spacer reuses the REMAINDER width and the 5-pixel insets left by the
        // explanation row.
        add(new JPanel(), constraints);
    }

    private void addDescriptionLabel(GridBagConstraints constraints) {
        // REMAINDER lets the description span the rest of its row; the large top inset separates
        // it from the spacer, and the small bottom inset keeps it close to the warning below.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(15, 15, 5, 15);
        add(_descriptionLabel, constraints);
        constraints.gridy++;
    }

    private void addDescriptionWarningLabel(GridBagConstraints constraints) {
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(5, 15, 15, 15);
        add(_descriptionWarningLabel, constraints);
        constraints.gridy++;
    }

    private void addSetupButton(GridBagConstraints constraints) {
        // Spans two cells, matching the label-plus-content rows that follow.
        constraints.gridwidth = 2;
        constraints.insets = new Insets(15, 15, 15, 15);
        add(_saveImageSetupButton, constraints);
        constraints.gridy++;
    }

    private void addPreviewSection(GridBagConstraints constraints) {
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.gridwidth = 1;

        add(_filenamePreviewLabel, constraints);
        add(_filenamePreviewContent, constraints);
        constraints.gridy++;
    }

    private void addNodeUndefinedExplanationMessage(GridBagConstraints constraints) {
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        add(_nodeUndefinedExplanationLabel, constraints);
        constraints.gridy++;
    }

    private void addSaveDirectorySection(GridBagConstraints constraints) {
        constraints.insets = new Insets(5, 5, 5, 5);
        // Resets the width of 2 left by the setup button row, so the label and the path take one
        // cell each.
        constraints.gridwidth = 1;

        add(_saveLocationLabel, constraints);
        add(_saveLocationContentLabel, constraints);
        constraints.gridy++;
    }
}
