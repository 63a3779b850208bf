/*
 * Each constant holds a button label, translated once when the enum class is initialized and
 * returned unchanged by getText afterwards, so later changes to the translation are not picked up.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.i18n.CoreVisionI18nManager;

/**
 * This enum holds the options to display in the vision popups.
 */
public enum VisionPopupOption {
    CANCEL(CoreVisionI18nManager.translate("Common.PopupOptions.Cancel")),
    ACCEPT(CoreVisionI18nManager.translate("Common.PopupOptions.Accept")),
    SAVE(CoreVisionI18nManager.translate("Common.PopupOptions.Save")),
    DEFINE(CoreVisionI18nManager.translate("Common.PopupOptions.Define")),
    RESET(CoreVisionI18nManager.translate("Common.PopupOptions.Reset")),
    DELETE_SNAPSHOT_POSITION(CoreVisionI18nManager.translate("Common.PopupOptions.DeleteSnapshot")),
    DELETE_TAG(CoreVisionI18nManager.translate("Common.PopupOptions.DeleteTag")),
    UNINSTALL(CoreVisionI18nManager.translate("Common.PopupOptions.Uninstall")),
    CLOSE_WIZARD(CoreVisionI18nManager.translate("Common.PopupOptions.CloseWizard")),
    CLOSE(CoreVisionI18nManager.translate("Common.PopupOptions.Close")),
    IGNORE(CoreVisionI18nManager.translate("Common.PopupOptions.Ignore")),
    /**
     * DEFAULT reuses the label already stored in CLOSE, so both show the same text; it must stay
     * declared after CLOSE, because enum constants are built in declaration order and CLOSE would
     * not exist yet otherwise.
     */
    DEFAULT(CLOSE.getText()),
    ;

    private String _text;

    VisionPopupOption(String text){
        _text = text;
    }

    public String getText() {
        return _text;
    }
}
