/*
 * Adapts a Swing action event into a popup-option callback: each instance binds one PopupOption to
 * a PopupOptionListener, so several buttons can share a listener and still report which option was
 * chosen.
 */
package com.albevan.gui.swing.popup.listener;

import com.albevan.gui.core.popup.content.PopupOption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PopupOptionActionListener implements ActionListener {

    private final PopupOptionListener _popupOptionListener;

    private final PopupOption _popupOption;

    public PopupOptionActionListener(PopupOptionListener popupOptionListener, PopupOption popupOption) {

        _popupOptionListener = popupOptionListener;
        _popupOption = popupOption;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {

        // The event is ignored; only the bound option is passed on.
        _popupOptionListener.onPopupOptionSelected(_popupOption);
    }
}
