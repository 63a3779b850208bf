/*
 * Shows a clickable title label above a content panel that starts hidden. Each click on the title
 * toggles the content and swaps the title's icon between the closed and opened images. The
 * expanded state is not stored separately but read from the content panel's visibility, so code
 * that shows or hides that panel directly also changes what the next click does.
 */
package com.albevan.gui.swing.collapsiblePane;

import com.albevan.gui.swing.resource.GuiSwingImageLoader;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CollapsiblePanel extends JPanel {
    private final ImageIcon _advancedParametersClosedIcon;
    private final ImageIcon _advancedParametersOpenedIcon;
    private final JLabel _titleLabel;
    private final JPanel _contentPanel;

    public CollapsiblePanel(String title, JPanel contentPanel) {
        super();
        _titleLabel = new JLabel(title);
        _contentPanel = contentPanel;
        _advancedParametersClosedIcon = GuiSwingImageLoader.getInstance().getTitlePaneClosedIcon();
        _advancedParametersOpenedIcon = GuiSwingImageLoader.getInstance().getTitlePaneOpenedIcon();
        nameComponents();
        setupComponents();
        layoutContent();
    }

    private void nameComponents() {
        _titleLabel.setName("titleLabel");
        _contentPanel.setName("contentPanel");
    }

    private void setupComponents() {
        addListener();

        _titleLabel.setFont(_titleLabel.getFont().deriveFont(Font.PLAIN, 16.0F));
        // Starts collapsed; this runs before the layout is set and before the children are added.
        hideContent();
        // With hidemode 3 the hidden content panel takes no space, so the panel shrinks to the
        // title while collapsed.
        setLayout(new MigLayout("ins 0, gap rel 0, hidemode 3"));
    }

    private void addListener() {
        _titleLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                switchDisplayMode();
            }
        });
    }


    private void switchDisplayMode() {
        if (isExpanded()) {
            hideContent();
        } else {
            showContent();
        }
    }

    private void showContent() {
        _titleLabel.setIcon(_advancedParametersOpenedIcon);
        _contentPanel.setVisible(true);
        // revalidate recomputes the layout for the changed visibility, and repaint redraws the
        // area the content no longer covers.
        revalidate();
        repaint();
    }

    private void hideContent() {
        _titleLabel.setIcon(_advancedParametersClosedIcon);
        _contentPanel.setVisible(false);
        revalidate();
        repaint();
    }

    private boolean isExpanded() {
        return _contentPanel.isVisible();
    }

    private void layoutContent() {
        add(_titleLabel);

        // The content goes on its own row, 10 pixels below the title and indented 20 pixels.
        add(_contentPanel, "newline 10px, gap left 20px");
    }
}
