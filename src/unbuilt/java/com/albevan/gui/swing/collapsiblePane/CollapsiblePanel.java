/*
 * Shows a clickable title above an indented content panel that starts hidden. Each click on the
 * title toggles the content and swaps the title icon between closed and opened. The content
 * panel's own visibility is the only expanded state, and hidemode 3 makes hidden content take no
 * space, so the panel shrinks when collapsed.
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

    /**
     * Creates a collapsible component, initially collapsed
     * @param title
     * 		Title of the component
     * @param content
     * 		Panel that will be collapsible
     */
    public CollapsiblePanel(String title, JPanel content) {
    	super();
    	
        _titleLabel = new JLabel(title);
        _contentPanel = content;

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
        _titleLabel.setFont(_titleLabel.getFont().deriveFont(Font.PLAIN, 16f));
        // Starts collapsed with the closed icon; this only sets the icon and visibility, so it can
        // run before the children are added.
        hideContent();

        setLayout(new MigLayout("ins 0, gap rel 0, hidemode 3"));
    }

    private void addListener() {

        _titleLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                switchDisplayMode();
            }
        });
    }

    private void switchDisplayMode() {

        if (isExpanded()) {
            hideContent();
        } 
        else {
            showContent();
        }
    }

    private void showContent() {

        _titleLabel.setIcon(_advancedParametersOpenedIcon);
        _contentPanel.setVisible(true);
        // Revalidate makes the layout recompute sizes now that the content takes space again, and
        // repaint redraws the changed area.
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
        // The title spans the row with a 10px gap below; the content sits on the next row,
        // indented 20px.
        add(_titleLabel, "span, wrap 10px");
        add(_contentPanel, "gap left 20px, span");
    }
}
