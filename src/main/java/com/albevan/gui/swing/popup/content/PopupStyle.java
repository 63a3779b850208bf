/*
 * Enumerates popup styles. Each has a translated default title, resolved once when the enum
 * initializes, plus an icon path and a flag for whether the code should be shown. PopupContent
 * uses the default title when no title is passed.
 */
package com.albevan.gui.swing.popup.content;

import com.albevan.gui.swing.i18n.GuiSwingI18nManager;

public enum PopupStyle {

    INFO(
            GuiSwingI18nManager.translate("Popup.PopupStyle.Info.DefaultTitle"),
            "popup/info.png",
            false),
    WARNING(
            GuiSwingI18nManager.translate("Popup.PopupStyle.Warning.DefaultTitle"),
            "popup/warning.png",
            false),
    ERROR(
            GuiSwingI18nManager.translate("Popup.PopupStyle.Error.DefaultTitle"),
            "popup/error.png",
            true),
    LOADING(
            GuiSwingI18nManager.translate("Popup.PopupStyle.Loading.DefaultTitle"),
            "popup/loading.gif",
            false);

    private final String _defaultTitle;
    /**
     * The path is relative: LOADING uses a .gif file and the other styles use .png files.
     */
    private final String _iconPath;
    /**
     * Only ERROR sets this flag; INFO, WARNING and LOADING leave it false.
     */
    private final boolean _showCode;

    PopupStyle(
            final String defaultTitle,
            final String iconPath,
            final boolean showCode) {

        _defaultTitle = defaultTitle;
        _iconPath = iconPath;
        _showCode = showCode;
    }

    public String getDefaultTitle() {

        return _defaultTitle;
    }

    public String getIconPath() {

        return _iconPath;
    }

    public boolean mustShowCode() {

        return _showCode;
    }
}
