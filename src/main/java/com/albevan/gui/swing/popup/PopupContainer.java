/*
 * Panel that stacks a PopupHeader over the popup content, inside a gray line border, with the
 * content in an inner panel with insets of 10. It is always built with the header; removeHeader
 * rebuilds the layout with the content alone.
 */
package com.albevan.gui.swing.popup;

import com.albevan.gui.swing.view.panel.AlbevanPanel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PopupContainer extends JPanel {
    private static final boolean WITH_HEADER = true;
    private static final boolean WITHOUT_HEADER = false;

    private final PopupHeader _header = new PopupHeader();
    private final JComponent _content;
    private final JPanel _contentPanel = new AlbevanPanel();

    public PopupContainer(JComponent content) {
        _content = content;
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setupComponents();
        layoutContent(WITH_HEADER);
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        
        // These fields are null while the JPanel constructor runs, so the checks let an early
        // setBackground pass.
        if(_header != null)
            _header.setBackground(bg);
        
        if(_content != null)
            _content.setBackground(bg);
        
        if(_contentPanel != null)
            _contentPanel.setBackground(bg);
    }

    public PopupHeader getHeader() {
        return _header;
    }

    public void removeHeader() {
        // Clears both children and lays them out again without the header; revalidate and repaint
        // make an already visible container update.
        this.removeAll();
        layoutContent(WITHOUT_HEADER);
        this.revalidate();
        this.repaint();
    }

    private void setupComponents() {
        _contentPanel.setLayout(new MigLayout("fill, ins 10"));
        this.setLayout(new MigLayout("fill, ins 0"));
    }

    private void layoutContent(boolean withHeader) {
        _contentPanel.add(_content, "grow");

        // span and wrap give the header a full-width row of its own, so the content panel lands on
        // the next row.
        if (withHeader)
            this.add(_header, "span, growx, wrap");
        
        this.add(_contentPanel, "grow");
    }
}
