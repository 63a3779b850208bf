package com.albevan.vision.gui.popup;

import com.albevan.vision.gui.AlbevanVisionStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Defines the popup style to be used in all the Albevan Vision plugin.
 * 
 */
@SuppressWarnings({ "serial" })
public abstract class AlbevanPopup extends JDialog implements ActionListener {

    // Containers
    private final PopupContainer _container;

    // Components
    private final PopupHeader _header;
    private final PopupContent _content;

    /**
     * A popup will provide a container and add a header over a specific content.
     * This popup will have its size defined by the panel containing the popup's specific content.
     * 
     * @param content Defines a panel used by the popup to hold the specific visual information to display in a popup dialog.
     */
    public AlbevanPopup(PopupContent content) {
        _container = new PopupContainer(content);
        _header = _container.getHeader();
        _content = content;

        setupComponents();
        layoutContent();

        // This constructor sizes the dialog to its content.
        pack();

    }

    public AlbevanPopup(PopupContent content, Dimension popupDimension) {
        _container = new PopupContainer(content);
        _header = _container.getHeader();
        _content = content;

        setupComponents();
        layoutContent();

        // The dialog is not packed here. Instead it is locked to this size, because the override
        // below also sets the minimum and maximum sizes.
        setPreferredSize(popupDimension);
    }

    @Override
    public void setBackground(Color bgColor) {
        super.setBackground(bgColor);

        // _container is still null if this is called before the constructor assigns it.
        if (_container != null)
            _container.setBackground(bgColor);
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        // Setting the minimum and maximum to the same value keeps the dialog at exactly this size.
        super.setPreferredSize(preferredSize);

        setMinimumSize(preferredSize);
        setMaximumSize(preferredSize);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the header close button is handled here. Subclasses that also listen to other
        // buttons call this first.
        if (e.getSource().equals(_header.getCloseButton())) {
            dispose();
        }
    }

    private void setupComponents() {
        _header.getCloseButton().addActionListener(this);
        _header.setTitle(_content.getTitle());
        // This goes through the override so that the colour also reaches the container, header and
        // content.
        this.setBackground(AlbevanVisionStyle.POPUP_BACKGROUND_COLOR);
    }

    private void layoutContent() {
        this.setLayout(new BorderLayout());
        this.add(_container, BorderLayout.CENTER);
    }

}
