/*
 * Panel that frames a popup's content with a gray line border and can place a title header above
 * it. The header is added only when the content panel's title is non-empty. The content sits in an
 * inner panel with 10-pixel insets. Option listeners and background colours are passed on to both
 * the header and the content.
 */
package com.albevan.gui.swing.popup.component;

import com.albevan.gui.swing.popup.listener.PopupOptionListener;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PopupContainer extends JPanel {

    //Components
    private final PopupHeader _header;
    private final PopupContentPanel _content;
    private final JPanel _contentPanel;

    public PopupContainer(PopupContentPanel popupContentPanel) {
        _header = new PopupHeader();
        _content = popupContentPanel;
        _contentPanel = new JPanel();

        // The title is copied even when the header is then left out of the layout.
        _header.setTitle(popupContentPanel.getTitle());

        setBorder(BorderFactory.createLineBorder(Color.GRAY));

        setupComponents();
        layoutContent(hasHeader(popupContentPanel.getTitle()));
    }

    public void addPopupOptionListener(PopupOptionListener listener) {
        // The listener also reaches the header's close button when the header is not shown, but
        // that button then cannot be clicked.
        _header.addPopupOptionListener(listener);
        _content.addPopupOptionListener(listener);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        // The JPanel constructor installs look-and-feel colours through this override before the
        // fields are assigned, hence the null checks.
        if (_header != null) {
            _header.setBackground(color);
        }
        if (_content != null) {
            _content.setBackground(color);
        }
        if (_contentPanel != null) {
            _contentPanel.setBackground(color);
        }
    }

    private boolean hasHeader(String title) {
        // An empty title means no header; a null title would throw here.
        return !title.isEmpty();
    }

    private void setupComponents() {
        _contentPanel.setLayout(new MigLayout("fill, ins 10"));

        setLayout(new MigLayout("fill, ins 0"));
    }

    private void layoutContent(boolean hasHeader) {
        _contentPanel.add(_content, "grow");
        if (hasHeader) {
            // The header spans the whole row and wraps, so the content panel starts on the row
            // below it.
            add(_header, "span, growx, wrap");
        }
        add(_contentPanel, "grow");
    }
}
