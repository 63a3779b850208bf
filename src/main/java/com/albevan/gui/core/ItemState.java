package com.albevan.gui.core;

/*** Provides all possible states for an item.
 */
public enum ItemState {
    /**
     * Reordering these constants changes their ordinal() values and their natural ordering.
     */
    VALID,
    MISSING,
    NOT_SELECTED
}
