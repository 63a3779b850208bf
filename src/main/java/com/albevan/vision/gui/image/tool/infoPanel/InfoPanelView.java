/*
 * Stacks three parts vertically with no margins: a top row holding the show button and a preview
 * label, a short vertical line, and the info content popup. The line and the popup are shown and
 * hidden together, and both start hidden. Showing, hiding, enabling or disabling the whole view is
 * also applied to the show button. The popup is sized at 370x180, with a 350x110 text region
 * inside it.
 */
package com.albevan.vision.gui.image.tool.infoPanel;

import com.albevan.vision.core.ui.ButtonStyle;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.line.VerticalLineView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InfoPanelView extends AlbevanPanel
{
    private static final int PANEL_WIDTH_PREFERRED = 370;
    private static final int PANEL_HEIGHT_PREFERRED = 180;

    /**
     * Derived from the panel size: 370 - 20 = 350 wide and 180 - 70 = 110 high.
     */
    private static final int TEXT_AREA_PREFERRED_WIDTH = PANEL_WIDTH_PREFERRED - 20;
    private static final int TEXT_AREA_PREFERRED_HEIGHT = PANEL_HEIGHT_PREFERRED - 70;
    /**
     * The connecting line is 15 high and as wide as a small button, so it lines up under the show
     * button.
     */
    private static final int DEFAULT_VERTICAL_LINE_LENGTH = 15;

    private final RQProtectedButton _showInfoPanelButton;
    private final InfoPanelContentView _infoPanelContentView;
    private final VerticalLineView _verticalLineView;
    private final JLabel _previewLabel;

    public InfoPanelView()
    {
        _showInfoPanelButton = new RQProtectedButton();
        _infoPanelContentView = new InfoPanelContentView();
        _verticalLineView = new VerticalLineView();
        _previewLabel = new JLabel();
        setupComponents();
        layoutContent();
    }

    public JButton getContentCloseButton()
    {
        return _infoPanelContentView.getCloseButton();
    }

    @Override
    public void setVisible(boolean value)
    {
        // Also applies the value to the show button explicitly, so it follows the view's
        // visibility.
        super.setVisible(value);
        _showInfoPanelButton.setVisible(value);
    }

    @Override
    public void setEnabled(boolean value)
    {
        // Forwards the value to the show button, so disabling the view also disables opening the
        // popup.
        super.setEnabled(value);
        _showInfoPanelButton.setEnabled(value);
    }

    public JButton getShowInfoPanelButton()
    {
        return _showInfoPanelButton;
    }

    public InfoPanelContentView getInfoPanelContentView()
    {
        return _infoPanelContentView;
    }

    public JLabel getPreviewLabel()
    {
        return _previewLabel;
    }

    public void setInfoPanelVisible(boolean visible)
    {
        // Toggles the line and the popup together, so the line never shows without the popup
        // beneath it.
        _infoPanelContentView.setVisible(visible);
        _verticalLineView.setVisible(visible);
    }

    public void setShowButtonIcon(ButtonIconPathSet buttonIconIdSet)
    {
        ResourceManager.formatButton(_showInfoPanelButton, buttonIconIdSet);
    }

    private void setupComponents()
    {
        // Hides the line as well as the popup. The popup already hides itself when it is
        // constructed.
        setupPreviewTextField();
        setOpaque(false);
        setInfoPanelVisible(false);

        _showInfoPanelButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);

        _verticalLineView.setPreferredSize(new Dimension(ButtonStyle.SMALL_BUTTON_DIMENSION.width, DEFAULT_VERTICAL_LINE_LENGTH));

        _infoPanelContentView.setPreferredSize(new Dimension(PANEL_WIDTH_PREFERRED, PANEL_HEIGHT_PREFERRED));
        _infoPanelContentView.setTextAreaPreferredSize(new Dimension(TEXT_AREA_PREFERRED_WIDTH, TEXT_AREA_PREFERRED_HEIGHT));
    }

    private void layoutContent()
    {
        // Removes the button border so that its icon fills the small button size.
        _showInfoPanelButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        VerticalBoxLayout layoutManager = new VerticalBoxLayout();
        setLayout(layoutManager);
        layoutManager.setMargins(0, 0, 0, 0);

        // The order of add calls sets the vertical order: top row first, then line, then popup.
        add(createTopPanel());
        add(_verticalLineView);
        add(_infoPanelContentView);
    }

    private JPanel createTopPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        // With RELATIVE, each added component goes into the next column of row 0. The insets are
        // set after the button is added, so only the preview label gets the 20 left gap.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 0;
        panel.setOpaque(false);
        panel.add(_showInfoPanelButton, constraints);
        constraints.insets = new Insets(0,20,0,0);
        panel.add(_previewLabel, constraints);
        return panel;
    }

    private void setupPreviewTextField()
    {
        // The preview label is held at 400x20 with white, non-opaque text. It starts hidden, and
        // the controller decides when it shows.
        Dimension labelDimension = new Dimension(400, 20);
        _previewLabel.setMaximumSize(labelDimension);
        _previewLabel.setPreferredSize(labelDimension);
        _previewLabel.setOpaque(false);
        _previewLabel.setBorder(null);
        _previewLabel.setAlignmentY(JLabel.CENTER_ALIGNMENT);
        _previewLabel.setForeground(Color.WHITE);
        _previewLabel.setVisible(false);
    }
}
