/*
 * Title row of a popup: a bold label, a close icon button at the line end, and a separator
 * underneath. The close button reports PopupOption.CLOSE_WINDOW_OPTION to the registered listener,
 * so AlbevanPopup handles closing like any other choice and disposes itself. The title is set from
 * outside after construction, and the background colour is passed on to the inner panel.
 */
package com.albevan.gui.swing.popup.component;

import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.resource.GuiCoreImageLoader;
import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.gui.swing.popup.listener.PopupOptionActionListener;
import com.albevan.gui.swing.popup.listener.PopupOptionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class PopupHeader extends JPanel {

    // Components
    private final AlbevanLabel _titleLabel;
    private final JButton _closeButton;
    private final JPanel _contentPanel;

    public PopupHeader() {
        GuiCoreImageLoader imageResourceLoader = GuiCoreImageLoader.getInstance();

        _titleLabel = new AlbevanLabel();
        _closeButton = new AlbevanButton(imageResourceLoader.getPopupCloseIcon());
        _contentPanel = new JPanel();

        _titleLabel.setBold(true);

        layoutContent();
    }

    public void addPopupOptionListener(PopupOptionListener listener) {
        // Each call adds another action listener to the close button, with the fixed close option
        // rather than an option taken from the caller.
        _closeButton.addActionListener(new PopupOptionActionListener(listener, PopupOption.CLOSE_WINDOW_OPTION));
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        // The JPanel constructor calls this override before _contentPanel is assigned, so the null
        // check is needed.
        if (_contentPanel != null) {
            _contentPanel.setBackground(color);
        }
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

        // The grid has two rows in one column: row 0 holds the title and close panel, with a
        // 5-pixel left inset, and row 1 holds the separator. weightx 1 and fill BOTH stretch both
        // rows to the full header width.
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 5, 0, 0);
        add(_contentPanel, constraints);

        // The same constraints object is reused for the next row, so the inset has to be reset to
        // zero to let the separator run from edge to edge.
        constraints.gridy++;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(new JSeparator(), constraints);
    }

}
