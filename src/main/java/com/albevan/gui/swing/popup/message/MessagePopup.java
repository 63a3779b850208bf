/*
 * Modal message dialog that reports which option button closed it: each option gets this popup as
 * its listener, and showPopup returns the clicked option after the dialog is disposed.
 */
package com.albevan.gui.swing.popup.message;

import com.albevan.gui.swing.popup.PopupContent;
import com.albevan.gui.swing.popup.PopupOption;
import com.albevan.gui.swing.popup.AlbevanPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class MessagePopup extends AlbevanPopup implements ActionListener {
    public static final PopupOption CLOSE_WINDOW_OPTION = new PopupOption("X");

    private final PopupContent _content;
    private PopupOption _selectedOption;

    public MessagePopup(PopupContent popupContent) {
        super(popupContent);
        _content = popupContent;

        setup();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);

        // Exact class match: a PopupOption is returned as the choice, while the header close
        // button, an AlbevanButton, maps to CLOSE_WINDOW_OPTION.
        if (e.getSource().getClass().equals(PopupOption.class))
            _selectedOption = (PopupOption)e.getSource();
        else
            _selectedOption = CLOSE_WINDOW_OPTION;
        this.dispose();
    }

    public PopupOption showPopup() {
        this.setLocationRelativeTo(null);
        // Because the dialog is modal, setVisible blocks until dispose; if no listened button
        // fired, _selectedOption is still null.
        this.setVisible(true);
        return _selectedOption;
    }

    public PopupOption getCloseWindowOption() {
        return CLOSE_WINDOW_OPTION;
    }

    private void setup() {
        setModal(true);
        setupPopupOptions();
    }

    private void setupPopupOptions() {
        for (JButton option : _content.getPopupOptionButtons())
            option.addActionListener(this);
    }
}
