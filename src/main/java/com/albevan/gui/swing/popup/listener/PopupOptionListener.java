package com.albevan.gui.swing.popup.listener;

import com.albevan.gui.core.popup.content.PopupOption;

/**
 * Receives the option picked through a PopupOptionActionListener.
 */
public interface PopupOptionListener {

    /**
     * Call-back method signaling that a popup option was selected.
     *
     * @param popupOption The popupOption selected.
     */
    void onPopupOptionSelected(PopupOption popupOption);
}
