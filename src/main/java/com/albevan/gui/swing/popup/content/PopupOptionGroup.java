/*
 * Groups popup options in the order given. The shared constants cover common button sets, and NONE
 * holds an empty list.
 */
package com.albevan.gui.swing.popup.content;

import java.util.Arrays;
import java.util.List;

public class PopupOptionGroup {

    public static final PopupOptionGroup DEFAULT = new PopupOptionGroup(
            PopupOption.OK_OPTION);

    public static final PopupOptionGroup OK_CANCEL = new PopupOptionGroup(
            PopupOption.OK_OPTION,
            PopupOption.CANCEL_OPTION);

    public static final PopupOptionGroup YES_NO = new PopupOptionGroup(
            PopupOption.YES_OPTION,
            PopupOption.NO_OPTION);

    public static final PopupOptionGroup NONE = new PopupOptionGroup();

    public static final PopupOptionGroup CONTINUE_CANCEL = new PopupOptionGroup(
            PopupOption.CONTINUE_OPTION,
            PopupOption.CANCEL_OPTION);

    private final List<PopupOption> _popupOptions;

    public PopupOptionGroup(
            final PopupOption... popupOptions) {

        // Arrays.asList returns a fixed-size view of the varargs array. Callers of getPopupOptions
        // can replace entries, but adding or removing one throws UnsupportedOperationException.
        _popupOptions = Arrays.asList(popupOptions);
    }

    public List<PopupOption> getPopupOptions() {

        return _popupOptions;
    }
}
