/*
 * Frames any given component under a header inside a grey line border, with the header at the top
 * of a BorderLayout and the component in the centre. The header is created when the fields
 * initialise, and the component is wrapped in an inner GridBag panel that adds 10-pixel margins on
 * each side. A background colour set on the container is passed on to the header, the component
 * and the inner panel.
 */
package com.albevan.vision.gui.popup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Defines the container present inside a popup, holds the header / title, and the specific content of this popup.
 * 
 */
public class PopupContainer extends JPanel {

    // Containers
    private final PopupHeader _header = new PopupHeader();
    private final JComponent _content;
    private final JPanel _contentPanel = new JPanel();

    public PopupContainer(JComponent content) {
        this._content = content;
        this.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        layoutContent();
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);

        // The superclass constructor can call setBackground before these fields are assigned, so
        // each field is checked for null first.
        if (_header != null)
            _header.setBackground(bg);

        if (_content != null)
            _content.setBackground(bg);

        if (_contentPanel != null)
            _contentPanel.setBackground(bg);
    }

    public PopupHeader getHeader() {
        return _header;
    }

    private void layoutContent() {
        _contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // With weightx 1 and fill BOTH, the content stretches across the full width. Weighty stays
        // 0, so the content keeps its preferred height and is centred vertically.
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 10, 10, 10);

        _contentPanel.add(_content, constraints);

        this.setLayout(new BorderLayout());
        this.add(_header, BorderLayout.PAGE_START);
        this.add(_contentPanel, BorderLayout.CENTER);
    }

}
