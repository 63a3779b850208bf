/*
 * Models a popup button by its label text. The five shared constants get their labels from
 * GuiSwingI18nManager.translate once, when the class initializes. Equality and hash code both
 * depend only on that text, so two options with the same label are interchangeable, for instance
 * as map keys.
 */
package com.albevan.gui.swing.popup.content;

import com.google.common.base.Objects;
import com.albevan.gui.swing.i18n.GuiSwingI18nManager;

public class PopupOption {

    public static final PopupOption OK_OPTION = new PopupOption(
            GuiSwingI18nManager.translate("Popup.PopupOption.Ok.Text"));
    public static final PopupOption CANCEL_OPTION = new PopupOption(
            GuiSwingI18nManager.translate("Popup.PopupOption.Cancel.Text"));
    public static final PopupOption YES_OPTION = new PopupOption(
            GuiSwingI18nManager.translate("Popup.PopupOption.Yes.Text"));
    public static final PopupOption NO_OPTION = new PopupOption(
            GuiSwingI18nManager.translate("Popup.PopupOption.No.Text"));
    public static final PopupOption CONTINUE_OPTION = new PopupOption(
            GuiSwingI18nManager.translate("Popup.PopupOption.Continue.Text"));

    private final String _text;

    public PopupOption(
            final String text) {

        _text = text;
    }

    @Override
    public String toString() {

        return _text;
    }

    @Override
    public boolean equals(
            final Object object) {

        if (this == object) {
            return true;
        }

        // Comparing exact classes means a subclass instance never equals a plain PopupOption, even
        // when the text matches.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        final PopupOption that = (PopupOption) object;

        // Guava's Objects.equal treats two null texts as equal.
        return Objects.equal(toString(), that.toString());
    }

    @Override
    public int hashCode() {

        return Objects.hashCode(_text);
    }
}
