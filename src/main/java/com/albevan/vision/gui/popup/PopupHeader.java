/*
 * Builds a popup title bar: a bold, centred title with a close button on its right, and a
 * full-width separator on the row below. Both rows sit in a GridBag column that stretches to the
 * header's width. The title starts empty and is set through setTitle. Callers get the close button
 * to react to clicks.
 */
package com.albevan.vision.gui.popup;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.imageLoading.UrcapExtImageResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Defines the headers and titles for the information popup.
 * 
 */
@SuppressWarnings({ "serial" })
public class PopupHeader extends JPanel {

    // Components
    private final JLabel _titleLabel;
    private final JButton _closeButton;

    // Containers
    private final JPanel _contentPanel;

    public PopupHeader() {
        // The loader is a shared instance, used here only to fetch the close-button icon.
        UrcapExtImageResourceLoader imageResourceLoader = UrcapExtImageResourceLoader.getInstance();

        // Components
        _titleLabel = new JLabel("", SwingConstants.CENTER);
        // The close button has no listener here; AlbevanPopup registers itself on it.
        _closeButton = new AlbevanButton(imageResourceLoader.getPopupCloseIcon());

        // Containers
        _contentPanel = new JPanel();

        layoutContent();
    }

    @Override
    public void setBackground(Color bg) {
        // Only the inner panel is recoloured here; the separator keeps its own colours.
        super.setBackground(bg);

        // The superclass constructor can call this before the inner panel exists, hence the null
        // check.
        if (_contentPanel != null)
            _contentPanel.setBackground(bg);
    }

    public JButton getCloseButton() {
        return _closeButton;
    }

    public void setTitle(String title) {
        _titleLabel.setText(title);
    }

    private void layoutContent() {
        _titleLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 14));

        _contentPanel.setLayout(new BorderLayout());
        _contentPanel.add(_titleLabel, BorderLayout.CENTER);
        _contentPanel.add(_closeButton, BorderLayout.EAST);

        this.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;

        // Row 0 gets a 5-pixel left inset so the title row does not touch the edge.
        constraints.insets = new Insets(0, 5, 0, 0);
        this.add(_contentPanel, constraints);
        // The separator goes on row 1, directly under the title row, with no insets so it spans
        // the full width.
        constraints.gridy++;

        constraints.insets = new Insets(0, 0, 0, 0);
        this.add(new JSeparator(), constraints);
    }

}
