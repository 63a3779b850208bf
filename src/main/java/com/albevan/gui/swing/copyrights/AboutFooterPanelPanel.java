package com.albevan.gui.swing.copyrights;

import com.albevan.gui.swing.i18n.GuiSwingI18nManager;
import com.albevan.gui.swing.resource.GuiSwingImageLoader;

import java.awt.Component;
import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * Panel containing the GUI copyrights and notes related to the "About..." dialog.
 */
public class AboutFooterPanelPanel extends JPanel {
    private static final String ABOUT_NOTE_LABEL = GuiSwingI18nManager.translate("Albevan.Support.Note");
    private static final String ABOUT_COPYRIGHT_LABEL = GuiSwingI18nManager.translate("Albevan.Copyright");
    private static final Font LABEL_FONT;

    static {
        // Keeps the look-and-feel label font family but fixes it at plain 12 point so both text
        // labels match.
        LABEL_FONT = new Font(UIManager.getDefaults().getFont("Label.font").getFontName(), Font.PLAIN, 12);
    }

    private final JLabel _noteLabel;
    private final JLabel _logoLabel;
    private final JLabel _copyrightLabel;

    /**
     * Creates a new about footer panel panel.
     */
    public AboutFooterPanelPanel() {
        _noteLabel = new JLabel(MessageFormat.format("{0}{1}{2}", "<html>", ABOUT_NOTE_LABEL, "</html>"));
        _logoLabel = new JLabel(GuiSwingImageLoader.getInstance().getAlbevanLogoImage(), SwingConstants.LEFT);
        _copyrightLabel = new JLabel(MessageFormat.format("{0}{1}{2}", "<html>&copy; ", ABOUT_COPYRIGHT_LABEL, "</html>"));

        // Setup must run first because it installs the MigLayout whose constraints layoutContent
        // passes to add.
        setupComponents();
        layoutContent();
    }

    private void setupComponents() {
        _noteLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _noteLabel.setFont(LABEL_FONT);

        _logoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        _copyrightLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _copyrightLabel.setFont(LABEL_FONT);

        setLayout(new MigLayout("gapx 10, gapy 5"));
        setOpaque(false);
    }

    private void layoutContent() {
        add(_logoLabel, "aligny top, spany 2");
        add(_noteLabel, "hmax 25, wrap");
        add(_copyrightLabel, "hmax 15");
    }
}
