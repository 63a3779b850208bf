/*
 * Lists popup looks. Each one pairs a default title, translated once when the enum initializes,
 * with an icon path relative to the image loader's base and a flag for showing the error code.
 * Only ERROR sets that flag.
 */
package com.albevan.gui.core.popup.content;

import com.albevan.gui.core.i18n.GuiCoreI18nManager;
import com.albevan.gui.core.resource.GuiCoreImageLoader;

import javax.swing.ImageIcon;

public enum PopupStyle {
    NONE("", "", false),
    INFO(GuiCoreI18nManager.translate("Popup.PopupStyle.Info.DefaultTitle"), "popup/info.png", false),
    WARNING(GuiCoreI18nManager.translate("Popup.PopupStyle.Warning.DefaultTitle"), "popup/warning.png", false),
    ERROR(GuiCoreI18nManager.translate("Popup.PopupStyle.Error.DefaultTitle"), "popup/error.png", true),
    LOADING(GuiCoreI18nManager.translate("Popup.PopupStyle.Loading.DefaultTitle"), "popup/loading.gif", false);

    private final String _defaultTitle;
    private final String _iconPath;
    private final boolean _showCode;

    PopupStyle(final String defaultTitle, final String iconPath, final boolean showCode) {
        this._defaultTitle = defaultTitle;
        this._iconPath = iconPath;
        this._showCode = showCode;
    }

    public String getDefaultTitle() {
        return _defaultTitle;
    }

    public ImageIcon getImageIcon() {
        // Builds a new loader on each call; a path such as popup/info.png is requested as
        // image/popup/info.png.
        return new GuiCoreImageLoader().getImageIcon(_iconPath);
    }

    /**
     * Specify if the popup message must display the message error code
     *
     * @return true if it must display the popup code
     */
    public boolean mustShowCode() {
        return _showCode;
    }
}
