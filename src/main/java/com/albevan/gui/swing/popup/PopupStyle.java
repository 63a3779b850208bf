/*
 * Holds the icon shown beside a popup message; the four constants load their icons once, when the
 * class is first used.
 */
package com.albevan.gui.swing.popup;

import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;

import javax.swing.ImageIcon;

public class PopupStyle {

    /**
     * MessagePopupContent tests for NONE with equals, which is not overridden here, so only this
     * exact object counts as having no icon.
     */
    public static final PopupStyle NONE = new PopupStyle(UrcapExtImageResourceLoader.getInstance().getResourceImageIcon(""));
    public static final PopupStyle INFO = new PopupStyle(UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("gui/popup/info.png")); 
    public static final PopupStyle WARNING = new PopupStyle(UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("gui/popup/warning.png")); 
    public static final PopupStyle ERROR = new PopupStyle(UrcapExtImageResourceLoader.getInstance().getResourceImageIcon("gui/popup/error.png"));

    private final ImageIcon _icon;

    public ImageIcon getImage() {
        return _icon;
    }

    public PopupStyle(ImageIcon icon) {
        this._icon = icon;
    }
}
