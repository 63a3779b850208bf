/*
 * Holds an ordered list of options and shares constants for common choice sets; PopupContent falls
 * back to DEFAULT when no group is given.
 */
package com.albevan.gui.core.popup.content;

import java.util.Arrays;
import java.util.List;

/**
 * This class provides popup options groups that are commonly used.
 */
public class PopupOptionGroup {
    public static final PopupOptionGroup DEFAULT = new PopupOptionGroup(PopupOption.OK_OPTION);
    public static final PopupOptionGroup OK_CANCEL = new PopupOptionGroup(PopupOption.OK_OPTION, PopupOption.CANCEL_OPTION);
    public static final PopupOptionGroup YES_NO = new PopupOptionGroup(PopupOption.YES_OPTION, PopupOption.NO_OPTION);
    /**
     * An empty group whose list has size zero.
     */
    public static final PopupOptionGroup NONE = new PopupOptionGroup();
    public static final PopupOptionGroup CONTINUE_CANCEL = new PopupOptionGroup(PopupOption.CONTINUE_OPTION, PopupOption.CANCEL_OPTION);
    public static final PopupOptionGroup STOP = new PopupOptionGroup(PopupOption.STOP_OPTION);

    private final List<PopupOption> _popupOptions;

    public PopupOptionGroup( final PopupOption... popupOptions ) {
        // Arrays.asList keeps the varargs array as its backing store, so the list is fixed-size
        // and add or remove throw; an array passed by the caller stays shared with the list.
        _popupOptions = Arrays.asList(popupOptions);
    }

    public List<PopupOption> getPopupOptions() {
        return _popupOptions;
    }
}
