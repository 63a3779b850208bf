/*
 * Models a user choice as a value identified only by its text. The shared constants hold
 * translated labels that are looked up once at class initialization. Both equals and hashCode
 * depend on that text, so two options with the same label count as equal, whichever constant or
 * constructor call created them.
 */
package com.albevan.gui.core.popup.content;

import com.google.common.base.Objects;
import com.albevan.gui.core.i18n.GuiCoreI18nManager;

/**
 * This class represent possible choices that the user can select.
 * A selected option is based on the answer that user did to the popup.
 */
public class PopupOption {
    public static final PopupOption NO_SELECTED_OPTION = new PopupOption("");
    public static final PopupOption CLOSE_WINDOW_OPTION = new PopupOption("X");
    /**
     * Because equality is by text, these constants compare equal if two of their keys translate to
     * the same label.
     */
    public static final PopupOption OK_OPTION = new PopupOption(GuiCoreI18nManager.translate("Popup.PopupOption.Ok.Text"));
    public static final PopupOption CANCEL_OPTION = new PopupOption(GuiCoreI18nManager.translate("Popup.PopupOption.Cancel.Text"));
    public static final PopupOption YES_OPTION = new PopupOption(GuiCoreI18nManager.translate("Popup.PopupOption.Yes.Text"));
    public static final PopupOption NO_OPTION = new PopupOption(GuiCoreI18nManager.translate("Popup.PopupOption.No.Text"));
    public static final PopupOption CONTINUE_OPTION = new PopupOption(GuiCoreI18nManager.translate("Popup.PopupOption.Continue.Text"));
    public static final PopupOption STOP_OPTION = new PopupOption(GuiCoreI18nManager.translate("Popup.PopupOption.Stop.Text"));


    private final String _text;

    /**
     * Create a new popup option with the specified text.
     */
    public PopupOption(final String text) {
        _text = text;
    }
    @Override
    public String toString() {
        return _text;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        final PopupOption that = (PopupOption) object;

        // toString returns _text, so this agrees with hashCode, and Guava's Objects.equal also
        // accepts null text.
        return Objects.equal(this.toString(), that.toString());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_text);
    }
}
