/*
 * Header row for a popup: a bold title filling the row, a close-icon button at the line end, and a
 * separator underneath. The close button gets no listener here; AlbevanPopup registers itself on
 * it and sets the title. The icon comes from the shared image loader instance.
 */
package com.albevan.gui.swing.popup;

import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;
import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.gui.swing.view.panel.AlbevanPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class PopupHeader extends AlbevanPanel {
    private final AlbevanLabel _titleLabel;
    private final JButton _closeButton;
    private final JPanel _contentPanel;

    public PopupHeader() {
        UrcapExtImageResourceLoader imageResourceLoader = UrcapExtImageResourceLoader.getInstance();
        _titleLabel = new AlbevanLabel();
        _closeButton = new AlbevanButton(imageResourceLoader.getPopupCloseIcon());
        _contentPanel = new AlbevanPanel();

        _titleLabel.setBold(true);

        layoutContent();

    }
    
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        
        // _contentPanel is null during the superclass constructor, so the guard lets an early call
        // pass without failing.
        if(_contentPanel != null)
            _contentPanel.setBackground(bg);
    }

    public JButton getCloseButton() {
        return _closeButton;
    }

    public void setTitle(String title) {
        _titleLabel.setText(title);
    }

    private void layoutContent() {
        _contentPanel.setLayout(new BorderLayout());

        _contentPanel.add(_titleLabel, BorderLayout.CENTER);
        _contentPanel.add(_closeButton, BorderLayout.LINE_END);

        this.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // weightx 1 with fill BOTH lets both rows stretch to the full header width.
        constraints.weightx = 1;

        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        // A 5-pixel left inset keeps the title off the edge; the separator row resets it to zero.
        constraints.insets = new Insets(0, 5, 0, 0);
        add(_contentPanel, constraints);

        // Second row: the separator sits directly under the title row.
        constraints.gridy++;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(new JSeparator(), constraints);
    }
}
