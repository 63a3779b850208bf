/*
 * Base dialog that wraps a PopupContent in a PopupContainer, which puts a titled header with a
 * close button above the content. Both constructors run the same setup, then either pin the size
 * to a given dimension or pack to the content's preferred size.
 */
package com.albevan.gui.swing.popup;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public abstract class AlbevanPopup extends JDialog implements ActionListener {
    private final PopupContainer _container;
    private final PopupHeader _header;
    private final PopupContent _content;

    public AlbevanPopup(PopupContent content, Dimension popupDimension) {
        _container = new PopupContainer(content);
        _header = _container.getHeader();
        _content = content;

        setupComponents();
        layoutContent();
        
        // This pins the size: the override below also sets the minimum and maximum to this
        // dimension.
        this.setPreferredSize(popupDimension);
    }
    
    public AlbevanPopup(PopupContent content) {
        _container = new PopupContainer(content);
        _header = _container.getHeader();
        _content = content;
        
        setupComponents();
        layoutContent();
        
        // Without a dimension, the dialog sizes itself to the laid-out container.
        pack();
    }
    
    @Override
    public void setBackground(Color bgColor){
        super.setBackground(bgColor);
        
        // _container is still null while the JDialog constructor runs, so this check lets an early
        // call through.
        if(_container != null)
         _container.setBackground(bgColor);
    }
    
    @Override
    public void setPreferredSize(Dimension preferredSize){
        super.setPreferredSize(preferredSize);
        this.setMinimumSize(preferredSize);
        this.setMaximumSize(preferredSize);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(_header.getCloseButton()))
            dispose();
    }

    private void setupComponents() {
        String title = _content.getTitle();

        // A null title would throw here; an empty one drops the header, so no close button is
        // shown or listened to.
        if (title.isEmpty())
            _container.removeHeader();
        else {
            _header.getCloseButton().addActionListener(this);
            _header.setTitle(_content.getTitle());
        }

        setBackground(AlbevanStyle.POPUP_BACKGROUND_COLOR);
    }

    private void layoutContent() {
        this.setLayout(new BorderLayout());
        this.add(_container, BorderLayout.CENTER);
    }
}
