package com.albevan.vision.gui.popup;

import com.albevan.vision.gui.resources.imageLoading.UrcapExtImageResourceLoader;

import javax.swing.ImageIcon;

/**
 * Defines styles to be applied on the popup windows to display either neutral informative, warnings or errors.
 * 
 */
public enum PopupStyle {
    /**
     * Nothing special happens on the popup window.
     */
    NONE(""),
    INFO("gui/popup/info.png"),
    WARNING("gui/popup/warning.png"),
    ERROR("gui/popup/error.png");

    private final String _resource;

    /**
     * The icon is loaded again on each call. MessagePopupContent never calls this for NONE.
     */
    public ImageIcon getImage() {
        return UrcapExtImageResourceLoader.getInstance().getResourceImageIcon(_resource);
    }

    private PopupStyle(String resource) {
        _resource = resource;
    }
}
