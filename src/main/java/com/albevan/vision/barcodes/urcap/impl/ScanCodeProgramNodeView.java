/*
 * Builds the Swing panel for the scan-code program node and switches it between three visual
 * states. In the undefined state only a large scan button shows; the no-license state adds a
 * wrapped warning; the defined state shows a thumbnail, the code type, action buttons and help
 * text. The constructor styles and lays out every component once, and then show* calls only toggle
 * visibility and update the text and icon. Callers reach the buttons through getters to attach
 * listeners, and buildUI mounts this singleton panel into the panel the framework provides.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.Utilities.ImageUtils;
import com.albevan.vision.barcodes.ressources.ScanCodeIconPathProvider;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Singleton
public class ScanCodeProgramNodeView  extends JPanel implements SwingProgramNodeView<ScanCodeProgramNodeContribution>
{

    /**
     * Grey used by the action buttons for their icons while disabled.
     */
    private static final Color DISABLED_ICONS_COLOR = new Color(151, 156, 158);
    /**
     * Bounding box handed to ImageUtils when the defined state sets its thumbnail.
     */
    private static final Dimension THUMBNAIL_MAX_DIMENSION = new Dimension(300, 140);
    /**
     * Wrap width passed to the WrapLabel along with the license warning text.
     */
    private static final int WARNING_TEXT_WRAP_WIDTH = 300;

    private final TextIconButton _scanCodeButton = new TextIconButton(ScanCodeI18nManager.translate("ProgramNode.ScanButton"));
    private final TextIconButton _testModifyButton = new TextIconButton(VisionI18nManager.translate("NodePanel.TestModify"));
    private final TextIconButton _changeCodeTypeButton = new TextIconButton(ScanCodeI18nManager.translate("ProgramNode.ChangeCodeType"));
    private final TextIconButton _settingsButton = new TextIconButton(VisionI18nManager.translate("Settings"));
    private final JLabel _thumbnail = new JLabel();

    private final WrapLabel _licenseWarningLabel;

    private JLabel _licenseWarningIcon;
    private JLabel _codeTypeLabel = new JLabel("");
    /**
     * Runs during field initialization, before the constructor body; this works because
     * getVariablesLabelText only uses the static translation lookup.
     */
    private JLabel _variablesLabel = new JLabel(getVariablesLabelText());

    @Inject
    public ScanCodeProgramNodeView()
    {
        _licenseWarningLabel = new WrapLabel();
        _licenseWarningIcon = ResourceManager.createFormattedLabel(VisionLabelIconPathProvider.getWarning());

        setupComponents();
        layoutComponents();
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<ScanCodeProgramNodeContribution> contributionProvider)
    {
        // Placing this panel at NORTH gives it its preferred height at the top of the host panel
        // instead of stretching it over the whole area.
        panel.setLayout(new BorderLayout());
        panel.add(this, BorderLayout.NORTH);
    }

    /**
     * The settings button's listeners are managed here because clearActionListeners leaves that
     * button alone.
     */
    public void addSettingsButtonListener(ActionListener actionListener)
    {
        _settingsButton.addActionListener(actionListener);
    }

    public void removeSettingsButtonListener(ActionListener actionListener)
    {
        _settingsButton.removeActionListener(actionListener);
    }

    public TextIconButton getScanButton()
    {
        return _scanCodeButton;
    }

    public TextIconButton getChangeCodeTypeButton()
    {
        return _changeCodeTypeButton;
    }
    
    public TextIconButton getSettingsButton()
    {
        return _settingsButton;
    }
    
    public TextIconButton getTestModifyButton()
    {
        return _testModifyButton;
    }

    /**
     * Resets the scan, test/modify and change-type buttons only; settings listeners must be
     * removed through removeSettingsButtonListener.
     */
    public void clearActionListeners()
    {
        _scanCodeButton.clearActionListeners();
        _testModifyButton.clearActionListeners();
        _changeCodeTypeButton.clearActionListeners();
    }

    /**
     * Unlike clearActionListeners, this also covers the settings button.
     */
    public void setAllButtonsEnabled(boolean enabled)
    {
        _scanCodeButton.setEnabled(enabled);
        _testModifyButton.setEnabled(enabled);
        _changeCodeTypeButton.setEnabled(enabled);
        _settingsButton.setEnabled(enabled);
    }

    public JLabel getThumbnail()
    {
        return _thumbnail;
    }



    private void setupComponents()
    {
        // Wraps at WARNING_TEXT_WRAP_WIDTH so the long warning stays as narrow as the thumbnail
        // box.
        _licenseWarningLabel.setText(ScanCodeI18nManager.translate("ProgramNode.LicenseUnavailable"), WARNING_TEXT_WRAP_WIDTH);
        _licenseWarningLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 13));
        _scanCodeButton.formatButton(new ButtonIconPathSet(ScanCodeIconPathProvider.getSetupCodeIconPath()));
        _scanCodeButton.setTextFontSize(20);
        _settingsButton.formatButton(ActionsIconPathSets.SETTINGS);
        _settingsButton.setDisabledColor(DISABLED_ICONS_COLOR);
        _testModifyButton.formatButton(ActionsIconPathSets.MODIFY_OBJECT);
        _testModifyButton.setDisabledColor(DISABLED_ICONS_COLOR);
        _changeCodeTypeButton.formatButton(ActionsIconPathSets.REFRESH);
        _changeCodeTypeButton.setDisabledColor(DISABLED_ICONS_COLOR);

        
        _codeTypeLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 15));
        _codeTypeLabel.setOpaque(false);

        _variablesLabel.setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 12));
        _variablesLabel.setOpaque(false);
    }

    /**
     * Hides the scan button and license warnings and reveals everything else. The label reads the
     * translated "ProgramNode.CodeType" text, then " : ", then codeType; for example a codeType of
     * "QR" ends the label with " : QR".
     */
    public void showAsDefined(ImageIcon thumbnail, String codeType)
    {

        _scanCodeButton.setVisible(false);
        _testModifyButton.setVisible(true);
        _changeCodeTypeButton.setVisible(true);
        _codeTypeLabel.setVisible(true);
        _variablesLabel.setVisible(true);
        _thumbnail.setVisible(true);
        _settingsButton.setVisible(true);

        _licenseWarningIcon.setVisible(false);
        _licenseWarningLabel.setVisible(false);

        // The raw icon is not stored; only the version bounded by THUMBNAIL_MAX_DIMENSION reaches
        // the label.
        ImageIcon scaledThumbnail = ImageUtils.scaleImageIconToMaximumDimension(thumbnail, THUMBNAIL_MAX_DIMENSION);
 
        _codeTypeLabel.setText(ScanCodeI18nManager.translate("ProgramNode.CodeType") + " : " + codeType);
        _thumbnail.setIcon(scaledThumbnail);
    }

    /**
     * showAsNonDefined runs first because it hides the warnings; turning them on afterwards leaves
     * the scan button plus the warning.
     */
    public void showAsNoLicense()
    {
        showAsNonDefined();
        _licenseWarningLabel.setVisible(true);
        _licenseWarningIcon.setVisible(true);
    }

    /**
     * Also hides both license warnings, so calling it after showAsNoLicense clears the warning.
     */
    public void showAsNonDefined()
    {
        _scanCodeButton.setVisible(true);
        _testModifyButton.setVisible(false);
        _changeCodeTypeButton.setVisible(false);
        _settingsButton.setVisible(false);

        _codeTypeLabel.setVisible(false);
        _variablesLabel.setVisible(false);
        _thumbnail.setVisible(false);
        
        _licenseWarningLabel.setVisible(false);
        _licenseWarningIcon.setVisible(false);
    }

    private ImageIcon getScaledThumbnail(ImageIcon thumbnail, Dimension maximumThumbnailDimension)
    {
        double widthRatio = (double) maximumThumbnailDimension.width / (double) thumbnail.getIconWidth();
        double heightRatio = (double) maximumThumbnailDimension.height / (double) thumbnail.getIconHeight();

        double ratio = Math.min(widthRatio, heightRatio);

        if (ratio < 1.0)
        {
            Image image = thumbnail.getImage();
            Image scaledThumnail = image.getScaledInstance((int) (thumbnail.getIconWidth() * ratio),
                    (int)(thumbnail.getIconHeight() * ratio),
                    Image.SCALE_SMOOTH);
            return new ImageIcon(scaledThumnail);
        }
        else
        {
            return thumbnail;
        }
    }

    private void layoutComponents()
    {
        add(_scanCodeButton, BorderLayout.CENTER);

        // The grid layout must be installed before buildControlsPanel adds components with
        // GridBagConstraints.
        setLayout(new GridBagLayout());
        buildControlsPanel();
    }

    private void buildControlsPanel()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        
        setOpaque(false);

        // The thumbnail and license warnings span both button columns. The show* methods never
        // make the thumbnail and the warnings visible together.
        constraints.gridwidth = 2;
        add(_thumbnail, constraints);
        add(_licenseWarningIcon, constraints);
        add(_licenseWarningLabel, constraints);
        
        constraints.insets = new Insets(8, 5, 5, 8);

        // Insets set above apply to this row and to every later one.
        constraints.gridy = 1;
        add(_codeTypeLabel, constraints);


        // The test/modify and change-type buttons sit side by side in this row, one cell each.
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        add(_testModifyButton, constraints);
        constraints.gridx = 1;
        add(_changeCodeTypeButton, constraints);

        constraints.gridx = 0;
        constraints.gridwidth = 2;
        // The scan button shares row 2 with the two action buttons across both columns.
        // showAsDefined and showAsNonDefined always show one group and hide the other.
        add(_scanCodeButton, constraints);

        constraints.gridy = 3;
        constraints.gridx = 0;
        // REMAINDER makes the settings button and the variables label below it end their rows.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.CENTER;
        add(_settingsButton, constraints);

        constraints.gridy = 4;
        // WEST left-aligns the multi-line variables help instead of centering it.
        constraints.anchor = GridBagConstraints.WEST;
        add(_variablesLabel, constraints);
    }

    /**
     * Wrapping the text in html makes JLabel render the bold variable names and the line breaks,
     * with one blank line between the two variable descriptions.
     */
    private String getVariablesLabelText()
    {
        String text = "<html>";
        text += ScanCodeI18nManager.translate("ProgramNode.Variable") +
                " <b>rq_is_code_found</b><br>" +
                ScanCodeI18nManager.translate("ProgramNode.Variable.IsCodeFound.Explanation") +
                "<br><br>";
         text += ScanCodeI18nManager.translate("ProgramNode.Variable") +
                " <b>rq_code_string</b><br>" +
                ScanCodeI18nManager.translate("ProgramNode.Variable.CodeData.Explanation");
        text += "</html>";
        return text;
    }

}
